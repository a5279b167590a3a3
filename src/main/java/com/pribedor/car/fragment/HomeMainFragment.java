/*
 * Builds the home screen: a banner carousel, three ad images and a two-tab pager of car lists,
 * each filled by an HttpService request that runs on the IO scheduler and delivers on the main
 * thread. onCreateView binds the views, then starts the banner, ad and update-check requests and
 * sets up the pager and pull-to-refresh. The update check compares the server's version name with
 * the installed one and, after a storage-permission check, offers a download; the APK is handed to
 * the installer only if its package name and signatures match the running app. Pull-to-refresh and
 * load-more go to whichever HomeCarListFragment the pager is showing. The publish, find and
 * ordering buttons re-read the stored u_id into CarGlobalParams and require a login, and publish
 * and find also require a verified status.
 */
package com.pribedor.car.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.LogisticsMakeOrderActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.PublishActivity;
import com.pribedor.car.activity.PublishFindActivity;
import com.pribedor.car.activity.SearchActivity;
import com.pribedor.car.activity.WebActivity;
import com.pribedor.car.adapter.HomeCarPagerAdapter;
import com.pribedor.car.entity.AdInfo;
import com.pribedor.car.entity.Banner;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.PersonStatus;
import com.pribedor.car.entity.Servicecall;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.DownloadApk;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarSharedPreferences;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.DialogUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;
import com.pribedor.car.view.BannerView;
import com.pribedor.car.view.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own click listener for the four home buttons and the search field, so all of
 * them are dispatched by view id in onClick.
 */
public class HomeMainFragment extends Fragment implements View.OnClickListener {

    private ConvenientBanner banner;
    private EditText search_edit;
    private ImageView adLeft;
    private SmartRefreshLayout refresh;
    private ImageView adRightTop;
    private ImageView adRightBottom;
    /**
     * Pager pages in tab order: index 0 lists "type_source" cars and index 1 lists "type_find"
     * cars, matched by index to the titles built in setContent.
     */
    private List<Fragment> fragments=new ArrayList<>();
    private HomeCarPagerAdapter pagerAdapter;
    private TabLayout tabs;
    private ViewPager home_vp;
    /**
     * Shared by several click handlers, which overwrite it with the Intent for the screen they
     * open.
     */
    private Intent intent;
    public static final  String TAG=HomeMainFragment.class.getSimpleName();
    /**
     * Replaced by the first element of each customer-service phone response before its number is
     * shown.
     */
    private Servicecall servicecall;
    HttpService service;
    Observable<BaseEntity> observable;
    /**
     * Spinner created only after the user accepts the update dialog, and dismissed on download
     * success or failure.
     */
    public ProgressDialog downloaddialog;
    /**
     * Holds the download link from the last version-check response, so onRequestPermissionsResult
     * can start the download once storage permission is granted; it stays empty until that
     * response arrives.
     */
    private String applink="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home,null);
        refresh= (SmartRefreshLayout) view.findViewById(R.id.home_refresh);
        banner= (ConvenientBanner) view.findViewById(R.id.home_banner);
        search_edit= (EditText) view.findViewById(R.id.home_search_et);
        adLeft= (ImageView) view.findViewById(R.id.home_ad_left_img);
        adRightTop= (ImageView) view.findViewById(R.id.home_ad_right_top_img);
        adRightBottom= (ImageView) view.findViewById(R.id.home_ad_right_bottom_img);
        servicecall=new Servicecall();
        tabs= (TabLayout) view.findViewById(R.id.home_tabs);
        home_vp= (ViewPager) view.findViewById(R.id.home_vp);
        view.findViewById(R.id.home_navigation).setOnClickListener(this);
        view.findViewById(R.id.home_publish).setOnClickListener(this);
        view.findViewById(R.id.home_service).setOnClickListener(this);
        view.findViewById(R.id.home_find).setOnClickListener(this);
        search_edit.setOnClickListener(this);
        // The requests start only after every view is bound, because their main-thread callbacks
        // write into banner and the ad ImageViews; setContent runs before setrefresh so
        // pagerAdapter exists before any refresh callback reads it.
        setBanner();
        setAd();
        setContent();
        setrefresh();
        checkApk();


