/*
 * Runs the first step of password recovery. The code button requires an 11-character phone number,
 * swaps itself for a countdown and requests an SMS code with op_type "2". The next button checks
 * the phone and that some code was typed, then passes both values to LoginResetPwdFragment. The
 * code is not checked against the server on this screen.
 */
package com.pribedor.car.fragment.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.LoginBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 找回密码: 手机号 + 验证码, 下一步到重置密码
 */
public class LoginRetrievePwdFragment extends LoginBaseFragment implements View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private TextView getCode;
    /**
     * Hidden at the start, and shown in place of getCode while the resend countdown runs.
     */
    private TextView countdown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrieve_pwd, null);
        setTitle(view, "找回密码");
        etPhone = (EditText) view.findViewById(R.id.login_retrieve_phone);
        etCode = (EditText) view.findViewById(R.id.login_retrieve_code);
        getCode = (TextView) view.findViewById(R.id.login_retrieve_getcode);
        countdown = (TextView) view.findViewById(R.id.login_retrieve_countdown);
        countdown.setVisibility(View.GONE);
        getCode.setOnClickListener(this);
        view.findViewById(R.id.login_retrieve_bt).setOnClickListener(this);
        view.findViewById(R.id.login_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Read on every click, including back, where the value goes unused.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.login_back:
                back();
                break;
            case R.id.login_retrieve_getcode:
                // Only the length is checked here.
                if (phone.length() != 11) {
                    ToastUtils.shouToast(getContext(), "手机号填写长度有误，请重新填写！");
                    return;
                }
                // The swap to the countdown happens before the request is sent, and nothing in
                // onError undoes it.
                getCode.setVisibility(View.GONE);
                countdown.setVisibility(View.VISIBLE);
                ToastUtils.showTime(countdown, getCode, "秒后可重新获取");
                String time = CarUtils.getServerTime();
                // The signed map must hold the same four values that are sent to getidentifycode.
                Map<String, String> map = new HashMap<>();
                map.put("appkey", "YOUR_APP_KEY");
                map.put("phone", phone);
                map.put("timestamp", time);
                map.put("op_type", "2");
                HttpService service = HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> observable = service.getidentifycode(phone, "2", "YOUR_APP_KEY", CarUtils.enstr(map), time);
                observable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseEntity>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                // A 200 reply is silent, and the countdown is the only feedback.
                                // Any other code shows the server message, or a network fallback
                                // when the message is empty.
                                if (!baseEntity.code.equals("200")) {
                                    ToastUtils.shouToast(getContext(), TextUtils.isEmpty(baseEntity.msg) ? "网络异常" : baseEntity.msg);
                                }
                            }
                        });
                break;
            case R.id.login_retrieve_bt:
                String code = etCode.getText().toString().trim();
                // The phone is checked again because it may have been edited since the code was
                // requested.
                if (phone.length() != 11) {
                    ToastUtils.shouToast(getContext(), "请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.shouToast(getContext(), "验证码不能为空");
                    return;
                }
                //验证码由重置密码接口校验
                addFragment(R.id.frg, LoginResetPwdFragment.newInstance(phone, code));
                break;
        }
    }
}
