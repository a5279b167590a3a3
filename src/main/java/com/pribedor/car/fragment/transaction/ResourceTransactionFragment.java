/*
 * Drives a deposit-order screen for buying vehicles, built from either a listed car source or an
 * accepted bid, chosen by the "from" argument. onCreateView inflates the layout, binds views in
 * initView, then initValue fills the car details and starts the async chain: the address list
 * request picks a receiving address, which then requests a logistics route for it. setBookPrice
 * recomputes the amount to pay (deposit plus per-vehicle logistics fee times quantity) and
 * setCountValue recomputes the total price; both read the quantity TextView, so every quantity or
 * logistics change calls them. The buy click submits the order and opens the payment screen with
 * the last computed amount.
 */
package com.pribedor.car.fragment.transaction;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.AddressInfo;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.BidDetail;
import com.pribedor.car.entity.DetailOld;
import com.pribedor.car.entity.LogiData;
import com.pribedor.car.entity.PersonData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.person.PersonBuyProtocolFragment;
import com.pribedor.car.fragment.publish.PublishAddressFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 订金交易界面
 */

public class ResourceTransactionFragment extends BackBaseFragment implements View.OnClickListener {
    /**
     * Simple class name, usable as a fragment or log tag.
     */
    public static final String TAG = ResourceTransactionFragment.class.getSimpleName();

    private TextView enterprise;// 企业名称
    private TextView otf;//车型配置
    private ImageView enterpriseImg;
    private TextView carfrom;// 车源分类
    private TextView color;// 车色
    private TextView address;// 资源地址
    private TextView price;// 参考价/点点币
    private TextView intentTv;//意向金
    /**
     * Public, so code outside this class can set the receiving address text; the buy click treats
     * empty text as "no address yet".
     */
    public TextView personAddressTv;//收车地址
    private TextView number;//数量
    private TextView count;//总价
    private TextView bottomIntent;//底部显示的意向金
    private View view;
    private HttpService service;
    private Observable<BaseEntity> observable;
    private DetailOld detail;
    private PersonData personData;
    private BidDetail bidDetail;
    /**
     * Unit price as a numeric string used by setCountValue; "0" for a source whose price is the 电议
     * marker.
     */
    String intentValue;
    String comment;
    /**
     * Maximum purchasable quantity as a string; the add button parses it as the upper bound.
     */
    String sku;
    private CheckBox ck;
    /**
     * Goods id, sent both to the logistics lookup and to the order request, so it must be set
     * before the address chain reaches getLogiEInfo.
     */
    String id;
    String bid;
    private RelativeLayout logstBottomRl;
    private TextView logstNumPriceTv;
    private TextView bookNumPriceTv;
    /**
     * The deposit from the arguments; it is added once per order and is not multiplied by
     * quantity.
     */
    private Integer bookPrice = 0; //意向金
    /**
     * Logistics fee per vehicle, parsed from the first route returned by getLogiEInfo; stays 0
     * until a route arrives.
     */
    private Integer logiPrice = 0; //物流费用
    private View ic_logst_payment_layout;
    private TextView tv_logst_start;//名字
    private TextView tv_logst_end;//距离
    private TextView tv_logst_price;//价格
    private TextView tv_logst_connect;//联系物流
    private TextView logst_not_selected;//不使用物流
    private CheckBox cb_isnot_selected;//是否使用物流平台的状态
    public String personAddressTvId;//收车地址id
    private String logiPhone = ""; //物流电话
    /**
     * Amount last computed by setBookPrice; the successful order response passes it to the payment
     * screen, so it must be current when buy is pressed.
     */
    private Integer payNumber = 0; //金额
    /**
     * Starts true and is cleared when no route exists or the user opts out; setBookPrice branches
     * on it.
     */
    private boolean hasLogi = true; //是否使用物流服务

