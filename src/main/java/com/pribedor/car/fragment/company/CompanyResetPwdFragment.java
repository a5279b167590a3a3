/*
 * Lets a signed-in enterprise user change the account password by entering the current password
 * and the new one twice. onCreateView binds the three fields, the eye icons and the back and
 * submit buttons, and makes the old-password row visible. onClick either switches one field's
 * input type, goes back, or validates the form and sends resetCompanyPwd with a signed parameter
 * map. The response code then picks the toast and decides whether the screen closes.
 */
package com.pribedor.car.fragment.company;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.LoginBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyResetPwdFragment extends LoginBaseFragment implements View.OnClickListener {

    private static final String PHONE = "phone";
    private static final String CODE = "code";
    private EditText etPwd;
    private EditText etAginPwd;
    private EditText old_et_pwd;
    /**
     * Each flag records which of two input types its field now has; true means the next click on
     * its icon switches the field to 0x90.
     */
    private boolean isOldPwdWatch = true;
    private boolean isPwdWatch = true;
    private boolean isAginWatch = true;
    private RelativeLayout company_old_pwd;

    /**
     * An empty argument bundle is attached, and nothing is read from it in this class.
     */
    public static Fragment newInstance() {
        CompanyResetPwdFragment fragment = new CompanyResetPwdFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reset_pwd, null);
        setTitle(view,"重置密码");
        etPwd = (EditText) view.findViewById(R.id.login_reset_et_pwd);
        etAginPwd = (EditText) view.findViewById(R.id.login_reset_agin_et_pwd);
        old_et_pwd = (EditText) view.findViewById(R.id.old_et_pwd);
        company_old_pwd = (RelativeLayout) view.findViewById(R.id.company_old_pwd);
        view.findViewById(R.id.icon_watch_old_pwd_img).setOnClickListener(this);
        view.findViewById(R.id.login_watch_reset_pwd_img).setOnClickListener(this);
        view.findViewById(R.id.login_watch_reset_pwd_img).setOnClickListener(this);
        view.findViewById(R.id.login_watch_reset_agin_pwd_img).setOnClickListener(this);
        view.findViewById(R.id.login_back).setOnClickListener(this);
        view.findViewById(R.id.login_reset_bt).setOnClickListener(this);
        // The old-password row is made visible from code, so it shows whatever state the layout
        // declares for it.
        company_old_pwd.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_watch_old_pwd_img:
                // Clicks alternate the field between input types 0x90 and 0x81 and flip
                // isOldPwdWatch, so the next click reverses the change; the other two icons follow
                // the same pattern.
                if (isOldPwdWatch) {
                    old_et_pwd.setInputType(0x90);
                    isOldPwdWatch = false;
                } else {
                    old_et_pwd.setInputType(0x81);
                    isOldPwdWatch = true;
                }
                break;
            case R.id.login_watch_reset_pwd_img:
                if (isPwdWatch) {
                    etPwd.setInputType(0x90);
                    isPwdWatch = false;
                } else {
                    etPwd.setInputType(0x81);
                    isPwdWatch = true;
                }
                break;
            case R.id.login_back:
                back();
                break;
            case R.id.login_reset_bt:
                // Values are trimmed before checking, so a field holding only spaces counts as
                // empty.
                final String aginPwdstr = etAginPwd.getText().toString().trim();
                final String pwdstr = etPwd.getText().toString().trim();
                final String oldPwdstr = old_et_pwd.getText().toString().trim();
                // Checks run in order and stop at the first failure: old password present, new
                // password present, new password at least 6 characters, confirmation present, then
                // the two matching. For example, a new password "abc12" with the same confirmation
                // stops at the length check.
                if (TextUtils.isEmpty(oldPwdstr)) {
                    ToastUtils.shouToast(getContext(), "原密码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(pwdstr)) {
                    ToastUtils.shouToast(getContext(), "密码不能为空!");
                    return;
                }
                if (pwdstr.toString().length() < 6) {
                    ToastUtils.shouToast(getContext(), "密码不能少于6位!");
                    return;
                }
                if (TextUtils.isEmpty(aginPwdstr)) {
                    ToastUtils.shouToast(getContext(), "确认密码不能为空!");
                    return;
                }
                // TextUtils.equals compares exactly and is case-sensitive, so "Abc123" and
                // "abc123" are rejected as different.
                if (!TextUtils.equals(pwdstr, aginPwdstr)) {
                    ToastUtils.shouToast(getContext(), "两次密码不一致!");
                    return;
                }
                //提交重置密码申请
                String time = CarUtils.getServerTime();
                // The map holds the same uid, oldpwd, newpwd, appkey and timestamp values that are
                // also sent as separate arguments, and CarUtils.enstr derives the extra value from
                // it.
                HashMap<String, String> map = new HashMap<>();
                map.put("uid", CarGlobalParams.u_id);
                map.put("oldpwd", oldPwdstr);
                map.put("newpwd", pwdstr);
                map.put("appkey", "YOUR_APP_KEY");
                map.put("timestamp", time);
                HttpService service = HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> observable = service.resetCompanyPwd(CarGlobalParams.u_id,oldPwdstr, pwdstr, "YOUR_APP_KEY", CarUtils.enstr(map), time);
                observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only prints the stack trace; the form stays filled in,
                        // and no toast appears.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        LogUtils.i(baseEntity.toString());
                        // "200" means the change succeeded and the fragment leaves through back();
                        // "518" is reported as the account details not matching; any other code
                        // shows a generic server error, and the screen stays open.
                        switch (baseEntity.code) {
                            case "200":
                                ToastUtils.shouToast(getContext(), "密码重置成功");
                                back();
                                break;
                            case "518":
                                ToastUtils.shouToast(getContext(), "密码重置失败,因帐号信息不匹配");
                                break;
                            default:
                                ToastUtils.shouToast(getContext(), "服务器异常");
                                break;
                        }
                    }
                });
                break;
            // The confirmation field uses the same two-state switch, tracked by isAginWatch.
            case R.id.login_watch_reset_agin_pwd_img:
                if (isAginWatch) {
                    etAginPwd.setInputType(0x90);
                    isAginWatch = false;
                } else {
                    etAginPwd.setInputType(0x81);
                    isAginWatch = true;
                }
                break;
        }
    }

}
