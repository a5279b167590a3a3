/*
 * Shows a read-only summary of a pending car listing, lets the user pick how long it stays up, and
 * submits it to the server. newInstance packs two Serializable objects into the arguments: Publish
 * carries the display text and PublishData the request values, and setcontent reads both back
 * after onCreateView has bound the views. Tapping the publish button writes the chosen duration
 * into both objects, builds a parameter map, passes it through CarUtils.enstr and calls
 * HttpService.publishSource off the main thread. A "200" reply opens either a reward popup or a
 * plain dialog, each offering to keep publishing or to open the new listing's detail screen; any
 * other code shows a toast.
 */
package com.pribedor.car.fragment.publish;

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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Publish;
import com.pribedor.car.entity.PublishData;
import com.pribedor.car.entity.RewardInfo;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 提交时的确认信息界面
 */

public class PublishConfirmFragment extends BackBaseFragment implements View.OnClickListener {
    /**
     * Text views bound once in onCreateView and filled only by setcontent, so setcontent must run
     * after all findViewById calls.
     */
    private TextView car_name;
    private TextView car_surface;
    private TextView car_inside;
    private TextView car_address;
    private TextView car_procedure;
    private TextView car_protect_price;
    private TextView car_region;
    private TextView car_intent;
    private TextView car_number;
    private TextView car_price;
    private TextView car_comment;
    private RadioGroup publish_rg;
    /**
     * Request values from the arguments; onClick overwrites keeptime before sending.
     */
    private PublishData publishData;
    /**
     * Display values from the arguments; onClick sets car_validity from the chosen radio button.
     */
    private Publish publish;
    /**
     * Set by showPopoverTipsPop and read by the popup's button listeners, which dismiss it; it
     * stays null until a reward reply arrives.
     */
    private PopupWindow popupWindow;
    private TextView invoiceValue;

    /**
     * The argument keys used here must match the ones setcontent reads, or getSerializable returns
     * null and setcontent fails on the first field access.
     */
    public static PublishConfirmFragment newInstance(Publish publish, PublishData publishData) {
        PublishConfirmFragment fg = new PublishConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("publishSucceed", publish);
        bundle.putSerializable("publish_data", publishData);
        fg.setArguments(bundle);
        return fg;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's own root layout parameters are not
        // applied against the container.
        View view = inflater.inflate(R.layout.fragment_publish_confirm, null);
        setTitle(view, "确认信息");
        publish_rg = (RadioGroup) view.findViewById(R.id.publish_confirm_select_rg);
        car_name = (TextView) view.findViewById(R.id.publish_confirm_car_name);
        car_surface = (TextView) view.findViewById(R.id.publish_confirm_car_surface);
        car_inside = (TextView) view.findViewById(R.id.publish_confirm_car_inside);
        car_address = (TextView) view.findViewById(R.id.publish_confirm_car_address);
        car_region = (TextView) view.findViewById(R.id.publish_confirm_car_region);
        car_procedure = (TextView) view.findViewById(R.id.publish_confirm_procedure_tv);
        car_comment = (TextView) view.findViewById(R.id.publish_confirm_comment_tv);
        car_price = (TextView) view.findViewById(R.id.publish_confirm_car_price);
        car_protect_price = (TextView) view.findViewById(R.id.publish_confirm_car_protect_price);
        car_intent = (TextView) view.findViewById(R.id.publish_confirm_car_intent);
        car_number = (TextView) view.findViewById(R.id.publish_confirm_car_number_tv);
        invoiceValue = (TextView) view.findViewById(R.id.publish_confirm_invoice_tv);
        view.findViewById(R.id.publish_btr).setOnClickListener(this);
        // Runs last because it writes into views that the lines above have just looked up.
        setcontent();
        return view;
    }

    /**
     * Copies each Publish display string into its matching view; a recreated fragment reads the
     * same arguments again and shows the same values.
     */
    private void setcontent() {
        publish = (Publish) getArguments().getSerializable("publishSucceed");
        publishData = (PublishData) getArguments().getSerializable("publish_data");
        car_name.setText(publish.car_name);
        car_surface.setText(publish.car_surface);
        car_inside.setText(publish.car_inside);
        car_address.setText(publish.car_address);
        car_comment.setText(publish.car_comment);
        car_number.setText(publish.car_number);
        car_price.setText(publish.car_price);
        car_protect_price.setText(publish.car_protect_price);
        car_region.setText(publish.car_region);
        car_intent.setText(publish.car_intent);
        car_procedure.setText(publish.car_procedureValue);
        invoiceValue.setText(publish.invoiceValue);
    }

