/*
 * Builds a deposit-order screen from one of two sources, chosen by the "from" argument: a listing
 * Detail ("from_source") or a BidDetail ("from_bid"). Item fields go into the views first, then
 * the user's address list loads, and the chosen address drives a logistics-route query. That chain
 * feeds the shared fields hasLogi, logiPrice and roadId. The quantity TextView, bookPrice and
 * those fields are combined in setBookPrice into payNumber, which must be recomputed after any of
 * them changes. On buy, the agreement and address are checked and an order is created through
 * HttpService.beginTransaction; on a "200" reply, PayResourceActivity is started with the new
 * order id and payNumber.
 */
package com.pribedor.car.fragment.transaction;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.pribedor.car.activity.PayResourceActivity;
import com.pribedor.car.entity.AddressInfo;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.BidDetail;
import com.pribedor.car.entity.Detail;
import com.pribedor.car.entity.LogiData;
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

public class ResourceTransactionFragmentNew extends BackBaseFragment implements View.OnClickListener {
    public static final String TAG = ResourceTransactionFragmentNew.class.getSimpleName();
    /**
     * intentValue is the unit price string that setCountValue multiplies by the quantity, and it
     * is "0" for a 电议 listing. bid is set only for "from_bid". sku is the upper limit for the
     * quantity and is parsed as an integer on every increment.
     */
    String intentValue, bid, comment, id, sku;
    private TextView enterprise, otf, price, carfrom, color, address, intentTv, count, bottomIntent,
            number, logstNumPriceTv, tv_logst_start,
            tv_logst_end, tv_logst_price, tv_logst_connect, logst_not_selected, bookNumPriceTv;
    public TextView personAddressTv;
    /**
     * Deposit amount parsed in initValue. setBookPrice adds it once to the total and does not
     * multiply it by the quantity.
     */
    private Integer bookPrice = 0;
    private Integer logiPrice = 0;//单价-平台物流
    /**
     * Contact number from the first logistics route, shown by the call dialog. It stays empty
     * until a route loads.
     */
    private String logiPhone = "";

    private ImageView enterpriseImg;
    private RelativeLayout logstBottomRl;
    private View view, ic_logst_payment_layout;
    private BidDetail bidDetail;
    private Detail detail;
    private HttpService service;
    private Observable<BaseEntity> observable;
    private CheckBox ck;
    /**
     * Id of the address shown in personAddressTv, filled in by setAddress and sent as
     * seller_address when the order is placed.
     */
    public String personAddressTvId;
    private CheckBox cb_isnot_selected;
    /**
     * Total computed by setBookPrice and passed to PayResourceActivity as orderPrice.
     */
    private Integer payNumber = 0;
    /**
     * Starts true. Because logiPrice starts at 0, the early setBookPrice call adds nothing until a
     * route price arrives.
     */
    private boolean hasLogi = true;
    private String roadId = "";         //平台物流线路id
    private String route_id = "";       //提交订单时传的线路id，勾选平台物流时才赋值

