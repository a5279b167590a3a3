package com.pribedor.car.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.FirstAdvData;
import com.pribedor.car.events.CloseActivityEvent;
import com.pribedor.car.fragment.HomeMainFragmentNew;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;

import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 首页: 启动页appLauncher显示后, 由首页fragment切换到appContent
 */
public class MainActivity extends AppCompatActivity {

    /**
     * 启动页
     */
    public View appLauncher;
    /**
     * 首页内容, 其中的容器frg显示HomeMainFragmentNew
     */
    public View appContent;
    private ImageView launcherImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appLauncher = findViewById(R.id.app_launcher);
        appContent = findViewById(R.id.app_content);
        launcherImg = (ImageView) findViewById(R.id.app_launcher_img);

        //认证、物流订单等页面回到首页: 关闭之前打开的页面, 不再显示启动页
        if (!TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            EventBus.getDefault().post(new CloseActivityEvent());
            appLauncher.setVisibility(View.GONE);
            appContent.setVisibility(View.VISIBLE);
        }
        EventBus.getDefault().register(this);

        if (savedInstanceState == null) {
            HomeMainFragmentNew fragment = new HomeMainFragmentNew();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frg, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
    }

    /**
     * 获取启动页广告, 显示在启动页上
     */
    public void date() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        service.getFirstAdv(CarSharedPreferences.getValue("u_id"), "1.3.0", "a")
                .map(new Func1<BaseEntity, List<FirstAdvData>>() {
                    @Override
                    public List<FirstAdvData> call(BaseEntity baseEntity) {
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<FirstAdvData>>() {
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FirstAdvData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<FirstAdvData> advs) {
                        LogUtils.i("启动页广告:" + advs);
                        if (advs != null && advs.size() > 0 && !TextUtils.isEmpty(advs.get(0).getB_src())
                                && appLauncher.getVisibility() == View.VISIBLE) {
                            ImageUtils.loadIntoUseFitWidth(MainActivity.this, advs.get(0).getB_src(), launcherImg);
                        }
                    }
                });
    }

    /**
     * 再次回到首页时关闭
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
