/*
 * Lets the user view or set the phone number of the person who invited them. On every resume it
 * sends the referee request with an empty number, which acts as a query. If a referee is already
 * stored, the field is locked and the submit button hidden; otherwise the field stays editable.
 * Submitting checks the number locally and then sends the same request with the entered number,
 * and any reply is treated as success. Both requests reload u_id from shared preferences first,
 * and they turn the response data into a RefereePhoneData list on the io thread.
 */
package com.pribedor.car.fragment.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.RefereePhoneData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 邀请人
 */

public class PersonSuggestPhoneFragment extends BackBaseFragment implements View.OnClickListener {
    private Button sugPhoneBt;
    private EditText sugPhone;
    /**
     * Trimmed text of the input, re-read on every click before the switch.
     */
    private String sugPhoneNum = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggest_phone, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.login_title);
        sugPhone = (EditText) view.findViewById(R.id.suggest_phone);
        tvTitle.setText("邀请人");
        sugPhoneBt = (Button) view.findViewById(R.id.suggest_phone_bt);
        view.findViewById(R.id.login_service).setVisibility(View.GONE);
        view.findViewById(R.id.login_back).setOnClickListener(this);
        view.findViewById(R.id.suggest_phone_bt).setOnClickListener(this);
        return view;
    }

    /**
     * The query runs in onResume rather than onCreateView, so the locked or editable state is
     * rechecked whenever the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // u_id is copied from shared preferences into the global field before use, so the request
        // sees the stored id even if the global value was not set yet.
        CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
        String time = CarUtils.getServerTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("u_id", CarGlobalParams.u_id);
        // An empty referee number tells the request to look up the stored referee rather than save
        // one.
        map.put("refereephone", "");//推荐人号码,查询传空
        map.put("appkey", "YOUR_APP_KEY");//限制字段
        map.put("phone", CarGlobalParams.phone);
        map.put("timestamp", time);//计算的时间戳
        HttpService service = HttpManager.doNetWork(HttpService.class);
        // The plain refereephone argument is "" to match the map, so the enstr value is built from
        // the same values that are sent.
        rx.Observable<BaseEntity> observable = service.getRefereePhone(CarGlobalParams.u_id, "", "YOUR_APP_KEY", CarUtils.enstr(map), time);
        observable.map(new Func1<BaseEntity, List<RefereePhoneData>>() {
            @Override
            public List<RefereePhoneData> call(BaseEntity baseEntity) {
                // data is serialised back to JSON and parsed again with a TypeReference. This
                // yields typed RefereePhoneData objects instead of the raw maps held in
                // BaseEntity. Because subscribeOn is applied afterwards, the conversion runs on
                // the io thread.
                List<RefereePhoneData> refereePhoneData = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<RefereePhoneData>>() {
                });
                return refereePhoneData;
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RefereePhoneData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<RefereePhoneData> refereePhoneData) {
                        // An empty list leaves the field and button as they are in the layout.
                        // Only the first record is consulted.
                        if (refereePhoneData.size() > 0) {
                            if (!TextUtils.isEmpty(refereePhoneData.get(0).referee_phone)) {
                                // A referee is already recorded, so the field is disabled and
                                // filled with that number, and the submit button is hidden to stop
                                // a second submission.
                                sugPhone.setEnabled(false);
                                sugPhone.setText(refereePhoneData.get(0).referee_phone);
                                sugPhoneBt.setVisibility(View.GONE);
                            } else {
                                sugPhone.setEnabled(true);
                                sugPhoneBt.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Read before the switch, so the back button also reads it; only the submit case uses it.
        sugPhoneNum = sugPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.login_back:
                back();
                break;
            case R.id.suggest_phone_bt:
                // An empty number is checked before the format check, so each problem gets its own
                // toast. For example, "" gives "手机号不能为空" and "123" fails CarUtils.isMobile.
                if(TextUtils.isEmpty(sugPhoneNum)){
                    ToastUtils.shouToast(getContext(),"手机号不能为空");
                } else if(!CarUtils.isMobile(sugPhoneNum)){
                    ToastUtils.shouToast(getContext(),"手机号格式不正确");
                }else{
                    CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
                    String time = CarUtils.getServerTime();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("u_id", CarGlobalParams.u_id);
                    map.put("refereephone", sugPhoneNum);//推荐人号码
                    map.put("appkey", "YOUR_APP_KEY");//限制字段
                    map.put("phone", CarGlobalParams.phone);
                    map.put("timestamp", time);//计算的时间戳
                    HttpService service = HttpManager.doNetWork(HttpService.class);
                    // Same request as the query in initData, but refereephone carries the entered
                    // number both in the map and as the plain argument.
                    Observable<BaseEntity> observable = service.getRefereePhone(CarGlobalParams.u_id, sugPhoneNum, "YOUR_APP_KEY", CarUtils.enstr(map), time);
                    observable.map(new Func1<BaseEntity, List<RefereePhoneData>>() {
                        @Override
                        public List<RefereePhoneData> call(BaseEntity baseEntity) {
                            List<RefereePhoneData> refereePhoneData = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<RefereePhoneData>>() {
                            });
                            return refereePhoneData;
                        }
                    }).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<RefereePhoneData>>() {
                                @Override
                                public void onCompleted() {
                                }
                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(List<RefereePhoneData> refereePhoneData) {
                                    // Any reply that reaches onNext is shown as success and closes
                                    // the screen, whatever the response code. Failures go to the
                                    // empty onError, so the user stays on the screen with no
                                    // message.
                                    ToastUtils.shouToast(getContext(),"提交成功");
                                    back();
                                }
                            });
                }

                break;
        }



    }
}
