/*
 * Shows a deposit order screen for one car listing taken from the fragment arguments. The user
 * picks a quantity, a receiving address and whether to add the platform logistics line, then
 * submits the order. onCreateView wires the agreement checkbox, and initView binds the views
 * before initValue fills them, because initValue writes into those views. initValue fetches the
 * address list, and the chosen address id drives getLogiEInfo, which sets hasLogi, roadId and
 * logiPrice. setCountValueAndLogi reads those fields and the quantity text to compute payNumber,
 * which the buy click sends on to the payment screen.
 */
package com.pribedor.car.fragment.transaction;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.AddressInfo;
import com.pribedor.car.entity.BaseEntity;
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

/**
 * Handles its own clicks through onClick; initView registers this fragment as the listener for six
 * views and onClick dispatches on the view id.
 */
public class SelfTransactionFragmentNew extends BackBaseFragment implements View.OnClickListener {
    public static final String TAG = SelfTransactionFragmentNew.class.getSimpleName();
    private View view;
    /**
     * Display fields filled in initValue; number holds the quantity as text and is parsed back to
     * an integer by the add, subtract and both price calculations, so it must always hold a whole
     * number.
     */
    private TextView enterprise, otf, carfrom, color, address, price, intentTv, bottomIntent,
            number, count,bookNumPriceTv;
    /**
     * Public, so code outside this class can set the shown address and its id; the buy click
     * treats an empty address text as no address chosen.
     */
    public TextView personAddressTv;
    public String personAddressTvId;
    private Detail detail;
    private CheckBox ck;
    private String numberStr;
    /**
     * Used only by setAddress to load the address list.
     */
    private Observable<BaseEntity> observable;
    private HttpService service;
    /**
     * Route id of the first logistics line found for the current address, or empty when none was
     * found; the buy click copies it into route_id only while the logistics checkbox is also
     * checked.
     */
    private String roadId = "";
    private String route_id = "";
    /**
     * logiPrice is the per-car fee parsed from the first logistics line; it counts toward the
     * total only while hasLogi is true.
     */
    private Integer bookPrice = 0, logiPrice = 0;
    private String logiPhone = "";
    /**
     * Last computed amount to pay, which is the deposit plus the optional logistics fee, times the
     * quantity; setCountValueAndLogi recomputes it and the buy click passes it unchanged to the
     * payment fragment.
     */
    private Integer payNumber = 0;
    private View ic_logst_payment_layout;
    private TextView tv_logst_start;
    private TextView tv_logst_end;
    private TextView tv_logst_price;
    private TextView tv_logst_connect;
    private RelativeLayout logstBottomRl;
    private TextView logstNumPriceTv;
    private CheckBox cb_isnot_selected;
    private TextView logst_not_selected;
    /**
     * True while the user opts in to logistics; the lookup result, the checkbox listener and the
     * label toggle set it, and only setCountValueAndLogi reads it.
     */
    private boolean hasLogi = false;

