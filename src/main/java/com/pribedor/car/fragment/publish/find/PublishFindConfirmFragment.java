/*
 * Shows the find-car request built in earlier steps for confirmation, lets the user pick a
 * validity period, and submits it. Both serializable objects given to newInstance are read back in
 * setcontent: PublishFind holds display text, and PublishFindData holds the ids sent to the
 * server. On the publish button, the checked radio sets keeptime. The parameters are then gathered
 * into a map, which CarUtils.enstr turns into one of the arguments of publishFind. A "200"
 * response shows either a reward popup or a plain success dialog; both let the user continue
 * publishing or open DetailActivity for the new record. The subscription is kept so onDestroy can
 * cancel a pending request.
 */
package com.pribedor.car.fragment.publish.find;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.PublishFind;
import com.pribedor.car.entity.PublishFindData;
import com.pribedor.car.entity.RewardInfo;
import com.pribedor.car.fragment.base.BackBaseFragment;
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
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//确认信息
public class PublishFindConfirmFragment extends BackBaseFragment implements View.OnClickListener {
    private TextView car_address;
    private TextView car_inside;
    private TextView car_surface;
    private TextView car_name;
    /**
     * Display values from the arguments; only car_validity is changed here, when publishing.
     */
    private PublishFind publish;
    private RadioButton rbon;
    private RadioButton rbon1;
    private RadioButton rbon2;
    private RadioGroup publish_rg;
    /**
     * Set by showPopoverTipsPop so the button listeners built in onClick can dismiss the popup.
     */
    private PopupWindow popupWindow;
    /**
     * Bundle key for the PublishFind object; PublishFindData uses the literal key "publish_data".
     */
    public static final String PUBLISH_TYPE = "publishSource";
    private PublishFindData publishData;
    /**
     * Held so onDestroy can cancel a request still in flight.
     */
    private Subscription subscription;

