/*
 * Lets the user withdraw from their deposit balance. onCreate wires the form, pre-fills the amount
 * from the "balance_cash_num" extra and starts initNetWork, which loads the allowed range and tip
 * into pcashInfo. commit checks the input, and checks the range only once pcashInfo has arrived.
 * It then posts a signed withdrawal request and closes the screen on code "200". The details
 * fragment is shown in the frg container through the back stack, and a CloseActivityEvent on
 * EventBus also closes the screen.
 */
package com.pribedor.car.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.PcashInfoData;
import com.pribedor.car.events.CloseActivityEvent;
import com.pribedor.car.fragment.person.BalanceDetailsFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 押金余额提现: balance_cash_num 提现金额(可为空), 明细在容器frg中显示
 */
public class BalanceCashActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tipTv;
    private EditText accountEt;
    private EditText priceEt;
    private RadioGroup ptGroup;
    private View frg;
    /**
     * First entry of the getPcashInfo reply; stays null until that reply arrives or if the list is
     * empty, and while null commit skips the min/max check.
     */
    private PcashInfoData pcashInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_cash);
        // Needed for onEvent to receive CloseActivityEvent; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.publish_title)).setText("押金余额提现");
        findViewById(R.id.publish_back).setOnClickListener(this);
        findViewById(R.id.balance_cash_details).setOnClickListener(this);
        findViewById(R.id.balance_cash_commit).setOnClickListener(this);
        tipTv = (TextView) findViewById(R.id.balance_cash_tip);
        accountEt = (EditText) findViewById(R.id.balance_cash_account);
        priceEt = (EditText) findViewById(R.id.balance_cash_price);
        ptGroup = (RadioGroup) findViewById(R.id.balance_cash_pt);
        // With no such extra the amount field starts empty.
        priceEt.setText(getIntent().getStringExtra("balance_cash_num"));
        frg = findViewById(R.id.frg);
        //明细关闭后显示提现页
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // A count above zero means the details fragment is on the stack; once Back pops it
                // to zero the container is hidden and the form is visible again.
                frg.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Asynchronous, so the user can reach commit before the limits are known.
        initNetWork();
    }

    /**
     * 获取提现的金额限制和提示
     */
    private void initNetWork() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        service.getPcashInfo().map(new Func1<BaseEntity, List<PcashInfoData>>() {
            @Override
            public List<PcashInfoData> call(BaseEntity baseEntity) {
                // Serialises the untyped data field and parses it back to turn it into a typed
                // list of PcashInfoData.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<PcashInfoData>>() {
                });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<PcashInfoData>>(this) {
                    @Override
                    public void onNext(List<PcashInfoData> list) {
                        // An empty list leaves pcashInfo null and the tip text unchanged.
                        if (list.size() > 0) {
                            pcashInfo = list.get(0);
                            tipTv.setText(pcashInfo.tip);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_back:
                finish();
                break;
            case R.id.balance_cash_details://提现明细
                // Added to the back stack so that Back removes it and the listener in onCreate
                // hides frg.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frg, BalanceDetailsFragment.newInstance(), BalanceDetailsFragment.class.getSimpleName())
                        .addToBackStack(BalanceDetailsFragment.class.getSimpleName())
                        .commit();
                break;
            case R.id.balance_cash_commit:
                commit();
                break;
        }
    }

    private void commit() {
        String account = accountEt.getText().toString().trim();
        String price = priceEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.shouToast(this, "请输入提现帐号");
            return;
        }
        // A lone "." passes isEmpty but would make Double.parseDouble throw, so it is treated as
        // no amount.
        if (TextUtils.isEmpty(price) || ".".equals(price)) {
            ToastUtils.shouToast(this, "请输入提现金额");
            return;
        }
        double money = Double.parseDouble(price);
        // Bounds are inclusive: with min 100 and max 5000, 100 and 5000 pass while 99.5 or 5001
        // show the range toast.
        if (pcashInfo != null && (money < pcashInfo.min_price || money > pcashInfo.max_price)) {
            ToastUtils.shouToast(this, "提现金额须在" + pcashInfo.min_price + "至" + pcashInfo.max_price + "元之间");
            return;
        }
        // Any checked id other than the WeChat button, including none checked, sends 支付宝.
        String pt = ptGroup.getCheckedRadioButtonId() == R.id.balance_cash_pt_wechat ? "微信" : "支付宝";
        String time = CarUtils.getTime();
        // Holds the same values as the request arguments, and CarUtils.enstr(map) is sent with
        // them as an extra argument; the same time string goes into both the map and the call.
        HashMap<String, String> map = new HashMap<>();
        map.put("bill_pt", pt);
        map.put("bill_ptid", account);
        map.put("bill_uid", CarGlobalParams.u_id);
        // The amount is sent as typed, not as the parsed double.
        map.put("bill_price", price);
        map.put("appkey", "YOUR_APP_KEY");
        map.put("timestamp", time);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.balanceCash(pt, account, CarGlobalParams.u_id, price,
                "YOUR_APP_KEY", CarUtils.enstr(map), time);
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(this) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        LogUtils.i("提现返回:" + baseEntity.toString());
                        // Any other code shows the server's msg and keeps the screen open for
                        // another try.
                        if (baseEntity.code.equals("200")) {
                            ToastUtils.shouToast(BalanceCashActivity.this, "提现申请已提交");
                            finish();
                        } else {
                            ToastUtils.shouToast(BalanceCashActivity.this, baseEntity.msg);
                        }
                    }
                });
    }

    /**
     * Lets code elsewhere close this screen by posting CloseActivityEvent.
     */
    @Subscribe
    public void onEvent(CloseActivityEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
