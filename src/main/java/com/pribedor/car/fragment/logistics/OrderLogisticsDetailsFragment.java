/*
 * Loads one logistics order from the server and fills a details screen with its status, addresses,
 * contacts, price and one row per car. onCreateView binds the views and then initData starts the
 * request. The request's subscription is kept so onDestroyView can cancel it before the views go
 * away. The back arrow and the confirm button both route according to the "from" argument. The
 * delete button asks for confirmation and then sends a separate delete request.
 */
package com.pribedor.car.fragment.logistics;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.BuyCarActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.OrderLogisticsData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 物流订单详情
 */

public class OrderLogisticsDetailsFragment extends BackBaseFragment implements View.OnClickListener {

    private TextView title;
    private ImageView back;
    private TextView logstStatus;
    private TextView logstStatusDesc;
    private TextView startAddress;
    private TextView endAddress;
    private TextView startPersonInfo;
    private TextView endPersonInfo;
    private TextView logstPriceTotle;
    private TextView orderDetailId;
    private TextView orderDetailTime;
    private TextView orderDetailPayType;
    private TextView orderDetailConfirm;
    private TextView orderDetailDelete;
    /**
     * logstCarsContent holds one row per car; logstCarsDetailsContent holds the matching price
     * lines and is hidden together with rl_totle_price_bottom when there is nothing to price.
     */
    private LinearLayout logstCarsContent;
    private LinearLayout logstCarsDetailsContent;
    private RelativeLayout rl_totle_price_bottom;
    /**
     * Handle on the detail request, cancelled in onDestroyView so a late response does not write
     * into views that are gone.
     */
    private Subscription detailSubscription;

    /**
     * Stores the caller tag under "from" and the order id under "logisticsOrderId", both read back
     * from the arguments later; onClick calls equals on "from", so it must be non-null.
     */
    public static OrderLogisticsDetailsFragment newInstance(String from, String ligstId) {
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putString("logisticsOrderId", ligstId);
        OrderLogisticsDetailsFragment fragment = new OrderLogisticsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_logistics_details, null);
        title = (TextView) view.findViewById(R.id.publish_title);
        title.setText("物流详情");
        back = (ImageView) view.findViewById(R.id.publish_back);
        back.setOnClickListener(this);
        logstStatus = (TextView) view.findViewById(R.id.logst_status);
        logstStatusDesc = (TextView) view.findViewById(R.id.logst_status_desc);
        startAddress = (TextView) view.findViewById(R.id.start_address);
        endAddress = (TextView) view.findViewById(R.id.end_address);
        startPersonInfo = (TextView) view.findViewById(R.id.start_person_info);
        endPersonInfo = (TextView) view.findViewById(R.id.end_person_info);
        logstPriceTotle = (TextView) view.findViewById(R.id.logst_price_totle);
        orderDetailId = (TextView) view.findViewById(R.id.order_detail_id);
        orderDetailTime = (TextView) view.findViewById(R.id.order_detail_order_time);
        orderDetailPayType = (TextView) view.findViewById(R.id.order_detail_pay_type);
        orderDetailConfirm = (TextView) view.findViewById(R.id.logistics_order_detail_confirm);
        orderDetailConfirm.setOnClickListener(this);
        orderDetailDelete = (TextView) view.findViewById(R.id.logistics_order_detail_delete);
        orderDetailDelete.setOnClickListener(this);
        logstCarsContent = (LinearLayout) view.findViewById(R.id.logst_cars_content);
        logstCarsDetailsContent = (LinearLayout) view.findViewById(R.id.logst_cars_details_content);
        rl_totle_price_bottom = (RelativeLayout) view.findViewById(R.id.rl_totle_price_bottom);

