/*
 * Runs batch publishing of car sources in steps. Pasted text is submitted with batchReleases for
 * server-side recognition, then getBatchResult is reloaded into results and rendered as text. The
 * public tvStartAddress and sendaddressid fields hold the departure address, which is picked in
 * PublishAddressFragment. Publishing sends the current results, the user id and the address as one
 * JSON string through pushCars, and closes the activity on code "200". Cancel calls cancleBatch
 * and clears the local results. results is the state shared by loading, display and publishing.
 */
package com.pribedor.car.fragment.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 批量发布车源: 粘贴车源文字提交识别, 查看识别结果, 选择发车地址后发布或取消
 */
public class BatchCarsResultFragment extends BackBaseFragment implements View.OnClickListener {

    /**
     * Public so another fragment can set the chosen departure address text; nothing in this class
     * writes it.
     */
    public TextView tvStartAddress;
    /**
     * Id of the chosen departure address. While it is empty, publishing is refused.
     */
    public String sendaddressid = "";

    private EditText batchEt;
    private TextView resultTv;
    /**
     * Latest recognition items exactly as returned in data. The list is replaced on each load and
     * sent unchanged as "cars" when publishing.
     */
    private List<Object> results = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_batch_cars_result, null);
        setTitle(view, "批量发布");
        // Refreshes the global user id from preferences before loadResult and the click handlers
        // use it.
        CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
        batchEt = (EditText) view.findViewById(R.id.batch_input_et);
        resultTv = (TextView) view.findViewById(R.id.batch_result_tv);
        tvStartAddress = (TextView) view.findViewById(R.id.batch_start_address_tv);
        view.findViewById(R.id.batch_recognize_bt).setOnClickListener(this);
        view.findViewById(R.id.batch_start_address_layout).setOnClickListener(this);
        view.findViewById(R.id.batch_publish_bt).setOnClickListener(this);
        view.findViewById(R.id.batch_cancel_bt).setOnClickListener(this);
        // Loads results already stored on the server for this user, so reopening the page shows an
        // earlier batch.
        loadResult();
        return view;
    }

    /**
     * 识别结果
     */
    private void loadResult() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        service.getBatchResult(CarGlobalParams.u_id)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // Cleared before the code check, so a non-200 response or null data shows
                        // the no-result text.
                        results.clear();
                        if ("200".equals(baseEntity.code) && baseEntity.data != null) {
                            results.addAll(baseEntity.data);
                        }
                        showResult();
                    }
                });
    }

    private void showResult() {
        // Empty results show a placeholder; the publish branch also refuses while the list is
        // empty.
        if (results.size() < 1) {
            resultTv.setText("暂无识别结果");
            return;
        }
        // Output starts with a count line, then one line per item. A map item joins its values
        // with two spaces in the map's iteration order, so values A and B give "A  B"; other items
        // use toString.
        StringBuilder sb = new StringBuilder("共" + results.size() + "台\n");
        for (Object item : results) {
            if (item instanceof Map) {
                StringBuilder line = new StringBuilder();
                for (Object value : ((Map) item).values()) {
                    if (line.length() > 0) line.append("  ");
                    line.append(value);
                }
                sb.append(line).append('\n');
            } else {
                sb.append(item).append('\n');
            }
        }
        // trim drops the trailing newline left by the last item.
        resultTv.setText(sb.toString().trim());
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any action, including clicks that end in a validation
        // toast.
        CarUtils.hideSoftInput(getActivity());
        HttpService service = HttpManager.doNetWork(HttpService.class);
        // One server time serves as both the signed timestamp and the request argument in
        // whichever branch runs.
        String time = CarUtils.getServerTime();
        switch (v.getId()) {
            case R.id.batch_recognize_bt:  //提交识别
                String text = batchEt.getText().toString().trim();
                // Input that is empty after trimming is rejected before any request.
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.shouToast(getContext(), "请粘贴车源信息");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("data", text);
                map.put("uid", CarGlobalParams.u_id);
                map.put("user_idtion", CarGlobalParams.u_id);
                map.put("version_number", "1.3.0");
                map.put("smsclient_type", "a");
                map.put("appkey", "YOUR_APP_KEY");
                map.put("timestamp", time);
                service.batchReleases(text, CarGlobalParams.u_id, CarGlobalParams.u_id, "1.3.0", "a", "YOUR_APP_KEY", CarUtils.enstr(map), time)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                if ("200".equals(baseEntity.code)) {
                                    // On success the input is cleared and results are reloaded
                                    // from the server, so the display shows the stored recognition
                                    // rather than this response.
                                    batchEt.setText("");
                                    loadResult();
                                } else {
                                    ToastUtils.shouToast(getContext(), "识别失败");
                                }
                            }
                        });
                break;
            case R.id.batch_start_address_layout:  //发车地址
                // Opens the address picker in the same container, passing "from_find_batch" and
                // the page title.
                addFragment(R.id.frg, PublishAddressFragment.newInstance("from_find_batch", "发车地址"));
                break;
            case R.id.batch_publish_bt:  //发布
                // Both checks run before the payload is built: results must be non-empty and an
                // address id must be set.
                if (results.size() < 1) {
                    ToastUtils.shouToast(getContext(), "暂无可发布的车源");
                    return;
                }
                if (TextUtils.isEmpty(sendaddressid)) {
                    ToastUtils.shouToast(getContext(), "发车地址不能为空");
                    return;
                }
                // uid, sendaddressid and cars are wrapped in one JSON object. The resulting string
                // is both the data argument and the signed "data" value.
                HashMap<String, Object> data = new HashMap<>();
                data.put("uid", CarGlobalParams.u_id);
                data.put("sendaddressid", sendaddressid);
                data.put("cars", results);
                String dataStr = JSON.toJSONString(data);
                HashMap<String, String> pushMap = new HashMap<>();
                pushMap.put("data", dataStr);
                pushMap.put("user_idtion", CarGlobalParams.u_id);
                pushMap.put("version_number", "1.3.0");
                pushMap.put("smsclient_type", "a");
                pushMap.put("appkey", "YOUR_APP_KEY");
                pushMap.put("timestamp", time);
                service.pushCars(dataStr, CarGlobalParams.u_id, "1.3.0", "a", "YOUR_APP_KEY", CarUtils.enstr(pushMap), time)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                if ("200".equals(baseEntity.code)) {
                                    ToastUtils.shouToast(getContext(), "发布成功");
                                    // Success finishes the whole host activity, not just this
                                    // fragment.
                                    getActivity().finish();
                                } else {
                                    ToastUtils.shouToast(getContext(), "发布失败,服务器异常");
                                }
                            }
                        });
                break;
            case R.id.batch_cancel_bt:  //取消本次批量发布
                service.cancleBatch(CarGlobalParams.u_id)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                // Local results are cleared on any response, whatever its code.
                                results.clear();
                                showResult();
                            }
                        });
                break;
        }
    }
}
