/*
 * Shows the collected details of a parallel-import car for a final check, lets the user pick how
 * long the listing stays valid, and submits it. newInstance packs a Publish (display text) and a
 * PublishData (request fields) into the arguments. onCreateView binds the views, and setcontent
 * copies the Publish text into them. The submit click writes the chosen validity into both objects
 * and sends PublishData plus the remark to HttpService.publishSource on an IO thread, handling the
 * reply on the main thread. The Subscription is kept so onDestroy can cancel a request that has
 * not finished.
 */
package com.pribedor.car.fragment.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Publish;
import com.pribedor.car.entity.PublishData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishParallelConfirmFragment extends BackBaseFragment implements View.OnClickListener {

    private RadioGroup publish_rg;
    private TextView car_surface;
    private TextView car_inside;
    private TextView car_address;
    private TextView car_comment;
    private TextView car_procedure;
    private TextView car_price;
    private TextView car_protect_price;
    private TextView car_intent;
    private TextView car_number;
    private TextView car_name;
    private TextView addressTv;
    /**
     * Both are read back from the arguments in setcontent, so they stay null until onCreateView
     * has run, and onClick depends on that order.
     */
    private Publish publish;
    private PublishData publishData;
    /**
     * Holds only the latest request: each tap on submit replaces the reference, so onDestroy
     * cancels just that one.
     */
    private Subscription subscription;
    /**
     * setcontent reads this key by its literal value "publishSource", so the two must stay equal.
     */
    public static final String PUBLISH_TYPE = "publishSource";
    /**
     * Both objects go in through putSerializable, and the "publish_data" key written here is the
     * one setcontent reads back.
     */
    public static PublishParallelConfirmFragment newInstance(Publish publish, PublishData publishData) {
        PublishParallelConfirmFragment fragment = new PublishParallelConfirmFragment();
        Bundle args = new Bundle();
        args.putSerializable(PUBLISH_TYPE, publish);
        args.putSerializable("publish_data", publishData);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_parallel_confirm, null);
        setTitle(view, "确认信息");
        publish_rg = (RadioGroup) view.findViewById(R.id.publish_parallel_confirm_select_rg);
        car_name = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_name);
        car_surface = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_surface);
        car_inside = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_inside);
        car_address = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_address);
        addressTv = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_address_tv);
        addressTv.setText("发车地址:");
        car_procedure = (TextView) view.findViewById(R.id.publish_parallel_confirm_procedure_tv);
        car_comment = (TextView) view.findViewById(R.id.publish_parallel_confirm_comment_tv);
        car_protect_price = (TextView) view.findViewById(R.id.publish_confirm_car_protect_price);
        car_price = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_price);
        car_intent = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_intent);
        car_number = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_number_tv);
        view.findViewById(R.id.publish_parallel_btr).setOnClickListener(this);
        // Runs last so every TextView above is bound before setcontent fills it.
        setcontent();
        return view;
    }

    private void setcontent() {
        // getArguments must be non-null, so the fragment has to be built through newInstance.
        publish = (Publish) getArguments().getSerializable("publishSource");
        publishData = (PublishData) getArguments().getSerializable("publish_data");
        LogUtils.i(publish.toString());
        //设置车辆车面
        car_surface.setText(publish.car_surface);
        //设置车辆车里
        car_inside.setText(publish.car_inside);
        //设置车辆名称
        car_name.setText(publish.car_name);
        //设置车辆所在地址
        car_address.setText(publish.car_address);
        //设置车辆备注
        car_comment.setText(publish.car_comment);
        //车辆台数
        car_number.setText(publish.car_number);
        //手续信息
        car_procedure.setText(publish.car_procedure);
        // Prices and intent are shown exactly as the Publish text holds them, with no formatting.
        car_price.setText(publish.car_price);
        car_protect_price.setText(publish.car_protect_price);
        car_intent.setText(publish.car_intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_parallel_btr:
                String time;
                // Maps the checked button to a listing lifetime: option 1 gives 7 days, option 2
                // gives 15 and option 3 gives 30. With nothing checked (id -1), the default branch
                // leaves keeptime at whatever publishData already held.
                int id = publish_rg.getCheckedRadioButtonId();
                switch (id) {
                    case R.id.publish_parallel_confirm_select_1:
                        publish.car_validity = "有效时限为7天";
                        publishData.keeptime = "7";
                        break;
                    case R.id.publish_parallel_confirm_select_2:
                        publish.car_validity = "有效时限为15天";
                        publishData.keeptime = "15";
                        break;
                    case R.id.publish_parallel_confirm_select_3:
                        publish.car_validity = "有效时限为30天";
                        publishData.keeptime = "30";
                        break;
                    default:
                        break;
                }
        // One timestamp is taken so that the map and the request carry the same value.
        time = CarUtils.getServerTime();
        // The map repeats, key by key, the values passed to publishSource below, including the two
        // empty book prices, and CarUtils.enstr turns it into one extra argument. A field changed
        // in one place has to be changed in the other too.
        HashMap<String, String> map = new HashMap<>();
        map.put("carcolorside", publishData.carcolorside);
        map.put("userid", publishData.userid);
        map.put("hopeprice", publishData.hopeprice);
        map.put("combination_price", publishData.combination_price);
        map.put("bookprice_g", "");
        map.put("bookprice_b", "");
        map.put("bookprice_y", publishData.bookprice_y);
        map.put("sale_area", publishData.sale_area);
        // The remark comes from Publish, not PublishData, both here and in the request call.
        map.put("bzcontent", publish.car_comment);
        map.put("sendaddressid", publishData.sendaddressid);
        map.put("sku", publishData.sku);
        map.put("carfrom", publishData.carfrom);
        map.put("carcolorin", publishData.carcolorin);
        map.put("carendid", publishData.carendid);
        map.put("brandone", publishData.brandone);
        map.put("brandtwo", publishData.brandtwo);
        map.put("brandthree", publishData.brandthree);
        map.put("timestamp", time);
        map.put("appkey", "YOUR_APP_KEY");
        map.put("prcontent", publishData.prcontent);
        map.put("keeptime", publishData.keeptime);
        map.put("invoice", publishData.invoice);

        final HttpService service = HttpManager.doNetWork(HttpService.class);
        // The arguments are positional, so their order must match the HttpService.publishSource
        // parameter list.
        Observable<BaseEntity> observable = service.publishSource(publishData.carcolorside, publishData.userid,publishData.hopeprice,
                publishData.combination_price,"","",publishData.bookprice_y,
                publishData.sale_area,publish.car_comment,
                publishData.sendaddressid,publishData.sku,publishData.carfrom,publishData.carcolorin,
                publishData.carendid,publishData.brandone,publishData.brandtwo,publishData.brandthree,
                time, CarUtils.enstr(map),"YOUR_APP_KEY",publishData.prcontent,
                publishData.keeptime, publishData.invoice);
        // The request runs on the IO scheduler, and the callbacks are moved to the main thread
        // because they show toasts and dialogs and start activities.
        subscription = observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error from the request ends here with a toast, and the form stays open so
                // the user can submit again.
                e.printStackTrace();
                ToastUtils.shouToast(getContext(), "发布失败,网络异常");
            }

            @Override
            public void onNext(final BaseEntity baseEntity) {
                // Only the code "200" counts as success, and code must be non-null because equals
                // is called on it.
                if (baseEntity.code.equals("200")) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "发布成功!", "查看详情", "继续发布", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The new listing's id is taken from the first element of data, which
                            // must be a map holding an "id" entry.
                            Map<String, String> map = (Map<String, String>) baseEntity.data.get(0);
                            String car_id = map.get("id");
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("car_id", car_id);
                            intent.putExtra("type", "type_source");
                            startActivity(intent);
                            // Finishing the host activity keeps Back from returning to the form
                            // that was just submitted.
                            getActivity().finish();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // "继续发布" goes back to the fragment registered under
                            // PublishParallelMainFragment.TAG.
                            gotoFragment(PublishParallelMainFragment.TAG);
                        }
                    });

                } else {
                    ToastUtils.shouToast(getContext(), "发布失败,服务器异常");
                }
            }
        });

        break;
    default:

        break;
}

    }

    @Override
    public void onDestroy() {
        // Cancelling here stops onNext or onError from running after the fragment is gone, when
        // getActivity and getContext would no longer give a usable host.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