    /**
     * Both objects go in through putSerializable, so both must be Serializable.
     */
    public static PublishFindConfirmFragment newInstance(PublishFind publish,PublishFindData publishData) {
        PublishFindConfirmFragment publishFindConfirmFragment = new PublishFindConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PUBLISH_TYPE, publish);
        bundle.putSerializable("publish_data",publishData);
        publishFindConfirmFragment.setArguments(bundle);
        return publishFindConfirmFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_find_confirm, null);
        setTitle(view, "确认信息");
        rbon = (RadioButton) view.findViewById(R.id.publish_confirm_select_1);
        rbon1 = (RadioButton) view.findViewById(R.id.publish_confirm_select_2);
        rbon2 = (RadioButton) view.findViewById(R.id.publish_confirm_select_3);
        publish_rg = (RadioGroup) view.findViewById(R.id.publish_confirm_select_rg);
        car_name = (TextView) view.findViewById(R.id.publish_confirm_car_name);
        car_surface = (TextView) view.findViewById(R.id.publish_confirm_car_surface);
        car_inside = (TextView) view.findViewById(R.id.publish_confirm_car_inside);
        car_address = (TextView) view.findViewById(R.id.publish_confirm_car_address);
        view.findViewById(R.id.publish_btr).setOnClickListener(this);
        // Must run after the views are found, because it writes into them.
        setcontent();
        return view;
    }

    private void setcontent() {
        publish = (PublishFind) getArguments().getSerializable(PUBLISH_TYPE);
        publishData = (PublishFindData)getArguments().getSerializable("publish_data");
        car_name.setText(publish.car_name);
        car_surface.setText(publish.car_surface);
        car_inside.setText(publish.car_inside);
        car_address.setText(publish.car_address);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.publish_btr:
                // getCheckedRadioButtonId returns -1 when nothing is checked; no case then
                // matches, and keeptime and car_validity keep the values publishData and publish
                // arrived with.
                int checkedRadioButtonId = publish_rg.getCheckedRadioButtonId();
                switch (checkedRadioButtonId) {
                    case R.id.publish_confirm_select_1:
                        // car_validity is user-facing text, while keeptime carries only the day
                        // count ("7", "15" or "30") to the server.
                        publish.car_validity = "有效时限为7天";
                        publishData.keeptime="7";
                        break;
                    case R.id.publish_confirm_select_2:
                        publish.car_validity = "有效时限为15天";
                        publishData.keeptime="15";
                        break;
                    case R.id.publish_confirm_select_3:
                        publish.car_validity = "有效时限为30天";
                        publishData.keeptime="30";
                        break;
                }
                String cityId;
                // TextUtils.isEmpty covers both a missing and an empty preference, and either case
                // sends city "0".
                if(TextUtils.isEmpty(CarSharedPreferences.getValue("city"))){
                    cityId ="0";
                }else{
                    cityId=CarSharedPreferences.getValue("city");
                }
                // The same timestamp goes into the map and into the request, so the enstr input
                // matches the values sent.
                String time =CarUtils.getServerTime();
                // Mirrors the request fields plus appkey; this exact map is the input to
                // CarUtils.enstr.
                HashMap<String,String> map =new HashMap<>();
                map.put("carcolorside",publishData.carcolorside);
                map.put("userid",publishData.userid);
                map.put("reciveaddressid",publishData.reciveaddressid);
                map.put("city",cityId);
                map.put("carfrom",publishData.carfrom);
                map.put("carcolorin",publishData.carcolorin);
                map.put("carendid",publishData.carendid);
                map.put("brandone",publishData.brandone);
                map.put("brandtwo",publishData.brandtwo);
                map.put("brandthree",publishData.brandthree);
                map.put("timestamp",time);
                map.put("appkey","YOUR_APP_KEY");
                map.put("keeptime",publishData.keeptime);
                // 日志中不输出appkey
                HashMap<String,String> logMap =new HashMap<>(map);
                logMap.remove("appkey");
                LogUtils.i(logMap.toString()+"加密之前");
                HttpService service = HttpManager.doNetWork(HttpService.class);
                // The arguments are positional, so their order must match publishFind's parameter
                // list.
                Observable<BaseEntity> observable = service.publishFind(publishData.carcolorside,publishData.userid,publishData.reciveaddressid,cityId,publishData.carfrom,publishData.carcolorin,
                        publishData.carendid,publishData.brandone,publishData.brandtwo,publishData.brandthree,time, CarUtils.enstr(map), "YOUR_APP_KEY",publishData.keeptime);
                subscription = observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(final BaseEntity baseEntity) {
                                // The code is compared as the string "200"; any other value only
                                // shows the failure toast.
                                if(baseEntity.code.equals("200")){
                                    // The reward entry is read from the first element of data as a
                                    // Map and converted to RewardInfo by a JSON round trip.
                                    RewardInfo rewardInfo = JSON.parseObject(JSON.toJSONString(((Map) baseEntity.data.get(0)).get("reward")), new TypeReference<RewardInfo>() {});
                                    // Only reward_code "1" shows the reward popup; the isEmpty
                                    // check keeps equals from running on null, and every other
                                    // value gets the plain dialog.
                                    if(!TextUtils.isEmpty(rewardInfo.reward_code) && rewardInfo.reward_code.equals("1")){
                                        showPopoverTipsPop(getActivity(), view,rewardInfo.reward_price, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // "Continue" returns to the find main fragment, then
                                                // closes the popup.
                                                gotoFragment(PublishFindMainFragment.TAG);
                                                popupWindow.dismiss();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The new record's id comes from the first data
                                                // element and is passed as "car_id" with type
                                                // "type_find"; the hosting activity is finished
                                                // after the detail screen starts.
                                                String id = (String) ((Map) baseEntity.data.get(0)).get("id");//发布寻车的id
                                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                intent.putExtra("car_id", id);
                                                intent.putExtra("type", "type_find");
                                                startActivity(intent);
                                                popupWindow.dismiss();
                                                getActivity().finish();
                                            }
                                        });
                                    }else{
                                        // The first listener opens the detail screen for the new
                                        // id, and the second returns to the find main fragment.
                                        DialogUtils.showNotTitleDialogs(getActivity(), "发布成功!", "查看详情", "继续发布", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Map<String,String> map =(Map) baseEntity.data.get(0);
                                                String id =map.get("id");
                                                LogUtils.i(map.toString()+"加密之后");
                                                Intent intent =new Intent(getActivity(),DetailActivity.class);
                                                intent.putExtra("car_id",id);
                                                intent.putExtra("type", "type_find");
                                                startActivity(intent);
                                                getActivity().finish();
                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                gotoFragment(PublishFindMainFragment.TAG);
                                            }
                                        });
                                    }
                                }else {
                                    ToastUtils.shouToast(getActivity(), "发布失败,服务器异常");
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps onNext, which uses getActivity(), from running after the fragment
        // is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**弹窗*/
    public void showPopoverTipsPop(final Activity context, View view, String money, final View.OnClickListener continueOnClick, View.OnClickListener detailOnClick) {
        View pv = View.inflate(CarGlobalParams.app, R.layout.dialog_popover_money, null);
        final PopupWindow popupWindow = new PopupWindow(pv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The local final copy is configured and shown, while the field lets the listeners from
        // onClick reach it.
        this.popupWindow =popupWindow;
        TextView moneyNum =(TextView)pv.findViewById(R.id.popover_money_num);
        TextView btnContinue = (TextView) pv.findViewById(R.id.btn_continue);
        TextView btnDetails = (TextView) pv.findViewById(R.id.btn_details);

        moneyNum.setText(money);
        btnDetails.setText("寻车详情");

        btnContinue.setOnClickListener(continueOnClick);
        btnDetails.setOnClickListener(detailOnClick);

        // Outside touches can dismiss the popup, and a background drawable is set alongside;
        // ColorDrawable(0) is a fully transparent color.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dims the activity window to 40%; the dismiss listener restores full opacity, so every
        // way of closing the popup, including an outside touch, undims it.
        backgroundAlpha(context, 0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });

    }

    /**
     * Sets the alpha of the whole activity window, from 0 (transparent) to 1 (opaque), by editing
     * and reapplying its layout attributes.
     */
    protected void backgroundAlpha(Activity context,float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }
}
