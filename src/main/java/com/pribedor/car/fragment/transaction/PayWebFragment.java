/*
 * Runs a deposit-payment screen for one order. On creation it reads the order id and price from
 * the arguments, shows the price, and fetches the order to start a countdown from its overtime
 * value. When the user commits, it posts the chosen channel to the server and passes the returned
 * orderstring to the Alipay, WeChat or UnionPay SDK. Alipay results come back through an Rx
 * subscriber, WeChat results through a CloseChargeActivityEvent in onWXEvent, and UnionPay results
 * through onActivityResult. Success and failure open a WebActivity result page and finish the host
 * activity; cancellations leave the screen as it is.
 */
package com.pribedor.car.fragment.transaction;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.pribedor.car.R;
import com.pribedor.car.activity.BuyCarActivity;
import com.pribedor.car.activity.WebActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.OrderDetail;
import com.pribedor.car.entity.WeChatChargeData;
import com.pribedor.car.events.CloseChargeActivityEvent;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.PayResult;
import com.pribedor.car.view.CarRadioGroup;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayWebFragment extends BackBaseFragment implements View.OnClickListener {

    public static final String TAG = PayWebFragment.class.getSimpleName();
    private RelativeLayout payLayout;
    private TextView payPrice;
    private CarRadioGroup rg;
    private CountdownView payTime;
    private View view;
    /**
     * Created in onCreateView and used later by postOrderInfo to check that WeChat is installed
     * and to send the payment request, so onCreateView must run before any payment is posted.
     */
    private IWXAPI api;
    private String price;
    private OrderDetail orderDetail;
    private String orderID;
    private RelativeLayout payFailLayout;
    private LinearLayout paySuccessLayout;
    private int currentStatus = 0;


    /**
     * Packs the order id and price into the arguments under "order_id" and "order_price", the keys
     * onCreateView reads back; building the fragment any other way leaves both fields null.
     */
    public static PayWebFragment newInstance(String orderId, String price) {
        PayWebFragment fragment = new PayWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order_id", orderId);
        bundle.putString("order_price", price);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.payment_manner_web, null);
        ((TextView) view.findViewById(R.id.publish_title)).setText("订金支付");
        // price must be read before initView, which formats it into the price label.
        price = getArguments().getString("order_price");
        orderID = getArguments().getString("order_id");
        view.findViewById(R.id.publish_back).setOnClickListener(this);
        payFailLayout = (RelativeLayout) view.findViewById(R.id.pay_fail_layout);
        paySuccessLayout = (LinearLayout) view.findViewById(R.id.pay_success_layout);
        payLayout = (RelativeLayout) view.findViewById(R.id.pay_layout);
        view.findViewById(R.id.pay_fail_home).setOnClickListener(this);
        view.findViewById(R.id.pay_fail_watch).setOnClickListener(this);
        view.findViewById(R.id.pay_success_home).setOnClickListener(this);
        view.findViewById(R.id.pay_success_watch).setOnClickListener(this);
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        // initView must come first because the network callback calls setValue, which uses the
        // payTime view that initView looks up.
        initView();
        initNetWork();
        return view;
    }

    //网络请求
    private void initNetWork() {
        // Shows the payment panel as soon as loading starts, before the order detail has arrived.
        payLayout.setVisibility(View.VISIBLE);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        // One timestamp goes both into the map passed to CarUtils.enstr and into the request, so
        // the two always carry the same time.
        String time = CarUtils.getServerTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderID);
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        Observable<BaseEntity> observable = service.getOrderById(orderID, "YOUR_APP_KEY", CarUtils.enstr(map), time);
        observable.map(new Func1<BaseEntity, List<OrderDetail>>() {
            @Override
            public List<OrderDetail> call(BaseEntity baseEntity) {
                // The untyped data field is written back to JSON and parsed again so that fastjson
                // builds a typed List of OrderDetail from it.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<OrderDetail>>() {
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<OrderDetail>>(getActivity()) {
                    @Override
                    public void onNext(List<OrderDetail> orderDetails) {
                        // Only the first order in the returned list is used to drive the
                        // countdown.
                        orderDetail = orderDetails.get(0);
                        setValue(orderDetail);
                    }
                });

    }

    private void initView() {
        payTime = (CountdownView) view.findViewById(R.id.pay_time);
        payPrice = (TextView) view.findViewById(R.id.pay_price);
        view.findViewById(R.id.pay_commit).setOnClickListener(this);
        rg = (CarRadioGroup) view.findViewById(R.id.pay_group);
        // The label shows the formatted argument price followed by the yuan suffix, not a price
        // taken from the fetched order.
        payPrice.setText(CarUtils.formaterNumble(price) + "元");
    }

    public void setValue(OrderDetail value) {
        LogUtils.i("时间:" + value.overtime);
        // overtime is read as a count of seconds, for example "900" becomes 900000 ms of
        // countdown; a value that is not a number makes Long.parseLong throw
        // NumberFormatException.
        payTime.start(Long.parseLong(value.overtime) * 1000); // 毫秒
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_commit:
                postOrder();
                break;
            case R.id.pay_fail_home:
                gotoHome();
                break;
            case R.id.pay_fail_watch:
                watchOrder("fail");
                break;
            case R.id.pay_success_home:
                gotoHome();
                break;
            case R.id.pay_success_watch:
                watchOrder("success");
                break;
            // The back button finishes the host activity directly, with no result code set.
            case R.id.publish_back:
                getActivity().finish();
                break;
        }

    }


    /**
     * Opens BuyCarActivity and passes a "from" extra that records whether the user came from the
     * success or failure view, together with the order id, then finishes this screen so back
     * navigation does not return to it.
     */
    public void watchOrder(String status) {
        Intent intent = null;
        switch (status) {
            case "success":
                intent = new Intent(getActivity(), BuyCarActivity.class);
                intent.putExtra("from", "from_pay_success");
                break;
            case "fail":
                intent = new Intent(getActivity(), BuyCarActivity.class);
                intent.putExtra("from", "from_pay_fail");
                break;
        }
        intent.putExtra("order_id", orderID);
        startActivity(intent);
        getActivity().finish();
    }

    public void gotoHome() {
        FragmentActivity activity = getActivity();
        // Result code 1005 tells the activity that started this one that the user chose to go
        // home.
        activity.setResult(1005);
        activity.finish();
    }

    // 取消支付时无需处理
    public void noPay() {
    }


    /**
     * Maps the checked radio button to a channel code: WeChat is "2", Alipay is "1", UnionPay is
     * "3". If no listed button is checked, type stays empty, it is still posted, and the switch in
     * onNext matches no case.
     */
    private void postOrder() {
        String type = "";
        int radioButtonId = rg.getCheckedRadioButtonId();
        switch (radioButtonId) {
            case R.id.pay_weixin:
                LogUtils.i("微信");
                type = "2";
                break;
            case R.id.pay_ali:
                LogUtils.i("阿里");
                type = "1";
                break;
            case R.id.pay_bank:
                LogUtils.i("银联");
                type = "3";
                break;
        }
        postOrderInfo(type);
    }


    private void postOrderInfo(final String type) {
        String time = CarUtils.getServerTime();
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderID);
        map.put("type", type);
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        // Payment requests use the client from doWebPayNetWork, while the order lookup uses the
        // one from doNetWork.
        HttpService service = HttpManager.doWebPayNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.webPay(orderID, type, "YOUR_APP_KEY", CarUtils.enstr(map), time);
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
            @Override
            public void onNext(BaseEntity baseEntity) {
                // Any code other than "200" shows a generic failure toast and does not open the
                // failure page, so the user can try again.
                if (baseEntity.code.equals("200")) {
                    // The first data element is cast to a string map, and each channel reads its
                    // payload from the "orderstring" entry.
                    Map<String, String> orderinfo = (Map<String, String>) baseEntity.data.get(0);
                    switch (type) {
                        case "1":
                            String orderstring = orderinfo.get("orderstring");
                            aliPay(orderstring);
                            break;
                        case "2":

                            orderstring = orderinfo.get("orderstring");
                            // If WeChat is not installed, the user sees a toast and no request is
                            // sent; break leaves only the switch.
                            if (!api.isWXAppInstalled()) {
                                Toast.makeText(getActivity(), "未安装微信！", Toast.LENGTH_LONG).show();
                                break;
                            }
                            // For WeChat, orderstring is itself JSON, and Gson parses it into the
                            // fields PayReq needs.
                            WeChatChargeData data = new Gson().fromJson(orderstring, WeChatChargeData.class);
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = data.partnerid;
                            req.prepayId = data.prepayid;
                            req.nonceStr = data.noncestr;
                            req.timeStamp = data.timestamp;
                            req.packageValue = "Sign=WXPay";
                            req.sign = data.sign;
                            // Registers the app id with the API just before sending; the payment
                            // result comes back later through onWXEvent.
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            api.sendReq(req);
                            break;
                        case "3":
                            orderstring = orderinfo.get("orderstring");
                            upPay(orderstring);
                            break;
                    }

                } else {
                    Toast.makeText(getActivity(), "支付失败，稍后在试", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    private static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";
    private final String mMode = "00";

    private void upPay(String orderstring) {
        // UnionPay starts its own screen with the raw orderstring and mode mMode, and its outcome
        // comes back through onActivityResult.
        UPPayAssistEx.startPay(getActivity(), null, null, orderstring, mMode);
    }

    private void aliPay(String orderstring) {
        // payV2 runs on the io scheduler, off the main thread, and the result map is handled on
        // the main thread, where toasts and navigation are allowed.
        Observable.just(orderstring).map(new Func1<String, Map<String, String>>() {
            @Override
            public Map<String, String> call(String s) {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(s, true);
                return result;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(Map<String, String> stringStringMap) {
                PayResult payResult = new PayResult((Map<String, String>) stringStringMap);
                String resultInfo = payResult.getResult();
                LogUtils.i("resultInfo = " + resultInfo);
                String resultStatus = payResult.getResultStatus();
                // resultStatus 为“9000”则代表支付成功
                switch (resultStatus) {
                    case "9000":
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        paySuccess();
                        break;
                    // Status "6001" shows no toast and does not navigate, so the payment screen
                    // stays open.
                    case "6001":
                        break;
                    // Every status other than "9000" and "6001" counts as a failure and opens the
                    // failure page.
                    default:
                        Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                        payFail();
                        break;
                }

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent returns early, so the extras lookup below only runs when data is present.
        if (data == null) {
            return;
        }

        // The "pay_result" value is compared without regard to case; any value other than success,
        // fail or cancel is ignored.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            paySuccess();
        } else if (str.equalsIgnoreCase("fail")) {
            payFail();
        } else if (str.equalsIgnoreCase("cancel")) {
            // 用户主动取消支付
            noPay();
        }
    }


    /**
     * Receives the WeChat payment outcome as a CloseChargeActivityEvent on the event bus. Code 0
     * is success, -1 and any unlisted code fail, and -2 only shows a cancel toast and stays on the
     * screen.
     */
    @Subscribe
    public void onWXEvent(CloseChargeActivityEvent event) {
        String msgs = "";
        switch (event.getMsgs()) {
            case -1:
                msgs = "支付遇到问题，请重试，如果再次失败，可以偿试清除微信的缓存";
                Toast.makeText(getActivity(), msgs, Toast.LENGTH_LONG).show();
                payFail();
                break;
            case -2:
                msgs = "用户取消支付操作";
                Toast.makeText(getActivity(), msgs, Toast.LENGTH_LONG).show();
                break;
            case 0:
                msgs = "支付成功";
                Toast.makeText(getActivity(), msgs, Toast.LENGTH_LONG).show();
                paySuccess();
                break;
            default:
                msgs = "支付失败";
                Toast.makeText(getActivity(), msgs, Toast.LENGTH_LONG).show();
                payFail();
                break;
        }

    }

    /**
     * Shared success path for all three channels: it opens the success page in WebActivity and
     * finishes the host activity, so back does not return to the payment screen.
     */
    public void paySuccess() {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", "http://shop.example/front/r/r/mode/pays");
        intent.putExtra("title", "支付成功");
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Shared failure path, built the same way as paySuccess but with the failure page and title.
     */
    public void payFail() {

        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", "http://shop.example/front/r/r/mode/payf");
        intent.putExtra("title", "支付失败");
        startActivity(intent);
        getActivity().finish();
    }

}
