package com.pribedor.car.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.FirstAdvData;
import com.pribedor.car.events.CloseActivityEvent;
import com.pribedor.car.fragment.CarFindFragment;
import com.pribedor.car.fragment.HomeMainFragmentNew;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.fragment.filter.CarSouceFilterBrandFragment;
import com.pribedor.car.fragment.person.PersonMainFragment;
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
 * 首页: 启动页appLauncher显示后, 由首页fragment切换到appContent;
 * 底部页签 首页, 车源, 寻车, 我的 切换容器frg显示的fragment
 */
public class MainActivity extends AppCompatActivity {

    /**
     * 底部页签, 与其fragment的tag同序
     */
    private static final int[] TABS = {R.id.main_tab_home, R.id.main_tab_source, R.id.main_tab_find, R.id.main_tab_person};
    private static final String[] TAGS = {HomeMainFragmentNew.class.getSimpleName(), CarSouceFilterBrandFragment.TAG,
            CarFindFragment.TAG, PersonMainFragment.class.getSimpleName()};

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

        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId);
            }
        });
        if (savedInstanceState == null) {
            showTab(R.id.main_tab_home);
        }
    }

    /**
     * 显示页签的fragment (第一次时创建), 隐藏其他页签的
     */
    private void showTab(int tabId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = manager.findFragmentByTag(TAGS[i]);
            if (TABS[i] != tabId) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment != null) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.frg, newTab(tabId), TAGS[i]);
            }
        }
        transaction.commit();
    }

    private Fragment newTab(int tabId) {
        switch (tabId) {
            case R.id.main_tab_source:
                return CarSouceFilterBrandFragment.newInstance(BaseFragment.SOURCE, "", -1);
            case R.id.main_tab_find:
                return new CarFindFragment();
            case R.id.main_tab_person:
                return new PersonMainFragment();
            default:
                return new HomeMainFragmentNew();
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
