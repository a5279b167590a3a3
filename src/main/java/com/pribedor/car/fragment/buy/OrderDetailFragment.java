package com.pribedor.car.fragment.buy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baoyachi.stepview.HorizontalStepView;
import com.baoyachi.stepview.bean.StepBean;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.CompanyShopActivity;
import com.pribedor.car.adapter.RefuseAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.OrderDetail;
import com.pribedor.car.entity.Refuse;
import com.pribedor.car.entity.Servicecall;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.transaction.PayTransactionFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shows one order from either the buyer or seller side. It loads the order by id, fills the views
 * for its status, and runs the status actions: pay, cancel, confirm receipt and rate, confirm or
 * deny, delete, and call.
 */
public class OrderDetailFragment extends BackBaseFragment implements View.OnClickListener {
    private TextView titlePrice, titleTimeStart, titleTimeend, logstNumPriceTv, bookNumPriceTv, tv_logst_start, tv_logst_end, tv_logst_price, tv_logst_connect;
    private CountdownView titleTime;
    private View logst_order_layout;
    private ImageView resourceIcon, brandIcon;
    private TextView personName, personAddress, personPhone, resourceName, resourceEnterprise, brandFirstName, brandFourName, brandColor, brandPrice, brandNumber, brandCountPrice, brandIntent, priceIntent, orderId, orderTime, orderType;
    private RelativeLayout resourceLayout, enterpriseSelfLayout, rl_logst_price_detail;
    private LinearLayout bottomBuy, bottomSell;
    private TextView buyCancell, buyCall, buyBluePay, buyBlueCall, buyDelete, buyBlueConfirm, sellDelete, sellBlueCall, sellCall, sellConfirm, sellDenied, sellService;
    private HorizontalStepView stepView;
    /**
     * Shared by every request in this class. Each action overwrites it with its own call.
     */
    Observable<BaseEntity> observable = null;
    /**
     * True means the next dismissal of the rating popup submits the rating. The cancel and commit
     * buttons set it to false first, and the dismiss listener sets it back to true.
     */
    boolean isConfirm = true;
    private TagFlowLayout tags;
    private RatingBar rt;
    private View view;
    private EditText confirmETComment;
    private LayoutInflater mInflater;
    PopupWindow popupWindow;
    private boolean oneself = true;
    private OrderDetail detail;
    private OrderDetail value;
    private OrderCarMainFragment orderCarMainFragment;
    private OrderAllFragment orderAllFragment;
    private HttpService service;
    Servicecall servicecall;
    /**
     * Reused across setValue calls. Most branches clear it before adding their steps.
     */
    ArrayList<StepBean> steps = new ArrayList<>();
    /**
     * The refusal reason chosen in the denial popup. It is sent together with status "2".
     */
    String refuse_id = "";

    /**
     * "from" selects the buyer ("from_order_buy") or seller ("from_order_sell") side. "type" names
     * the entry point and decides what gets refreshed or navigated to after an action. id is the
     * order id.
     */
    public static OrderDetailFragment newInstance(String from, String id, String type) {

        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("type", type);
        bundle.putString("order_id", id);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated with a null root, so the layout parameters declared on the root element are not
        // applied.
        view = mInflater.inflate(R.layout.fragment_order_details, null);
        setTitle(view, "订单详情");
        initView();
        // initView must run first, because the response handler writes into the views it looks up.
        initNetWrok();
        return view;
    }

    String order_id;