    /**
     * Stores the listing under the key type_data, the same key initValue reads, so the fragment
     * must be created through this factory or given an equal bundle.
     */
    public static SelfTransactionFragmentNew newInstance(Detail detail) {

        Bundle args = new Bundle();
        SelfTransactionFragmentNew fragment = new SelfTransactionFragmentNew();
        args.putParcelable("type_data", detail);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.transaction_supoort, null);
        ck = (CheckBox) view.findViewById(R.id.support_transaction_ck);
        // The agreement box starts checked, so the first buy check passes unless the user unticks
        // it.
        ck.setChecked(true);
        setTitle(view, "订金交易");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("已阅读并同意《示例车行用户付款条约》");

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0099EE"));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.0f);
        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#f5f5f5"));
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // LinkMovementMethod lets the ClickableSpan receive touches on the checkbox text; without
        // it the span's onClick would not fire.
        ck.setMovementMethod(LinkMovementMethod.getInstance());
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Opens the agreement screen in the frg container.
                addFragment(getActivity().getSupportFragmentManager(), R.id.frg, new PersonBuyProtocolFragment());
            }
        };
        // The text has 18 characters, and offsets 6 to 18 cover the bracketed title through the
        // end, so only the title is coloured, highlighted and clickable while the prefix stays
        // plain.
        spannableStringBuilder.setSpan(foregroundColorSpan, 6, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(relativeSizeSpan, 6, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(underlineSpan, 5, 17, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(clickableSpan, 6, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(backgroundColorSpan, 6, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ck.setText(spannableStringBuilder);
        initView();
        initValue();
        return view;
    }


    private void initValue() {
        // Reads the listing stored by newInstance; every line below dereferences detail.getCar().
        detail = getArguments().getParcelable("type_data");
        otf.setText(detail.getCar().getTitle());
        carfrom.setText(detail.getCar().getType());
        color.setText(detail.getCar().getColor());

        address.setText(detail.getCar().getAddress());
        // A price containing the literal 电议 carries no number, so that word is shown alone instead
        // of price plus suffix; setCountValue makes the same test before parsing.
        if (detail.getCar().getPrice().contains("电议")) {
            price.setText("电议");
        } else
            price.setText(detail.getCar().getPrice() + detail.getCar().getPrice_suffix());
        intentTv.setText(detail.getCar().getBookprice() + "元");
        // This is a provisional value, which setCountValueAndLogi overwrites a few calls later
        // with the formatted total.
        bottomIntent.setText(CarUtils.formaterNumble(detail.getCar().getBookprice()) + "元");
        setAddress();
        setCountValue();  //设置数量和总计
        // Runs while hasLogi is still false, so the first total is the deposit alone; once the
        // asynchronous address and logistics lookups return, getLogiEInfo recomputes it.
        setCountValueAndLogi();
    }

    private void setAddress() {
        // Loads the user's addresses on the io scheduler, maps the payload to AddressInfo there,
        // and handles the result on the main thread.
        service = HttpManager.doNetWork(HttpService.class);
        observable = service.getAddressList(CarGlobalParams.u_id);
        observable.map(new Func1<BaseEntity, List<AddressInfo>>() {
            @Override
            public List<AddressInfo> call(BaseEntity baseEntity) {
                LogUtils.i(baseEntity.toString());
                // Serializing data back to JSON and parsing it with a TypeReference turns the
                // generic payload into a typed list; a payload that does not match makes the map
                // step throw, which reaches onError.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<AddressInfo>>() {
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<AddressInfo>>(getActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(List<AddressInfo> addressInfos) {
                        // With no addresses the address text stays empty, which later makes the
                        // buy click offer to add one; no logistics lookup runs, so hasLogi stays
                        // false.
                        if (addressInfos == null || addressInfos.size() <= 0) {
                            // 没有地址时不做处理
                        } else {
                            // Picks the first address whose a_is_default is "1", and if none
                            // matches, the check at the last index falls back to the first entry.
                            // For example, with three addresses and none default, index 0 is
                            // chosen at i = 2. Either way getLogiEInfo runs once.
                            for (int i = 0; i < addressInfos.size(); i++) {
                                if (addressInfos.get(i).a_is_default.equals("1")) {
                                    personAddressTv.setText(addressInfos.get(i).a_address);
                                    personAddressTvId = addressInfos.get(i).a_id;
                                    //用于刷新专线信息
                                    getLogiEInfo(personAddressTvId);
                                    break;
                                } else if (i == (addressInfos.size() - 1)) {
                                    personAddressTv.setText(addressInfos.get(0).a_address);
                                    personAddressTvId = addressInfos.get(0).a_id;
                                    //用于刷新专线信息
                                    getLogiEInfo(personAddressTvId);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 获取专线信息
     *
     * @param aid
     */
    public void getLogiEInfo(String aid) {
        // Without a logged-in user id no request is made and the logistics block is only hidden;
        // hasLogi and roadId keep their current values.
        if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
            ic_logst_payment_layout.setVisibility(View.GONE);
        } else {
            HttpService service = HttpManager.doNetWork(HttpService.class);
            // The query uses both the receiving address id and the listing id, so a change to
            // either needs another call here to refresh the fee.
            Observable<BaseEntity> observable = service.getLogiEInfo(aid, detail.getCar().getId());
            observable.map(new Func1<BaseEntity, List<LogiData>>() {
                @Override
                public List<LogiData> call(BaseEntity baseEntity) {
                    return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<LogiData>>() {
                    });
                }
            }).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<LogiData>>() {
                        @Override
                        public void onCompleted() {
                        }

                        // A failed lookup hides the logistics block without touching the price
                        // fields.
                        @Override
                        public void onError(Throwable e) {
                            //隐藏专线
                            ic_logst_payment_layout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(List<LogiData> logiData) {
                            if (logiData != null && logiData.size() > 0) {
                                // Checking the box first matters: if it was unchecked, the change
                                // listener fires and recomputes with the previous logiPrice, and
                                // the explicit recompute below then applies the new fee.
                                cb_isnot_selected.setChecked(true); //默认选中“使用平台物流”
                                ic_logst_payment_layout.setVisibility(View.VISIBLE);
                                // Only the first returned line is used.
                                LogiData logiData1 = logiData.get(0);
                                roadId = logiData1.r_id;
                                hasLogi = true;
                                // price must be an integer string; Integer.valueOf throws
                                // NumberFormatException for a decimal or empty value.
                                logiPrice = Integer.valueOf(logiData1.price);
                                logiPhone = logiData1.r_tel;
                                setCountValueAndLogi();//设置定金公式
                                tv_logst_start.setText(logiData1.b_name);
                                tv_logst_end.setText(logiData1.e_name);
                                tv_logst_price.setText("费用" + logiData1.price + "元/辆");
                                // Underlines the contact text by replacing its paint flags;
                                // tapping it opens a call dialog with logiPhone.
                                tv_logst_connect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                            } else {
                                //隐藏专线
                                ic_logst_payment_layout.setVisibility(View.GONE);
                                // There is no line for this address, so clearing roadId makes a
                                // later buy send an empty route_id, and the total is recomputed
                                // without the fee.
                                hasLogi = false;
                                roadId = "";
                                setCountValueAndLogi();//设置定金公式
                            }
                        }
                    });
        }
    }

    private void setCountValue() {
        // Computes the total car price for the quantity. For example, price 12.5 and quantity 2
        // give 25.0, which CarUtils.formaterNumble formats before the price suffix is appended.
        // The price must parse as a float unless it contains 电议.
        Integer numberI = Integer.valueOf(number.getText().toString());
        if (detail.getCar().getPrice().contains("电议")) {
            count.setText("电议");
        } else
            count.setText(CarUtils.formaterNumble(
                    (Float.valueOf(detail.getCar().getPrice()) * numberI) + "") + detail.getCar().getPrice_suffix());
    }

    //设置定金公式
    private void setCountValueAndLogi() {
        // Both branches compute the deposit part as bookprice times quantity, and the logistics
        // branch adds the per-car fee before multiplying. For example, bookprice 500, fee 300 and
        // quantity 2 give payNumber 1600, a deposit part of 1000 and a logistics part of 600;
        // without logistics payNumber is 1000. bookprice must be an integer string.
        if (hasLogi) {
            Integer numberI = Integer.valueOf(number.getText().toString());
            payNumber = (Integer.valueOf(detail.getCar().getBookprice()) + logiPrice) * numberI;
            bottomIntent.setText("¥" + CarUtils.formaterNumble(payNumber + "") + "元");

            bookNumPriceTv.setText(Integer.valueOf(detail.getCar().getBookprice()) * numberI+"元");
            logstBottomRl.setVisibility(View.VISIBLE);
            logstNumPriceTv.setText(logiPrice * numberI + "元");
        } else {
            Integer numberI = Integer.valueOf(number.getText().toString());
            payNumber = Integer.valueOf(detail.getCar().getBookprice()) * numberI;
            bottomIntent.setText("¥" + CarUtils.formaterNumble(payNumber + "") + "元");
            bookNumPriceTv.setText(Integer.valueOf(detail.getCar().getBookprice()) * numberI+"元");
            // Hides the logistics breakdown row and shows zero, so the displayed parts still add
            // up to payNumber.
            logstBottomRl.setVisibility(View.GONE);
            logstNumPriceTv.setText("0元");
        }


    }


    private void initView() {
        enterprise = (TextView) view.findViewById(R.id.support_transaction_enterprise);
        otf = (TextView) view.findViewById(R.id.support_transaction_otf);
        carfrom = (TextView) view.findViewById(R.id.support_transaction_carfrom);
        color = (TextView) view.findViewById(R.id.support_transaction_color);
        address = (TextView) view.findViewById(R.id.support_transaction_address);
        price = (TextView) view.findViewById(R.id.support_transaction_price);
        intentTv = (TextView) view.findViewById(R.id.support_transaction_intent);
        personAddressTv = (TextView) view.findViewById(R.id.support_transaction_person_address);
        number = (TextView) view.findViewById(R.id.support_transaction_number);
        count = (TextView) view.findViewById(R.id.support_transaction_count);
        bottomIntent = (TextView) view.findViewById(R.id.support_transaction_bottom_intent);
        logstNumPriceTv = (TextView) view.findViewById(R.id.logst_money);
        logstBottomRl = (RelativeLayout) view.findViewById(R.id.rl_logst_bottom);
        bookNumPriceTv = (TextView) view.findViewById(R.id.book_money);

        ic_logst_payment_layout = view.findViewById(R.id.ic_logst_payment_layout);
        tv_logst_start = (TextView) view.findViewById(R.id.tv_logst_start);
        tv_logst_end = (TextView) view.findViewById(R.id.tv_logst_end);
        tv_logst_price = (TextView) view.findViewById(R.id.tv_logst_price);
        tv_logst_connect = (TextView) view.findViewById(R.id.tv_logst_connect);
        logst_not_selected = (TextView) view.findViewById(R.id.logst_not_selected);
        cb_isnot_selected = (CheckBox) view.findViewById(R.id.cb_isnot_selected);

        // Fires on every checked change, including setChecked calls from code, so hasLogi always
        // follows the box; both branches run the same recompute.
        cb_isnot_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The label states the opposite of the box state: when checked it offers to stop
                // using logistics, in grey, and when unchecked it offers to use it.
                logst_not_selected.setText(b ? "不使用平台物流" : "使用平台物流");
                logst_not_selected.setTextColor(b ? getResources().getColor(R.color.text_999999) :
                        getResources().getColor(R.color.text_18a0ff));
                hasLogi = b;
                if (b) {
                    setCountValueAndLogi();
                } else {
                    setCountValueAndLogi();//设置减法公式
                }
            }
        });

        view.findViewById(R.id.logst_not_selected).setOnClickListener(this);
        view.findViewById(R.id.tv_logst_connect).setOnClickListener(this);
        view.findViewById(R.id.support_transaction_add).setOnClickListener(this);
        view.findViewById(R.id.support_transaction_subtract).setOnClickListener(this);
        view.findViewById(R.id.support_transaction_buy).setOnClickListener(this);
        view.findViewById(R.id.support_transaction_person_address_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.support_transaction_add:
                // The quantity rises only up to the listing's count; with count 3 and quantity 3,
                // the next tap shows a toast and leaves the quantity at 3. Both totals are
                // refreshed after each accepted change.
                Integer numbertract = Integer.valueOf(number.getText().toString());
                Integer skuI = Integer.valueOf(detail.getCar().getCount());
                numbertract = numbertract + 1;
                if (numbertract > skuI) {
                    ToastUtils.shouToast(getContext(), "不能超过最大数量");
                } else {
                    number.setText("" + numbertract);
                    setCountValue();
                    setCountValueAndLogi();
                }
                break;
            case R.id.support_transaction_subtract:
                LogUtils.i("subtract");
                Integer numberadd = Integer.valueOf(number.getText().toString());
                // The quantity never drops below 1.
                if (numberadd <= 1) {
                    ToastUtils.shouToast(getContext(), "数量不能小于1");
                } else {
                    numberadd = numberadd - 1;
                    number.setText("" + numberadd);
                    setCountValue();
                    setCountValueAndLogi();
                }
                break;
            case R.id.support_transaction_buy:
                // Three gates run in order: the agreement must be ticked, an address must be
                // shown, and only then is the order sent.
                if (!ck.isChecked()) {
                    ToastUtils.shouToast(getContext(), "同意之后,才能进行支付");
                    return;
                }
                if (TextUtils.isEmpty(personAddressTv.getText())) {
                    DialogUtils.showNotTitleDialogs(getContext(), "您还没有添加过地址是否去添加?",
                            "添加地址", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addFragment(R.id.frg, PublishAddressFragment.newInstance
                                            ("from_transcation_support", "收车地址"));
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }

                // route_id is rebuilt on each tap from roadId and the current checkbox state, so
                // unticking logistics sends an empty route.
                route_id = "";
                if (!TextUtils.isEmpty(roadId) && cb_isnot_selected.isChecked()) {
                    //有专线 并且选中
                    route_id = roadId;
                }
                numberStr = number.getText().toString();
                // One timestamp feeds both the map and the request, so the value passed to
                // CarUtils.enstr matches the one sent alongside it.
                String time = CarUtils.getServerTime();
                // The map repeats the request parameters and is used only as input to
                // CarUtils.enstr, whose result goes along as a separate argument.
                HashMap<String, String> map = new HashMap<>();
                map.put("seller_id", CarGlobalParams.u_id);
                map.put("goods_id", detail.getCar().getId());
                map.put("goods_num", numberStr);
                map.put("order_type", "1");
                map.put("seller_address", personAddressTvId);
                map.put("bid_id", "");
                map.put("coupon_price", "");
                map.put("coupon_type", "");
                map.put("route_id", route_id);
                map.put("remarks", detail.getCar().getRemark());
                map.put("appkey", "YOUR_APP_KEY");
                map.put("timestamp", time);
                HttpService service = HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> observable = service.beginTransaction(
                        CarGlobalParams.u_id,
                        detail.getCar().getId(),
                        numberStr,
                        "1",
                        personAddressTvId,
                        "",
                        "",
                        "",
                        detail.getCar().getRemark(),
                        route_id,
                        "YOUR_APP_KEY",
                        CarUtils.enstr(map), time);
                observable.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseEntity>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                // On code 200, the new order id is read from the first data
                                // element, and PayTransactionFragment opens with that id and the
                                // current payNumber. Any other code only shows a toast, and
                                // network errors are just printed.
                                if (baseEntity.code.equals("200")) {
                                    String id = ((Map<String, String>) baseEntity.data.get(0)).get("id");
                                    addFragment(R.id.frg, PayTransactionFragment.newInstance
                                            ("1", id, payNumber + ""));
                                } else
                                    ToastUtils.shouToast(getContext(), "服务器异常");
                            }
                        });
                break;
            case R.id.support_transaction_person_address_layout:
                addFragment(R.id.frg, PublishAddressFragment.newInstance
                        ("from_transcation_support", "收车地址"));
                break;
            case R.id.tv_logst_connect:
                // Uses logiPhone from the last successful logistics lookup, or empty text if none
                // succeeded.
                DialogUtils.showCallLogstDialog(getActivity(), logiPhone);
                break;
            case R.id.logst_not_selected:
                // Toggles the checkbox from its label; setChecked also fires the change listener,
                // which sets the same hasLogi, label and total, so the steps here are repeated by
                // it.
                if (cb_isnot_selected.isChecked()) {
                    hasLogi = false;
                    cb_isnot_selected.setChecked(false);
                    logst_not_selected.setText("使用平台物流");
                    logst_not_selected.setTextColor(getResources().getColor(R.color.text_18a0ff));
                    setCountValueAndLogi();//设置减法公式
                } else {
                    hasLogi = true;
                    cb_isnot_selected.setChecked(true);
                    logst_not_selected.setText("不使用平台物流");
                    logst_not_selected.setTextColor(getResources().getColor(R.color.text_999999));
                    setCountValueAndLogi();//设置加法公式
                }
                break;
        }
    }
}