        // Called after every view field is bound, because the response callback writes into them.
        initData();
        return view;
    }

    /**
     * Requests the order detail on an IO thread and renders it on the main thread. onCompleted and
     * onError are empty, so a failed request leaves the layout as inflated and shows no message.
     */
    private void initData() {

        //1.获取HttpService对象
        HttpService service = HttpManager.doNetWork(HttpService.class);
        //2.要执行的网络请求--执行URL
        Observable<BaseEntity> observable = service.getLogisticsOrderDetail(getArguments().getString("logisticsOrderId"), CarGlobalParams.u_id, "1.3.0", "a");
        detailSubscription = observable.map(new Func1<BaseEntity, List<OrderLogisticsData>>() {
            @Override
            public List<OrderLogisticsData> call(BaseEntity baseEntity) {
                // baseEntity.data is written back to JSON and parsed again with a TypeReference,
                // which turns the generic payload into a typed list of OrderLogisticsData.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<OrderLogisticsData>>() {
                });
            }
        }).subscribeOn(Schedulers.io())   //在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())  //在主线程中更新
                .subscribe(new Subscriber<List<OrderLogisticsData>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<OrderLogisticsData> orderLogisticsData) {
                        // Only the first order in the list is shown; a null or empty list leaves
                        // the screen unchanged.
                        if (null != orderLogisticsData && orderLogisticsData.size() > 0) {
                            OrderLogisticsData data = orderLogisticsData.get(0);
                            // Status "0" (awaiting review) shows the description line and hides
                            // delete. "1" and "2" hide the description and show delete, and "2"
                            // also uses the darker text colour. Any other value leaves these views
                            // untouched.
                            switch (data.con_examine_status) {
                                case "0":
                                    logstStatus.setText("待审核 | 待物流专员审核");
                                    logstStatus.setTextColor(getActivity().getResources().getColor(R.color.text_ffffff));
                                    logstStatusDesc.setVisibility(View.VISIBLE);
                                    orderDetailDelete.setVisibility(View.GONE);
                                    break;
                                case "1":
                                    logstStatus.setText("已确认 | 物流专员已确认");
                                    logstStatus.setTextColor(getActivity().getResources().getColor(R.color.text_ffffff));
                                    logstStatusDesc.setVisibility(View.GONE);
                                    orderDetailDelete.setVisibility(View.VISIBLE);
                                    break;
                                case "2":
                                    logstStatus.setText("未接单 | 物流专员未接单");
                                    logstStatus.setTextColor(getActivity().getResources().getColor(R.color.text_333333));
                                    logstStatusDesc.setVisibility(View.GONE);
                                    orderDetailDelete.setVisibility(View.VISIBLE);
                                    break;
                            }
                            startAddress.setText(data.con_begin_address);
                            endAddress.setText(data.con_end_address);
                            // Name and phone are joined by five spaces; the price below is shown
                            // as received, with the yuan unit appended.
                            startPersonInfo.setText(data.con_sender + "     " + data.con_sender_tel);
                            endPersonInfo.setText(data.con_consignee + "     " + data.con_consignee_tel);
                            logstPriceTotle.setText(data.con_price + "元");
                            orderDetailId.setText("订单编号：" + data.con_id);
                            orderDetailTime.setText("下单时间：" + data.con_add_time);

                            // A fresh list filled from data.car, so the loop works on its own
                            // copy.
                            List<OrderLogisticsData.CarInfo> carInfos = new ArrayList<>();
                            carInfos.clear();
                            carInfos.addAll(data.car);

                            // Because && binds tighter than ||, this reads: no cars, or the first
                            // car's price is "0". Only the first car decides, so prices "0" and
                            // "800" still hide both the breakdown and the bottom total.
                            if (carInfos.size() == 0 || carInfos.size() > 0 && carInfos.get(0).price.equals("0")) {
                                logstCarsDetailsContent.setVisibility(View.GONE);
                                rl_totle_price_bottom.setVisibility(View.GONE);
                            } else {
                                logstCarsDetailsContent.setVisibility(View.VISIBLE);
                                rl_totle_price_bottom.setVisibility(View.VISIBLE);
                            }

                            // Both containers are emptied before rows are added, so a repeated
                            // onNext does not stack duplicate rows.
                            logstCarsContent.removeAllViews();
                            logstCarsDetailsContent.removeAllViews();

                            // Each car inflates two rows, one for the car list and one for the
                            // price breakdown; the breakdown row is added even when its section is
                            // hidden.
                            for (int i = 0; i < carInfos.size(); i++) {
                                View view = getLayoutInflater().inflate(R.layout.item_cars_logst_order_details, null);
                                View detailsView = getLayoutInflater().inflate(R.layout.item_logistics_types, null);

                                TextView logstPriceTVBottomLeft = (TextView) detailsView.findViewById(R.id.type_price_detail);
                                TextView logstPriceTVBottomRight = (TextView) detailsView.findViewById(R.id.type_price_total);

                                TextView car_index = (TextView) view.findViewById(R.id.car_index);
                                ImageView car_logo = (ImageView) view.findViewById(R.id.car_logo);
                                TextView car_name = (TextView) view.findViewById(R.id.car_name);
                                TextView car_color_num = (TextView) view.findViewById(R.id.car_color_num);
                                TextView type_price_detail = (TextView) view.findViewById(R.id.type_price_detail);
                                TextView type_price_total = (TextView) view.findViewById(R.id.type_price_total);
                                // Only indices 0 to 2 get a label; from the fourth car on,
                                // car_index and the breakdown's left text keep whatever the layout
                                // holds.
                                if (i == 0) {
                                    car_index.setText("车型一");
                                    // Example: price "500" with car_sku "2" gives "车型一:  ¥500  X
                                    // 2".
                                    logstPriceTVBottomLeft.setText("车型一:  ¥" + carInfos.get(i).price + "  X  " + carInfos.get(i).car_sku);
                                } else if (i == 1) {
                                    car_index.setText("车型二");
                                    logstPriceTVBottomLeft.setText("车型二:  ¥" + carInfos.get(i).price + "  X  " + carInfos.get(i).car_sku);
                                } else if (i == 2) {
                                    car_index.setText("车型三");
                                    logstPriceTVBottomLeft.setText("车型三:  ¥" + carInfos.get(i).price + "  X  " + carInfos.get(i).car_sku);
                                }
                                ImageUtils.processImage(getActivity(), carInfos.get(i).imgurl, car_logo);
                                car_name.setText(carInfos.get(i).car_name);
                                car_color_num.setText(carInfos.get(i).car_color + "  |  " + carInfos.get(i).car_sku + "辆");
                                // A price of "0" marks a car with no estimate yet. Otherwise unit
                                // price times count is shown, and price_sum is displayed as sent
                                // by the server, not computed here.
                                if (carInfos.get(i).price.equals("0")) {
                                    type_price_detail.setText("暂无预计物流费用");
                                    type_price_total.setText("");
                                } else {
                                    type_price_detail.setText("¥" + carInfos.get(i).price + "  X  " + carInfos.get(i).car_sku);
                                    type_price_total.setText("预计物流费用:  ¥" + carInfos.get(i).price_sum);
                                }

                                logstCarsContent.addView(view);
                                // The breakdown's right side shows price_sum with the yuan unit,
                                // even for a car whose price is "0".
                                logstPriceTVBottomRight.setText(carInfos.get(i).price_sum + "元");
                                logstCarsDetailsContent.addView(detailsView);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancels the detail request only if it is still active, so its callback cannot touch
        // views after they are destroyed.
        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.publish_back:
                // When opened right after placing an order ("logisticsMakeOrder"), back starts
                // BuyCarActivity with from "logisticsOrder" and closes this activity instead of
                // popping back. Any other caller simply goes back.
                if (getArguments().getString("from").equals("logisticsMakeOrder")) {
                    intent = new Intent(getActivity(), BuyCarActivity.class);
                    intent.putExtra("from", "logisticsOrder");
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    back();
                }
                break;
            case R.id.logistics_order_detail_delete:

                // The positive button "是" sends the delete request; the negative button "否" only
                // dismisses the dialog.
                DialogUtils.showDialogs(getActivity(), "您确定删除订单吗？", "删除后不可恢复", "是", "否",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //1.获取HttpService对象
                                HttpService service = HttpManager.doNetWork(HttpService.class);
                                //2.要执行的网络请求--执行URL
                                Observable<BaseEntity> observable = service.deleteLogisticsOrder(getArguments().getString("logisticsOrderId"), CarGlobalParams.u_id, "1.3.0", "a");
                                observable.subscribeOn(Schedulers.io())  //在IO线程进行网络请求
                                        .observeOn(AndroidSchedulers.mainThread())  //在主线程中更新
                                        .subscribe(new Subscriber<BaseEntity>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                            }

                                            @Override
                                            public void onNext(BaseEntity baseEntity) {
                                                // Only code "200" counts as success, showing a toast
                                                // and navigating back; any other code shows a
                                                // network-error toast, and thrown errors are dropped
                                                // by the empty onError.
                                                if (baseEntity.code.equals("200")) {
                                                    ToastUtils.shouToast(getActivity(), "删除成功");
                                                    back();
                                                } else {
                                                    ToastUtils.shouToast(getActivity(), "网络异常");
                                                }
                                            }
                                        });
                                // The dialog closes as soon as the request is started, without
                                // waiting for the reply.
                                dialog.dismiss();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                break;

            case R.id.logistics_order_detail_confirm:
                // Same routing as the back arrow, except that this branch does not finish the
                // current activity after starting BuyCarActivity.
                if (getArguments().getString("from").equals("logisticsMakeOrder")) {
                    intent = new Intent(getActivity(), BuyCarActivity.class);
                    intent.putExtra("from", "logisticsOrder");
                    startActivity(intent);
                } else {
                    back();
                }
                break;
        }
    }
}
