/*
 * Shows market data for one car model in three text panels: statistics, price trend and dealer
 * quotes, for a district that starts as the whole country. onCreateView fills the header from the
 * newInstance arguments and then calls refreshData. refreshData chooses the lookup by car id or by
 * the four brand-level ids, signs the parameters and fires three independent requests. show
 * renders each result as one line per record, or as a fallback message. Tapping the city label
 * opens a region picker, and refreshData is public so that a new district can be applied later.
 */
package com.pribedor.car.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.fragment.publish.PublishAddAddressRegionFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 车型行情: 统计、价格走势、经销商报价, 按地区查看
 * car_id 有值时按车辆id查询, 否则(from_home_chart)按四级品牌id查询
 */
public class ChartDetailsFragment extends BackBaseFragment implements View.OnClickListener {

    public TextView title_city;
    private TextView statisticsTv, chartTv, dealerTv;
    /**
     * Used for both the title label and the request parameter. refreshData overwrites it, so a
     * view created again shows the last district requested.
     */
    private String district = "全国";

    public static ChartDetailsFragment newInstance(String carId, String carName, String carType, String threeName, String oneId, String twoId,
                                                   String threeId, String fourId, String guidePrice, String from) {
        ChartDetailsFragment fragment = new ChartDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("car_id", carId);
        bundle.putString("car_name", carName);
        bundle.putString("car_type", carType);
        bundle.putString("three_name", threeName);
        bundle.putString("oneid", oneId);
        bundle.putString("twoid", twoId);
        bundle.putString("threeid", threeId);
        bundle.putString("fourid", fourId);
        bundle.putString("guide_price", guidePrice);
        bundle.putString("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_details, null);
        // Falls back to a generic title when three_name is null or empty.
        setTitle(view, TextUtils.isEmpty(getArguments().getString("three_name")) ? "行情" : getArguments().getString("three_name"));
        ((TextView) view.findViewById(R.id.chart_car_name)).setText(getArguments().getString("car_name"));
        ((TextView) view.findViewById(R.id.chart_car_type)).setText(getArguments().getString("car_type"));
        ((TextView) view.findViewById(R.id.chart_guide_price)).setText(getArguments().getString("guide_price"));
        title_city = (TextView) view.findViewById(R.id.title_city);
        statisticsTv = (TextView) view.findViewById(R.id.chart_statistics_tv);
        chartTv = (TextView) view.findViewById(R.id.chart_data_tv);
        dealerTv = (TextView) view.findViewById(R.id.chart_dealer_tv);
        title_city.setText(district);
        title_city.setOnClickListener(this);
        // Runs only after the three panel TextViews are bound, because show writes into them from
        // the response callbacks.
        refreshData(district);
        return view;
    }

    /**
     * 按地区重新获取行情
     */
    public void refreshData(String district) {
        this.district = district;
        HttpService service = HttpManager.doNetWork(HttpService.class);
        String carId = getArguments().getString("car_id");
        String bo = getArguments().getString("oneid");
        String bt = getArguments().getString("twoid");
        String bth = getArguments().getString("threeid");
        String bf = getArguments().getString("fourid");
        String time = CarUtils.getServerTime();
        HashMap<String, String> map = new HashMap<>();
        // Without a car id, the four brand ids identify the model; with one, carid alone does. The
        // signed map therefore holds exactly the identifying keys that the chosen requests send.
        if (TextUtils.isEmpty(carId)) {
            map.put("bo", bo);
            map.put("bt", bt);
            map.put("bth", bth);
            map.put("bf", bf);
        } else {
            map.put("carid", carId);
        }
        map.put("district", district);
        map.put("user_idtion", CarGlobalParams.u_id);
        map.put("version_number", "1.3.0");
        map.put("smsclient_type", "a");
        map.put("timestamp", time);
        map.put("appkey", "YOUR_APP_KEY");
        // The signature covers every entry in the map. Those entries must match the values passed
        // to the service calls below, so a change to one has to be made to the other as well.
        String sign = CarUtils.enstr(map);
        String uid = CarGlobalParams.u_id;
        Observable<BaseEntity> statistics, chart, dealer;
        if (TextUtils.isEmpty(carId)) {
            statistics = service.getCarStatisticsNew(bo, bt, bth, bf, district, uid, "1.3.0", "a", time, sign, "YOUR_APP_KEY");
            chart = service.getChartNewDatas(bo, bt, bth, bf, district, uid, "1.3.0", "a", "YOUR_APP_KEY", sign, time);
            dealer = service.getHomeDealerDesc(bo, bt, bth, bf, district, uid, "1.3.0", "a", time, sign, "YOUR_APP_KEY");
        } else {
            statistics = service.getCarStatistics(carId, district, uid, "1.3.0", "a", time, sign, "YOUR_APP_KEY");
            chart = service.getChartDatas(carId, district, uid, "1.3.0", "a", "YOUR_APP_KEY", sign, time);
            dealer = service.getDealerDesc(carId, district, uid, "1.3.0", "a", time, sign, "YOUR_APP_KEY");
        }
        // The three requests are subscribed separately, so the panels can fill in any order.
        show(statistics, statisticsTv, "暂无统计数据");
        show(chart, chartTv, "暂无行情数据");
        show(dealer, dealerTv, "暂无经销商报价");
    }

    /**
     * The work is subscribed on the io scheduler and results are observed on the main thread,
     * which the setText in onNext needs. Error handling is left to CarSubscriber.
     */
    private void show(Observable<BaseEntity> observable, final TextView target, final String empty) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // A code other than "200" is handled like empty data, so the panel shows
                        // its empty message.
                        String text = "200".equals(baseEntity.code) ? lines(baseEntity.data) : "";
                        target.setText(TextUtils.isEmpty(text) ? empty : text);
                    }
                });
    }

    /**
     * 每条数据一行
     */
    private static String lines(List data) {
        // Turns each map record into one line of its values joined by two spaces, in the map's
        // iteration order. Other non-null items use toString, and null items are skipped. Example:
        // a map yielding 1 then 2, then "x", then null gives "1  2\nx".
        StringBuilder sb = new StringBuilder();
        // A null list gives an empty string, which show replaces with the panel's empty message.
        if (data == null) return "";
        for (Object item : data) {
            if (item instanceof Map) {
                StringBuilder line = new StringBuilder();
                for (Object value : ((Map) item).values()) {
                    if (line.length() > 0) line.append("  ");
                    line.append(value);
                }
                sb.append(line).append('\n');
            } else if (item != null) {
                sb.append(item).append('\n');
            }
        }
        // Trimming drops the final newline. It also makes a list of only empty maps come out
        // empty.
        return sb.toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_city:
                // Pushes the region picker into container R.id.frg. A chosen district only takes
                // effect through refreshData.
                addFragment(R.id.frg, PublishAddAddressRegionFragment.newInstance("0", "firstClass", "chart_details"));
                break;
        }
    }
}
