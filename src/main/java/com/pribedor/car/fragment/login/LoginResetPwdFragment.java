/*
 * Sets a new password for a phone number whose verification code was obtained on an earlier
 * screen. newInstance puts the phone and code into the fragment arguments, and the submit branch
 * reads them back when it builds the reset request. Two eye icons switch each field between masked
 * and visible text. On a 200 response two back() calls run; other codes only show a toast.
 */
package com.pribedor.car.fragment.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.LoginBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginResetPwdFragment extends LoginBaseFragment implements  View.OnClickListener {

    /**
     * Each flag is true while its field is masked; every tap flips it.
     */
    private boolean isPwdWatch = true, isAginWatch = true;
    private EditText etAginPwd;
    private EditText etPwd;
    /**
     * Argument keys shared by newInstance and the submit branch.
     */
    private static final String PHONE="phone";
    private static final String CODE= "code";

    /**
     * Use this factory rather than the bare constructor: onClick reads getArguments(), which
     * returns null if no Bundle was set.
     */
    public static Fragment newInstance(String phone, String code){
        LoginResetPwdFragment frg = new LoginResetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHONE,phone);
        bundle.putString(CODE,code);
        frg.setArguments(bundle);
        return frg;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pwd, null);
        setTitle(view,"重置密码");
        etPwd = ((EditText) view.findViewById(R.id.login_reset_et_pwd));
        etAginPwd = ((EditText) view.findViewById(R.id.login_reset_agin_et_pwd));
        view.findViewById(R.id.login_watch_reset_pwd_img).setOnClickListener(this);
        view.findViewById(R.id.login_watch_reset_agin_pwd_img).setOnClickListener(this);
        view.findViewById(R.id.login_back).setOnClickListener(this);
        view.findViewById(R.id.login_reset_bt).setOnClickListener(this);
        return view;
    }

        @Override
     public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_watch_reset_pwd_img:
                if (isPwdWatch) {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isPwdWatch = false;
                } else {
                    etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                            .TYPE_CLASS_TEXT);
                    isPwdWatch = true;
                }
                break;
            case R.id.login_watch_reset_agin_pwd_img:
                if (isAginWatch) {
                    etAginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isAginWatch = false;
                } else {
                    etAginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                            .TYPE_CLASS_TEXT);
                    isAginWatch = true;
                }
                break;
            case R.id.login_back:
                back();
                break;
            case R.id.login_reset_bt:
                String aginPwdstr = etAginPwd.getText().toString().trim();
                String pwdstr = etPwd.getText().toString().trim();
              // Checks in order: new password empty, shorter than 6, confirmation empty, then
              // mismatch. The first failure shows a toast and stops.
              if(TextUtils.isEmpty(pwdstr)){
                  ToastUtils.shouToast(getContext(),"密码不能为空!");
                  return;
              }
                if(pwdstr.toString().length()<6){
                    ToastUtils.shouToast(getContext(),"密码不能少于6位!");
                    return;
                }
                if(TextUtils.isEmpty(aginPwdstr)){
                  ToastUtils.shouToast(getContext(),"确认密码不能为空!");
                  return;
              }
                if(!TextUtils.equals(pwdstr,aginPwdstr)){
                    ToastUtils.shouToast(getContext(),"两次密码不一致!");
                    return;
                }
                // One timestamp goes both into the map and into the request, so
                // CarUtils.enstr(map) and the request use the same value.
                String time = CarUtils.getServerTime();
                Map<String,String> map = new HashMap<>();
                map.put("idtcode",getArguments().getString(CODE));
                map.put("phone",getArguments().getString(PHONE));
                map.put("passwd",pwdstr);
                map.put("appkey","YOUR_APP_KEY");
                map.put("timestamp",time);
                HttpService subNet = HttpManager.doNetWork(HttpService.class);
                // The confirmation text is passed as the new password; by this point it equals
                // pwdstr.
                Observable<BaseEntity> resetPwdObservable =
                        subNet.resetPwd(getArguments().getString(PHONE),"YOUR_APP_KEY", CarUtils.enstr(map),aginPwdstr,getArguments().getString(CODE),time);
                // The request runs on io, and results come back on the main thread for the toasts
                // and back() calls.
                resetPwdObservable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseEntity>() {

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Failures are only printed; the user sees no message.
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                LogUtils.i(baseEntity.toString());
                                switch (baseEntity.code){
                                    case "200":
                                        ToastUtils.shouToast(getContext(),"密码重置成功");
                                        // back() is called twice, so two navigation steps are
                                        // unwound instead of one.
                                        back();
                                        back();
                                        break;
                                    // Code 518 means the phone and code did not match an account;
                                    // other non-200 codes show a generic server error.
                                    case "518":
                                        ToastUtils.shouToast(getContext(),"密码重置失败,因帐号信息不匹配");
                                        break;
                                    default:
                                        ToastUtils.shouToast(getContext(),"服务器异常");
                                        break;
                                }
                            }
                        });



                break;

            default:
                break;
        }
    }
}
