/*
 * Shows a deposit payment screen for one order: it loads the order's payable amount and deadline,
 * lets the user pick a payment channel, asks the server for a payment string and hands that string
 * to the Alipay or UnionPay SDK. Control runs from onCreateView through initView and initNetWork
 * to setValue. The commit button then runs postOrder, postOrderInfo and finally aliPay or upPay.
 * Results come back through the Alipay subscriber, onActivityResult or onEvent, and most of them
 * end in paySuccess or payFail, which swap the visible layout, or in noPay, which leaves for
 * BuyCarActivity. The static orderID and currentStatus are shared state that the back button and
 * the navigation methods read.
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

/**
 * 支付前台
 */
public class PayTransactionFragment extends BackBaseFragment implements View.OnClickListener {
    public final static String TAG = PayTransactionFragment.class.getSimpleName();
    private View view;
    private String price;
    /**
     * Static, so every instance shares it. onCreateView resets it to 0, paySuccess and payFail set
     * it, and the back button in onClick reads it to choose where to go.
     */
    public static int currentStatus = 0;//0代表取消，1代表支付成功，2代表支付失败
    private TextView payPrice;
    private LinearLayout paySuccessLayout;
    private RelativeLayout payLayout;
    private RelativeLayout payFailLayout;
    private CountdownView payTime;
    private OrderDetail orderDetail;
    private CarRadioGroup rg;

    /**
     * Static and filled in initNetWork from the "order_id" argument. postOrderInfo, watchOrder and
     * noPay read it, so they depend on initNetWork having run first.
     */
    public static String orderID;
    /**
     * Passed unchanged as the last argument of UPPayAssistEx.startPay in upPay.
     */
    private final String mMode = "00";

    private final static String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";

    /**
     * Sent with every request in two ways: as its own argument, and inside the params map that
     * CarUtils.enstr processes.
     */
    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * The keys "type", "order_id" and "order_price" stored here are the ones onCreateView,
     * initNetWork and setValue read back from getArguments().
     */
    public static PayTransactionFragment newInstance(String orderType, String orderID, String price) {
        PayTransactionFragment payTransactionFragment = new PayTransactionFragment();
        Bundle args = new Bundle();
        args.putString("type", orderType);
        args.putString("order_id", orderID);
        args.putString("order_price", price);
        payTransactionFragment.setArguments(args);
        return payTransactionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in the view field because initView and onCreateView look up
        // child views through it.
        view = inflater.inflate(R.layout.payment_manner, null);
        payFailLayout = (RelativeLayout) view.findViewById(R.id.pay_fail_layout);
        paySuccessLayout = (LinearLayout) view.findViewById(R.id.pay_success_layout);
        payLayout = (RelativeLayout) view.findViewById(R.id.pay_layout);
        view.findViewById(R.id.pay_fail_home).setOnClickListener(this);
        view.findViewById(R.id.pay_fail_watch).setOnClickListener(this);
        view.findViewById(R.id.pay_success_home).setOnClickListener(this);
        view.findViewById(R.id.pay_success_watch).setOnClickListener(this);

        // Only types "1" and "2" set a title, and both set the same text. Any other type leaves
        // the title as it is. A missing "type" argument makes the switch on a null string throw.
        switch (getArguments().getString("type")) {
            case "1":
                setTitle(view, "订金支付");
                break;
            case "2":
                setTitle(view, "订金支付");
                break;
        }
        // The WeChat API handle is built here so that postOrderInfo can later check whether WeChat
        // is installed and send requests.
        api = WXAPIFactory.createWXAPI(getActivity(), APPID);
        currentStatus = 0;
        // initView must run before initNetWork, because the network callback calls setValue, which
        // writes into payPrice and payTime.
        initView();
        initNetWork();
        return view;
    }

