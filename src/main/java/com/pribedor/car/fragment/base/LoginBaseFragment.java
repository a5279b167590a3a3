/*
 * Base class for login screens. setTitle fills in the title text and makes the service icon fetch
 * customer-service phone numbers from the server, then show a call dialog for the first one. The
 * request runs on an IO thread and its result is handled on the main thread; servicecall keeps the
 * last entry shown.
 */
package com.pribedor.car.fragment.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.Servicecall;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.LogUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Description: 登陆 父类
 */

public class LoginBaseFragment extends BaseFragment{

    private ImageView serviceImg;
    private TextView titleView;



    /**
     * Holds the first entry from the latest successful fetch; null before any tap has succeeded.
     */
    Servicecall servicecall;

    public void  setTitle (View v ,String title){

        titleView = (TextView) v.findViewById(R.id.login_title);
        serviceImg = (ImageView) v.findViewById(R.id.login_service);
        titleView.setText(title);
        serviceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpService service = HttpManager.doNetWork(HttpService.class);
                // A new request is made on every tap, and the earlier answer is not reused.
                Observable<BaseEntity> observable = service.loginservicer();
                observable.map(new Func1<BaseEntity, List<Servicecall>>() {
                            @Override
                            public List<Servicecall> call(BaseEntity baseEntity) {
                                LogUtils.i(baseEntity.data+"客服电话状态");
                                // The response data is untyped, so it is serialised back to JSON
                                // and parsed again as a typed list of Servicecall.
                                return JSON.parseObject(JSON.toJSONString(baseEntity.data),
                                        new TypeReference<List<Servicecall>>(){});
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CarSubscriber<List<Servicecall>>(LoginBaseFragment.this.getActivity()) {
                            @Override
                            public void onNext(List<Servicecall> servicecalls) {
                                 // Only the first entry is used; an empty list makes get(0) throw
                                 // inside onNext.
                                 servicecall = servicecalls.get(0);
                                //弹窗 打电话
                                DialogUtils.showServiceDialog(LoginBaseFragment.this.getActivity(),servicecall.telphone);
                            }
                        });
            }
        });

    }

}
