/*
 * Runs the registration screen: the user enters a phone number, an optional referrer phone, a
 * verification code and the password twice, then asks the server for a code and submits the form.
 * Every tap goes through the one onClick switch. The get-code branch stores the code the server
 * returns in serverCode, and the submit branch compares the typed code against it, so a code must
 * be fetched before submitting can succeed. After a successful registration the user id and phone
 * are saved in CarGlobalParams and CarSharedPreferences, initLogIn logs in automatically, and
 * AuthenticationActivity opens. The countdown that ToastUtils.showTime starts is cancelled in
 * onDetach and onDestroy.
 */
package com.pribedor.car.fragment.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.LoginBaseFragment;
import com.pribedor.car.fragment.person.PersonRegisterProtocolFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginRegistFragment extends LoginBaseFragment implements View
    .OnClickListener {


  /**
   * Suffix text handed to ToastUtils.showTime for the countdown label; it is set each time a code
   * is requested.
   */
  private String    contenttime;
  private Intent    intent;
  private TextView  tvConfirm;
  /**
   * Each flag is true while its field is masked; every tap on the matching eye icon flips it and
   * switches the input type.
   */
  private boolean   isPwdWatch    = true, isPwdConfirm = true;
  private TextView  countdown;
  private TextView  regist;
  private CheckBox  ckConfirm;
  private EditText  etConfirm;
  private EditText  etPwd;
  private EditText  etCoode;
  private EditText  etPhone;
  private EditText  etSugPhone;
  /**
   * Stays null until a get-code request answers 200, then holds the code from the response. A
   * later successful request overwrites it, so only the newest code matches.
   */
  private String serverCode;

  @Override
  @SuppressLint("ResourceAsColor")
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {
    // Inflating with a null parent means the root layout parameters in the XML are not applied
    // against container.
    View view = inflater.inflate(R.layout.fragment_regist, null);

    setTitle(view, "注册");

    etPhone = ((EditText) view.findViewById(R.id.login_regist_phone));
    etSugPhone = ((EditText) view.findViewById(R.id.regist_suggest_phone));
    etCoode = ((EditText) view.findViewById(R.id.login_regist_code));
    etPwd = ((EditText) view.findViewById(R.id.login_regist_et_pwd));
    etConfirm = ((EditText) view.findViewById(R.id.login_regist_et_confirm_pwd));
    ckConfirm = ((CheckBox) view.findViewById(R.id.login_regist_confirm));


    tvConfirm = ((TextView) view.findViewById(R.id.login_regist_confirm_tv));
    countdown = ((TextView) view.findViewById(R.id.login_countdown_getcode));
    regist = ((TextView) view.findViewById(R.id.login_regist_getcode));
    // Only the get-code button shows at first; the two views swap when a code is requested.
    countdown.setVisibility(View.GONE);


    view.findViewById(R.id.login_watch_pwd_img).setOnClickListener(this);
    view.findViewById(R.id.login_watch_comfirm_pwd_img).setOnClickListener(this);
    regist.setOnClickListener(this);
    view.findViewById(R.id.login_regist_bt).setOnClickListener(this);

    view.findViewById(R.id.login_back).setOnClickListener(this);
    // Must run after tvConfirm is looked up, because richText writes the styled agreement text
    // into it.
    richText();
    return view;
  }


  /**
   * Styles the agreement title inside the consent sentence as a blue, underlined link that opens
   * the protocol page. All spans cover indices 6 to 18 (end exclusive): the first six characters
   * are the lead-in phrase, and indices 6 to 17 are the twelve characters from 《 through 》.
   */
  private void richText() {
    try {
      String text = "已阅读并同意《车商一家用户注册协议》接受免除或限制责任诉讼管辖创建车商账号";
      SpannableStringBuilder ssb = new SpannableStringBuilder
          (text);
      ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor
          ("#0099EE"));
      // A factor of 1f leaves the text size unchanged.
      RelativeSizeSpan rss = new RelativeSizeSpan(1f);
      BackgroundColorSpan bfsd = new BackgroundColorSpan(Color.parseColor
          ("#FFFFFF"));
      UnderlineSpan us = new UnderlineSpan();

      // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
      tvConfirm.setMovementMethod(LinkMovementMethod.getInstance());
      ClickableSpan clickable = new ClickableSpan() {
        @Override
        public void onClick(View view) {
          // Puts the protocol fragment into the activity's R.id.frg container on top of this
          // screen.
          addFragment(getActivity().getSupportFragmentManager(),R.id.frg,new
                  PersonRegisterProtocolFragment());
        }
      };


      ssb.setSpan(fcs, 6, 18, Spannable
          .SPAN_INCLUSIVE_INCLUSIVE);
      ssb.setSpan(rss, 6, 18, Spannable
          .SPAN_INCLUSIVE_INCLUSIVE);
      ssb.setSpan(us, 6, 18, Spannable
          .SPAN_INCLUSIVE_INCLUSIVE);
      ssb.setSpan(clickable, 6, 18, Spannable
          .SPAN_INCLUSIVE_INCLUSIVE);
      ssb.setSpan(bfsd, 6, 18, Spannable
          .SPAN_INCLUSIVE_INCLUSIVE);
      tvConfirm.setText(ssb);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {

    // Read before the switch, so both network branches and their callbacks use this same trimmed
    // value.
    String phone = etPhone.getText().toString().trim();
    // Both arms give the trimmed referrer text, so sug_phone is an empty string when the field is
    // blank and is sent as refereephone.
    String sug_phone = etSugPhone.getText().toString().trim() == null ? "" :
        etSugPhone.getText().toString().trim();

    // One timestamp serves both as a map entry and as its own request argument, so the value
    // passed to CarUtils.enstr and the request field agree.
    String time = CarUtils.getServerTime();
    Map<String, String> map = new HashMap<>();

    HttpService subHttp = HttpManager
        .doNetWork(HttpService.class);
    switch (view.getId()) {

      case R.id.login_watch_pwd_img:
        if (isPwdWatch) {
          // The visible variation is set by itself, while the masked branch ORs in
          // TYPE_CLASS_TEXT.
          etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          isPwdWatch = false;
        } else {
          etPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                  .TYPE_CLASS_TEXT);
          isPwdWatch = true;
        }
        break;
      case R.id.login_watch_comfirm_pwd_img:
        if (isPwdConfirm) {
          etConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
          isPwdConfirm = false;
        } else {
          etConfirm.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType
                  .TYPE_CLASS_TEXT);
          isPwdConfirm = true;
        }
        break;
      case R.id.login_regist_bt:
        // Checks run in order: agreement box, password length, password match, phone, code, empty
        // fields, then the server code. The first failure shows a toast and stops.
        if (!ckConfirm.isChecked()) {
          ToastUtils.shouToast(getContext(), "需要确认协议才能继续");
          return;
        }
        String pwd = etPwd.getText().toString().trim();
        String pwd_confirm = etConfirm.getText().toString().trim();


        // Only a lower bound is checked here; a five-character password stops at this point.
        if (pwd.length() < 6) {
          ToastUtils.shouToast(getContext(), "密码长度为6-12位");
          return;
        }

        // TextUtils.equals compares the two passwords null-safely; "abc123" against "abc124" fails
        // here.
        if (!TextUtils.equals(pwd, pwd_confirm)) {
          ToastUtils.shouToast(getContext(), "两次密码不一致");
          return;
        }

        String code = etCoode.getText().toString().trim();

        // Logs only whether each code is present, never its value.
        LogUtils.i("serverCode received = " + (serverCode != null) + " code entered = " + !code.isEmpty());

        if (TextUtils.isEmpty(phone)) {
          ToastUtils.shouToast(getContext(), "手机号不能为空");
          return;
        }
        if (!CarUtils.isMobile(phone)) {
          ToastUtils.shouToast(getContext(), "手机号格式不正确");
          return;
        }
        if (TextUtils.isEmpty(code)) {
          ToastUtils.shouToast(getContext(), "验证码不能为空");
          return;
        }
        if (TextUtils.isEmpty(pwd)) {
          ToastUtils.shouToast(getContext(), "密码不能为空");
          return;
        }
        if (TextUtils.isEmpty(pwd_confirm)) {
          ToastUtils.shouToast(getContext(), "确认密码不能为空");
          return;
        }

        // Null means no 200 response has come back yet, for example when get-code was never
        // tapped, the request failed, or it answered 503.
        if (serverCode == null) {
          ToastUtils.shouToast(getContext(), "验证码不正确");
          return;
        }
        // Exact, case-sensitive match of the typed code against the stored one.
        if (!serverCode.equals(code)) {
          ToastUtils.shouToast(getContext(), "验证码不匹配");
          return;
        }
        // The map holds the same values as the request arguments, and CarUtils.enstr(map) supplies
        // the extra argument sent with them.
        map.put("idtcode", code);
        map.put("phone", phone);
        map.put("passwd", pwd);
        map.put("refereephone", sug_phone);
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);

        Observable<BaseEntity> observable = subHttp.registerOne(code, phone, pwd,
            sug_phone, "YOUR_APP_KEY", CarUtils
                .enstr(map), time);
        // The request runs on the io scheduler, and results come back on the main thread so
        // callbacks can show toasts and start activities.
        observable.subscribeOn(Schedulers.io())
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
                switch (baseEntity.code) {
                  case "200":
                    // The first element of data is treated as a map, and u_id is read from it.
                    Map bodyMap = (Map) baseEntity.data.get(0);
                    CarGlobalParams.u_id = (String) bodyMap.get("u_id");
                    CarGlobalParams.phone = phone;
                    CarSharedPreferences.putValue("u_id", (String) bodyMap.get("u_id"));
                    CarSharedPreferences.putValue("phone", phone);
                    // Verification statuses are stored only when the response has those keys.
                    if (bodyMap.containsKey("u_userself")){
                      CarSharedPreferences.putValue("author_personal_status",
                              (String) bodyMap.get("u_userself"));
                    }
                    if (bodyMap.containsKey("u_enterprise_statu")){
                      CarSharedPreferences.putValue("author_company_status",
                              (String) bodyMap.get("u_enterprise_statu"));
                    }


                    Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
                    // 自动登录
                    initLogIn(phone,pwd);
                    intent = new Intent(getActivity(),
                        AuthenticationActivity.class);
                    // Both statuses always go out as "0", whatever the response held.
                    intent.putExtra("personalStatus", "0");
                    intent.putExtra("companyStatus", "0");
                    intent.putExtra("from", "from_regist");
                    startActivity(intent);
                    getActivity().finish();
                    break;
                  // Code 514 means the phone is already registered; any other code is ignored
                  // silently.
                  case "514":
                    Toast.makeText(getActivity(), "当前用户已注册过", Toast
                        .LENGTH_SHORT).show();
                    break;
                  default:
                    //服务器异常
                    break;
                }
              }
            });
        break;

      case R.id.login_back:
        back();
        break;
      case R.id.login_regist_getcode:
        //网络请求

        if (etPhone.getText().toString().trim().length() == 11 && !TextUtils
            .isEmpty(etPhone.getText().toString().trim())) {
          contenttime = "秒后可重新获取";
          // The countdown starts before the request is sent, so it runs even if the request then
          // fails.
          regist.setVisibility(View.GONE);
          countdown.setVisibility(View.VISIBLE);
          com.pribedor.car.utils.ToastUtils.showTime(countdown, regist, contenttime);
          map.put("appkey", "YOUR_APP_KEY");
          map.put("phone", phone);
          map.put("timestamp", time);
          // op_type "1" is also the second argument of getidentifycode, so the map matches the
          // request.
          map.put("op_type", "1");
          Observable<BaseEntity> userCode = subHttp.getidentifycode(phone, "1",
              "YOUR_APP_KEY", CarUtils.enstr(
                  map), time);
          userCode.subscribeOn(Schedulers.io())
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

                  // On 200 the code is read from the first data map under "idtcode"; 503 reports
                  // that the user is already registered.
                  if (baseEntity.code.equals("200")) {
                    serverCode = (String) ((Map) baseEntity.data.get(0)).get
                        ("idtcode");
                  } else if (baseEntity.code.equals("503")) {
                    ToastUtils.shouToast(getContext(), "当前用户已注册");
                  } else {
                    ToastUtils.shouToast(getContext(), "网络异常");
                  }
                }
              });
          break;
        } else {
          ToastUtils.shouToast(getContext(), "手机号填写长度有误，请重新填写！");
        }
        break;
    }
  }

  // 注册后自动登录，并设置推送别名
  private void initLogIn(final String phone, String pwd) {
    final Context appContext = getContext().getApplicationContext();
    String time = CarUtils.getServerTime();
    Map<String, String> map = new HashMap<>();
    map.put("appkey", "YOUR_APP_KEY");
    map.put("phone", phone);
    map.put("passwd", pwd);
    map.put("timestamp", time);
    HttpService loginHttp = HttpManager.doNetWork(HttpService.class);
    Observable<BaseEntity> loginOb = loginHttp.login(phone, pwd,
        "YOUR_APP_KEY", CarUtils.enstr(map), time);
    loginOb.subscribeOn(Schedulers.io())
        .unsubscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
          @SuppressWarnings("WrongConstant")
          @Override
          public void onNext(BaseEntity baseEntity) {
            LogUtils.i("登录返回:" + baseEntity.toString());
            LoginActivity context = (LoginActivity) getActivity();
            Map<String, String> dataMap = null;
            Map<String, String> subMap = null;
            // The code expects two data entries: index 1 holds the user fields and index 0 holds
            // sucode. With one entry or none, both maps stay null.
            if (baseEntity.data.size() > 1) {
              dataMap = (Map<String, String>) baseEntity.data.get(1);
              subMap = (Map<String, String>) baseEntity.data.get(0);
            }


            switch (baseEntity.code) {
              // Only code 200 has an effect; every other code is ignored.
              case "200":
                CarGlobalParams.u_id = dataMap.get("u_id");
                CarGlobalParams.su_code = subMap.get("sucode");
                // JPushInterface.setAlias gets the numeric u_id as the sequence number and the
                // same id as text as the alias, so u_id must parse as an int.
                JPushInterface.setAlias(appContext, Integer.parseInt
                    (dataMap.get("u_id")), dataMap.get("u_id"));
                CarSharedPreferences.putValue("u_id", dataMap.get("u_id"));
                CarSharedPreferences.putValue("su_code", subMap.get("sucode"));
                break;
            }
          }
        });
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // The timer is cancelled here and again in onDestroy, whichever runs.
    ToastUtils.cancleTimer();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    com.pribedor.car.utils.ToastUtils.cancleTimer();
  }



}
