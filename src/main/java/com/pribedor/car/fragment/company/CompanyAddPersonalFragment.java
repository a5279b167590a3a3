/*
 * Adds an employee to the signed-in enterprise account by phone number, verification code and real
 * name. Tapping the get-code button starts a visible countdown and requests a code with op_type
 * "2"; the response status and the returned code are kept in codeStr and serverCode. Submitting
 * validates the inputs in a fixed order and compares the typed code with serverCode locally. It
 * then calls addNewEmployee, which posts the employee under CarGlobalParams.u_id and finishes the
 * host activity with RESULT_OK on success. The countdown timer is cancelled when the fragment
 * detaches or is destroyed.
 */
package com.pribedor.car.fragment.company;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Idcode;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber1;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CompanyAddPersonalFragment extends BackBaseFragment implements View.OnClickListener {
    private View view;
    private EditText company_add_phone, company_add_code, company_add_name;
    private TextView company_add_getcode, company_add_countdown_getcode;
    /**
     * codeStr holds the status code of the last get-code response, serverCode holds the code it
     * returned (null until one arrives), and contenttime holds the countdown suffix text.
     */
    private String codeStr = "", contenttime, serverCode;

    public static CompanyAddPersonalFragment newInstance() {
        Bundle args = new Bundle();
        CompanyAddPersonalFragment fragment = new CompanyAddPersonalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_add_personal, null);
        setTitle(view, "添加企业员工");
        company_add_phone = (EditText) view.findViewById(R.id.company_add_phone);
        company_add_code = (EditText) view.findViewById(R.id.company_add_code);
        company_add_getcode = (TextView) view.findViewById(R.id.company_add_getcode);
        company_add_name = (EditText) view.findViewById(R.id.company_add_name);
        company_add_countdown_getcode = (TextView) view.findViewById(R.id.company_add_countdown_getcode);
        company_add_getcode.setOnClickListener(this);
        view.findViewById(R.id.company_add_submit).setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View view) {
        //手机号

        String phone = company_add_phone.getText().toString().trim();
        String time = CarUtils.getServerTime();
        HashMap<String, String> map = new HashMap<String, String>();
        final HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable;
        switch (view.getId()) {
            case R.id.company_add_getcode:
                // Only the length is checked here, so any 11-character input triggers a request;
                // submit applies CarUtils.isMobile.
                if (company_add_phone.getText().toString().trim().length() == 11 && !TextUtils.isEmpty(company_add_phone.getText().toString().trim())) {
                    // The get-code button is hidden and the countdown view shown before the
                    // request goes out, so it cannot be tapped again while hidden.
                    company_add_getcode.setVisibility(View.GONE);
                    company_add_countdown_getcode.setVisibility(View.VISIBLE);
                    contenttime = "秒后可重新获取";
                    ToastUtils.showTime(company_add_countdown_getcode, company_add_getcode, contenttime);
                    // The signing map carries the same phone, op_type, app key and timestamp as
                    // the getidentifycode call.
                    map.put("appkey", "YOUR_APP_KEY");
                    map.put("phone", phone);
                    map.put("timestamp", time);
                    map.put("op_type", "2");
                    observable = service.getidentifycode(phone, "2", "YOUR_APP_KEY",
                            CarUtils.enstr(map),
                            time);
                    observable
                            .map(new Func1<BaseEntity, List<Idcode>>() {
                                @Override
                                public List<Idcode> call(BaseEntity baseEntity) {
                                    // The response status is captured here, on the io thread,
                                    // because this map step keeps only data; onNext reads codeStr
                                    // afterward on the main thread.
                                    codeStr = baseEntity.code;
                                    return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<Idcode>>() {
                                    });
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CarSubscriber1<List<Idcode>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Failures are only printed: no toast is shown and serverCode
                                    // keeps its earlier value.
                                    e.printStackTrace();
                                }

                                @Override
                                public void onNext(List<Idcode> idcodes) {
                                    // With "200" and a non-empty list, the first entry's code is
                                    // stored; an empty list leaves any earlier serverCode
                                    // unchanged. "503" shows that the user is not registered, and
                                    // any other status shows a network error.
                                    if (codeStr.equals("200")) {
                                        if (idcodes.size() > 0) {
                                            serverCode = idcodes.get(0).idtcode;
                                        }
                                    } else if (codeStr.equals("503")) {
                                        ToastUtils.shouToast(CompanyAddPersonalFragment.this.getContext(), "当前用户未注册");
                                    } else {
                                        ToastUtils.shouToast(CompanyAddPersonalFragment.this.getContext(), "网络异常");
                                    }
                                }
                            });
                } else {
                    ToastUtils.shouToast(getContext(), "手机号填写长度有误，请重新填写！");
                }
                break;
            case R.id.company_add_submit:
                String code = company_add_code.getText().toString().trim();
                String name = company_add_name.getText().toString().trim();
                // Checks run in order and stop at the first failure: phone empty, phone format,
                // code empty, no code received yet, code mismatch, then name empty.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.shouToast(getContext(), "手机号不能为空");
                    return;
                } else if (!CarUtils.isMobile(phone)) {
                    ToastUtils.shouToast(getContext(), "手机号格式不正确");
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    ToastUtils.shouToast(getContext(), "验证码不能为空");
                    return;
                } else if (serverCode == null) {
                    ToastUtils.shouToast(getContext(), "验证码不正确");
                    return;
                } else if (!serverCode.equals(code)) {
                    ToastUtils.shouToast(getContext(), "验证码不匹配");
                    return;
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtils.shouToast(getContext(), "姓名不能为空");
                    return;
                }
                addNewEmployee(phone, code, name);
                break;
        }
    }

    /**
     * Sends the new employee with the current user's uid as enterprise_uid. The already matched
     * code is sent as idtcode, and the map repeats every call argument so CarUtils.enstr can
     * derive its value.
     */
    private void addNewEmployee(String phone, String code, String name) {
        String time = CarUtils.getServerTime();
        HashMap<String, String> parameter = new HashMap<>();
        parameter.put("userphone", phone);
        parameter.put("idtcode", code);
        parameter.put("truename", name);
        parameter.put("enterprise_uid", CarGlobalParams.u_id);
        parameter.put("appkey", "YOUR_APP_KEY");
        parameter.put("timestamp", time);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.addNewEmployee(phone, code, name, CarGlobalParams.u_id,
                "YOUR_APP_KEY", CarUtils.enstr(parameter), time);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.shouToast(getActivity(), e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // The response can arrive after the fragment has left its activity;
                        // without this guard the calls below would work on a null activity.
                        if (getActivity() == null) {
                            return;
                        }
                        switch (baseEntity.code) {
                            // Success finishes the whole host activity with RESULT_OK rather than
                            // just leaving this fragment, reporting the result to an activity that
                            // started the host for a result.
                            case "200":
                                ToastUtils.shouToast(getActivity(), "添加成功");
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                                break;
                            // "519" means the phone is not registered and "536" that the
                            // enterprise account is not yet certified; any other code shows the
                            // server's msg text.
                            case "519":
                                ToastUtils.shouToast(getActivity(), "该手机号未注册，请先注册");
                                break;
                            case "536":
                                ToastUtils.shouToast(getActivity(), "您的企业账号暂未通过认证，请认证后添加");
                                break;
                            default:
                                ToastUtils.shouToast(getActivity(), baseEntity.msg);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Called in both onDetach and onDestroy so the countdown started by ToastUtils.showTime is
        // stopped by whichever callback runs first.
        ToastUtils.cancleTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastUtils.cancleTimer();
    }
}
