/*
 * Shows a confirmation of a car-finding post and submits it. The PublishFind display object and
 * the PublishFindData request object arrive as serialized arguments, and setcontent reads them and
 * fills the name, colors and region labels. On the submit button, onClick takes the validity
 * period from the radio group, resolves the city and server time, and sends the fields to
 * publishFind both one by one and as a map passed through CarUtils.enstr. A response code of "200"
 * opens a dialog leading to the detail screen or back to the main find fragment; any other code
 * shows a failure toast.
 */
package com.pribedor.car.fragment.publish.find;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.PublishFind;
import com.pribedor.car.entity.PublishFindData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 寻车信息发布 -3
 */
public class PublishFindParallelConfirmFragment extends BackBaseFragment implements View.OnClickListener {

    // 发布信息的参数键
    public static final String PUBLISH_TYPE = "publishSource";

    // 确认信息：车辆名称，外观，内饰，可售区域
    private TextView car_name, car_surface, car_inside, car_address;

    /**
     * Both are set in setcontent from the arguments; onClick writes the chosen validity into them
     * before the request, so it relies on onCreateView having run.
     */
    private PublishFind publish;
    private PublishFindData publishData;

    private TextView addressTv;
    // 单选选择
    private RadioGroup publish_rg;
    // 有效期7天
    private RadioButton rbon;
    // 有效期15天
    private RadioButton rbon1;
    // 有效期30天
    private RadioButton rbon2;


    /**
     * Both objects go in as Serializable under PUBLISH_TYPE and "publish_data", the keys
     * setcontent reads back.
     */
    public static PublishFindParallelConfirmFragment newInstance(PublishFind publish, PublishFindData publishData) {
        PublishFindParallelConfirmFragment fragment = new PublishFindParallelConfirmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PUBLISH_TYPE, publish);
        bundle.putSerializable("publish_data", publishData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publish_parallel_confirm, null);


        setTitle(view, "确认信息");

        rbon = (RadioButton) view.findViewById(R.id.publish_parallel_confirm_select_1);
        rbon1 = (RadioButton) view.findViewById(R.id.publish_parallel_confirm_select_2);
        rbon2 = (RadioButton) view.findViewById(R.id.publish_parallel_confirm_select_3);
        publish_rg = (RadioGroup) view.findViewById(R.id.publish_parallel_confirm_select_rg);
        car_name = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_name);
        car_surface = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_surface);
        car_inside = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_inside);
        car_address = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_address);
        addressTv = (TextView) view.findViewById(R.id.publish_parallel_confirm_car_address_tv);
        addressTv.setText("可售区域:");
        // Hides the number, price and procedure rows, leaving only name, colors and region on
        // screen.
        view.findViewById(R.id.publish_parallel_confirm_number_layout).setVisibility(View.GONE);
        view.findViewById(R.id.publish_parallel_confirm_prise_layout).setVisibility(View.GONE);
        view.findViewById(R.id.publish_parallel_confirm_procedure_layout).setVisibility(View.GONE);


        view.findViewById(R.id.publish_parallel_btr).setOnClickListener(this);
        // Must run after the labels above are found, since it writes into them.
        setcontent();
        return view;
    }

    // 设置界面内容
    private void setcontent() {
        publish = (PublishFind) getArguments().getSerializable(PUBLISH_TYPE);
        publishData = (PublishFindData) getArguments().getSerializable("publish_data");

        car_name.setText(publish.car_name);
        car_surface.setText(publish.car_surface);
        car_inside.setText(publish.car_inside);
        car_address.setText(publish.car_address);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_parallel_btr:
                // Maps the checked button to the days sent as keeptime and a matching text, e.g.
                // the second button gives "15". If no button is checked the id is -1, no case
                // matches, and both fields keep their incoming values.
                int tag = publish_rg.getCheckedRadioButtonId();
                switch (tag) {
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
                }

                // 发布
                String publishCity;
                // Falls back to "0" when no city is stored or the stored value is empty.
                if (TextUtils.isEmpty(CarSharedPreferences.getValue("city"))) {
                    publishCity = "0";
                } else {
                    publishCity = CarSharedPreferences.getValue("city");
                }

                String times = CarUtils.getServerTime();

                // Holds the same thirteen values that are also passed one by one below. It is used
                // only as the input to CarUtils.enstr, whose result goes into the request as its
                // own argument.
                HashMap<String, String> stringMap = new HashMap<>();
                stringMap.put("carcolorside", publishData.carcolorside);                    // 车外观
                stringMap.put("userid", publishData.userid);                    // 用户ID
                stringMap.put("reciveaddressid", publishData.reciveaddressid);                          // 地址信息
                stringMap.put("city", publishCity);                // 城市
                stringMap.put("carfrom", publishData.carfrom);                            // 车来源
                stringMap.put("carcolorin", publishData.carcolorin);                //车内饰
                stringMap.put("carendid", publishData.carendid);                     //款式id
                stringMap.put("brandone", publishData.brandone);                         //品牌id
                stringMap.put("brandtwo", publishData.brandtwo);                         //车系id
                stringMap.put("brandthree", publishData.brandthree);                      //车型id
                stringMap.put("timestamp", times);               //时间戳
                stringMap.put("appkey", "YOUR_APP_KEY");             //秘钥
                stringMap.put("keeptime", publishData.keeptime);                         //保留时间


                HttpService httpService = HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> call = httpService.publishFind(publishData.carcolorside, publishData.userid
                        , publishData.reciveaddressid
                        , publishCity
                        , publishData.carfrom
                        , publishData.carcolorin
                        , publishData.carendid
                        , publishData.brandone
                        , publishData.brandtwo
                        , publishData.brandthree, times
                        , CarUtils.enstr(stringMap)
                        , "YOUR_APP_KEY"
                        , publishData.keeptime);
                // Sends the request on an IO thread and handles the reply on the main thread,
                // where the dialog and the toast are shown.
                call.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onNext(final BaseEntity baseEntity) {
                                // Only code "200" counts as success. The detail button reads the
                                // id from the first element of data as a map, so it expects at
                                // least one element there.
                                if (baseEntity.code.equals("200")) {
                                    DialogUtils.showNotTitleDialogs(getActivity(), "发布成功!", "查看详情", "继续发布", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    String carid = (String) ((Map) baseEntity.data.get(0)).get("id");
                                                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                                                    intent.putExtra("car_id", carid);
                                                    intent.putExtra("type", "type_find");
                                                    startActivity(intent);

                                                    // Finishes the host activity after starting the
                                                    // detail screen, so going back does not return to
                                                    // the publish flow.
                                                    getActivity().finish();
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Jumps to the fragment tagged
                                                    // PublishFindParallelMainFragment.TAG to start
                                                    // another post.
                                                    gotoFragment(PublishFindParallelMainFragment.TAG);
                                                }
                                            });
                                } else {

                                    ToastUtils.shouToast(getContext(), "发布失败,服务器异常");

                                }
                            }
                        });

                break;
        }
    }
}