    private void initNetWrok() {
        // Read the time once. The same value goes into the signed map and into the request, so the
        // signature and the timestamp always match.
        String time = CarUtils.getServerTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", getArguments().getString("order_id"));
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        service = HttpManager.doNetWork(HttpService.class);
        // CarUtils.enstr signs the map, so the map keys and values must match the arguments passed
        // alongside them. The same pattern is repeated for every request in this class.
        observable = service.getOrderById(getArguments().getString("order_id"), "YOUR_APP_KEY", CarUtils.enstr(map), time);//传过来的id
        observable.map(new Func1<BaseEntity, List<OrderDetail>>() {
            @Override
            public List<OrderDetail> call(BaseEntity baseEntity) {
                // baseEntity.data is untyped. Writing it back to a JSON string and parsing it with
                // a TypeReference turns it into a typed List<OrderDetail>.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<OrderDetail>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<OrderDetail>>(getActivity()) {
            @Override
            public void onNext(List<OrderDetail> orderDetails) {
                // Only the first element is used. An empty list makes get(0) throw
                // IndexOutOfBoundsException.
                detail = orderDetails.get(0);
                setValue(detail);
            }
        });
    }

    /**
     * Fills every view from one order and wires up the action buttons that fit its status. It runs
     * on the main thread, from the subscriber.
     */
    public void setValue(OrderDetail value) {//接收数据
        LogUtils.i("from_order_buy " + value.order_status);
        String priceIntentStr = "";
        // Chooses the buyer or seller side from the "from" argument. A switch on a String throws
        // NullPointerException if the argument is missing.
        switch (getArguments().getString("from")) {
            case "from_order_buy":
                personName.setText(((TextUtils.isEmpty(value.seller.u_business_name)) ? value.seller.u_name : value.seller.u_business_name + "\n") + value.seller.u_tel);
                personPhone.setText(value.seller.u_tel);
                personAddress.setText(value.seller.address);
                bottomBuy.setVisibility(View.VISIBLE);
                resourceEnterprise.setText((TextUtils.isEmpty(value.buyer.u_business_name)) ? value.buyer.u_name : value.buyer.u_business_name);
                LogUtils.i("order_price_type = " + value.order_price_type);
                switch (value.order_price_type) {
                    case "1":
                        // Type "1" multiplies the per-car deposit by the quantity. For example,
                        // bookprice "500" and goods_num "3" give "1500元". Both fields must be
                        // integer strings, or parseInt throws NumberFormatException.
                        bookNumPriceTv.setText((Integer.parseInt(value.bookprice) * Integer.parseInt(value.goods_num)) + "元");
                        resourceName.setText(value.buyer.name);
                        resourceLayout.setVisibility(View.GONE);
                        enterpriseSelfLayout.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        // Type "2" shows bookprice as it is, with no multiplication by quantity.
                        bookNumPriceTv.setText(value.bookprice + "元");
                        resourceName.setText(value.buyer.u_name);
                        resourceLayout.setVisibility(View.VISIBLE);
                        resourceLayout.setOnClickListener(this);
                        break;
                }

                // Status codes by their labels: 1 awaiting payment, 2 paid and awaiting
                // confirmation, 3/6/11 closed, 5/7/8 confirmed and awaiting the car, 9/10
                // completed. Any other code leaves priceIntentStr empty and the step view
                // unchanged.
                switch (value.order_status) {
                    case "1":
                        switch (value.order_price_type) {
                            case "1":
                                priceIntentStr = "待支付" + " | " + value.order_payable + "元订金";
                                break;
                            case "2":
                                priceIntentStr = "待支付" + " | " + value.order_payable + "元订金";
                                break;
                        }
                        titleTimeStart.setText("剩余");
                        // overtime is in seconds and CountdownView takes milliseconds. For
                        // example, "3600" becomes 3,600,000 ms, a one-hour countdown.
                        titleTime.start(Long.parseLong(value.overtime) * 1000);
                        titleTimeend.setText("交易关闭");
                        buyCall.setVisibility(View.VISIBLE);
                        buyCancell.setVisibility(View.VISIBLE);
                        buyBluePay.setVisibility(View.VISIBLE);
                        buyCancell.setOnClickListener(this);
                        buyCall.setOnClickListener(this);
                        buyBluePay.setOnClickListener(this);
                        steps.clear();
                        steps.add(new StepBean("待付款", 1));
                        steps.add(new StepBean("等待对方确认", -1));
                        steps.add(new StepBean("待收车", -1));
                        steps.add(new StepBean("交易完成", -1));
                        // The position is a 0-based index into steps and marks the current step.
                        // Here 0 is "待付款".
                        setpViewComplete(steps, 0);
                        break;
                    case "2":
                        switch (value.order_price_type) {
                            case "1":
                                priceIntentStr = "已支付" + " | " + value.order_payable + "元订金";
                                break;
                            case "2":
                                priceIntentStr = "已支付" + " | " + value.order_payable + "元订金";
                                break;
                        }
                        titleTimeStart.setText(value.expect_confirm);
                        titleTime.setVisibility(View.GONE);
                        titleTimeend.setVisibility(View.GONE);
                        buyCancell.setVisibility(View.VISIBLE);
                        buyBlueCall.setVisibility(View.VISIBLE);
                        buyCancell.setOnClickListener(this);
                        buyBlueCall.setOnClickListener(this);
                        steps.clear();
                        steps.add(new StepBean("待付款", -1));
                        steps.add(new StepBean("等待对方确认", 1));
                        steps.add(new StepBean("待收车", -1));
                        steps.add(new StepBean("交易完成", -1));
                        setpViewComplete(steps, 1);
                        break;
                    case "3":
                    case "6":
                    case "11":
                        // Status 6 gets its own message. Statuses 3 and 11 share the other one.
                        if (value.order_status.equals("6")) {
                            priceIntentStr = "交易未成交" + " | " + "自营关闭交易";
                            titleTimeStart.setText("订金将返回您的支付帐户，您可以电话咨询了解更多");
                        } else {
                            priceIntentStr = "交易未成交" + " | " + "您已关闭交易";
                            titleTimeStart.setText("订金将返回您的支付帐户");
                        }
                        titleTimeStart.setTextColor(Color.BLACK);
                        titlePrice.setTextColor(Color.BLACK);
                        titleTimeStart.setVisibility(View.VISIBLE);
                        titleTime.setVisibility(View.GONE);
                        titleTimeend.setVisibility(View.GONE);
                        buyDelete.setVisibility(View.VISIBLE);
                        buyBlueCall.setVisibility(View.VISIBLE);
                        buyDelete.setOnClickListener(this);
                        buyBlueCall.setOnClickListener(this);
                        steps.add(new StepBean("待付款", -1));
                        steps.add(new StepBean("等待对方确认", -1));
                        steps.add(new StepBean("交易未完成", 1));
                        // Closed orders use the grey/black style from setpViewUnComplete instead
                        // of the blue one.
                        setpViewUnComplete(steps, 2);

                        break;
                    case "5":
                    case "7":
                    case "8":
                        priceIntentStr = "已确认" + " | " + "办理订单,等候收车";
                        titleTimeStart.setText(value.expect_confirm);
                        titleTime.setVisibility(View.GONE);
                        titleTimeend.setVisibility(View.GONE);
                        buyCall.setVisibility(View.VISIBLE);
                        buyBlueConfirm.setVisibility(View.VISIBLE);
                        buyCall.setOnClickListener(this);
                        buyBlueConfirm.setOnClickListener(this);
                        steps.clear();
                        steps.add(new StepBean("待付款", -1));
                        steps.add(new StepBean("等待对方确认", -1));
                        steps.add(new StepBean("待收车", 1));
                        steps.add(new StepBean("交易完成", -1));
                        setpViewComplete(steps, 2);
                        break;
                    case "9":
                    case "10":
                        priceIntentStr = "交易完成" + " | " + "您已收到车辆";
                        titleTimeStart.setVisibility(View.GONE);
                        titleTime.setVisibility(View.GONE);
                        titleTimeend.setVisibility(View.GONE);
                        buyDelete.setVisibility(View.VISIBLE);
                        buyBlueCall.setVisibility(View.VISIBLE);
                        buyDelete.setOnClickListener(this);
                        buyBlueCall.setOnClickListener(this);
                        steps.clear();
                        steps.add(new StepBean("待付款", -1));
                        steps.add(new StepBean("等待对方确认", -1));
                        steps.add(new StepBean("待收车", -1));
                        steps.add(new StepBean("交易完成", 1));
                        setpViewComplete(steps, 3);
                        break;
                }
                if (!TextUtils.isEmpty(value.buyer.u_headimg))
                    ImageUtils.processAvatarImage(getActivity(), value.buyer.u_headimg, resourceIcon);
                break;
            case "from_order_sell":
                switch (value.order_price_type) {
                    case "1":
                        bookNumPriceTv.setText((Integer.parseInt(value.bookprice) * Integer.parseInt(value.goods_num)) + "元");
                        resourceName.setText(value.buyer.name);
                        resourceLayout.setVisibility(View.GONE);
                        enterpriseSelfLayout.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        bookNumPriceTv.setText(value.bookprice + "元");
                        resourceName.setText(value.buyer.u_name);
                        resourceLayout.setVisibility(View.VISIBLE);
                        resourceLayout.setOnClickListener(this);
                        break;
                }
                // Whatever the price type, the seller side always shows the resource layout and
                // makes it clickable. This overrides the GONE set for type "1" above.
                resourceLayout.setVisibility(View.VISIBLE);
                resourceLayout.setOnClickListener(this);
                personName.setText(((TextUtils.isEmpty(value.seller.u_business_name)) ? value.seller.u_name : value.seller.u_business_name + "\n") + value.seller.u_tel);
                personPhone.setText(value.seller.u_tel);
                personAddress.setText(value.seller.address);
                bottomSell.setVisibility(View.VISIBLE);
                resourceEnterprise.setText((TextUtils.isEmpty(value.buyer.u_business_name)) ? value.buyer.u_name : value.buyer.u_business_name);
                switch (value.order_status) {
                    case "1":
                    case "2":
                        // On the seller side, statuses 1 and 2 look the same: deposit paid, with a
                        // countdown to the confirmation deadline.
                        priceIntentStr = "已支付"+"| " + value.order_payable + "元订金";
                        titleTimeStart.setText("剩余");
                        // As on the buyer side, overtime is in seconds and is scaled to
                        // milliseconds.
                        titleTime.start(Long.parseLong(value.overtime) * 1000);
                        titleTimeend.setText("之前完成确认");
                        sellDenied.setVisibility(View.VISIBLE);
                        sellCall.setVisibility(View.VISIBLE);
                        sellConfirm.setVisibility(View.VISIBLE);
                        sellDenied.setOnClickListener(this);
                        sellCall.setOnClickListener(this);
                        sellConfirm.setOnClickListener(this);
                        steps.add(new StepBean("等待卖方确认", 1));
                        steps.add(new StepBean("待发车", -1));
                        steps.add(new StepBean("交易已完成", -1));
                        setpViewComplete(steps, 0);
                        break;
                    case "5":
                    case "7":
                    case "8":
                        sellService.setVisibility(View.VISIBLE);
                        sellBlueCall.setVisibility(View.VISIBLE);
                        sellService.setOnClickListener(this);
                        sellBlueCall.setOnClickListener(this);
                        priceIntentStr = "已确认" + " | " + "请及时与买家联系发车事宜";
                        titleTimeStart.setText("在买家确认收车后,订金会打款到您的对公账户");
                        titleTime.setVisibility(View.GONE);
                        titleTimeend.setVisibility(View.GONE);
                        steps.add(new StepBean("等待卖方确认", -1));
                        steps.add(new StepBean("待发车", 1));
                        steps.add(new StepBean("交易已完成", -1));
                        setpViewComplete(steps, 1);
                        break;
                    case "3":
                    case "6":
                    case "11":
                        sellDelete.setVisibility(View.VISIBLE);
                        sellBlueCall.setVisibility(View.VISIBLE);
                        sellDelete.setOnClickListener(this);
                        sellBlueCall.setOnClickListener(this);
                        priceIntentStr = "交易未成交" + " | " + "您已关闭交易";
                        titleTimeStart.setText("订金将返回买家的支付账户");
                        titleTimeStart.setTextColor(Color.BLACK);
                        titlePrice.setTextColor(Color.BLACK);
                        titleTime.setVisibility(View.GONE);
                        titleTimeend.setVisibility(View.GONE);
                        steps.add(new StepBean("等待卖方确认", -1));
                        steps.add(new StepBean("交易未完成", 1));
                        setpViewUnComplete(steps, 1);

                        break;
                    case "9":
                    case "10":
                        sellDelete.setVisibility(View.VISIBLE);
                        sellBlueCall.setVisibility(View.VISIBLE);
                        sellDelete.setOnClickListener(this);
                        sellBlueCall.setOnClickListener(this);
                        priceIntentStr = "交易完成" + " | " + "买家已收到车辆";
                        titleTimeStart.setVisibility(View.GONE);
                        titleTime.setVisibility(View.GONE);
                        titleTimeend.setVisibility(View.GONE);
                        steps.add(new StepBean("等待卖方确认", -1));
                        steps.add(new StepBean("待发车", -1));
                        steps.add(new StepBean("交易已完成", 1));
                        setpViewComplete(steps, 2);
                        break;
                }
                if (!TextUtils.isEmpty(value.buyer.u_headimg))
                    ImageUtils.processAvatarImage(getActivity(), value.buyer.u_headimg, resourceIcon);
                break;
        }
        // Logistics details appear only when r_id is non-empty. The total is r_price times
        // goods_num. For example, "200" and "3" give "600元".
        if (!TextUtils.isEmpty(value.r_id)) {
            logst_order_layout.setVisibility(View.VISIBLE);
            rl_logst_price_detail.setVisibility(View.VISIBLE);
            tv_logst_start.setText(value.r_b);
            tv_logst_end.setText(value.r_e);
            tv_logst_price.setText("费用" + value.r_price + "元/辆");
            logstNumPriceTv.setText((Integer.parseInt(value.r_price) * Integer.parseInt(value.goods_num)) + "元");
        } else {
            logst_order_layout.setVisibility(View.GONE);
            rl_logst_price_detail.setVisibility(View.GONE);
            logstNumPriceTv.setText("0元");
        }
        // Set after the switches because each branch only builds the string.
        titlePrice.setText(priceIntentStr);
        brandFirstName.setText(value.brand.firstbrand + " " + value.brand.thirdbrand);//一級   三級
        brandFourName.setText(value.brand.endbrand);
        brandColor.setText(value.brand.carfrom_type + " | " + value.car.colorname + "/" + value.car.colorname_in + " | " + value.car.a_city_name);
        brandNumber.setText(value.goods_num + " | ");
        int numsInt = Integer.parseInt(value.goods_num);
        // An empty hopeprice counts as 0, so the total becomes "0元". goods_num has no such
        // fallback.
        Integer hopepriceInt = Integer.parseInt(TextUtils.isEmpty(value.car.hopeprice) ? "0" : value.car.hopeprice);
        // Plain int multiplication. A product above Integer.MAX_VALUE wraps around silently.
        int totalPrice = hopepriceInt * numsInt;
        brandCountPrice.setText(totalPrice + "元");
        brandIntent.setText(value.bookprice + "元");
        brandPrice.setText(value.car.hopeprice + "元");
        priceIntent.setText(value.order_payable + "元");
        orderId.setText("订单编号：" + value.ordernum);
        orderTime.setText("下单时间：" + value.order_pa_time);
        orderType.setText("支付方式：在线支付");
        if (!TextUtils.isEmpty(value.brand.img_url))
            ImageUtils.processImage(getActivity(), value.brand.img_url, brandIcon);
    }

    private void initView() {
        // Kept for the cancel request. Other actions use detail.id from the loaded response.
        order_id = getArguments().getString("order_id");
        titlePrice = (TextView) view.findViewById(R.id.order_detail_price_intent);
        titleTimeStart = (TextView) view.findViewById(R.id.order_detail_time_tv_start);
        titleTime = (CountdownView) view.findViewById(R.id.order_detail_time);
        titleTimeend = (TextView) view.findViewById(R.id.order_detail_time_tv_end);
        logst_order_layout = view.findViewById(R.id.logst_order_layout);
        // 物流费用详情
        rl_logst_price_detail = (RelativeLayout) view.findViewById(R.id.rl_logst_price_detail);
        tv_logst_start = (TextView) view.findViewById(R.id.tv_logst_start);//裝車城市
        tv_logst_end = (TextView) view.findViewById(R.id.tv_logst_end);//目標城市
        tv_logst_price = (TextView) view.findViewById(R.id.tv_logst_price);//費用
        tv_logst_connect = (TextView) view.findViewById(R.id.tv_logst_connect);//聯繫物流
        tv_logst_connect.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_logst_connect.setOnClickListener(this);
        logstNumPriceTv = (TextView) view.findViewById(R.id.logst_money);
        bookNumPriceTv = (TextView) view.findViewById(R.id.book_money);
        personName = (TextView) view.findViewById(R.id.order_detail_name);
        personAddress = (TextView) view.findViewById(R.id.order_detail_address);

        enterpriseSelfLayout = (RelativeLayout) view.findViewById(R.id.order_detail_enterprise_self_layout);
        resourceLayout = (RelativeLayout) view.findViewById(R.id.order_detail_resource_layout);//点击
        resourceIcon = (ImageView) view.findViewById(R.id.order_detail_resource_icon);

        personPhone = (TextView) view.findViewById(R.id.order_detail_phone);
        resourceName = (TextView) view.findViewById(R.id.order_detail_resource_name);
        resourceEnterprise = (TextView) view.findViewById(R.id.order_detail_resource_enterprise);
        brandIcon = (ImageView) view.findViewById(R.id.order_detail_brand_icon);
        brandFirstName = (TextView) view.findViewById(R.id.order_detail_brand_firstname);
        brandFourName = (TextView) view.findViewById(R.id.order_detail_brand_four);
        brandColor = (TextView) view.findViewById(R.id.order_detail_brand_color);
        brandPrice = (TextView) view.findViewById(R.id.order_detail_brand_price);
        brandNumber = (TextView) view.findViewById(R.id.order_detail_brand_number);
        brandCountPrice = (TextView) view.findViewById(R.id.order_detail_brand_count_price);
        brandIntent = (TextView) view.findViewById(R.id.order_detail_brand_intent);
        priceIntent = (TextView) view.findViewById(R.id.order_detail_order_intent);
        orderId = (TextView) view.findViewById(R.id.order_detail_id);
        orderTime = (TextView) view.findViewById(R.id.order_detail_order_time);
        orderType = (TextView) view.findViewById(R.id.order_detail_type);

        buyCancell = (TextView) view.findViewById(R.id.order_detail_buy_cancell);
        buyCall = (TextView) view.findViewById(R.id.order_detail_buy_call);
        buyBluePay = (TextView) view.findViewById(R.id.order_detail_buy_blue_pay);
        buyBlueCall = (TextView) view.findViewById(R.id.order_detail_buy_blue_call);
        buyDelete = (TextView) view.findViewById(R.id.order_detail_buy_delete);
        buyBlueConfirm = (TextView) view.findViewById(R.id.order_detail_buy_blue_confirm);

        bottomBuy = (LinearLayout) view.findViewById(R.id.order_detail_bottom_buy);
        bottomSell = (LinearLayout) view.findViewById(R.id.order_detail_bottom_sell);

        sellDelete = (TextView) view.findViewById(R.id.order_detail_sell_delete);
        sellBlueCall = (TextView) view.findViewById(R.id.order_detail_sell_blue_call);
        sellCall = (TextView) view.findViewById(R.id.order_detail_sell_call);
        sellConfirm = (TextView) view.findViewById(R.id.order_detail_sell_confirm);
        sellDenied = (TextView) view.findViewById(R.id.order_detail_sell_denied);
        sellService = (TextView) view.findViewById(R.id.order_detail_sell_service);


        stepView = (HorizontalStepView) view.findViewById(R.id.but_step_view);
        view.findViewById(R.id.publish_back).setOnClickListener(this);

    }

    /**
     * Styles the step view for an order that is moving forward: blue icons and blue completed
     * text.
     */
    private void setpViewComplete(List<StepBean> stepsBeanList, int position) {
        stepView
                .setStepViewTexts(stepsBeanList)//总步骤
                .setTextSize(CarUtils.px2dip(getActivity(), 24))//设置字体大小
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getActivity(), R.color.color_light_gray_d))//设置StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getActivity(), R.color.color_light_gray_d))//设置StepsViewIndicator未完成线的颜色
                .setStepViewComplectedTextColor(ContextCompat.getColor(getActivity(), R.color.color_blue_18a))//设置StepsView text完成线的颜色
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(getActivity(), R.color.color_light_gray_c))//设置StepsView text未完成线的颜色
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getActivity(), R.mipmap.buy_blue))//设置StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getActivity(), R.mipmap.buy_gray))//设置StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getActivity(), R.mipmap.buy_blue))//设置StepsViewIndicator AttentionIcon
                .setComplectingPosition(position);//设置当前步骤的position
    }

    /**
     * Styles the step view for a closed order: black icons and grey completed text.
     */
    private void setpViewUnComplete(List<StepBean> stepsBeanList, int position) {
        stepView
                .setStepViewTexts(stepsBeanList)//总步骤
                .setTextSize(CarUtils.px2dip(getActivity(), 24))//设置字体大小
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(getActivity(), R.color.color_light_gray_d))//设置StepsViewIndicator完成线的颜色
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getActivity(), R.color.color_light_gray_d))//设置StepsViewIndicator未完成线的颜色
                .setStepViewComplectedTextColor(ContextCompat.getColor(getActivity(), R.color.color_light_gray_6))//设置StepsView text完成线的颜色
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(getActivity(), R.color.color_light_gray_c))//设置StepsView text未完成线的颜色
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getActivity(), R.mipmap.buy_black))//设置StepsViewIndicator CompleteIcon
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getActivity(), R.mipmap.buy_gray))//设置StepsViewIndicator DefaultIcon
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getActivity(), R.mipmap.buy_black))//设置StepsViewIndicator AttentionIcon
                .setComplectingPosition(position);//设置当前步骤的position
    }


    @Override
    public void onClick(View v) {
        // Most listeners are attached only in setValue, after detail has been set.
        // tv_logst_connect and publish_back are attached in initView and so are clickable before
        // the order loads.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_logst_connect:
                DialogUtils.showCallLogstDialog(getActivity(), detail.r_tel);

                break;

            case R.id.order_detail_sell_blue_call:
                DialogUtils.showCallPublishialog(getActivity(), detail.seller.u_tel, detail.id);
                break;
            case R.id.order_detail_buy_blue_confirm:
                DialogUtils.showDialogs(getContext(), "您确认收车吗？", "请确认您已经收到车辆确认后将不可修改", "确认", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        service = HttpManager.doNetWork(HttpService.class);
                        String time = CarUtils.getServerTime();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("uid", CarGlobalParams.u_id);
                        map.put("order_id", detail.id);
                        observable = service.confirmOrderById("YOUR_APP_KEY", CarUtils.enstr(map), time, CarGlobalParams.u_id, detail.id);
                        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                // The server's success code is compared as the string "200".
                                if (baseEntity.code.equals("200")) {
                                    // After receipt is confirmed, the rating popup opens. The
                                    // keyboard toggle then brings up input for its comment field.
                                    showConfirm();
                                    popupInputMethodWindow();
                                    ToastUtils.shouToast(getContext(), "已确认收车");
                                } else {
                                    ToastUtils.shouToast(getContext(), "确认收车失败");
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.shouToast(getContext(), "已取消操作");
                    }
                });
                break;

            case R.id.order_detail_buy_cancell:
                DialogUtils.showDialogs(getContext(), "您是否订单？", "如取消，本订单可在未成交中查看", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        service = HttpManager.doNetWork(HttpService.class);
                        String time = CarUtils.getServerTime();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("uid", CarGlobalParams.u_id);
                        map.put("order_id", order_id);
                        observable = service.cancellOrderById("YOUR_APP_KEY", CarUtils.enstr(map), time, CarGlobalParams.u_id, order_id);
                        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {

                                if (baseEntity.code.equals("200")) {
                                    ToastUtils.shouToast(getContext(), "取消成功");

                                    // What happens next depends on the entry point passed as
                                    // "type". List screens are refreshed and then popped.
                                    // Payment-result screens clear the back stack and are replaced
                                    // with the order main screen.
                                    switch (getArguments().getString("type")) {
                                        case "from_buy":
                                            refreshMain();
                                            back();
                                            break;
                                        case "from_buy_ALL":
                                            refreshAll();
                                            back();
                                            break;
                                        case "from_pay_success":
                                        case "from_pay_cancell":
                                        case "from_pay_fail":
                                            clearStack();
                                            replaceFragment(R.id.frg, OrderCarMainFragment.newInstance("from_order_buy", getArguments().getString("type")));
                                            break;
                                        case "from_order_sell":
                                            break;
                                    }


                                } else {
                                    ToastUtils.shouToast(getContext(), "取消失败");
                                }

                            }
                        });

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.shouToast(getContext(), "已取消操作");
                    }
                });
                break;

            case R.id.order_detail_buy_call:
                DialogUtils.showCallPublishialog(getActivity(), detail.buyer.u_tel, detail.id);
                break;
            case R.id.order_detail_resource_layout:
                intent = new Intent(getActivity(), CompanyShopActivity.class);
                intent.putExtra("checkedId", detail.buyer.u_id);
                boolean isComapny = false;
                if (!TextUtils.isEmpty(detail.buyer.u_business_name)) {
                    isComapny = true;
                }
                intent.putExtra("isCompany", isComapny);

                startActivity(intent);
                break;
            case R.id.order_detail_sell_call:
                DialogUtils.showCallPublishialog(getActivity(), detail.seller.u_tel, detail.id);
                break;
            case R.id.order_detail_buy_blue_pay:
                // Maps price type "1" to payType "1" and "2" to "2". Any other type leaves payType
                // null.
                int resultCode = -1;
                String order_price_type = detail.order_price_type;
                switch (order_price_type) {
                    case "1":
                        resultCode = 0;
                        break;
                    case "2":
                        resultCode = 1;
                        break;
                }
                String payType = null;
                switch (resultCode) {
                    case 0:
                        payType = "1";
                        break;
                    case 1:
                        payType = "2";
                        break;

                }
                addFragment(getActivity().getSupportFragmentManager(), R.id.frg, PayTransactionFragment.newInstance(
                        payType, detail.id, priceIntent.getText().toString()));
                break;

            case R.id.order_detail_buy_delete:
                DialogUtils.showDialogs(getContext(), "您确定删除订单吗？", "删除后不可恢复", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        service = HttpManager.doNetWork(HttpService.class);
                        String time = CarUtils.getServerTime();
                        String Owner = "";
                        // owner is "1" on the buyer side and "2" on the seller side. Any other
                        // "from" value sends an empty owner.
                        switch (getArguments().getString("from")) {
                            case "from_order_buy":
                                Owner = "1";
                                break;
                            case "from_order_sell":
                                Owner = "2";
                                break;
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("owner", Owner);
                        map.put("order_id", detail.id);
                        observable = service.deleteOrderById("YOUR_APP_KEY", CarUtils.enstr(map), time, Owner, detail.id);
                        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                if (baseEntity.code.equals("200")) {
                                    ToastUtils.shouToast(getContext(), "删除成功");
                                    switch (getArguments().getString("type")) {
                                        case "from_buy":
                                            refreshMain();
                                            break;
                                        case "from_buy_ALL":
                                            refreshAll();
                                            break;
                                        case "from_order_sell":
                                            sellRefresh();
                                            break;
                                    }
                                    back();
                                } else {
                                    ToastUtils.shouToast(getContext(), "删除失败");
                                }
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.shouToast(getContext(), "取消删除");
                    }
                });

                break;

            case R.id.order_detail_buy_blue_call:
                DialogUtils.showCallPublishialog(getActivity(), detail.buyer.u_tel, detail.id);
                break;

            case R.id.order_detail_sell_service: {
                service = HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> observable = service.loginservicer();
                observable.map(new Func1<BaseEntity, List<Servicecall>>() {
                    @Override
                    public List<Servicecall> call(BaseEntity baseEntity) {

                        LogUtils.i(baseEntity.data + "客服电话状态");

                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<Servicecall>>() {
                        });
                    }
                }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<Servicecall>>(getActivity()) {
                    @Override
                    public void onNext(List<Servicecall> servicecalls) {
                        // Only the first service entry's number is used. An empty list throws at
                        // get(0).
                        servicecall = servicecalls.get(0);
                        DialogUtils.showServiceDialog(getActivity(), servicecall.telphone);
                    }
                });
                break;
            }


            case R.id.order_detail_sell_confirm:
                DialogUtils.showDialogs(getContext(), "您确认交易？", "请确保您的车辆信息与库存数量准确无误确认之后请及时与买家联系发车事宜", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = CarUtils.getServerTime();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("uid", CarGlobalParams.u_id);
                        map.put("order_id", detail.id);
                        // Confirmation sends status "1" with an empty refuse_id. Denial, in
                        // dialogtuo, sends "2" with the chosen reason.
                        map.put("status", "1");
                        map.put("refuse_id", "");
                        service = HttpManager.doNetWork(HttpService.class);

                        observable = service.orderConfirmOrDenied("YOUR_APP_KEY", CarUtils.enstr(map), time, CarGlobalParams.u_id, detail.id, "1", "");
                        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                if (baseEntity.code.equals("200")) {
                                    ToastUtils.shouToast(getContext(), "确认成功");
                                } else {
                                    ToastUtils.shouToast(getContext(), "确认失败");
                                }
                                // Refreshes the seller list and leaves this screen whether or not
                                // the confirmation succeeded.
                                sellRefresh();
                                back();
                            }
                        });

                        // Shown right after the request is sent, before any response arrives.
                        ToastUtils.shouToast(getActivity(), "已确认订单");
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.shouToast(getActivity(), "未确认订单");
                    }
                });
                break;

            case R.id.order_detail_sell_denied:
                oneself = false;
                DialogUtils.showDialogs(v.getContext(), "您拒绝交易?", "多次拒绝交易！会对您在此平台的信誉造成影响", "确认", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogtuo(getActivity());
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.shouToast(getActivity(), "取消");
                    }
                });
                break;

            case R.id.order_detail_sell_delete:
                DialogUtils.showDialogs(getContext(), "您确认删除订单？", "删除后将不可恢复", "确认", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        service = HttpManager.doNetWork(HttpService.class);
                        String time = CarUtils.getServerTime();
                        String Owner = "2";
                        HashMap<String, String> map = new HashMap<>();
                        map.put("appkey", "YOUR_APP_KEY");
                        map.put("timestamp", time);
                        map.put("owner", Owner);
                        map.put("order_id", detail.id);
                        observable = service.deleteOrderById("YOUR_APP_KEY", CarUtils.enstr(map), time, Owner, detail.id);
                        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                if (baseEntity.code.equals("200")) {
                                    ToastUtils.shouToast(getContext(), "删除成功");
                                    switch (getArguments().getString("from")) {
                                        case "from_buy":
                                            refreshMain();
                                            break;
                                        case "from_buy_ALL":
                                            refreshAll();
                                            break;
                                        case "from_order_sell":
                                            sellRefresh();
                                            break;
                                    }
                                } else {
                                    ToastUtils.shouToast(getContext(), "删除失败");
                                }
                                // Leaves the screen on both success and failure.
                                back();
                            }
                        });
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.shouToast(getActivity(), "未删除订单");
                    }
                });
                break;

            case R.id.publish_back:
                // Only the three payment-result types map to 0–2. Those reset the stack to the
                // order main screen, and every other type simply goes back.
                int  arg = -1;
                String type = getArguments().getString("type");
                switch (type) {
                    case "from_pay_cancell":
                        arg = 1;
                        break;
                    case "from_pay_success":
                        arg = 0;
                        break;
                    case "from_pay_fail":
                        arg = 2;
                        break;
                }
                switch (arg) {
                    case 0:
                    case 1:
                    case 2:
                        clearStack();
                        replaceFragment(R.id.frg, OrderCarMainFragment.newInstance("from_order_buy", type));
                        break;
                    default:
                        back();
                        break;
                }


                break;
        }
    }

    /**
     * Requires an OrderSellFragment registered under OrderSellFragment.TAG. findFragmentByTag
     * returns null otherwise, and refresh() then throws.
     */
    private void sellRefresh() {
        OrderSellFragment orderSellFragment = (OrderSellFragment) getFragmentManager().findFragmentByTag(OrderSellFragment.TAG);
        orderSellFragment.refresh();
    }

    /**
     * Shows the rating popup after receipt is confirmed, with fixed praise and complaint tags, a
     * rating bar and a comment field.
     */
    private void showConfirm() {


        ArrayList<String> values = new ArrayList<>();
        values.add("车源准确");
        values.add("发车神速");
        values.add("态度好");
        values.add("手续齐全");
        values.add("虚假车源");
        values.add("处理缓慢");
        values.add("态度恶劣");
        values.add("霸王条款");

        // The popup layout is inflated with the application context. The tag views below use the
        // fragment's inflater.
        View pv = View.inflate(CarGlobalParams.app, R.layout.fragment_buycar_confirm, null);
        popupWindow = new PopupWindow(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //顶起窗口
        confirmETComment = (EditText) pv.findViewById(R.id.buy_confirm_et);
        tags = (TagFlowLayout) pv.findViewById(R.id.buy_confirm_flowlayout);
        tags.setAdapter(new TagAdapter<String>(values) {

            @Override
            public View getView(FlowLayout parent, int position, String text) {
                TextView tv = (TextView) mInflater.inflate(R.layout.buy_confirm_eve, tags, false);
                tv.setText(text);
                return tv;
            }
        });

        rt = (RatingBar) pv.findViewById(R.id.buy_confirm_ratingbar);
        pv.findViewById(R.id.buy_confirm_cancell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before dismiss() so the dismiss listener does not post a rating the user
                // chose to cancel.
                isConfirm = false;
                popupWindow.dismiss();
                switch (getArguments().getString("type")) {
                    case "from_buy":
                        refreshMain();
                        break;
                    case "from_buy_ALL":
                        refreshAll();
                        break;
                    case "from_order_sell":

                        break;
                }
                back();
            }
        });
        pv.findViewById(R.id.buy_confirm_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before submitting because confirmComment dismisses the popup when the
                // response arrives. With the flag still true, that dismissal would post the
                // evaluation a second time.
                isConfirm = false;
                confirmComment(rt.getRating());


            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        // A background drawable is what lets an outside touch dismiss the PopupWindow. Alpha 0x5E
        // is 94/255, about 37% black.
        ColorDrawable dw = new ColorDrawable(0x5E000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.pop_albumAndcamera_anim);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Dims the activity window while the popup is shown. The dismiss listener restores it to
        // 1.0.
        backgroundAlpha(0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reached on every dismissal of the rating popup. When isConfirm is still true,
                // the user closed the popup by touching outside or pressing back, so the current
                // rating and comment are still submitted. When a button has already cleared the
                // flag, nothing is sent and the flag is reset to true for the next popup.
                backgroundAlpha(1.0f);
                if (isConfirm)
                    confirmComment(rt.getRating());
                else
                    isConfirm = true;
            }
        });
    }

    /**
     * Posts the star rating and comment text as evaluation type "1" for this order. Whatever the
     * response, it then dismisses the popup, refreshes the originating list and leaves.
     */
    private void confirmComment(float v) {
        LogUtils.i(tags.getSelectedList().toString());
        String time = CarUtils.getServerTime();
        String comment = confirmETComment.getText().toString();

        HashMap<String, String> map = new HashMap<>();
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        map.put("uid", CarGlobalParams.u_id);
        map.put("order_id", detail.id);
        map.put("type", "1");
        map.put("evaluate", comment);
        // The float rating is sent as text, so 4 stars become "4.0".
        map.put("star", v + "");

        service = HttpManager.doNetWork(HttpService.class);
        observable = service.posteValuateOrder("YOUR_APP_KEY", CarUtils.enstr(map), time, CarGlobalParams.u_id, detail.id, "1", comment, v + "");
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {

            @Override
            public void onNext(BaseEntity baseEntity) {
                if (baseEntity.code.equals("200")) {
                    ToastUtils.shouToast(getContext(), "评价成功");


                } else {
                    ToastUtils.shouToast(getContext(), "评价失败");
                }
                // Runs the dismiss listener. isConfirm is already false here, so no second
                // evaluation is posted.
                popupWindow.dismiss();
                LogUtils.i(baseEntity.toString());
                switch (getArguments().getString("type")) {
                    case "from_buy":
                        refreshMain();
                        break;
                    case "from_buy_ALL":
                        refreshAll();
                        break;
                    case "from_order_sell":

                        break;
                }
                back();
            }
        });
    }

    /**
     * alpha applies to the whole activity window, not just this fragment.
     */
    protected void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }


    /**
     * The OrderCarMainFragment is looked up by tag once and then cached. It must be in the
     * fragment manager under OrderCarMainFragment.TAG, or refresh() throws on null.
     */
    public void refreshMain() {
        if (orderCarMainFragment == null) {
            orderCarMainFragment = (OrderCarMainFragment) getFragmentManager().findFragmentByTag(OrderCarMainFragment.TAG);
        }
        orderCarMainFragment.refresh();
    }

    /**
     * Same caching and precondition as refreshMain, for OrderAllFragment.TAG.
     */
    public void refreshAll() {
        if (orderAllFragment == null) {
            orderAllFragment = (OrderAllFragment) getFragmentManager().findFragmentByTag(OrderAllFragment.TAG);
        }
        orderAllFragment.refresh();
    }


    /**
     * Opens a bottom popup that lists the refusal reasons loaded from the server. The seller picks
     * one and submits a denial with status "2".
     */
    public void dialogtuo(final Context v) {//拒绝交易原因
        // Inflated with the context passed in, which the caller gives as the activity.
        View pv = View.inflate(v, R.layout.buy_sell_denied_dialog, null);
        ImageView cancellImg = (ImageView) pv.findViewById(R.id.buy_sell_denied_cancell);
        Button commitBt = (Button) pv.findViewById(R.id.buy_sell_denied_commit);
        final ListView lv = (ListView) pv.findViewById(R.id.buy_sell_denied_lv);

        service = HttpManager.doNetWork(HttpService.class);
        observable = service.getRefuse();

        observable.map(new Func1<BaseEntity, List<Refuse>>() {
            @Override
            public List<Refuse> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<Refuse>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<Refuse>>(getActivity()) {
            @Override
            public void onNext(List<Refuse> datas) {
                lv.setAdapter(new RefuseAdapter(datas));
            }
        });

        // Items can only be tapped once the reasons have loaded, because until then the list has
        // no adapter.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RefuseAdapter adapter = (RefuseAdapter) lv.getAdapter();
                adapter.setSelectPosition(position);
                Refuse refuse = adapter.getItem(position);
                // Remembered in a field for the commit button. If no reason is tapped, the
                // previous value is sent, which starts out empty.
                refuse_id = refuse.refuse_id;

            }
        });

        cancellImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                ToastUtils.shouToast(getContext(), "操作取消");
            }
        });

        commitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String time = CarUtils.getServerTime();
                HashMap<String, String> map = new HashMap<>();
                map.put("appkey", "YOUR_APP_KEY");
                map.put("timestamp", time);
                map.put("uid", CarGlobalParams.u_id);
                map.put("order_id", detail.id);
                map.put("status", "2");
                map.put("refuse_id", refuse_id);
                service = HttpManager.doNetWork(HttpService.class);

                observable = service.orderConfirmOrDenied("YOUR_APP_KEY", CarUtils.enstr(map), time, CarGlobalParams.u_id, detail.id, "2", refuse_id);
                observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.code.equals("200")) {
                            ToastUtils.shouToast(getContext(), "提交成功");
                        } else {
                            ToastUtils.shouToast(getContext(), "提交失败");
                        }
                        // Dismissing here also restores the window alpha through the listener
                        // below. The seller list is refreshed on both success and failure.
                        popupWindow.dismiss();
                        sellRefresh();
                        back();
                    }
                });
            }
        });


        // popupWindow is assigned only here, after the listeners above are built. They read the
        // field when clicked, not when created, so they dismiss this window as long as no other
        // popup has replaced it in the meantime.
        popupWindow = new PopupWindow(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);

        ColorDrawable dw = new ColorDrawable(0x5E000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.pop_albumAndcamera_anim);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        backgroundAlpha(0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

    }

    private void popupInputMethodWindow() {
        // A 0 ms post runs the toggle after the current message, once the popup shown just before
        // has been attached. toggleSoftInput shows the keyboard if it is hidden.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }
}
