/*
 * Runs the login screen: it reads a phone number and password, rejects empty input, and sends the
 * credentials to the server through an Rx observable built from HttpService. It then acts on the
 * response code. On a normal success it stores the user id, su code and phone in the static
 * CarGlobalParams fields and in CarSharedPreferences, then finishes LoginActivity with result
 * 1003. On code 201 it opens CompanyManageActivity instead. The other clicks swap the fragment
 * shown in R.id.frg for registration or password retrieval, toggle password visibility, or
 * navigate back.
 */
package com.pribedor.car.fragment.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyManageActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.LoginBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One listener serves every clickable view and dispatches on the view id; setTitle and
 * replaceFragment are inherited from LoginBaseFragment.
 */
public class LoginFragment extends LoginBaseFragment implements View.OnClickListener {

    private EditText et_phone,et_pwd;
    private Button loginBt;
    private ImageView backImg;

    //是否查看密碼
    private boolean isWatch = true;
    private TextView tvRegist,tvStatus,tvRestPwd;

    private ImageView login_watch;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated root is kept in a field because onResume needs it to set the title again.
        view = inflater.inflate(R.layout.fragment_login, null);
        backImg = (ImageView) view.findViewById(R.id.login_back);
        setTitle(view,"登录");
        backImg.setOnClickListener(this);

        et_phone = (EditText) view.findViewById(R.id.login_et_phone);
        et_pwd = (EditText) view.findViewById(R.id.login_et_pwd);
        tvStatus= (TextView) view.findViewById(R.id.login_status);

        loginBt = (Button) view.findViewById(R.id.login_bt);
        tvRegist = (TextView) view.findViewById(R.id.login_regist);
        login_watch = (ImageView) view.findViewById(R.id.login_watch_pwd);
        tvRestPwd = (TextView) view.findViewById(R.id.login_reset_pwd);

        loginBt.setOnClickListener(this);
        login_watch.setOnClickListener(this);
        tvRegist.setOnClickListener(this);
        tvRestPwd.setOnClickListener(this);

        LogUtils.i("onCreateView");