        return view;
    }

    /**
     * Sends the installed version name to the server and, if the server reports a different one,
     * moves on to the permission check and then the update dialog; network errors are only
     * printed.
     */
    private void checkApk() {
        HttpService service= HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.checkApk(CarUtils.getVersionName(getActivity()));
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Subscriber<BaseEntity>() {
                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                          e.printStackTrace();
                      }

                      @Override
                      public void onNext(BaseEntity baseEntity) {
                          // Expects data to hold at least one map with "version" and
                          // "version_link"; an empty list, or a missing "version" key, throws
                          // inside this callback and no prompt is shown.
                          Map<String,String> map= (Map<String, String>) baseEntity.data.get(0);
                          String version=map.get("version");
                          applink=map.get("version_link");
                          // Any difference counts, not only a newer number: with a server value of
                          // "1.2" and an installed "1.3", equals is false and the prompt is still
                          // shown.
                          if (!version.equals(CarUtils.getVersionName(getActivity()))){
                              // 获取sd卡写的权限(安卓6.0以上)
                              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                  int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                                  if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                                      // Request code 1005 is the one onRequestPermissionsResult
                                      // looks for; the download then resumes from there with the
                                      // saved applink.
                                      requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},1005);
                                  }else{
                                      downloadApk(applink);
                                  }

                              }else {
                                  downloadApk(applink);
                              }

                          }
                      }
                  });

    }

    /**
     * Shows a confirm dialog; only its positive button shows the spinner and starts the download
     * into the "/car/apk/" folder, and the negative button just closes the dialog.
     */
    private void downloadApk(final String version_link) {
        DialogUtils.showNotTitleDialogs(getActivity(), "检测到新版本是否更新", "更新", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                downloaddialog=new ProgressDialog(getActivity());
                downloaddialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                // Taps outside the spinner do not close it, so it stays up until one of the
                // download callbacks dismisses it.
                downloaddialog.setCanceledOnTouchOutside(false);
                downloaddialog.show();

                DownloadApk.get().download(version_link, "/car/apk/", new DownloadApk.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String absolutePath) {
                        downloaddialog.dismiss();
                        // A file that fails the signature check is never opened; the user sees the
                        // same failure toast as for a network error.
                        if (!hasSameSignature(absolutePath)) {
                            Toast.makeText(getActivity(),"下载失败",Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets the package installer run as its own task, apart from this
                        // app's back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The data must be typed as an APK archive for the system to route the
                        // view Intent to the package installer.
                        intent.setDataAndType(Uri.fromFile(new File(absolutePath)),"application/vnd.android.package-archive");
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        // Only a fixed marker is logged and the progress value is dropped, since
                        // the spinner dialog has no progress bar to update.
                        LogUtils.i("progress");
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(),"下载失败",Toast.LENGTH_LONG).show();
                        downloaddialog.dismiss();
                    }
                });

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when the downloaded archive has the same package name as this app and an
     * identical signature array; an unreadable archive, or one with no signatures, returns false,
     * as does a NameNotFoundException for the installed package.
     */
    private boolean hasSameSignature(String apkPath) {
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the Signature arrays element by element, so the count and the
            // order of signatures must match as well as their contents.
            return packageName.equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both callbacks wait 1000 ms and then act on the list fragment for the pager's current item,
     * so a pull affects only the tab on screen.
     */
    private void setrefresh() {


                refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
                    @Override
                    public void onLoadmore(final RefreshLayout refreshlayout) {
                        refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                 int postion= home_vp.getCurrentItem();
                                // Casts whatever the adapter returns for the current position;
                                // unlike the refresh path, a failing cast or load here is not
                                // caught.
                                HomeCarListFragment carFragment= (HomeCarListFragment) pagerAdapter.getItem(postion);
                                carFragment.loadData();
                                // The footer is closed as soon as loadData returns, after the
                                // fixed one-second delay.
                                refreshlayout.finishLoadmore();
                                refreshlayout.setLoadmoreFinished(false);//恢复上拉状态
                            }
                        },1000);
                    }

                    @Override
                    public void onRefresh(final RefreshLayout refreshlayout) {
                        refresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int postion= home_vp.getCurrentItem();
                                // The try block makes sure finishRefresh below still runs, so the
                                // header closes even if the cast or refreshData throws.
                                try {
                                   HomeCarListFragment carFragment= (HomeCarListFragment) pagerAdapter.getItem(postion);
                                   carFragment.refreshData();
                               }catch (Exception e){
                                   e.printStackTrace();
                               }

                                refreshlayout.finishRefresh();
                                refreshlayout.setLoadmoreFinished(false);//恢复上拉状态
                            }
                        },1000);
                    }
                });

    }

    /**
     * The host must be a MainActivity, because the cast throws for any other activity. Two seconds
     * after the activity is created, the launcher view is hidden and the content view shown.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final  MainActivity activity= (MainActivity) getActivity();
         activity.date();
        activity.appLauncher.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Each view is changed only when it is not already in the target state, so a
                // repeated run has no effect.
                if (activity.appLauncher.getVisibility()==View.VISIBLE){
                    activity.appLauncher.setVisibility(View.GONE);
                }
                if (activity.appContent.getVisibility()==View.GONE){
                    activity.appContent.setVisibility(View.VISIBLE);
                }
            }
        },2*1000);

    }

    /**
     * Fills the pager with the two list fragments and gives each tab a custom view; the titles and
     * fragments lists are parallel, so both must have one entry for each pager page.
     */
    private void setContent(){
        ArrayList<String> recommends=new ArrayList<>();
        recommends.add("推荐车源");
        recommends.add("推荐寻车");
        fragments.add(HomeCarListFragment.newInstance("type_source",""));
        fragments.add(HomeCarListFragment.newInstance("type_find",""));


        pagerAdapter=new HomeCarPagerAdapter(getChildFragmentManager(),fragments,recommends);
        home_vp.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter, so it has to come before getTabAt,
        // which would otherwise return null.
        tabs.setupWithViewPager(home_vp);
        // Each tab's default view is replaced by the tab_item layout, and the title is written
        // into its text view using the same index as the pager page.
        for (int i = 0; i <pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab=tabs.getTabAt(i);
            tab.setCustomView(R.layout.tab_item);
            TextView tabTv= (TextView) tab.getCustomView().findViewById(R.id.tab_item_tv);
            tabTv.setText(recommends.get(i));
        }
        // Deferred with post so the indicator is adjusted after this setup returns and the new
        // tabs are in the view tree.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setIndicator(tabs,50,50);
            }
        });

        // Added after setAdapter, so the first page's tab background comes from the layout; after
        // that, each page selection swaps the background image.
        home_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 exist; any other position leaves the background as it
                // was.
                switch (position){
                    case 0:
                        tabs.setBackgroundResource(R.mipmap.recommend_left);
                        break;
                    case 1:
                        tabs.setBackgroundResource(R.mipmap.recommend_right);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Loads the three home ads; each ad's b_newtype picks its ImageView and its tap action, and
     * the image is loaded from b_src.
     */
    private void setAd() {
        HttpService service= HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.getAddInfo();
        observable.map(new Func1<BaseEntity, List<AdInfo>>() {
            @Override
            public List<AdInfo> call(BaseEntity baseEntity) {
                // Re-serializing data and parsing it with a TypeReference turns the loosely typed
                // response into typed AdInfo objects.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data),new TypeReference<List<AdInfo>>(){});
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AdInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onNext(List<AdInfo> adInfos) {
                        ImageView img=null;

                        // When two ads share a type, the later one replaces both the listener and
                        // the image of that slot.
                        for (final AdInfo adInfo :adInfos) {
                            switch (adInfo.b_newtype){
                                //1-左，2-上，3-下
                                case "1":
                                    img=adLeft;
                                    adLeft.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(getActivity(), WebActivity.class);
                                            intent.putExtra("url",adInfo.b_link);
                                            intent.putExtra("title",adInfo.b_name);
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                                case "2":
                                    img=adRightTop;
                                    adRightTop.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The detail screen opens only when cartype is
                                            // non-empty; it then opens as a "type_source" car with
                                            // b_carid, and u_id is re-read first as in the other
                                            // tap handlers.
                                            if (!TextUtils.isEmpty(adInfo.cartype)){
                                                CarGlobalParams.u_id= CarSharedPreferences.getValue("u_id");
                                                Intent intent=new Intent(getActivity(),DetailActivity.class);
                                                intent.putExtra("car_id", adInfo.b_carid);
                                                intent.putExtra("type","type_source");
                                                startActivity(intent);
                                            }

                                        }
                                    });
                                    break;
                                case "3":
                                    img=adRightBottom;
                                    adRightBottom.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent=new Intent(getActivity(), WebActivity.class);
                                            intent.putExtra("url",adInfo.b_link);
                                            intent.putExtra("title",adInfo.b_name);
                                            startActivity(intent);
                                        }
                                    });

                                    break;
                            }
                            ImageUtils.processImage(getActivity(),adInfo.b_src,img);
                        }
                    }
                });

    }

    /**
     *   设置轮播图
     */

    private void setBanner() {
        // Loads the banner list with the same JSON round trip as setAd and hands it to the
        // carousel.
        HttpService service= HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> bannerObservale = service.getBanner();
        bannerObservale.map(new Func1<BaseEntity, List<Banner>>() {
            @Override
            public List<Banner> call(BaseEntity baseEntity) {
                return JSON.parseObject(JSON.toJSONString(baseEntity.data),new TypeReference<List<Banner>>(){});
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<List<Banner>>() {
              @Override
              public void onCompleted() {

              }

              @Override
              public void onError(Throwable e) {
               e.printStackTrace();
              }

              @Override
              public void onNext(List<Banner> banners) {
                  // A null list leaves the carousel untouched; an empty list still reaches
                  // setPages.
                  if (banners != null) {
                      LogUtils.i("Banner:" + banners.toString());
                      ArrayList<String> images = new ArrayList<String>();
                      for (int i = 0; i < banners.size(); i++) {
                          images.add(banners.get(i).b_src);
                      }

                      // Each page is drawn by a new BannerView holder from the Banner objects
                      // themselves; the two mipmaps are the normal and selected indicator dots,
                      // and startTurning(3000) advances a page every 3000 ms.
                      banner.setPages(new CBViewHolderCreator<BannerView>() {
                          @Override
                          public BannerView createHolder() {
                              return new BannerView();
                          }
                      }, banners)
                              .setPageIndicator(new int[]{R.mipmap.banner_normal, R.mipmap.banner_select})
                              .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer)
                              .startTurning(3000);

                  }
              }
          });


    }

    /**
     * Dispatches by view id. Publish and find share one gate: no stored u_id shows a login prompt;
     * otherwise the person status is fetched and decides between an authentication prompt and the
     * publish screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.home_publish:
                // u_id is re-read from preferences on every tap, so a login or logout since the
                // last tap is picked up.
                CarGlobalParams.u_id= CarSharedPreferences.getValue("u_id");
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }else {
                    HttpService service= HttpManager.doNetWork(HttpService.class);
                    final Observable<BaseEntity> observable = service.getPersonStatus(CarGlobalParams.u_id);
                    observable.map(new Func1<BaseEntity, List<PersonStatus>>() {
                        @Override
                        public List<PersonStatus> call(BaseEntity baseEntity) {
                            return JSON.parseObject(JSON.toJSONString(baseEntity.data),new TypeReference<List<PersonStatus>>(){});
                        }
                    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new CarSubscriber<List<PersonStatus>>(getActivity()) {
                          @Override
                          public void onNext(List<PersonStatus> personStatuses) {
                                // Expects at least one status element. Worked case: u_userself "1"
                                // with u_enterprise_statu "0" is neither both "0" nor either "2",
                                // so it lands in the last branch.
                                final PersonStatus status= personStatuses.get(0);

                              // Both statuses "0" means no personal or company verification;
                              // either one being "2" is enough to open the publish screen.
                              if (status.u_userself.equals("0")&&status.u_enterprise_statu.equals("0")){
                                  DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作", "去认证", new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialogInterface, int i) {
                                          // The authentication screen gets both status values; an
                                          // empty stored phone shows a re-login toast instead of
                                          // opening it.
                                          CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                          if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                              intent = new Intent(getActivity(), AuthenticationActivity.class);
                                              intent.putExtra("personalStatus", status.u_userself);
                                              intent.putExtra("companyStatus", status.u_enterprise_statu);
                                              startActivity(intent);
                                          } else {
                                              ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                          }
                                      }
                                  });
                              }else if(status.u_userself.equals("2")||status.u_enterprise_statu.equals("2")){
                                  Intent intent=new Intent(getContext(), PublishActivity.class);
                                  startActivity(intent);
                              }else {
                                  DialogUtils.showNotTitlePositiveDialogs(getActivity(), "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface.OnClickListener() {
                                      @Override
                                      public void onClick(DialogInterface dialogInterface, int i) {
                                          CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                          if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                              intent = new Intent(getActivity(), AuthenticationActivity.class);
                                              intent.putExtra("personalStatus", status.u_userself);
                                              intent.putExtra("companyStatus", status.u_enterprise_statu);
                                              startActivity(intent);
                                          } else {
                                              ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                          }
                                      }
                                  });
                              }

                          }
                      });
                }
                break;
            case R.id.home_search_et: {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // Passes the current tab index as an int "type", so search starts on the tab on
                // screen: 0 for sources, 1 for finds.
                intent.putExtra("type", home_vp.getCurrentItem());
                startActivity(intent);
                break;
            }
            case R.id.home_service: {
                // Needs no login; the number shown is the telphone of the first element of the
                // response.
                HttpService service= HttpManager.doNetWork(HttpService.class);
                Observable<BaseEntity> observable = service.loginservicer();
                observable.map(new Func1<BaseEntity, List<Servicecall>>() {
                    @Override
                    public List<Servicecall> call(BaseEntity baseEntity) {
                        LogUtils.i(baseEntity.data+"客服电话状态");
                        return JSON.parseObject(JSON.toJSONString(baseEntity.data),new TypeReference<List<Servicecall>>(){});
                    }
                }).subscribeOn(Schedulers.io())
                  .unsubscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new CarSubscriber<List<Servicecall>>(getActivity()) {
                      @Override
                      public void onNext(List<Servicecall> servicecalls) {
                          servicecall = servicecalls.get(0);
                          DialogUtils.showServiceDialog(getActivity(), servicecall.telphone);
                      }
                  });
                break;
            }
            case R.id.home_navigation:
                CarGlobalParams.u_id=CarSharedPreferences.getValue("u_id");
                if 	(TextUtils.isEmpty(CarGlobalParams.u_id)) {

                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intent = new Intent(getActivity(), LoginActivity.class);
                            // Unlike publish and find, this login is started for a result, with
                            // request code 1105.
                            startActivityForResult(intent,1105);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }else {
                    // A logged-in user goes straight to ordering, with no status check.
                    intent=new Intent(getActivity(), LogisticsMakeOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.home_find:
                CarGlobalParams.u_id= CarSharedPreferences.getValue("u_id");
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }else {
                    // The same status gate as publish, except that a verified user opens
                    // PublishFindActivity.
                    HttpService service= HttpManager.doNetWork(HttpService.class);
                    final Observable<BaseEntity> observable = service.getPersonStatus(CarGlobalParams.u_id);
                    observable.map(new Func1<BaseEntity, List<PersonStatus>>() {
                        @Override
                        public List<PersonStatus> call(BaseEntity baseEntity) {
                            return JSON.parseObject(JSON.toJSONString(baseEntity.data),new TypeReference<List<PersonStatus>>(){});
                        }
                    }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new CarSubscriber<List<PersonStatus>>(getActivity()) {
                                @Override
                                public void onNext(List<PersonStatus> personStatuses) {
                                    final PersonStatus status= personStatuses.get(0);
                                    if (status.u_userself.equals("0")&&status.u_enterprise_statu.equals("0")){
                                        DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作", "去认证", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                                if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                                    intent = new Intent(getActivity(), AuthenticationActivity.class);
                                                    intent.putExtra("personalStatus", status.u_userself);
                                                    intent.putExtra("companyStatus", status.u_enterprise_statu);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                                }
                                            }
                                        });
                                    }else if(status.u_userself.equals("2")||status.u_enterprise_statu.equals("2")){
                                        Intent intent=new Intent(getContext(), PublishFindActivity.class);
                                        startActivity(intent);
                                    }else {
                                        DialogUtils.showNotTitlePositiveDialogs(getActivity(), "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                                if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                                    intent = new Intent(getActivity(), AuthenticationActivity.class);
                                                    intent.putExtra("personalStatus", status.u_userself);
                                                    intent.putExtra("companyStatus", status.u_enterprise_statu);
                                                    startActivity(intent);
                                                } else {
                                                    ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                                }
                                            }
                                        });
                                    }

                                }
                            });
                }
                break;
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1005, from checkApk, is handled here.
        switch (requestCode){
            case 1005:
                // An empty grantResults array is treated as a denial, and the user then gets a
                // dialog explaining how to enable storage; a grant resumes with the saved applink
                // and shows the update dialog.
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    downloadApk(applink);
                }else {

                    DialogUtils.showPositTiveDialog(getActivity(), "提示","您拒绝了本地存储功能,不能更新App,请授权存储或通过以下操作开启权限：设置/应用/车商一家/权限/存储", "确定",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }
                break;
        }


    }


    /**
     * Starts the refresh header with zero delay, which fires onRefresh above, so the current tab's
     * refreshData runs after the one-second post.
     */
    public void setPullUpToLoad() {
            refresh.autoRefresh(0);
    }
}
