/*
 * Builds the profile tab: a header with avatar, name and deposit balance, plus thirteen rows that
 * each open a personal page. showUser reads the stored phone and, when present, fetches the
 * profile, converts the response data into PersonInfo objects and fills the header. It runs on
 * create, whenever the fragment is shown again, and on return from any page started with
 * REQUEST_PERSON. Each row click first checks the stored user id and offers a login dialog if it
 * is missing; otherwise it maps the row id to an Intent. personInfo is shared between the fetch
 * and the click handler, so the avatar extra is empty until a fetch succeeds.
 */
package com.pribedor.car.fragment.person;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.BalanceCashActivity;
import com.pribedor.car.activity.BuyCarActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.MessageCenterActivity;
import com.pribedor.car.activity.PersonActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.PersonInfo;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的: 头像, 名字和保证金余额, 以及打开个人各页面的行; 未登录时先登录
 */
public class PersonMainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Every id here gets this fragment as click listener. An id added here without a matching case
     * in onClick falls to the default branch and opens the message center.
     */
    private static final int[] ROWS = {R.id.person_info, R.id.person_sources, R.id.person_finds, R.id.person_collection,
            R.id.person_attention, R.id.person_history_source, R.id.person_history_find, R.id.person_orders_buy,
            R.id.person_orders_sell, R.id.person_orders_logistics, R.id.person_balance, R.id.person_address,
            R.id.person_messages};

    /**
     * Request code for every activity started from this page, including login. onActivityResult
     * reloads the header only for this code, so the header updates after login or after edits made
     * in the opened pages.
     */
    private static final int REQUEST_PERSON = 1105;

    private CircleImageView avatarImg;
    private TextView nameTv;
    private TextView balanceTv;
    /**
     * Last profile fetched. It is reset to null at the start of each showUser, so a profile from
     * before a logout is not reused while a new fetch is pending.
     */
    private PersonInfo personInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_main, container, false);
        avatarImg = (CircleImageView) view.findViewById(R.id.person_avatar);
        nameTv = (TextView) view.findViewById(R.id.person_name);
        balanceTv = (TextView) view.findViewById(R.id.person_ac_balance);
        for (int id : ROWS) {
            view.findViewById(id).setOnClickListener(this);
        }
        showUser();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onHiddenChanged fires when the fragment manager shows or hides this fragment; the header
        // is reloaded only on becoming visible.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    /**
     * 从本页打开的页面 (登录, 个人信息, 余额等) 返回后显示新的状态
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERSON) {
            showUser();
        }
    }

    /**
     * 显示登录用户的头像, 名字, 保证金; 保存是否会员
     */
    private void showUser() {
        personInfo = null;
        // The phone is re-read from preferences on every call and copied into the global, so a
        // login or logout done elsewhere is picked up here.
        CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
        // No stored phone means signed out: the header is cleared and no request is made.
        if (TextUtils.isEmpty(CarGlobalParams.phone)) {
            avatarImg.setImageDrawable(null);
            nameTv.setText("未登录");
            balanceTv.setText("");
            return;
        }
        // The same timestamp goes into the signed map and is also passed as the request argument,
        // so the signature from enstr covers the exact value sent.
        String time = CarUtils.getTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", CarGlobalParams.phone);
        map.put("timestamp", time);
        map.put("appkey", "YOUR_APP_KEY");
        HttpService service = HttpManager.doNetWork(HttpService.class);
        service.getPersonInfo(CarGlobalParams.phone, "YOUR_APP_KEY", CarUtils.enstr(map), time)
                .map(new Func1<BaseEntity, List<PersonInfo>>() {
                    @Override
                    public List<PersonInfo> call(BaseEntity baseEntity) {
                        // Round-trips data through a JSON string so fastjson rebinds the loosely
                        // typed list to PersonInfo objects. This map sits before observeOn, so it
                        // runs on the IO thread.
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<PersonInfo>>() {
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<PersonInfo>>(getActivity()) {
                    @Override
                    public void onNext(List<PersonInfo> personInfos) {
                        // An empty list leaves the header as it was and personInfo null.
                        if (personInfos.size() > 0) {
                            personInfo = personInfos.get(0);
                            // Stores the member flag in preferences under "is_member" for reading
                            // elsewhere.
                            CarSharedPreferences.putValue("is_member", personInfo.is_member);
                            ImageUtils.processAvatarImage(getActivity(), personInfo.u_headimg, avatarImg);
                            nameTv.setText(personInfo.u_name);
                            balanceTv.setText("保证金余额: " + personInfo.u_ac_balance + "元");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Rows open only when u_id is stored, while the header depends on the phone key checked in
        // showUser.
        CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
        if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
            DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Login starts with the same request code, so the header reloads when it
                    // returns.
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_PERSON);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Nothing else runs when signed out; the tapped row is not opened after login.
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.person_info://个人信息
                // The avatar extra falls back to an empty string while no profile has loaded.
                intent = new Intent(getActivity(), PersonActivity.class).putExtra(PersonActivity.AVATAR, personInfo == null ? "" : personInfo.u_headimg)
                        .putExtra(PersonActivity.ISCOMPANY, false);
                break;
            case R.id.person_sources:
                intent = person(SOURCE);
                break;
            case R.id.person_finds:
                intent = person(FIND);
                break;
            case R.id.person_collection:
                intent = person(COLLECTION);
                break;
            case R.id.person_attention:
                intent = person(ATTENTION);
                break;
            case R.id.person_history_source:
                // Both history rows open the browse-record page and are told apart by the
                // FROMWHERE extra.
                intent = person(BROWSERRECORD).putExtra(FROMWHERE, SOURCE);
                break;
            case R.id.person_history_find:
                intent = person(BROWSERRECORD).putExtra(FROMWHERE, FIND);
                break;
            case R.id.person_orders_buy:
                intent = new Intent(getActivity(), BuyCarActivity.class);
                break;
            case R.id.person_orders_sell:
                // Sell orders pass the literal "from_order_sell" as the "from" extra, while
                // logistics passes the LOGISTICSORDER constant; plain buy orders pass no extra.
                intent = new Intent(getActivity(), BuyCarActivity.class).putExtra("from", "from_order_sell");
                break;
            case R.id.person_orders_logistics:
                intent = new Intent(getActivity(), BuyCarActivity.class).putExtra("from", LOGISTICSORDER);
                break;
            case R.id.person_balance:
                intent = new Intent(getActivity(), BalanceCashActivity.class);
                break;
            case R.id.person_address:
                intent = person(PersonActivity.ADDRESS);
                break;
            // Catches person_messages, the only ROWS id without its own case.
            default:
                intent = new Intent(getActivity(), MessageCenterActivity.class);
                break;
        }
        // Every destination starts with REQUEST_PERSON, so returning from any of them refreshes
        // the header.
        startActivityForResult(intent, REQUEST_PERSON);
    }

    /**
     * Builds a PersonActivity intent whose TYPE extra selects the page it shows.
     */
    private Intent person(String type) {
        return new Intent(getActivity(), PersonActivity.class).putExtra(TYPE, type);
    }
}