    /**
     * 查询订单详情
     */
    private void initNetWork() {
        // The payment form is shown while the order loads. paySuccess or payFail hide it later.
        payLayout.setVisibility(View.VISIBLE);
        HttpService httpService = HttpManager.doNetWork(HttpService.class);
        orderID = getArguments().getString("order_id");
        String time = CarUtils.getServerTime();
        HashMap<String,String> params = new HashMap<>();
        params.put("order_id",orderID);
        params.put("appkey",APP_KEY);
        params.put("timestamp",time);
        // The same order_id, appkey and timestamp values go both as plain arguments and inside the
        // map passed through CarUtils.enstr, so the map and the arguments must stay in step.
        Observable<BaseEntity> observable = httpService.getOrderById(orderID,APP_KEY, CarUtils.enstr(params),time);
        observable.map(new Func1<BaseEntity, List<OrderDetail>>() {
            @Override
            public List<OrderDetail> call(BaseEntity baseEntity) {
                // baseEntity.data is serialized back to JSON and parsed again with a
                // TypeReference, which turns the untyped data into a typed List<OrderDetail>.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data),new TypeReference<List<OrderDetail>>(){});
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<OrderDetail>>(getActivity()) {
                    @Override
                    public void onNext(List<OrderDetail> orderDetails) {
                        // Only the first order in the list is shown. An empty list would make
                        // get(0) throw inside onNext.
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
        view.findViewById(R.id.publish_back).setOnClickListener(this);
    }

    public void setValue(OrderDetail value) {
        LogUtils.i("时间:" + value.overtime);
        // price is read from the arguments, but the text shown below comes from
        // orderDetail.order_payable.
        price = getArguments().getString("order_price");
        // Uses the orderDetail field, which onNext sets just before this call, rather than the
        // value parameter.
        payPrice.setText(CarUtils.formaterNumble(orderDetail.order_payable) + "元");
        // overtime is taken as seconds and turned into milliseconds for the countdown. For
        // example, "1800" gives 1800000 ms, which is 30 minutes. Text that is not a number makes
        // parseLong throw NumberFormatException.
        payTime.start(Long.parseLong(value.overtime) * 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_commit:
                postOrder();
                break;
            case R.id.publish_back:
                // The back button follows the recorded outcome: 0 goes to noPay, 1 opens the order
                // as a success, 2 opens it as a failure, and any other value is treated like 0.
                switch (currentStatus) {
                    case 0:
                        noPay();
                        break;
                    case 1:
                        watchOrder("success");
                        break;
                    case 2:
                        watchOrder("fail");
                        break;
                    default:
                        noPay();
                        break;
                }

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
        }
    }

    /**
     * 查看当前订单
     */
    public void watchOrder(String action) {
        // Callers in this class pass only "success" or "fail". Each of those sets intent before
        // the shared extras are added below.
        Intent intent = null;
        switch (action) {
            case "success":
                intent = new Intent(getActivity(), BuyCarActivity.class);
                intent.putExtra("from", "from_pay_success");
                break;
            case "fail":
                intent = new Intent(getActivity(), BuyCarActivity.class);
                intent.putExtra("from", "from_pay_fail");
                break;
        }
        // orderID is static and was set by initNetWork, so it still refers to this screen's order.
        intent.putExtra("order_id", orderID);
        startActivity(intent);
        // Finishing the host activity after starting BuyCarActivity removes the payment screen
        // from the back stack.
        getActivity().finish();
    }

    /**
     * 回到首页
     */
    public void gotoHome() {
        FragmentActivity activity = getActivity();
        // The host activity hands result code 1005 back to whoever started it, then closes.
        activity.setResult(1005);
        activity.finish();
    }

    /**
     * 未支付
     */
    public void noPay() {
        Intent intent = new Intent(getActivity(), BuyCarActivity.class);
        intent.putExtra("from", "from_pay_cancell");
        intent.putExtra("order_id", orderID);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 付款提交
     */
    private void postOrder() {
        String payType = "";
        // Button ids map to payment types: WeChat is "2", Alipay is "1" and UnionPay is "3". If no
        // button is checked, payType stays empty and is passed on as is.
        int radioButtonId = rg.getCheckedRadioButtonId();
        switch (radioButtonId) {
            case R.id.pay_weixin:
                LogUtils.i("微信");
                payType = "2";
                break;
            case R.id.pay_ali:
                LogUtils.i("阿里");
                payType = "1";
                break;
            case R.id.pay_bank:
                LogUtils.i("银联");
                payType = "3";
                break;
        }
        postOrderInfo(payType);
    }

    private void postOrderInfo(final String type) {
        // Type "2" stops here with a message, so only other types reach the server request.
        if (type.equals("2")) {
            Toast.makeText(getActivity(), "暂不支持微信支付！", Toast.LENGTH_LONG).show();
        } else {
            String time = CarUtils.getServerTime();
            HashMap<String, String> params = new HashMap<>();
            params.put("orderid", orderID);
            params.put("type", type);
            params.put("appkey",APP_KEY);
            params.put("timestamp",time);
            HttpService httpService = HttpManager.doNetWork(HttpService.class);
            // The request carries the same four values as the params map, and the map is processed
            // by CarUtils.enstr, as in initNetWork.
            Observable<BaseEntity> observable = httpService.pay(orderID, type, APP_KEY, CarUtils.enstr(params),time);
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                        @Override
                        public void onNext(BaseEntity baseEntity) {
                            // code is compared as a string, so only the exact text "200" counts as
                            // success. Any other code shows the retry message.
                            if (baseEntity.code.equals("200")) {
                                // Takes the first element of data as a string map. Its
                                // "orderstring" entry is the payment string handed to the chosen
                                // SDK.
                                Map<String, String> orderinfo = (Map<String, String>) baseEntity.data.get(0);
                                switch (type) {
                                    case "1":
                                        //支付宝：提取返回结果中的orderstring字段
                                        String orderstring = orderinfo.get("orderstring");
                                        aliPay(orderstring);
                                        break;
                                    case "2":
                                        //微信：提取返回结果中的orderstring字段
                                        orderstring = orderinfo.get("orderstring");
                                        if (!api.isWXAppInstalled()) {
                                            Toast.makeText(getActivity(), "未安装微信！", Toast.LENGTH_LONG).show();
                                        } else {
                                            // The WeChat order string is parsed as JSON into
                                            // WeChatChargeData, and each of its fields is copied
                                            // into the PayReq.
                                            WeChatChargeData wxReq = new Gson().fromJson(orderstring, WeChatChargeData.class);
                                            PayReq req1 = new PayReq();
                                            req1.appId = APPID;
                                            req1.partnerId = wxReq.partnerid;
                                            req1.prepayId = wxReq.prepayid;
                                            req1.nonceStr = wxReq.noncestr;
                                            req1.timeStamp = wxReq.timestamp;
                                            req1.packageValue = "Sign=WXPay";
                                            req1.sign = wxReq.sign;
                                            // The app id is registered with the API just before
                                            // sendReq.
                                            api.registerApp(APPID);
                                            api.sendReq(req1);
                                        }
                                        break;
                                    case "3":
                                        //银联：提取返回结果中的orderstring字段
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
    }

    /**
     * 银联支付
     */
    private void upPay(String orderstring) {
        // The UnionPay screen reports back through onActivityResult, which reads the "pay_result"
        // extra.
        UPPayAssistEx.startPay(getActivity(), null, null, orderstring, mMode);
    }

    /**
     * 支付宝支付
     */
    private void aliPay(String orderstring) {
        // payV2 blocks until the Alipay flow finishes, so it runs on the io scheduler and its
        // result is delivered on the main thread.
        Observable.just(orderstring).map(new Func1<String, Map<String, String>>() {
            @Override
            public Map<String, String> call(String s) {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(s, true);
                return result;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<String, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the Alipay call are only printed. The screen stays on the
                        // payment form with currentStatus unchanged.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Map<String, String> stringStringMap) {
                        PayResult payResult = new PayResult(stringStringMap);
                        String resultInfo = payResult.getResult();

                        LogUtils.i("resultInfo = " + resultInfo);

                        String resultStatus = payResult.getResultStatus();
                        // "6001" leads to noPay, which leaves the screen as if the payment was
                        // never made. Every status other than "9000" and "6001" is shown as a
                        // failure.
                        switch (resultStatus) {
                            // 判断resultStatus 为9000则代表支付成功
                            case "9000":
                                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                                paySuccess();
                                break;
                            case "6001":
                                noPay();
                                break;
                            default:
                                Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                                payFail();
                                break;
                        }
                    }
                });
    }

    /**
     * 支付结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, so the screen stays as it is.
        if (data == null) {
            return;
        }
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // The comparison ignores case. A pay_result that matches none of the three words leaves
        // the screen unchanged.
        if (str.equalsIgnoreCase("success")) {
            paySuccess();
        } else if (str.equalsIgnoreCase("fail")) {
            payFail();
        } else if (str.equalsIgnoreCase("cancel")) {
            noPay();
        }
    }

    /**
     * 接收微支付结果
     */
    @Subscribe
    public void onEvent(CloseChargeActivityEvent event) {
        String msg = "";
        // Code 0 is success, -1 is a failure with a hint to clear WeChat's cache, and any other
        // code except -2 is a plain failure.
        switch (event.getMsgs()) {
            case 0:
                msg = "支付成功";
                Toast.makeText(getActivity(), msg, 1).show();
                paySuccess();
                break;
            case -1:
                msg = "支付遇到问题，请重试，如果再次失败，可以偿试清除微信的缓存";
                Toast.makeText(getActivity(), msg, 1).show();
                payFail();
                break;
            // For -2 only a message is shown: the layout and currentStatus stay as they were, so
            // the user stays on the payment form.
            case -2:
                msg = "用户取消支付操作";
                Toast.makeText(getActivity(), msg, 1).show();
                break;
            default:
                msg = "支付失败";
                Toast.makeText(getActivity(), msg, 1).show();
                payFail();
                break;
        }
    }

    /**
     * Created in onCreateView, and used only by the WeChat branch of postOrderInfo.
     */
    private IWXAPI api;
    private static final String APPID = "YOUR_WECHAT_APP_ID";

    /**
     * 当前页面的支付成功页面
     */
    public void paySuccess() {
        // Exactly one of the three layouts is visible after this call, and payFail keeps the same
        // rule with the failure layout.
        paySuccessLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.GONE);
        payFailLayout.setVisibility(View.GONE);
        // Recording 1 here makes the back button open the order as a success.
        currentStatus = 1;
    }

    /**
     * 当前页面的支付失败页面
     */
    public void payFail() {
        paySuccessLayout.setVisibility(View.GONE);
        payLayout.setVisibility(View.GONE);
        payFailLayout.setVisibility(View.VISIBLE);
        currentStatus = 2;
    }
}