    /**
     * initValue reads "bid_detail" and "car_id" only when from is "from_bid".
     */
    public static ResourceTransactionFragmentNew newInstance(String from, BidDetail bid, String id) {
        ResourceTransactionFragmentNew fragment = new ResourceTransactionFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("car_id", id);
        bundle.putParcelable("bid_detail", bid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * initValue reads "type_data" only when from is "from_source".
     */
    public static ResourceTransactionFragmentNew newInstance(String from, Detail detail) {
        ResourceTransactionFragmentNew fragment = new ResourceTransactionFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putParcelable("type_data", detail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.transaction_other, null);
        ck = (CheckBox) view.findViewById(R.id.bid_transaction_ck);
        ck.setChecked(true);
        // The foreground, size, click and background spans cover characters 6 to 18, the bracketed
        // agreement title at the end of this string. The underline covers 5 to 17.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("已阅读并同意《示例平台用户付款条约》");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0099EE"));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.0f);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#f5f5f5"));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // Without LinkMovementMethod, the ClickableSpan inside the checkbox label would never
        // receive taps.
        ck.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                addFragment(getActivity().getSupportFragmentManager(), R.id.frg, new PersonBuyProtocolFragment());

            }
        };
        spannableStringBuilder.setSpan(foregroundColorSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(relativeSizeSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(underlineSpan, 5, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(backgroundColorSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ck.setText(spannableStringBuilder);
        setTitle(view, "订金交易");
        // initView must run before initValue, which writes into the views it looks up and reads
        // the quantity from number.
        initView();
        initValue();
        return view;
    }

    //查询平台物流信息
    public void getLogiEInfo(String aid) {
        // With no user id the logistics panel is hidden and no request is sent. hasLogi and
        // logiPrice keep their current values.
        if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
            ic_logst_payment_layout.setVisibility(View.GONE);
        } else {
            HttpService service = HttpManager.doNetWork(HttpService.class);
            // Routes are looked up by the chosen address id and the goods id, which initValue
            // stored in id.
            Observable<BaseEntity> observable = service.getLogiEInfo(aid, id);
            observable.map(new Func1<BaseEntity, List<LogiData>>() {
                @Override
                public List<LogiData> call(BaseEntity baseEntity) {
                    // The untyped data field is serialised back to JSON so fastjson can rebuild it
                    // as a typed list.
                    return JSON.parseObject(JSON.toJSONString(baseEntity.data),
                            new TypeReference<List<LogiData>>() {
                            });
                }
            }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<LogiData>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed query only hides the panel. The pricing fields keep their earlier
                    // values.
                    ic_logst_payment_layout.setVisibility(View.GONE);
                }

                @Override
                public void onNext(List<LogiData> logiData) {
                    // With no route, logistics drops out of the total and roadId is cleared, so no
                    // route_id is sent with the order.
                    if (logiData == null || logiData.size() <= 0) {
                        ic_logst_payment_layout.setVisibility(View.GONE);
                        hasLogi = false;
                        roadId = "";
                        setBookPrice();
                    } else {
                        // If the box was unchecked, setChecked fires the listener, which sets
                        // hasLogi and calls setBookPrice before logiPrice is updated. The
                        // setBookPrice call below then recomputes with the new price.
                        cb_isnot_selected.setChecked(true); //默认选中“使用平台物流”
                        ic_logst_payment_layout.setVisibility(View.VISIBLE);
                        // Only the first returned route is used. Its price must be an integer
                        // string for Integer.valueOf.
                        LogiData lData = logiData.get(0);
                        hasLogi = true;
                        roadId = lData.r_id;
                        logiPhone = lData.r_tel;
                        logiPrice = Integer.valueOf(lData.price);
                        setBookPrice();
                        tv_logst_start.setText(lData.b_name);
                        tv_logst_end.setText(lData.e_name);
                        tv_logst_price.setText("费用" + lData.price + "元/辆");
                        tv_logst_connect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    }
                }
            });

        }
    }

    private void initValue() {
        // Any other "from" value fills nothing, and setCountValue then does nothing either.
        switch (getArguments().getString("from")) {
            case "from_source":
                detail = getArguments().getParcelable("type_data");
                enterprise.setText(detail.getUser().getName());
                otf.setText(detail.getCar().getTitle());
                carfrom.setText(detail.getCar().getType());
                color.setText(detail.getCar().getColor());
                // A 电议 price has no number to multiply, so intentValue becomes "0" and the price
                // is shown without its suffix.
                if (detail.getCar().getPrice().contains("电议")) {
                    intentValue = "0";
                    price.setText(detail.getCar().getPrice());
                } else {
                    intentValue = detail.getCar().getPrice();
                    price.setText(detail.getCar().getPrice() + detail.getCar().getPrice_suffix());
                }
                // bookprice must be an integer string, or Integer.valueOf throws
                // NumberFormatException.
                bookPrice = Integer.valueOf(detail.getCar().getBookprice());
                address.setText(detail.getCar().getAddress());
                intentTv.setText(detail.getCar().getBookprice() + "元");
                // This ¥-prefixed text is replaced right away by setBookPrice at the end of
                // initValue.
                bottomIntent.setText("¥" + CarUtils.formaterNumble(detail.getCar().getBookprice()) + "元");
                id = detail.getCar().getId();
                comment = detail.getCar().getRemark();
                sku = detail.getCar().getCount();
                break;
            case "from_bid":
                bidDetail = getArguments().getParcelable("bid_detail");
                enterprise.setText(bidDetail.u_name);
                otf.setText(bidDetail.getFc().getTitle());
                carfrom.setText(bidDetail.getFc().getType());
                color.setText(bidDetail.getFc().getColor());
                // The bid price becomes intentValue. setCountValue parses it as an integer unless
                // it contains 电议.
                String str = bidDetail.bid_price;
                bookPrice = Integer.valueOf(bidDetail.bid_bookprice_y);
                address.setText(bidDetail.a_address);
                price.setText(str + "元");
                intentTv.setText(bidDetail.bid_bookprice_y + "元");
                bottomIntent.setText(CarUtils.formaterNumble(bidDetail.bid_bookprice_y) + "元");
                // For bids the goods id comes from the "car_id" argument, not from the BidDetail.
                id = getArguments().getString("car_id");
                bid = bidDetail.bid_id;
                comment = bidDetail.bid_remarks;
                sku = bidDetail.bid_sku;
                intentValue = str;
                break;
        }


        // setBookPrice and setCountValue run synchronously with the current quantity. setAddress
        // returns at once, and its reply later triggers the logistics query.
        setBookPrice();
        setAddress();
        setCountValue();
    }

    private void setAddress() {
        // Assigns the shared service and observable fields, unlike getLogiEInfo, which uses
        // locals.
        service = HttpManager.doNetWork(HttpService.class);
        observable = service.getAddressList(CarGlobalParams.u_id);
        observable.map(new Func1<BaseEntity, List<AddressInfo>>() {
            @Override
            public List<AddressInfo> call(BaseEntity baseEntity) {
                LogUtils.i(baseEntity.toString());
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<AddressInfo>>() {
                });
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<AddressInfo>>(getActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(List<AddressInfo> addressInfos) {
                // With no addresses personAddressTv stays empty, so the buy button later offers to
                // add one.
                if (addressInfos == null || addressInfos.size() <= 0) {
                    ic_logst_payment_layout.setVisibility(View.GONE);
                } else {
                    // Picks the first address flagged "1" as default, otherwise falls back to
                    // index 0 on the last pass. Example: with three addresses and none flagged,
                    // i=0 and i=1 pass, and i=2 selects address 0. If address 2 is the default,
                    // the match breaks out before the fallback check, so getLogiEInfo runs once.
                    for (int i = 0; i < addressInfos.size(); i++) {
                        if (addressInfos.get(i).a_is_default.equals("1")) {
                            personAddressTv.setText(addressInfos.get(i).a_address);
                            personAddressTvId = addressInfos.get(i).a_id;
                            //查询平台物流信息
                            getLogiEInfo(personAddressTvId);
                            break;
                        }
                        if (i == (addressInfos.size() - 1)) {
                            personAddressTv.setText(addressInfos.get(0).a_address);
                            personAddressTvId = addressInfos.get(0).a_id;
                            getLogiEInfo(personAddressTvId);
                        }
                    }

                }

            }
        });
    }

    private void setCountValue() {
        switch (getArguments().getString("from")) {
            case "from_source":
                // The quantity is read back from the number TextView, which is the only place it
                // is kept.
                Integer numberS = Integer.valueOf(number.getText().toString());
                if (detail.getCar().getPrice().contains("电议")) {
                    count.setText("电议");
                } else {
                    // Float arithmetic lets decimal prices through. For example, "12.5" times 2
                    // gives 25.0, which is formatted and followed by the price suffix.
                    Float countFS = Float.valueOf(intentValue) * numberS;
                    count.setText(CarUtils.formaterNumble("" + countFS) + detail.getCar().getPrice_suffix());
                }
                break;
            case "from_bid":
                Integer numberB = Integer.valueOf(number.getText().toString());
                if (bidDetail.bid_price.contains("电议")) {
                    count.setText("电议");
                } else {
                    // Bid totals use integers. For example, a bid price of "30" and a quantity of
                    // 3 show "90元".
                    Integer countFB = Integer.valueOf(intentValue) * numberB;
                    count.setText(countFB + "元");
                }
                break;
        }
    }

    //设置订金
    private void setBookPrice() {
        // The deposit line always shows the single bookPrice, whatever the quantity.
        bookNumPriceTv.setText(bookPrice + "元");
        if (hasLogi) {
            Integer numberM = Integer.valueOf(number.getText().toString());
            // Example: bookPrice 500, logiPrice 200 and quantity 3 give payNumber 500 + 600 =
            // 1100, and the logistics row shows 600元.
            payNumber = bookPrice + logiPrice * numberM;
            bottomIntent.setText(CarUtils.formaterNumble("" + payNumber) + "元");
            logstBottomRl.setVisibility(View.VISIBLE);
            logstNumPriceTv.setText((logiPrice * numberM) + "元");
        } else {
            // Without logistics, the total is the deposit alone and the logistics row is hidden.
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

        logstBottomRl = (RelativeLayout) view.findViewById(R.id.rl_logst_bottom);
        logstNumPriceTv = (TextView) view.findViewById(R.id.logst_money);
        bookNumPriceTv = (TextView) view.findViewById(R.id.book_money);

        ic_logst_payment_layout = view.findViewById(R.id.ic_logst_payment_layout);
        tv_logst_start = (TextView) view.findViewById(R.id.tv_logst_start);//起始地
        tv_logst_end = (TextView) view.findViewById(R.id.tv_logst_end);//目的地
        tv_logst_price = (TextView) view.findViewById(R.id.tv_logst_price);//费用
        tv_logst_connect = (TextView) view.findViewById(R.id.tv_logst_connect);//联系方式
        logst_not_selected = (TextView) view.findViewById(R.id.logst_not_selected);//不使用文字

        cb_isnot_selected = (CheckBox) view.findViewById(R.id.cb_isnot_selected);
        // hasLogi follows the checkbox. The label offers the opposite action, and both branches
        // recompute the total.
        cb_isnot_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                hasLogi = b;
                logst_not_selected.setText(b ? "不使用平台物流" : "使用平台物流");
                logst_not_selected.setTextColor(b ? getResources().getColor(R.color.text_999999) : getResources().getColor(R.color.text_18a0ff));

                if (b) {
                    setBookPrice();
                } else {
                    setBookPrice();
                }
            }
        });
        // Tapping the label toggles the checkbox through onClick.
        view.findViewById(R.id.logst_not_selected).setOnClickListener(this);
        view.findViewById(R.id.tv_logst_connect).setOnClickListener(this);

        view.findViewById(R.id.bid_transaction_add).setOnClickListener(this);
        view.findViewById(R.id.bid_transaction_subtract).setOnClickListener(this);
        view.findViewById(R.id.bid_transaction_buy).setOnClickListener(this);
        view.findViewById(R.id.bid_transaction_person_address_layout).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bid_transaction_add:
                // Adds one and rejects the result if it exceeds sku, so the quantity never passes
                // sku through this button.
                Integer numbertract = Integer.valueOf(number.getText().toString());
                Integer skuI = Integer.valueOf(sku);
                numbertract++;
                if (numbertract > skuI) {
                    ToastUtils.shouToast(getContext(), "不能超过最大数量");
                } else {
                    number.setText("" + numbertract);
                    setBookPrice();
                    setCountValue();
                }
                break;

            case R.id.bid_transaction_subtract:
                LogUtils.i("subtract");
                Integer numberadd = Integer.valueOf(number.getText().toString());
                // The quantity never drops below 1 through this button.
                if (numberadd > 1) {
                    numberadd--;
                    number.setText("" + numberadd);
                    setBookPrice();
                    setCountValue();
                } else {
                    ToastUtils.shouToast(getContext(), "数量不能小于1");
                }
                break;

            case R.id.bid_transaction_buy:
                // The agreement box starts checked in onCreateView, so this applies only after the
                // user unticks it.
                if (!ck.isChecked()) {
                    ToastUtils.shouToast(getContext(), "同意用户条约之后,才能进行支付");
                } else {
                    // Empty address text means no address was loaded or chosen. The dialog then
                    // opens the address editor in R.id.frg.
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
                    } else {
                        // A route id is sent only when a route was loaded and platform logistics
                        // is still selected. Otherwise an empty string is sent.
                        if (!TextUtils.isEmpty(roadId) && cb_isnot_selected.isChecked()) {
                            route_id = roadId;
                        } else {
                            route_id = "";
                        }
                        //生成订单
                        String numberStr = number.getText().toString();
                        String time = CarUtils.getServerTime();
                        // This map holds the same values as the positional beginTransaction
                        // arguments and is passed through CarUtils.enstr. The two must be changed
                        // together.
                        final HashMap<String, String> map = new HashMap<>();
                        map.put("seller_id", CarGlobalParams.u_id);
                        map.put("goods_id", id);
                        map.put("goods_num", numberStr);
                        //判断进入订金交易的类型
                        switch (getArguments().getString("from")) {
                            case "from_source":
                                map.put("order_type", "1");
                                map.put("bid_id", "");
                                break;
                            case "from_bid":
                                map.put("order_type", "2");
                                map.put("bid_id", bid);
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
                        //判断进入订金交易的类型
                        switch (getArguments().getString("from")) {
                            case "from_source":
                                // The arguments follow the map: type "1" and an empty bid slot for
                                // listings, then the enstr result and the timestamp.
                                observable = service.beginTransaction(CarGlobalParams.u_id, id, numberStr, "1",
                                        personAddressTvId, "", "", "", comment, route_id, "YOUR_APP_KEY", CarUtils.enstr(map), time);
                                break;
                            case "from_bid":
                                observable = service.beginTransaction(CarGlobalParams.u_id, id, numberStr, "2",
                                        personAddressTvId, bid, "", "", comment, route_id, "YOUR_APP_KEY", CarUtils.enstr(map), time);
                                break;
                        }
                        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures are only printed. The user sees no message.
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                // On code "200" the first data element is read as a string map for
                                // the new order id. The payNumber passed on is its value when the
                                // reply arrives.
                                if (baseEntity.code.equals("200")) {
                                    // This local id hides the goods id field inside this method.
                                    String id = ((Map<String, String>) baseEntity.data.get(0)).get("id");
                                    Intent intent = new Intent(getActivity(), PayResourceActivity.class);
                                    intent.putExtra("orderId", id);
                                    intent.putExtra("orderPrice", "" + String.valueOf(payNumber));
                                    startActivity(intent);
                                } else {
                                    ToastUtils.shouToast(getContext(), baseEntity.msg);
                                }
                            }
                        });
                    }
                }
                break;

            case R.id.bid_transaction_person_address_layout:
                addFragment(R.id.frg, PublishAddressFragment.newInstance("from_transcation_other", "收车地址"));
                break;

            case R.id.logst_not_selected:
                // Mirrors the checkbox listener. Calling setChecked also fires the listener, so
                // the total is recomputed twice with the same result.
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
                // logiPhone is empty until a logistics route has been loaded.
                DialogUtils.showCallLogstDialog(getActivity(), logiPhone);
                break;
        }
    }

}