        return view;
    }

    /**
     * Clearing runs after super, so any text the framework restored from saved state is wiped and
     * the user comes back to empty fields.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        et_phone.getText().clear();
        et_pwd.getText().clear();
    }

    /**
     * 处理界面点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The phone text is read on every click, but only the login case uses it.
        String phone = et_phone.getText().toString().trim();
        switch (view.getId()){
            case R.id.login_back:
                FragmentManager fm = getFragmentManager();
                // With the login screen as the only back-stack entry the count is 1, so the
                // hosting activity finishes instead of popping.
                if (fm.getBackStackEntryCount()>1){
                    fm.popBackStack();
                }else {
                    getActivity().finish();
                }
                break;
            case R.id.login_bt:
                String pwd = et_pwd.getText().toString().trim();
                // The input is trimmed first, so whitespace-only input counts as empty; no request
                // is sent, and the message appears in tvStatus.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                    setTvStatus("帐号和密码不能为空");
                }else {
                    postData(phone,pwd);
                }
                break;
            case R.id.login_regist:
                replaceFragment(R.id.frg,new LoginRegistFragment());
                LogUtils.i("注册帐号");
                break;
            case R.id.login_reset_pwd:
                replaceFragment(R.id.frg,new LoginRetrievePwdFragment());
                LogUtils.i("忘记密码");
                break;
            case R.id.login_watch_pwd:
                if (isWatch){
                    // isWatch true means the password is currently hidden, so the first tap
                    // reveals it and the next tap restores text class plus password variation.
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isWatch = false;
                }else {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isWatch = true;
                }
                LogUtils.i("查看密码");
                break;
        }

    }

    /**
     * 把登陆信息传到服务器
     *
     * @param phone
     * @param pwd
     */
    private void postData(final String phone, String pwd) {
        // One timestamp goes both into the map and into the separate call argument, so the two
        // always carry the same value.
        String time = CarUtils.getServerTime();

        HashMap<String, String> map = new HashMap<>();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("phone", phone);
        map.put("passwd", pwd);
        map.put("timestamp", time);
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        // Along with the raw fields, the call passes the result of CarUtils.enstr over the
        // four-entry map.
        Observable<BaseEntity> observable = httpService.login(phone, pwd, "YOUR_APP_KEY", CarUtils.enstr(map), time);
        // The request runs on the io scheduler, while onNext is delivered on the main thread
        // because it touches toasts, dialogs and the activity.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        LogUtils.i("登录返回:" + baseEntity.toString());
                        // The response can arrive after the fragment has detached, and in that
                        // case getActivity is null and the result is ignored.
                        LoginActivity loginActivity = (LoginActivity) getActivity();
                        if (loginActivity == null) {
                            return;
                        }
                        Map<String, String> map = null;
                        Map<String, String> map_data = null;
                        // Both maps are filled only when data has at least two entries: index 1
                        // holds u_id and the status keys, and index 0 holds sucode. With fewer
                        // entries both stay null.
                        if (baseEntity.data.size() > 1) {
                            map = (Map) baseEntity.data.get(1);
                            map_data = (Map) baseEntity.data.get(0);
                        }


                        // Maps the server's string code to a local case number; any code not
                        // listed keeps -1 and falls through to the default branch.
                        int code = -1; //标识权限
                        switch (baseEntity.code) {
                            case "200":
                                code = 2;
                                break;
                            case "201":
                                code = 3;              //进入企业管理界面
                                break;
                            case "504":
                                code = 1;              //帐号或密码错误
                                break;
                            case "519":
                                code = 0;              //手机号未注册
                                break;
                        }

                        // For example, code "519" becomes 0 and shows a dialog whose positive
                        // button opens registration and whose negative button just dismisses it.
                        switch (code) {
                            case 0:
                                DialogUtils.showNotTitleDialogs(getActivity(), "该手机号未注册", "去注册", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        //去注册
                                        replaceFragment(R.id.frg,new LoginRegistFragment());
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                                break;
                            case 1:
                                ToastUtils.shouToast(getContext(), "账号或密码错误");
                                break;
                            case 2:
                                ToastUtils.shouToast(getContext(), "登录成功");
                                // The "200" path reads from both maps, map for u_id and map_data
                                // for sucode.
                                CarGlobalParams.u_id = map.get("u_id");
                                CarGlobalParams.su_code= map_data.get("sucode");
                                CarGlobalParams.phone = phone;
                                //极光设置别名
                                JPushInterface.setAlias(getContext() ,  Integer.parseInt(map.get("u_id")) , map.get("u_id"));

                                // These values are written to preferences so they outlive the
                                // process; the two status keys are stored only when the response
                                // contains them.
                                CarSharedPreferences.putValue("u_id", map.get("u_id"));
                                CarSharedPreferences.putValue("su_code", map_data.get("sucode"));
                                CarSharedPreferences.putValue("phone", phone);
                                if (map.containsKey("u_userself")) {
                                    CarSharedPreferences.putValue("author_personal_status", map.get("u_userself"));
                                }
                                if (map.containsKey("u_enterprise_statu")) {
                                    CarSharedPreferences.putValue("author_company_status", map.get("u_enterprise_statu"));
                                }
                                // Result 1003 is what the caller of LoginActivity receives after a
                                // normal login.
                                loginActivity.setResult(1003);
                                loginActivity.finish();
                                break;
                            case 3:
                                //进入企业管理界面
                                ToastUtils.shouToast(getContext(), "登录成功");
                                CarGlobalParams.u_id = map.get("u_id");
                                CarGlobalParams.phone = phone;
                                // The "201" path stores only u_id and phone in memory, not su_code
                                // or preferences, and passes the phone as the companyName extra.
                                Intent intent = new Intent(loginActivity, CompanyManageActivity.class);
                                intent.putExtra("companyName", phone);
                                startActivity(intent);
                                loginActivity.finish();
                                break;
                            // Reached for code -1, meaning any server code other than the four
                            // mapped ones.
                            default:
                                ToastUtils.shouToast(getContext(), "服务器异常");
                                break;
                        }
                    }
                });
    }

    /**
     * 显示错误信息
     *
     * @param info
     */
    private void setTvStatus(String info) {
        // Once shown, the status line stays visible; nothing here hides it again.
        tvStatus.setText(info);
        tvStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, not only when the view is first created.
        setTitle(view,"登录");
    }
}