    /**
     * Builds the bid variant; pass "from_bid" as from so initValue, setCountValue and onClick read
     * person_data and bid_detail instead of type_data.
     */
    public static ResourceTransactionFragment newInstance(String from, PersonData personData, BidDetail bidDetail) {
        ResourceTransactionFragment fragment = new ResourceTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putParcelable("person_data", personData);
        bundle.putParcelable("bid_detail", bidDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds the car-source variant; from should be "from_source" so the switch statements read
     * type_data.
     */
    public static ResourceTransactionFragment newInstance(String from, DetailOld detail) {
        ResourceTransactionFragment fragment = new ResourceTransactionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putParcelable("type_data", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView and initValue below both rely on this inflated view being stored first.
        view = inflater.inflate(R.layout.transaction_other, null);
        ck = (CheckBox) view.findViewById(R.id.bid_transaction_ck);
        // The agreement box starts ticked; unticking it makes the buy click stop with a toast.
        ck.setChecked(true);
        //string转换为spannable对象
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("已阅读并同意《车商一家用户付款条约》");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0099EE"));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.0f);//字体大小比例
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#f5f5f5"));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        //点击字体
        ck.setMovementMethod(LinkMovementMethod.getInstance());//不设置 没有点击事件

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                // Tapping the linked agreement title opens the purchase protocol screen in the
                // R.id.frg container.
                addFragment(getActivity().getSupportFragmentManager(), R.id.frg, new PersonBuyProtocolFragment());
            }
        };
        // Offsets 6 to 18 cover the bracketed agreement title, characters 6 to 17 of the
        // 18-character text; the color, size, click and background spans all use this range.
        spannableStringBuilder.setSpan(foregroundColorSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//设置指定位置文字的颜色
        spannableStringBuilder.setSpan(relativeSizeSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(underlineSpan, 5, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(backgroundColorSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ck.setText(spannableStringBuilder);
        setTitle(view, "订金交易");
        // initView must run before initValue, since initValue writes into the views it looks up.
        initView();
        initValue();
        return view;
    }

    /**
     * aid is the receiving address id; id, the goods id, must already be set by initValue.
     */
    public void getLogiEInfo(String aid) {
        // With no logged-in user the section is hidden without a request; hasLogi stays true and
        // logiPrice stays 0, so the amount equals the deposit.
        if (TextUtils.isEmpty(CarGlobalParams.u_id)) {//没登陆的不请求物流数据
            ic_logst_payment_layout.setVisibility(View.GONE);
        } else {
            // Local service and observable shadow the fields so this request does not replace the
            // address request held there.
            HttpService service = HttpManager.doNetWork(HttpService.class);
            Observable<BaseEntity> observable = service.getLogiEInfo(aid, id);
            observable.map(new Func1<BaseEntity, List<LogiData>>() {
                @Override
                public List<LogiData> call(BaseEntity o) {
                    // The response data is serialized back to JSON and re-parsed, turning the
                    // generic data into typed LogiData objects.
                    List<LogiData> data = JSON.parseObject(JSON.toJSONString(o.data), new TypeReference<List<LogiData>>() {
                    });
                    return data;
                }
            }).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LogiData>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed request only hides the section; roadId keeps its earlier value,
                    // which is "" unless a route arrived before.
                    ic_logst_payment_layout.setVisibility(View.GONE);
                }

                @Override
                public void onNext(List<LogiData> o) {
                    if (o != null && o.size() > 0) {
                        // Syncs the checkbox with hasLogi before showing it; setChecked runs the
                        // change listener only when the state actually changes.
                        cb_isnot_selected.setChecked(hasLogi);
                        ic_logst_payment_layout.setVisibility(View.VISIBLE);
                        // Only the first route is used, for its id, phone number and fee.
                        LogiData logiData = o.get(0);
                        roadId = logiData.r_id;
                        logiPhone = logiData.r_tel;
                        // Example: price "300" gives logiPrice 300, and with quantity 2
                        // setBookPrice adds 600 to the deposit.
                        logiPrice = Integer.valueOf(logiData.price);
                        setBookPrice();
                        tv_logst_start.setText(logiData.b_name);
                        tv_logst_end.setText(logiData.e_name);
                        tv_logst_price.setText("费用" + logiData.price + "元/辆");
                        tv_logst_connect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);////给画笔增加标记“下划线为一个线段”
                    } else {//隐藏
                        ic_logst_payment_layout.setVisibility(View.GONE);
                        // With no route, logistics is switched off and roadId cleared, so buy
                        // sends an empty route_id and the amount falls back to the deposit.
                        hasLogi = false;
                        roadId = "";
                        setBookPrice();
                    }
                }
            });
        }
    }

    private void initValue() {
        // Only "from_source" and "from_bid" are handled; any other value leaves the detail fields
        // unset.
        switch (getArguments().getString("from")) {
            case "from_source":
                detail = getArguments().getParcelable("type_data");
                // Status "2" shows the business name, otherwise the person's name.
                enterprise.setText(detail.u_enterprise_statu.equals("2") ? detail.u_business_name : detail.u_name);
                // Only the first brand entry of the source is displayed.
                otf.setText(detail.brand.get(0).firstbrand + " " + detail.brand.get(0).thirdbrand + " " + detail.brand.get(0).endbrand);
                carfrom.setText(detail.brand.get(0).carfrom_type);
                color.setText(detail.color_side + " / " + detail.color_in);
                // A 电议 price is shown as-is and stored as "0" so later parsing still works;
                // setCountValue then shows 电议 instead of a total.
                if (detail.hopeprice.contains("电议")) {
                    intentValue = "0";
                    price.setText(detail.hopeprice);
                } else {
                    intentValue = detail.hopeprice;
                    price.setText(detail.hopeprice + "元");
                }
                // bookprice must be a plain integer string, or Integer.valueOf throws during view
                // creation.
                bookPrice = Integer.valueOf(detail.bookprice);
                address.setText(detail.a_address);
                intentTv.setText(detail.bookprice + "元");
                bottomIntent.setText("\u00A5" + CarUtils.formaterNumble(detail.bookprice) + "元");

                id = detail.id;
                comment = detail.bzcontent;
                sku = detail.sku;
                break;
            case "from_bid":

                personData = getArguments().getParcelable("person_data");
                bidDetail = getArguments().getParcelable("bid_detail");
                enterprise.setText(personData.u_enterprise_statu.equals("2") ? personData.u_business_name : personData.u_name);
                otf.setText(personData.brand.firstbrand + " " + personData.brand.thirdbrand + " " + personData.brand.endbrand);
                carfrom.setText(personData.brand.carfrom_type);
                color.setText(personData.color_side + " / " + personData.color_in);
                // A bid always uses its bid price as unit price, with no 电议 substitution here.
                String priceValue = bidDetail.bid_price;
                bookPrice = Integer.valueOf(bidDetail.bid_bookprice_y);
                address.setText(bidDetail.a_address);
                price.setText(priceValue + "元");
                intentTv.setText(bidDetail.bid_bookprice_y + "元");
                // Unlike the source branch this text has no ¥ prefix, though setBookPrice below
                // overwrites it straight away.
                bottomIntent.setText(CarUtils.formaterNumble(bidDetail.bid_bookprice_y) + "元");
                id = personData.id;
                bid = bidDetail.bid_id;
                comment = bidDetail.bid_remarks;
                sku = bidDetail.bid_sku;
                intentValue = priceValue;

                break;
        }
        // Runs before any route arrives, so with hasLogi true and logiPrice 0 the first amount is
        // the deposit and the logistics row shows 0元.
        setBookPrice();
        // Starts the async address lookup, which later calls getLogiEInfo and setBookPrice again.
        setAddress();
        setCountValue();
    }

    /**
     * Fetches the user's saved addresses, selects one for receiving the car, and passes its id to
     * the logistics lookup.
     */
    private void setAddress() {
        service = HttpManager.doNetWork(HttpService.class);
        observable = service.getAddressList(CarGlobalParams.u_id);
        observable.map(new Func1<BaseEntity, List<AddressInfo>>() {
            @Override
            public List<AddressInfo> call(BaseEntity o) {
                LogUtils.i(o.toString());
                return JSON.parseObject(JSON.toJSONString(o.data), new TypeReference<List<AddressInfo>>() {
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<AddressInfo>>(getActivity()) {

                    @Override
                    public void onError(Throwable e) {
                        // Delegates error handling to CarSubscriber.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<AddressInfo> addressInfos) {
                        if (addressInfos != null && addressInfos.size() > 0) {
                            // Picks the first address flagged a_is_default "1"; example: with
                            // three addresses and none flagged, the loop reaches i = 2, the last
                            // index, and falls back to index 0.
                            for (int i = 0; i < addressInfos.size(); i++) {
                                if (addressInfos.get(i).a_is_default.equals("1")) {
                                    personAddressTv.setText(addressInfos.get(i).a_address);
                                    personAddressTvId = addressInfos.get(i).a_id;
                                    // Breaking after the default match ensures getLogiEInfo is
                                    // requested once.
                                    getLogiEInfo(personAddressTvId); //拿地址数据传入
                                    break;
                                } else if (i == addressInfos.size() - 1) {
                                    personAddressTv.setText(addressInfos.get(0).a_address);
                                    personAddressTvId = addressInfos.get(0).a_id;
                                    getLogiEInfo(personAddressTvId); //拿地址数据传入
                                }
                            }

                        } else {
                            //隐藏
                            ic_logst_payment_layout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Total price is unit price times quantity; example: intentValue "150000" and quantity 2 show
     * 300000元.
     */
    private void setCountValue() {
        Integer numberValue;
        switch (getArguments().getString("from")) {
            case "from_source":
                // The quantity TextView holds the current count as text, changed only by the add
                // and subtract buttons here.
                numberValue = Integer.valueOf(number.getText().toString());
                if (detail.hopeprice.contains("电议")) {
                    count.setText("电议");
                } else {
                    int test = Integer.valueOf(intentValue) * numberValue;
                    count.setText(test + "元");
                }
                break;
            case "from_bid":
                numberValue = Integer.valueOf(number.getText().toString());
                // For bids the 电议 check reads the bid price string itself.
                if (bidDetail.bid_price.contains("电议")) {
                    count.setText("电议");
                } else {
                    int test = Integer.valueOf(intentValue) * numberValue;
                    count.setText(test + "元");
                }
                break;
        }

    }

    /**
     * 计算意向金
     */
    private void setBookPrice() {
        //意向金算法
        //判断选择物流
        bookNumPriceTv.setText(bookPrice + "元");
        // The quantity is read only when logistics is on, since the fee scales with vehicle count.
        Integer numberValue;
        if (hasLogi) {
            numberValue = Integer.valueOf(number.getText().toString());
            // Example: deposit 5000, fee 300, quantity 2 gives payNumber 5600 and a logistics row
            // of 600元.
            payNumber = bookPrice + logiPrice * numberValue;
            bottomIntent.setText(CarUtils.formaterNumble("" + payNumber) + "元");
            logstBottomRl.setVisibility(View.VISIBLE);
            logstNumPriceTv.setText(logiPrice * numberValue + "元");
        } else {
            // Without logistics the payable amount is the deposit alone, whatever the quantity.
            payNumber = bookPrice;
            bottomIntent.setText(CarUtils.formaterNumble("" + payNumber) + "元");
            logstBottomRl.setVisibility(View.GONE);
            logstNumPriceTv.setText("0元");
        }
    }

    private void initView() {

        enterprise = (TextView) view.findViewById(R.id.bid_transaction_enterprise);
        enterpriseImg = (ImageView) view.findViewById(R.id.bid_transaction_enterprise_img);
        otf = (TextView) view.findViewById(R.id.bid_transaction_otf);
        carfrom = (TextView) view.findViewById(R.id.bid_transaction_carfrom);
        color = (TextView) view.findViewById(R.id.bid_transaction_color);
        address = (TextView) view.findViewById(R.id.bid_transaction_address);
        price = (TextView) view.findViewById(R.id.bid_transaction_price);
        intentTv = (TextView) view.findViewById(R.id.bid_transaction_intent);
        personAddressTv = (TextView) view.findViewById(R.id.bid_transaction_person_address);
        number = (TextView) view.findViewById(R.id.bid_transaction_number);
        count = (TextView) view.findViewById(R.id.bid_transaction_count);
        bottomIntent = (TextView) view.findViewById(R.id.bid_transaction_bottom_intent);
        //物流计算
        logstBottomRl = (RelativeLayout) view.findViewById(R.id.rl_logst_bottom);
        logstNumPriceTv = (TextView) view.findViewById(R.id.logst_money);
        bookNumPriceTv = (TextView) view.findViewById(R.id.book_money);
        //物流计算
        ic_logst_payment_layout = view.findViewById(R.id.ic_logst_payment_layout);
        tv_logst_start = (TextView) view.findViewById(R.id.tv_logst_start);
        tv_logst_end = (TextView) view.findViewById(R.id.tv_logst_end);
        tv_logst_price = (TextView) view.findViewById(R.id.tv_logst_price);
        tv_logst_connect = (TextView) view.findViewById(R.id.tv_logst_connect);
        logst_not_selected = (TextView) view.findViewById(R.id.logst_not_selected);
        cb_isnot_selected = (CheckBox) view.findViewById(R.id.cb_isnot_selected);
        // Checked means platform logistics is used; the listener updates hasLogi, the opt-out
        // label and its color, then recomputes the amount.
        cb_isnot_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasLogi = isChecked;
                logst_not_selected.setText(isChecked ? "不使用平台物流" : "使用平台物流");
                logst_not_selected.setTextColor(isChecked ? getResources().getColor(R.color.text_999999) : getResources().getColor(R.color.text_18a0ff));
                if (isChecked) {
                    setBookPrice();
                } else {
                    setBookPrice();
                }
            }
        });
        // The label toggles the checkbox through onClick, which keeps the same state and amount in
        // step.
        view.findViewById(R.id.logst_not_selected).setOnClickListener(this);
        // 联系物流
        view.findViewById(R.id.tv_logst_connect).setOnClickListener(this);
        view.findViewById(R.id.bid_transaction_add).setOnClickListener(this);
        view.findViewById(R.id.bid_transaction_subtract).setOnClickListener(this);
        view.findViewById(R.id.bid_transaction_buy).setOnClickListener(this);
        view.findViewById(R.id.bid_transaction_person_address_layout).setOnClickListener(this);
    }

    /**
     * 是否使用的物流路线标记_roadId
     */
    private String roadId = "";
    /**
     * Rebuilt on each buy click: it gets roadId only while the logistics box is checked, else "".
     */
    private String route_id = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logst_not_selected:
                // setChecked here also fires the change listener, which writes the same hasLogi
                // and label values again.
                if (cb_isnot_selected.isChecked()) {
                    hasLogi = false;
                    cb_isnot_selected.setChecked(false);
                    logst_not_selected.setText("使用平台物流");
                    logst_not_selected.setTextColor(getResources().getColor(R.color.text_18a0ff));
                    setBookPrice();
                } else {
                    hasLogi = true;
                    cb_isnot_selected.setChecked(true);
                    logst_not_selected.setText("不使用平台物流");
                    logst_not_selected.setTextColor(getResources().getColor(R.color.text_999999));
                    setBookPrice();
                }
                break;
            case R.id.tv_logst_connect:
                // Dials the phone of the route loaded by getLogiEInfo; logiPhone stays "" until
                // then.
                DialogUtils.showCallLogstDialog(getActivity(), logiPhone);
                break;
            case R.id.bid_transaction_add:
                Integer numbertract = Integer.valueOf(number.getText().toString());
                // Example: sku "3" with quantity 3 gives 4 > 3, so a toast is shown and the
                // quantity stays 3.
                Integer skuI = Integer.valueOf(sku);
                numbertract++;
                if (numbertract > skuI) {
                    ToastUtils.shouToast(getContext(), "不能超过最大数量");
                } else {
                    number.setText(numbertract + "");
                    setBookPrice();
                    setCountValue();
                }
                break;
            case R.id.bid_transaction_subtract:
                LogUtils.i("subtract");
                Integer numberadd = Integer.valueOf(number.getText().toString());
                // Quantity never goes below 1; at 1 a toast is shown instead.
                if (numberadd <= 1) {
                    ToastUtils.shouToast(getContext(), "数量不能小于1");
                } else {
                    numberadd--;
                    number.setText(numberadd + "");
                    setBookPrice();
                    setCountValue();
                }
                break;
            case R.id.bid_transaction_buy:
                // The order is submitted only after the agreement box is ticked and a receiving
                // address text exists.
                if (!ck.isChecked()) {
                    ToastUtils.shouToast(getContext(), "同意用户条约之后,才能进行支付");
                    return;
                }
                if (TextUtils.isEmpty(personAddressTv.getText())) {
                    DialogUtils.showNotTitleDialogs(getContext(), "您还没有添加过地址是否去添加?", "添加地址", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            addFragment(R.id.frg, PublishAddressFragment.newInstance("from_transcation_other", "收车地址"));
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });

                    return;
                }

                //是否选择物流路线
                route_id = "";
                if (!TextUtils.isEmpty(roadId) && cb_isnot_selected.isChecked()) {
                    //选择
                    route_id = roadId;
                }
                String numberStr = number.getText().toString();
                String time = CarUtils.getServerTime();

                // These fields match the ones passed to beginTransaction below, and CarUtils.enstr
                // turns this map into one of that call's arguments, so changing a value in one
                // place also needs the same change in the other.
                HashMap<String, String> map = new HashMap<>();
                map.put("seller_id", CarGlobalParams.u_id);
                map.put("goods_id", id);
                map.put("goods_num", numberStr);
                // Source orders use order_type "1" with an empty bid_id; bid orders use "2" with
                // the bid id.
                switch (getArguments().getString("from")) {
                    case "from_source":
                        map.put("order_type", "1");
                        map.put("bid_id", "");
                        break;
                    case "from_bid":
                        map.put("order_type", "2");
                        map.put("bid_id", bid);
                        break;
                    default:
                        break;
                }
                map.put("seller_address", personAddressTvId);
                map.put("coupon_price", "");
                map.put("coupon_type", "");
                map.put("route_id", route_id);
                map.put("remarks", comment);
                map.put("appkey", "YOUR_APP_KEY");
                map.put("timestamp", time);
                HttpService service = HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> observable = null;
                // Chooses the request by the same "from" value; for any other value observable
                // stays null.
                switch (getArguments().getString("from")) {
                    case "from_source":
                        observable = service.beginTransaction(CarGlobalParams.u_id, id, numberStr, "1", personAddressTvId, "", "", "", comment, route_id, "YOUR_APP_KEY", CarUtils.enstr(map), time);
                        break;
                    case "from_bid":
                        observable = service.beginTransaction(CarGlobalParams.u_id, id, numberStr, "2", personAddressTvId, bid, "", "", comment, route_id, "YOUR_APP_KEY", CarUtils.enstr(map), time);
                        break;
                }

                observable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed; the user sees no message.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseEntity o) {
                        // On code "200" the new order id is read from the first data entry, a map,
                        // and passed with payNumber to the payment screen.
                        if (o.code.equals("200")) {
                            String id = (String) ((Map) o.data.get(0)).get("id");
                            //订金交易金额
                            addFragment(R.id.frg, PayTransactionFragment.newInstance("2", id, "" + String.valueOf(payNumber)));

                        } else {
                            // Any other code shows the server's message as a toast.
                            ToastUtils.shouToast(getContext(), o.msg);
                        }
                    }
                });

                break;
            //收车地址
            case R.id.bid_transaction_person_address_layout:
                // Opens address selection; personAddressTv and personAddressTvId are public, so
                // other code can assign them.
                addFragment(R.id.frg, PublishAddressFragment.newInstance("from_transcation_other", "收车地址"));
                break;
        }
    }
}