    @Override
    public void onClick(final View view) {
        // Only the publish button is registered with this listener, so the switch has a single
        // case.
        switch (view.getId()) {
            case R.id.publish_btr:
                //发布
                int checkedRadioButtonId = publish_rg.getCheckedRadioButtonId();
                // Maps the three radio buttons to 7, 15 or 30 days; with none checked, keeptime
                // and car_validity keep whatever values the passed-in objects already held.
                switch (checkedRadioButtonId) {
                    case R.id.publish_confirm_select_1:
                        publish.car_validity = "有效时限为7天";
                        publishData.keeptime = "7";
                        break;
                    case R.id.publish_confirm_select_2:
                        publish.car_validity = "有效时限为15天";
                        publishData.keeptime = "15";
                        break;
                    case R.id.publish_confirm_select_3:
                        publish.car_validity = "有效时限为30天";
                        publishData.keeptime = "30";
                        break;
                    default:
                        break;
                }
                // One timestamp is taken and used both inside the map and as its own request
                // argument, so the two always match.
                String time = CarUtils.getServerTime();
                // Its keys mirror the publishSource arguments and it is used only to build the
                // string from CarUtils.enstr and for logging, not sent as a map.
                HashMap<String, String> map = new HashMap<>();
                map.put("carcolorside", publishData.carcolorside);
                map.put("userid", publishData.userid);
                map.put("hopeprice", publishData.hopeprice);
                map.put("combination_price", publishData.combination_price);
                // bookprice_g and bookprice_b are always empty, here and in the matching request
                // arguments.
                map.put("bookprice_g", "");
                map.put("bookprice_b", "");
                map.put("bookprice_y", publishData.bookprice_y);
                map.put("sale_area", publishData.sale_area);
                map.put("bzcontent", publishData.bzcontent);
                map.put("sendaddressid", publishData.sendaddressid);
                map.put("sku", publishData.sku);
                map.put("carfrom", publishData.carfrom);
                map.put("carcolorin", publishData.carcolorin);
                map.put("carendid", publishData.carendid);
                map.put("brandone", publishData.brandone);
                map.put("brandtwo", publishData.brandtwo);
                map.put("brandthree", publishData.brandthree);
                map.put("timestamp", time);
                map.put("appkey", "YOUR_APP_KEY");
                map.put("prcontent", publishData.prcontent);
                map.put("keeptime", publishData.keeptime);
                map.put("invoice", publishData.invoice);
                LogUtils.i(map.toString() + "提交信息");

                // The argument order must follow the publishSource signature exactly, since every
                // value is a plain String and a swap would still compile.
                HttpService service = HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> observable = service.publishSource(
                        publishData.carcolorside,
                        publishData.userid,
                        publishData.hopeprice,
                        publishData.combination_price,
                        "",
                        "",
                        publishData.bookprice_y,
                        publishData.sale_area,
                        publishData.bzcontent,
                        publishData.sendaddressid,
                        publishData.sku,
                        publishData.carfrom,
                        publishData.carcolorin,
                        publishData.carendid,
                        publishData.brandone,
                        publishData.brandtwo,
                        publishData.brandthree,
                        time,
                        CarUtils.enstr(map),
                        "YOUR_APP_KEY",
                        publishData.prcontent,
                        publishData.keeptime,
                        publishData.invoice
                );
                // The request runs on an IO thread and the result is delivered on the main thread,
                // so the UI work in onNext is allowed there.
                observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures are only printed, so the user sees no message and stays on this
                    // screen.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(final BaseEntity baseEntity) {
                        // Only the code string "200" counts as success; every other code takes the
                        // toast branch.
                        if (baseEntity.code.equals("200")) {
                            // The "reward" entry of the first data element is a generic map, so it
                            // is serialized back to JSON text and parsed again to get a typed
                            // RewardInfo.
                            RewardInfo rewardInfo = JSON.parseObject(JSON.toJSONString(((Map) baseEntity.data.get(0)).get("reward")), new TypeReference<RewardInfo>() {
                            });
                            // The isEmpty check comes first so equals is never called on a null
                            // reward_code; only "1" takes the reward popup path.
                            if (!TextUtils.isEmpty(rewardInfo.reward_code) && rewardInfo.reward_code.equals("1")) {//有奖励
                                // The first listener continues publishing and the second opens the
                                // details, matching the continueOnClick and detailOnClick
                                // parameters.
                                showPopoverTipsPop(getActivity(), view, rewardInfo.reward_price, new View.OnClickListener() {//继续发布
                                    @Override
                                    public void onClick(View view) {
                                        // Dismissing after navigation also fires the dismiss
                                        // listener, which restores the window alpha.
                                        gotoFragment(PublishMainFragment.TAG);
                                        popupWindow.dismiss();
                                    }
                                }, new View.OnClickListener() {//查看详情
                                    @Override
                                    public void onClick(View view) {
                                        // The new listing's id is read from the same first data
                                        // element as the reward and passed to DetailActivity as
                                        // "car_id".
                                        String id = (String) ((Map) baseEntity.data.get(0)).get("id");
                                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                                        intent.putExtra("car_id", id);
                                        intent.putExtra("type", "type_source");
                                        startActivity(intent);
                                        popupWindow.dismiss();
                                        // The host activity is closed, so going back from the
                                        // detail screen does not land on this confirmation screen.
                                        getActivity().finish();
                                    }
                                });
                            } else {
                                // Same two choices as the popup, but the detail action is the
                                // positive button here and continuing is the negative one.
                                DialogUtils.showNotTitleDialogs(getActivity(), "发布成功!", "查看详情", "继续发布", new DialogInterface.OnClickListener() {//查看详情
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String id = (String) ((Map) baseEntity.data.get(0)).get("id");
                                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                                        intent.putExtra("car_id", id);
                                        intent.putExtra("type", "type_source");
                                        startActivity(intent);
                                        getActivity().finish();
                                    }
                                }, new DialogInterface.OnClickListener() {//继续发布
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        gotoFragment(PublishMainFragment.TAG);
                                    }
                                });
                            }

                        } else {
                            // Shown for any reply whose code is not "200".
                            ToastUtils.shouToast(getContext(), "发布失败,服务器异常");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Builds and shows a centered popup showing the reward amount, with the two listeners wired to
     * its buttons, and dims the activity window until it is dismissed.
     */
    public void showPopoverTipsPop(final Activity context,
                                   final View view,
                                   String money,
                                   final View.OnClickListener continueOnClick,
                                   final View.OnClickListener detailOnClick) {
        // Inflated with the application context from CarGlobalParams rather than the activity,
        // with no parent.
        View pv = View.inflate(CarGlobalParams.app, R.layout.dialog_popover_money, null);
        // Wrap-content sizing lets the inflated layout decide the popup's size.
        popupWindow = new PopupWindow(pv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView moneyNum = (TextView) pv.findViewById(R.id.popover_money_num);
        TextView btnContinue = (TextView) pv.findViewById(R.id.btn_continue);
        TextView btnDetails = (TextView) pv.findViewById(R.id.btn_details);
        moneyNum.setText(money);
        btnContinue.setOnClickListener(continueOnClick);
        btnDetails.setOnClickListener(detailOnClick);
        // Focusable plus outside-touchable lets the popup take key events and react to taps
        // outside its bounds.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // A fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        // The passed view is only used for its window token; Gravity.CENTER with zero offsets
        // places the popup in the middle of the window.
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Dims the whole activity window to 0.4 alpha; the dismiss listener below sets it back to
        // 1.
        backgroundAlpha(context, 0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(context, 1f);
            }
        });
    }

    /**
     * Changes the alpha of the entire activity window, not just one view: 1f is fully opaque and
     * 0.4f leaves it at forty percent.
     */
    protected void backgroundAlpha(Activity context, float f) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The attributes are changed in place and then passed back through setAttributes, since
        // only that call applies them to the window.
        lp.alpha = f;
        context.getWindow().setAttributes(lp);
    }

}
