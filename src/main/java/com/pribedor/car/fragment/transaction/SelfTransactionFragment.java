/*
 * Shows a deposit-order screen for one car listing, lets the buyer pick a quantity, a delivery
 * address and optional platform logistics, then creates the order and opens the payment screen.
 * The listing arrives as a parcelable argument, and initValue fills the views from it and starts
 * the address request. The address request chains into a logistics-route lookup for the chosen
 * address. The quantity, the hasLogi flag and logiPrice are shared state that setCountValue and
 * setCountValueAndLogi turn into the displayed totals. The buy button sends those values to the
 * server and passes the returned order id and payNumber to the payment fragment.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.AddressInfo;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.DetailOld;
import com.pribedor.car.entity.DetalBrand;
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
 * Views must be bound by initView before initValue runs, because initValue and the network
 * callbacks write straight into these fields.
 */
public class SelfTransactionFragment extends BackBaseFragment implements View.OnClickListener {

	public static final String TAG = SelfTransactionFragment.class.getSimpleName();
	private TextView enterprise, otf, carfrom, color, address, price, intentTv, number, count, bottomIntent, logstNumPriceTv, bookNumPriceTv;
	public TextView personAddressTv;
	private View view,ic_logst_payment_layout;
	public String personAddressTvId;
	private TextView tv_logst_start, tv_logst_end, tv_logst_price, tv_logst_connect;
	private TextView logst_not_selected;
	private CheckBox cb_isnot_selected;
	private DetailOld detail;
	private CheckBox ck;
	private String numberStr;
	/**
	 * Holds the address-list request; getLogiEInfo and the buy path build their own local
	 * observables instead of reusing this one.
	 */
	private Observable<BaseEntity> observable;
	private HttpService service;
	private RelativeLayout logstBottomRl;
	/**
	 * roadId is the route id from the logistics lookup, and empty means no route; route_id is
	 * rebuilt from it on every buy tap.
	 */
	private String roadId="",route_id="";
	/**
	 * logiPrice starts at 0, so totals computed before the logistics reply count only the deposit.
	 */
	private Integer bookPrice=0,logiPrice=0;
	private String logiPhone="";
	private Integer payNumber=0;
	/**
	 * True means logistics cost is added to the total; the checkbox listener, the label click and
	 * an empty route reply each change it.
	 */
	private boolean hasLogi =true;
	/**
	 * Stores the listing under "type_data", the key initValue reads back with getArguments().
	 */
	public static SelfTransactionFragment newInstance(DetailOld list) {
		SelfTransactionFragment fragment = new SelfTransactionFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("type_data", list);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.transaction_supoort, null);
		ck = (CheckBox) view.findViewById(R.id.support_transaction_ck);
		// The agreement box starts checked, so the buy button works unless the user unchecks it.
		ck.setChecked(true);
		setTitle(view, "订金交易");
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("已阅读并同意《示例平台用户付款条约》");
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0099EE"));
		RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1f);
		BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor("#f5f5f5"));
		UnderlineSpan underlineSpan = new UnderlineSpan();
		// Without LinkMovementMethod the ClickableSpan below would not receive taps on the
		// checkbox text.
		ck.setMovementMethod(LinkMovementMethod.getInstance());
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View view) {
				addFragment(getActivity().getSupportFragmentManager(), R.id.frg, new PersonBuyProtocolFragment());
			}
		};
		// Colour, size, click and background spans run from index 6 to 18, the bracketed agreement
		// title through its closing mark; the underline covers 5 to 17, one character to the left.
		spannableStringBuilder.setSpan(foregroundColorSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(relativeSizeSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(underlineSpan, 5, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(clickableSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(backgroundColorSpan, 6, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ck.setText(spannableStringBuilder);
		initView();
		initValue();
		return view;
	}

	/**
	 * Throws if the listing has no brand entry, since brand.get(0) is read unconditionally.
	 */
	private void initValue() {
		detail = (DetailOld) getArguments().getParcelable("type_data");
		DetalBrand brand = detail.brand.get(0);
		otf.setText(brand.firstbrand + " " + brand.thirdbrand + " " + brand.endbrand);
		carfrom.setText(brand.carfrom_type);
		color.setText(detail.color_side + " / " + detail.color_in);
		address.setText(detail.a_address);
		// The price shows the negotiable marker if either the combination price or the hoped price
		// contains it, otherwise the hoped price with a currency suffix.
		if (detail.combination_price.contains("电议")|| detail.hopeprice.contains("电议")) {
			price.setText("电议");
		}else {
			price.setText(detail.hopeprice + "元");
		}
		intentTv.setText(detail.bookprice + "元");
		bottomIntent.setText(CarUtils.formaterNumble(detail.bookprice) + "元");
		setAddress();
		setCountValue();

		// Runs once with logiPrice 0 so the bottom total has a value before any logistics reply
		// arrives.
		setCountValueAndLogi();
	}

	/**
	 * Loads the user's saved addresses and picks the first one flagged default, or the first in
	 * the list when none is flagged. For example, with three addresses and none default, the loop
	 * reaches i == 2 and uses index 0. An empty or null list leaves the address text blank, which
	 * later makes the buy button offer to add an address.
	 */
	private void setAddress() {
		service = HttpManager.doNetWork(HttpService.class);
		observable = service.getAddressList(CarGlobalParams.u_id);
		observable.map(new Func1<BaseEntity, List<AddressInfo>>() {
			@Override
			public List<AddressInfo> call(BaseEntity baseEntity) {
				LogUtils.i(baseEntity.toString());
				List<AddressInfo> addressInfos = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<AddressInfo>>() {

				});
				return addressInfos;
			}
		})
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CarSubscriber<List<AddressInfo>>(getActivity()) {
					@Override
					public void onError(Throwable e) {
						super.onError(e);
					}

					@Override
					public void onNext(List<AddressInfo> addressInfos) {
						if (addressInfos != null && addressInfos.size() > 0) {
							for (int i = 0; i < addressInfos.size(); i++) {
								// "1" in a_is_default marks the default; the early return stops
								// the loop so the fallback branch cannot overwrite it.
								if (addressInfos.get(i).a_is_default.equals("1")) {
									personAddressTv.setText(addressInfos.get(i).a_address);
									personAddressTvId = addressInfos.get(i).a_id;
									getLogiEInfo(personAddressTvId);
									return;
								}else if (i == addressInfos.size() -1) {
									personAddressTv.setText(addressInfos.get(0).a_address);
									personAddressTvId = addressInfos.get(0).a_id;
									getLogiEInfo(personAddressTvId);
								}
							}
						} else {
							return;
						}
					}
				});

	}

	/**
	 * Looks up a logistics route between the given address and this listing, and is only reached
	 * once an address id is known. With no logged-in user id the logistics panel is hidden and no
	 * request is made.
	 */
	public void getLogiEInfo(String aid){
		if (TextUtils.isEmpty(CarGlobalParams.u_id)){
			ic_logst_payment_layout.setVisibility(View.GONE);
		}else {
			HttpService service = HttpManager.doNetWork(HttpService.class);
			Observable<BaseEntity> observable = service.getLogiEInfo(aid,detail.id);
			observable.map(new Func1<BaseEntity, List<LogiData>>() {
				@Override
				public List<LogiData> call(BaseEntity entity) {
					List<LogiData> beans = JSON.parseObject(JSON.toJSONString(entity.data), new TypeReference<List<LogiData>>() {
					});
					return beans;
				}
			}).subscribeOn(Schedulers.io())
					.unsubscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<List<LogiData>>() {
						@Override
						public void onCompleted() {

						}

						@Override
						public void onError(Throwable e) {
							// A failed request only hides the panel; hasLogi, roadId and logiPrice
							// keep their previous values.
							ic_logst_payment_layout.setVisibility(View.GONE);
						}

						@Override
						public void onNext(List<LogiData> logiData) {
							if (logiData!=null&&logiData.size()>0){
								ic_logst_payment_layout.setVisibility(View.VISIBLE);
								// Only the first route in the reply is used.
								LogiData data=logiData.get(0);
								roadId=data.r_id;
								// The route price must parse as an integer or Integer.valueOf
								// throws inside this callback.
								logiPrice=Integer.valueOf(data.price);
								logiPhone=data.r_tel;
								// Recomputed before the labels are filled so the bottom total
								// picks up the new logiPrice at once.
								setCountValueAndLogi();
								tv_logst_start.setText(data.b_name);
								tv_logst_end.setText(data.e_name);
								tv_logst_price.setText("费用"+data.price+"元/辆");
								tv_logst_connect.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
							}else {
								ic_logst_payment_layout.setVisibility(View.GONE);
								/*没有可用物流时按不使用物流计算*/
								hasLogi=false;
								roadId="";
								setCountValueAndLogi();

							}
						}
					});
		}
	}

	/**
	 * Shows hoped price times quantity, e.g. 50000 and quantity 2 give "100000元"; a hoped price
	 * containing the negotiable marker shows that marker instead of a number.
	 */
	private void setCountValue() {
		Integer i = Integer.valueOf(number.getText().toString());
		if (detail.hopeprice.contains("电议")) {
			count.setText("电议");
		}else {
			count.setText(Integer.valueOf(detail.hopeprice) * i + "元");
		}
	}

	/**
	 * 设置数量和算订金
	 */
	private void setCountValueAndLogi() {
		if (hasLogi){/*选择使用物流界面*/
			Integer i = Integer.valueOf(number.getText().toString());
			payNumber=(Integer.valueOf(detail.bookprice) +logiPrice)* i;
			bottomIntent.setText("¥"+ CarUtils.formaterNumble(payNumber+"")+"元");
			bookNumPriceTv.setText((Integer.valueOf(detail.bookprice)*i)+"元");
			logstBottomRl.setVisibility(View.VISIBLE);
			logstNumPriceTv.setText(logiPrice*i+"元");
		}else {/*不选择使用物流界面*/
			Integer i = Integer.valueOf(number.getText().toString());
			payNumber=(Integer.valueOf(detail.bookprice) )* i;
			bottomIntent.setText("¥"+ CarUtils.formaterNumble(payNumber+"")+"元");
			bookNumPriceTv.setText((Integer.valueOf(detail.bookprice)*i)+"元");
			logstBottomRl.setVisibility(View.GONE);
			logstNumPriceTv.setText("0元");
		}
	}

	private void initView() {
		//车商
		enterprise = (TextView) view.findViewById(R.id.support_transaction_enterprise);
		//车的名
		otf = (TextView) view.findViewById(R.id.support_transaction_otf);
		//来源
		carfrom = (TextView) view.findViewById(R.id.support_transaction_carfrom);
		//车身颜色
		color = (TextView) view.findViewById(R.id.support_transaction_color);
		//卖车地址
		address = (TextView) view.findViewById(R.id.support_transaction_address);
		//合作价
		price = (TextView) view.findViewById(R.id.support_transaction_price);
		//付的订金
		intentTv = (TextView) view.findViewById(R.id.support_transaction_intent);
		//收车地址
		personAddressTv = (TextView) view.findViewById(R.id.support_transaction_person_address);
		//数量
		number = (TextView) view.findViewById(R.id.support_transaction_number);
		//最后一共的价格
		count = (TextView) view.findViewById(R.id.support_transaction_count);
		//底部价格
		bottomIntent = (TextView) view.findViewById(R.id.support_transaction_bottom_intent);

		//物流价格
		logstNumPriceTv = (TextView) view.findViewById(R.id.logst_money);
		logstBottomRl = (RelativeLayout) view.findViewById(R.id.rl_logst_bottom);
		//订金价格
		bookNumPriceTv = (TextView) view.findViewById(R.id.book_money);

		//平台物流支付款
		ic_logst_payment_layout = view.findViewById(R.id.ic_logst_payment_layout);
		tv_logst_start = (TextView) view.findViewById(R.id.tv_logst_start);
		tv_logst_end = (TextView) view.findViewById(R.id.tv_logst_end);
		tv_logst_price = (TextView) view.findViewById(R.id.tv_logst_price);
		tv_logst_connect = (TextView) view.findViewById(R.id.tv_logst_connect);

		logst_not_selected = (TextView) view.findViewById(R.id.logst_not_selected);
		cb_isnot_selected = (CheckBox) view.findViewById(R.id.cb_isnot_selected);
		// Checked means logistics is used: the label offers to turn it off and hasLogi becomes
		// true. Both branches recompute the totals identically.
		cb_isnot_selected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				logst_not_selected.setText(b ? "不使用平台物流" : "使用平台物流");
				logst_not_selected.setTextColor(b ? getResources().getColor(R.color.text_999999):getResources().getColor(R.color.text_18a0ff));
				hasLogi=b;
				if (b){
					setCountValueAndLogi();
				}else {
					setCountValueAndLogi();
				}
			}
		});
		// The label and the checkbox control the same flag; tapping the label flips the checkbox,
		// which also fires the listener above.
		view.findViewById(R.id.logst_not_selected).setOnClickListener(this);//不使用平台物流
		view.findViewById(R.id.tv_logst_connect).setOnClickListener(this);//联系物流商
		view.findViewById(R.id.support_transaction_add).setOnClickListener(this);//加数量
		view.findViewById(R.id.support_transaction_subtract).setOnClickListener(this);//减数量
		view.findViewById(R.id.support_transaction_buy).setOnClickListener(this);//支付
		view.findViewById(R.id.support_transaction_person_address_layout).setOnClickListener(this);//个人地址
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.logst_not_selected://是否启用物流
				// setChecked here changes the box state, so the checkbox listener also runs and
				// sets the same text, colour and flag before this branch repeats them.
				if (cb_isnot_selected.isChecked()) {
					hasLogi = false;
					cb_isnot_selected.setChecked(false);
					logst_not_selected.setText("使用平台物流");
					logst_not_selected.setTextColor(getResources().getColor(R.color.text_18a0ff));
					setCountValueAndLogi();/*底部数据也要变*/
				}else {
					hasLogi = true;
					cb_isnot_selected.setChecked(true);
					logst_not_selected.setText("不使用平台物流");
					logst_not_selected.setTextColor(getResources().getColor(R.color.text_999999));
					setCountValueAndLogi();/*底部数据也要变*/
				}
				break;
			case R.id.tv_logst_connect://联系物流商
				// logiPhone stays empty until a logistics route has been loaded.
				DialogUtils.showCallLogstDialog(getActivity(), logiPhone);
				break;
			case R.id.support_transaction_subtract://数量-
				LogUtils.i("subtract");
				Integer i = Integer.valueOf(number.getText().toString());
				// Quantity never goes below 1; at 1 the user only gets a toast.
				if (i > 1) {
					i = i - 1;
					number.setText(i + "");
					setCountValue();
					setCountValueAndLogi();/*底部数据也要变*/
				} else {
					ToastUtils.shouToast(getContext(), "数量不能小于1");
				}
				break;
			case R.id.support_transaction_add://数量+
				// The upper bound is the listing's sku parsed as an integer; the number is
				// incremented first and only written back if it does not exceed sku.
				Integer j = Integer.valueOf(number.getText().toString());
				Integer sku = Integer.valueOf(detail.sku);
				j = j + 1;
				if (j > sku) {
					ToastUtils.shouToast(getContext(), "不能超过最大数量");
				} else {
					number.setText(j + "");
					// Both the full-price total and the deposit total are refreshed, as each
					// depends on the quantity.
					setCountValue();
					setCountValueAndLogi();/*底部数据也要变*/
				}
				break;
			case R.id.support_transaction_buy:
				// Payment is blocked until the agreement box is checked.
				if (!ck.isChecked()) {
					ToastUtils.shouToast(getContext(), "同意之后,才能进行支付");
				} else {
					// An empty address text means setAddress found no address, so the user is
					// offered the address editor instead of ordering.
					if (TextUtils.isEmpty(personAddressTv.getText())) {
						DialogUtils.showNotTitleDialogs(getContext(), "您还没有添加过地址是否去添加?", "添加地址",
								"取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										addFragment(R.id.frg, PublishAddressFragment.newInstance("from_transcation_support", "收车地址"));
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
									}
								});
					} else {
						route_id="";
						// A route id is sent only when a route was found and the logistics box is
						// still checked; otherwise an empty route_id is sent.
						if(!TextUtils.isEmpty(roadId)&&cb_isnot_selected.isChecked()){
							route_id=roadId;//是否使用物流
						}
						numberStr = number.getText().toString();
						String time= CarUtils.getServerTime();
						// The map carries the same field values and the same timestamp that go to
						// beginTransaction as separate arguments, and is passed through
						// CarUtils.enstr as one more argument, so the two sets of values are kept
						// identical here.
						HashMap<String,String> map=new HashMap<>();
						map.put("seller_id",CarGlobalParams.u_id);
						map.put("goods_id",detail.id);
						map.put("goods_num",numberStr);
						map.put("order_type","1");
						map.put("seller_address",personAddressTvId);
						map.put("bid_id","");
						map.put("coupon_price","");
						map.put("coupon_type","");
						map.put("route_id",route_id);
						map.put("remarks",detail.bzcontent);
						map.put("appkey","YOUR_APP_KEY");
						map.put("timestamp",time);
						HttpService service = HttpManager.doNetWork(HttpService.class);
						Observable<BaseEntity> observable = service.beginTransaction(CarGlobalParams.u_id,detail.id,numberStr,"1",
								personAddressTvId,"","","",detail.bzcontent,route_id,"YOUR_APP_KEY",CarUtils.enstr(map),time);
						observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
										// On "200" the first data element is read as a map whose
										// "id" is the new order id; it is passed with the current
										// payNumber, so the amount reflects the totals as last
										// computed.
										if (baseEntity.code.equals("200")) {
											Map<String, Object> data = (Map<String, Object>) baseEntity.data.get(0);
											String id = (String) data.get("id");
											addFragment(R.id.frg, PayTransactionFragment.newInstance("1",id,""+String.valueOf(payNumber)));
										}else {
											// Any other code only shows a toast and stays on this
											// screen; request errors are only printed.
											ToastUtils.shouToast(getContext(),"服务器异常");
										}
									}
								});
					}
				}
				break;
			case R.id.support_transaction_person_address_layout://个人地址
				// Opens the address editor with the same source tag as the empty-address dialog.
				addFragment(R.id.frg, PublishAddressFragment.newInstance("from_transcation_support", "收车地址"));
				break;

		}
	}
}
