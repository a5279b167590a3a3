/*
 * Builds the home screen of a car-trading app, filling it from several independent RxJava network
 * requests. onCreateView finds the views, then starts loading the rolling top message, banner,
 * six-icon menu, content columns, update check and the user's profile; each request is parsed on
 * an io thread and rendered on the main thread. Pull-to-refresh repeats the content loads after a
 * one-second delay. The publish, batch-release, service, find, news and navigation buttons all
 * pass the same login and certification gate before opening their target screens. Scroll distance
 * fades the search bar from transparent to opaque, and a new version is offered for download and
 * install only after its signature matches the installed app.
 */
package com.pribedor.car.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.AuthenticationActivity;
import com.pribedor.car.activity.BatchReleaseActivity;
import com.pribedor.car.activity.CarSourceClassificationActivity;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.activity.LoginActivity;
import com.pribedor.car.activity.LogisticsMakeOrderActivity;
import com.pribedor.car.activity.MainActivity;
import com.pribedor.car.activity.MessageCenterActivity;
import com.pribedor.car.activity.PublishSelectBrandActivity;
import com.pribedor.car.activity.SearchActivity;
import com.pribedor.car.activity.SelfSourceActivity;
import com.pribedor.car.activity.WebActivity;
import com.pribedor.car.adapter.NewHomeAdapter;
import com.pribedor.car.entity.Banner;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.HomeColumn;
import com.pribedor.car.entity.HomeColumnContent;
import com.pribedor.car.entity.HomeMenu;
import com.pribedor.car.entity.HomeTopRollMsg;
import com.pribedor.car.entity.NewsData;
import com.pribedor.car.entity.PersonInfo;
import com.pribedor.car.entity.Servicecall;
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
import com.pribedor.car.view.CCPaoMaDengView;
import com.pribedor.car.view.HeaderViewRecyclerAdapter;
import com.pribedor.car.view.HorPaoMaDengView;
import com.pribedor.car.view.ItemOnClickListener;
import com.pribedor.car.view.ScrollViewListener;
import com.pribedor.car.view.TzShowHideTitleScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own click listener for the fixed header buttons and its own
 * ScrollViewListener, so onClick dispatches on view id and onScroll receives the vertical offset
 * reported by home_scroll.
 */
public class HomeMainFragmentNew extends Fragment implements View.OnClickListener, ScrollViewListener {
    /**
     * Derived from the class name, so renaming the class changes the tag value.
     */
    public static final String TAG = HomeMainFragmentNew.class.getSimpleName();
    private ConvenientBanner banner;
    /**
     * One Intent field is shared by most navigation paths and is overwritten each time a page is
     * opened, so it never holds state that outlives a single click.
     */
    private Intent intent;
    private EditText search_edit;
    private LinearLayout home_search_layout;
    private ImageView iv_new_messages;
    /**
     * Set by checkApk from the server response and kept in a field so that
     * onRequestPermissionsResult can still start the download after the storage-permission prompt
     * returns.
     */
    private String applink = "";
    /**
     * Created only when the user confirms an update in downloadApk, and dismissed by both the
     * success and failure callbacks of the download.
     */
    public ProgressDialog downloaddialog;

    /**
     * The six icons are filled by getMenu from entries 0 to 5 of homeMenuList, in that order.
     */
    private ImageView menu_icon1;
    private ImageView menu_icon2;
    private ImageView menu_icon3;
    private ImageView menu_icon4;
    private ImageView menu_icon5;
    private ImageView menu_icon6;
    private Servicecall servicecall;

    private SmartRefreshLayout refresh;
    /**
     * Holds the first profile returned by getPersonInfo; only its message_read_status is read in
     * this class.
     */
    private PersonInfo personInfo;
    private LinearLayout home_column_content;
    private HorPaoMaDengView hor_paomadeng;
    private TzShowHideTitleScrollView home_scroll;
    private RecyclerView homeRecycleView;
    private NewHomeAdapter newHomeAdapter;
    //存储获取的首页菜单
    private List<HomeMenu> homeMenuList = new ArrayList<>();
    //存储首页栏目数据
    private List<HomeColumn> columnList = new ArrayList<>();
    /**
     * Inflated by initRecycleView for use as a RecyclerView header.
     */
    View headerView;
    HeaderViewRecyclerAdapter headerViewRecyclerAdapter;
    /**
     * Filled by createLinear in step with menuTypes, one entry per icon created, so index n in
     * both lists describes the same menu entry and both are handed whole to the classification
     * screen.
     */
    private ArrayList<String> menuTitls = new ArrayList<>();
    private ArrayList<String> menuTypes = new ArrayList<>();
    /**
     * Running position into homeMenuList shared by every createLinear call, so consecutive calls
     * consume consecutive menu entries rather than starting again at 0.
     */
    private int menuIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout parameters in the XML are not applied
        // here; the container is left to attach the returned view.
        View view = inflater.inflate(R.layout.fragment_home_new, null);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.home_refresh);
        // Only pull-down refresh is used; the load-more callback in setrefresh has nothing to do.
        refresh.setEnableLoadmore(false);
        home_scroll = (TzShowHideTitleScrollView) view.findViewById(R.id.home_scroll);
        // Registers this fragment so onScroll is called with the scroll offset and can recolour
        // the search bar as the page moves.
        home_scroll.setScrollViewListener(this);
        banner = (ConvenientBanner) view.findViewById(R.id.home_banner);
        //菜单点击事件
        view.findViewById(R.id.home_navigation).setOnClickListener(this);
        view.findViewById(R.id.home_publish).setOnClickListener(this);
        view.findViewById(R.id.home_batch_release).setOnClickListener(this);
        view.findViewById(R.id.home_service).setOnClickListener(this);
        view.findViewById(R.id.home_find).setOnClickListener(this);
        view.findViewById(R.id.rl_home_news).setOnClickListener(this);
        //红点
        iv_new_messages = (ImageView) view.findViewById(R.id.iv_new_messages);
        home_column_content = (LinearLayout) view.findViewById(R.id.home_column_content);
        menu_icon1 = (ImageView) view.findViewById(R.id.menu_icon1);
        menu_icon2 = (ImageView) view.findViewById(R.id.menu_icon2);
        menu_icon3 = (ImageView) view.findViewById(R.id.menu_icon3);
        menu_icon4 = (ImageView) view.findViewById(R.id.menu_icon4);
        menu_icon5 = (ImageView) view.findViewById(R.id.menu_icon5);
        menu_icon6 = (ImageView) view.findViewById(R.id.menu_icon6);

        search_edit = (EditText) view.findViewById(R.id.home_search_et);
        home_search_layout = (LinearLayout) view.findViewById(R.id.home_search_layout);
        homeRecycleView = (RecyclerView) view.findViewById(R.id.home_recycle);

        search_edit.setOnClickListener(this);
        hor_paomadeng = (HorPaoMaDengView) view.findViewById(R.id.hor_paomadeng);
        // All six loads are started here without waiting for one another; each subscriber writes
        // only to its own views, so the order in which the responses arrive does not matter.
        getHomeTopMsg();
        //滚动的图片
        setBanner();
        //获取首页菜单
        getMenu();
        //获取栏目数据
        getColumn();
        //刷新设置
        setrefresh();
        //检查更新apk
        checkApk();
        //获取用户信息
        getPersonInfo();
        return view;
    }

    /**
     * Fetches the rolling congratulation messages for the logged-in user and shows them as one
     * line in hor_paomadeng; with no stored u_id nothing is requested and the view keeps its
     * layout state.
     */
    private void getHomeTopMsg() {
        String u_id = CarSharedPreferences.getValue("u_id");
        if (!TextUtils.isEmpty(u_id)) {
            HashMap<String, String> map = new HashMap<>();
            String time = CarUtils.getTime();
            map.put("uid", u_id);
            map.put("timestamp", time);
            // The uid, timestamp and appkey map goes through CarUtils.enstr, and its result is
            // sent with the same uid, appkey and timestamp, so all three values in the map must
            // match the ones passed to getHomeTopMsg.
            map.put("appkey", "YOUR_APP_KEY");

            HttpService service = HttpManager.doNetWork(HttpService.class);
            Observable<BaseEntity> observable = service.getHomeTopMsg(u_id, "YOUR_APP_KEY", CarUtils.enstr(map), time);
            observable
                    .map(new Func1<BaseEntity, List<HomeTopRollMsg>>() {
                        @Override
                        public List<HomeTopRollMsg> call(BaseEntity baseEntity) {
                            // baseEntity.data is written back to JSON and read again with a
                            // TypeReference so that fastjson builds typed HomeTopRollMsg objects
                            // instead of generic maps.
                            List<HomeTopRollMsg> list = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<HomeTopRollMsg>>() {
                            });
                            return list;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<HomeTopRollMsg>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<HomeTopRollMsg> homeTopRollMsgs) {
                            // All titles are joined into a single string with four spaces after
                            // each, for example titles A and B give "A    B    ", which then gets
                            // the fixed prefix and is shown as one scrolling view.
                            String roolMsgs = "";
                            if (homeTopRollMsgs.size() > 0) {
                                for (HomeTopRollMsg rollMsg : homeTopRollMsgs) {
                                    roolMsgs += rollMsg.getRm_title() + "    ";
                                }
                                // A fresh scroll_content view is inflated for each response and
                                // queued with addViewInQueue, and startScroll then runs the queue.
                                View view = LayoutInflater.from(getActivity()).inflate(R.layout.scroll_content, null);
                                TextView tvRool = (TextView) view.findViewById(R.id.tv_roll_news);
                                tvRool.setText("恭喜您: " + roolMsgs);
                                hor_paomadeng.addViewInQueue(view);
                                hor_paomadeng.startScroll();
                            } else {
                                // An empty list hides the marquee entirely instead of leaving an
                                // empty strip; a later non-empty response does not set it visible
                                // again here.
                                hor_paomadeng.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Refreshes the unread-message red dot from the server using the stored phone number, and also
     * copies that number into the static CarGlobalParams.phone that the authentication dialogs
     * read as well.
     */
    private void getPersonInfo() {
        CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
        if (TextUtils.isEmpty(CarGlobalParams.phone)) {
            // With no phone stored the user is treated as logged out, so the red dot is hidden and
            // no request is made.
            iv_new_messages.setVisibility(View.INVISIBLE);
        } else {
            HashMap<String, String> map = new HashMap<>();
            String time = CarUtils.getTime();
            map.put("phone", CarGlobalParams.phone);
            map.put("timestamp", time);
            // Built the same way as in getHomeTopMsg, but keyed by phone instead of uid.
            map.put("appkey", "YOUR_APP_KEY");

            HttpService service = HttpManager.doNetWork(HttpService.class);
            Observable<BaseEntity> observable = service.getPersonInfo(CarGlobalParams.phone, "YOUR_APP_KEY", CarUtils.enstr(map), time);
            observable
                    .map(new Func1<BaseEntity, List<PersonInfo>>() {
                        @Override
                        public List<PersonInfo> call(BaseEntity baseEntity) {
                            List<PersonInfo> infoList = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<PersonInfo>>() {
                            });
                            return infoList;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<PersonInfo>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(List<PersonInfo> personInfos) {
                            // Only the first profile in the list is used; an empty list means the
                            // server knows no profile for this phone, and the user is told to
                            // reinstall.
                            if (personInfos.size() > 0) {
                                personInfo = personInfos.get(0);
                                // A status of "0" shows the red dot; any other value hides it.
                                if (personInfo.message_read_status.equals("0")) {
                                    iv_new_messages.setVisibility(View.VISIBLE);
                                } else {
                                    iv_new_messages.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                Toast.makeText(getActivity(),"当前帐号存在问题,请重新安装",Toast.LENGTH_LONG).show();
                            }
                        }
                    });
        }
    }

    /**
     * Sets up homeRecycleView as a vertical list with a header inflated from include_home_headview
     * and wires the header's menu buttons to this fragment's onClick. The banner field is
     * repointed at the header's banner, so any later setBanner call fills that one instead of the
     * one found in onCreateView.
     */
    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        homeRecycleView.setHasFixedSize(true);
        homeRecycleView.setLayoutManager(layoutManager);
        // Inflating with the RecyclerView as parent but attachToRoot false gives the header the
        // right layout parameters without adding it to the list directly.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.include_home_headview, homeRecycleView, false);
        banner = (ConvenientBanner) headerView.findViewById(R.id.home_banner);
        //菜单点击事件
        headerView.findViewById(R.id.home_navigation).setOnClickListener(this);
        headerView.findViewById(R.id.home_publish).setOnClickListener(this);
        headerView.findViewById(R.id.home_batch_release).setOnClickListener(this);
        headerView.findViewById(R.id.home_service).setOnClickListener(this);
        headerView.findViewById(R.id.home_find).setOnClickListener(this);

    }

    /**
     * Loads the menu and binds its first six entries to menu_icon1 to menu_icon6, images first and
     * then click handlers.
     */
    private void getMenu() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> bannerObservale = service.getMenu();
        bannerObservale
                .map(new Func1<BaseEntity, List<HomeMenu>>() {
                    @Override
                    public List<HomeMenu> call(BaseEntity baseEntity) {
                        // This local list shadows the homeMenuList field; the field is only
                        // replaced in onNext on the main thread.
                        List<HomeMenu> homeMenuList = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<HomeMenu>>() {
                        });
                        return homeMenuList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HomeMenu>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<HomeMenu> homeMenus) {
                        // A null or empty response leaves the icons and their handlers from the
                        // previous load in place. The code indexes entries 0 through 5, so it
                        // expects at least six menu entries.
                        if (homeMenus != null && homeMenus.size() > 0) {
                            homeMenuList.clear();
                            homeMenuList.addAll(homeMenus);
                            // Entry n always maps to icon n+1, so the server's order decides the
                            // icon order.
                            ImageUtils.loadIntoUseFitWidth(getActivity(), homeMenuList.get(0).m_img, menu_icon1);
                            ImageUtils.loadIntoUseFitWidth(getActivity(), homeMenuList.get(1).m_img, menu_icon2);
                            ImageUtils.loadIntoUseFitWidth(getActivity(), homeMenuList.get(2).m_img, menu_icon3);
                            ImageUtils.loadIntoUseFitWidth(getActivity(), homeMenuList.get(3).m_img, menu_icon4);
                            ImageUtils.loadIntoUseFitWidth(getActivity(), homeMenuList.get(4).m_img, menu_icon5);
                            ImageUtils.loadIntoUseFitWidth(getActivity(), homeMenuList.get(5).m_img, menu_icon6);
                            // Each handler reads homeMenuList when it is clicked, not when it is
                            // bound, so after a refresh the same icon opens whatever entry now
                            // sits at that position.
                            menu_icon1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(getActivity(), CarSourceClassificationActivity.class);
                                    intent.putExtra("menuName", homeMenuList.get(0).m_name);
                                    intent.putExtra("menuType", homeMenuList.get(0).m_type);
                                    startActivity(intent);
                                }
                            });
                            menu_icon2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(getActivity(), CarSourceClassificationActivity.class);
                                    intent.putExtra("menuName", homeMenuList.get(1).m_name);
                                    intent.putExtra("menuType", homeMenuList.get(1).m_type);
                                    startActivity(intent);
                                }
                            });
                            menu_icon3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(getActivity(), CarSourceClassificationActivity.class);
                                    intent.putExtra("menuName", homeMenuList.get(2).m_name);
                                    intent.putExtra("menuType", homeMenuList.get(2).m_type);
                                    startActivity(intent);
                                }
                            });
                            menu_icon4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(getActivity(), CarSourceClassificationActivity.class);
                                    intent.putExtra("menuName", homeMenuList.get(3).m_name);
                                    intent.putExtra("menuType", homeMenuList.get(3).m_type);
                                    startActivity(intent);
                                }
                            });
                            menu_icon5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(getActivity(), CarSourceClassificationActivity.class);
                                    intent.putExtra("menuName", homeMenuList.get(4).m_name);
                                    intent.putExtra("menuType", homeMenuList.get(4).m_type);
                                    startActivity(intent);
                                }
                            });
                            menu_icon6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    intent = new Intent(getActivity(), CarSourceClassificationActivity.class);
                                    intent.putExtra("menuName", homeMenuList.get(5).m_name);
                                    intent.putExtra("menuType", homeMenuList.get(5).m_type);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds one horizontal row with `columns` menu cards taken from homeMenuList starting at
     * menuIndex. For example, a first call with columns = 3 uses entries 0, 1 and 2 and leaves
     * menuIndex at 3, so a second call continues from entry 3.
     */
    private void createLinear(int columns) {
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundColor(getActivity().getResources().getColor(R.color.trans));
        layout.setLayoutParams(lp);

        // The loop reads homeMenuList at menuIndex without a bounds check, so the caller must
        // ensure that menuIndex plus columns does not exceed the list size.
        for (int j = 0; j < columns; j++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_menu, null, false);
            CardView cd_menu_bg = (CardView) view.findViewById(R.id.cd_menu_bg);
            LinearLayout.LayoutParams cd_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 with equal margins gives every card in the row the same share of the width.
            cd_params.weight = 1;
            cd_params.setMargins(0, 10, 10, 0);
            cd_menu_bg.setLayoutParams(cd_params);
            ImageView icon = (ImageView) view.findViewById(R.id.menu_icon);
            ImageUtils.processImage(getActivity(),homeMenuList.get(menuIndex).m_img,icon);
            // The icon's tag stores its menu position so that one shared listener body can work
            // out which card was tapped.
            icon.setTag(menuIndex);
            menuTitls.add(homeMenuList.get(menuIndex).m_name);
            menuTypes.add(homeMenuList.get(menuIndex).m_type);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(getActivity(), CarSourceClassificationActivity.class);
                    // The index passed on is one more than the menu position, so tapping the card
                    // for entry 0 sends index 1; the receiving screen must apply the same offset.
                    intent.putExtra("index", (int) v.getTag() + 1);
                    // The lists are passed by reference at click time, so a click made after later
                    // createLinear calls also includes the titles and types those calls added.
                    intent.putStringArrayListExtra("menuData", menuTitls);
                    intent.putStringArrayListExtra("menuTypes", menuTypes);
                    startActivity(intent);
                }
            });

            layout.addView(view);
            menuIndex++;
        }
    }

    /**
     * Fetches the column definitions, replaces columnList with them and rebuilds every column view
     * from scratch through setColumnView.
     */
    private void getColumn() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> bannerObservale = service.getColumn();
        bannerObservale
                .map(new Func1<BaseEntity, List<HomeColumn>>() {
                    @Override
                    public List<HomeColumn> call(BaseEntity baseEntity) {
                        List<HomeColumn> columnList = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<HomeColumn>>() {
                        });
                        return columnList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HomeColumn>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<HomeColumn> homeColumns) {
                        // An empty list still clears the container, but a null list leaves both
                        // the old views and the old columnList untouched.
                        if (homeColumns != null) {
                            // The old views are removed before rebuilding, so a refresh does not
                            // stack a second copy of each column under the first.
                            home_column_content.removeAllViews();
                            columnList.clear();
                            columnList.addAll(homeColumns);
                            setColumnView();
                        }
                    }
                });

    }

    /**
     * Creates one view per column in columnList order and adds each to home_column_content
     * immediately, while the column's content is loaded by its own asynchronous request
     * afterwards. col_style selects the layout: "1" and "2" are four-image blocks with a marquee,
     * "3" is a horizontal list, "4" is a three-wide grid; any other value adds nothing for that
     * column.
     */
    private void setColumnView() {
        for (int i = 0; i < columnList.size(); i++) {
            switch (columnList.get(i).col_style) {
                case "1":
                    // This list is created per column and captured by both the click listeners and
                    // the response subscriber, so the listeners see the content once it arrives
                    // without being re-bound.
                    List<HomeColumnContent> columnDatas = new ArrayList<>();
                    View abca = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_abca, null);
                    TextView column_name = (TextView) abca.findViewById(R.id.column_name);
                    TextView title_right = (TextView) abca.findViewById(R.id.title_right);
                    CCPaoMaDengView pao_ma_deng = (CCPaoMaDengView) abca.findViewById(R.id.pao_ma_deng);
                    ImageView img_top = (ImageView) abca.findViewById(R.id.img_top);
                    ImageView img_left = (ImageView) abca.findViewById(R.id.img_left);
                    ImageView img_right = (ImageView) abca.findViewById(R.id.img_right);
                    ImageView img_bottom = (ImageView) abca.findViewById(R.id.img_bottom);
                    //设置图片点击事件
                    img_top.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Until the content response arrives the list is empty and these size
                            // checks make a tap do nothing; each image position maps to a fixed
                            // index, top 0, left 1, right 2, bottom 3.
                            if (columnDatas.size() > 0) goNextPage(columnDatas.get(0));
                        }
                    });
                    img_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (columnDatas.size() > 1) goNextPage(columnDatas.get(1));
                        }
                    });
                    img_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (columnDatas.size() > 2) goNextPage(columnDatas.get(2));
                        }
                    });
                    img_bottom.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (columnDatas.size() > 3) goNextPage(columnDatas.get(3));
                        }
                    });

                    // Copied into a final local so the anonymous marquee listener below can refer
                    // to this column after the loop variable moves on.
                    final HomeColumn itemBean = columnList.get(i);
                    //设置图片内容
                    HttpService service = HttpManager.doNetWork(HttpService.class);
                    Observable<BaseEntity> observale = service.getColumnContent(itemBean.col_id);
                    observale.map(new Func1<BaseEntity, List<HomeColumnContent>>() {
                        @Override
                        public List<HomeColumnContent> call(BaseEntity baseEntity) {
                            List<HomeColumnContent> columnContents = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<HomeColumnContent>>() {
                            });
                            return columnContents;
                        }
                    }).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<HomeColumnContent>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(List<HomeColumnContent> columnContents) {
                                    // An empty or null response leaves the images blank and the
                                    // taps inert.
                                    if (columnContents != null && columnContents.size() > 0) {
                                        columnDatas.clear();
                                        columnDatas.addAll(columnContents);
                                        // The images are only set when there are at least four
                                        // items; with one to three items the images stay blank,
                                        // yet taps on the positions that do have data still
                                        // navigate.
                                        if (columnDatas.size() >= 4) {
                                            // The top and bottom images load with
                                            // loadIntoUseFitWidth and the side images with
                                            // processImage, matching their different places in the
                                            // layout.
                                            ImageUtils.loadIntoUseFitWidth(getActivity(), columnDatas.get(0).hcc_img, img_top);
                                            ImageUtils.processImage(getActivity(), columnDatas.get(1).hcc_img, img_left);
                                            ImageUtils.processImage(getActivity(), columnDatas.get(2).hcc_img, img_right);
                                            ImageUtils.loadIntoUseFitWidth(getActivity(), columnDatas.get(3).hcc_img, img_bottom);
                                        }
                                    }
                                }
                            });
                    column_name.setText(itemBean.col_name);
                    // Roll items are clicked by position, and the position indexes straight back
                    // into itemBean.roll, so the marquee and the list must stay in the same order.
                    pao_ma_deng.startWithList(itemBean.roll, new ItemOnClickListener() {
                        @Override
                        public void onItemOnClick(View view, int postion) {
                            rollGoNextPage(itemBean.roll.get(postion));
                        }
                    });
                    // The right-hand title is shown only when the column has roll entries.
                    title_right.setVisibility(itemBean.roll.size() > 0 ? View.VISIBLE : View.GONE);
                    home_column_content.addView(abca);
                    break;
                // Same steps as style "1" but with the item_home_acba layout; the variables carry
                // a 2 suffix only to keep them apart from the first case's names in the shared
                // switch scope.
                case "2":
                    List<HomeColumnContent> columnDatas2 = new ArrayList<>();
                    View acba = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_acba, null);
                    TextView column_name2 = (TextView) acba.findViewById(R.id.column_name);
                    TextView title_right2 = (TextView) acba.findViewById(R.id.title_right);
                    CCPaoMaDengView pao_ma_deng2 = (CCPaoMaDengView) acba.findViewById(R.id.pao_ma_deng);
                    ImageView img_top2 = (ImageView) acba.findViewById(R.id.img_top);
                    ImageView img_left2 = (ImageView) acba.findViewById(R.id.img_left);
                    ImageView img_right2 = (ImageView) acba.findViewById(R.id.img_right);
                    ImageView img_bottom2 = (ImageView) acba.findViewById(R.id.img_bottom);
                    //设置图片点击事件
                    img_top2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (columnDatas2.size() > 0) goNextPage(columnDatas2.get(0));
                        }
                    });
                    img_left2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (columnDatas2.size() > 1) goNextPage(columnDatas2.get(1));
                        }
                    });
                    img_right2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (columnDatas2.size() > 2) goNextPage(columnDatas2.get(2));
                        }
                    });
                    img_bottom2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (columnDatas2.size() > 3) goNextPage(columnDatas2.get(3));
                        }
                    });

                    final HomeColumn itemBean2 = columnList.get(i);
                    //设置图片内容
                    HttpService service2 = HttpManager.doNetWork(HttpService.class);
                    Observable<BaseEntity> observale2 = service2.getColumnContent(itemBean2.col_id);
                    observale2.map(new Func1<BaseEntity, List<HomeColumnContent>>() {
                        @Override
                        public List<HomeColumnContent> call(BaseEntity baseEntity) {
                            List<HomeColumnContent> columnContents = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<HomeColumnContent>>() {
                            });
                            return columnContents;
                        }
                    }).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<HomeColumnContent>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(List<HomeColumnContent> columnContents) {
                                    if (columnContents != null && columnContents.size() > 0) {
                                        columnDatas2.clear();
                                        columnDatas2.addAll(columnContents);
                                        if (columnDatas2.size() >= 4) {
                                            ImageUtils.loadIntoUseFitWidth(getActivity(), columnDatas2.get(0).hcc_img, img_top2);
                                            ImageUtils.processImage(getActivity(), columnDatas2.get(1).hcc_img, img_left2);
                                            ImageUtils.processImage(getActivity(), columnDatas2.get(2).hcc_img, img_right2);
                                            ImageUtils.loadIntoUseFitWidth(getActivity(), columnDatas2.get(3).hcc_img, img_bottom2);
                                        }
                                    }
                                }
                            });
                    column_name2.setText(itemBean2.col_name);
                    pao_ma_deng2.startWithList(itemBean2.roll, new ItemOnClickListener() {
                        @Override
                        public void onItemOnClick(View view, int postion) {
                            rollGoNextPage(itemBean2.roll.get(postion));
                        }
                    });
                    title_right2.setVisibility(itemBean2.roll.size() > 0 ? View.VISIBLE : View.GONE);
                    home_column_content.addView(acba);
                    break;
                // Style "3" shows the column's content in a horizontal RecyclerView, with the
                // marquee and title handled as in the image styles.
                case "3":
                    View hRecycle = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_recycleview_h, null);
                    TextView column_name_h = (TextView) hRecycle.findViewById(R.id.column_name);
                    TextView title_right3 = (TextView) hRecycle.findViewById(R.id.title_right);
                    CCPaoMaDengView pao_ma_deng_h = (CCPaoMaDengView) hRecycle.findViewById(R.id.pao_ma_deng);
                    RecyclerView item_recycle = (RecyclerView) hRecycle.findViewById(R.id.item_recycle);
                    final HomeColumn itemBeanH = columnList.get(i);
                    // Final so the adapter's click listener can read the loaded items by position.
                    final List<HomeColumnContent> columnDatasH = new ArrayList<>();
                    HttpService service3 = HttpManager.doNetWork(HttpService.class);
                    Observable<BaseEntity> observale3 = service3.getColumnContent(itemBeanH.col_id);
                    observale3.map(new Func1<BaseEntity, List<HomeColumnContent>>() {
                        @Override
                        public List<HomeColumnContent> call(BaseEntity baseEntity) {
                            List<HomeColumnContent> columnContents = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<HomeColumnContent>>() {
                            });
                            return columnContents;
                        }
                    }).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<HomeColumnContent>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(List<HomeColumnContent> columnContents) {
                                    if (columnContents != null && columnContents.size() > 0) {
                                        columnDatasH.clear();
                                        columnDatasH.addAll(columnContents);
                                        // The adapter and layout manager are only attached once
                                        // content arrives, so an empty response leaves the
                                        // RecyclerView without an adapter.
                                        NewHomeAdapter.RecycleHAdapter recycleHAdapter = new NewHomeAdapter.RecycleHAdapter(getActivity(), columnDatasH, new ItemOnClickListener() {
                                            @Override
                                            public void onItemOnClick(View view, int postion) {
                                                goNextPage(columnDatasH.get(postion));
                                            }
                                        });
                                        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        item_recycle.setHasFixedSize(true);
                                        item_recycle.setLayoutManager(manager);
                                        item_recycle.setAdapter(recycleHAdapter);
                                    }
                                }
                            });


                    column_name_h.setText(itemBeanH.col_name);
                    pao_ma_deng_h.startWithList(itemBeanH.roll, new ItemOnClickListener() {
                        @Override
                        public void onItemOnClick(View view, int postion) {
                            rollGoNextPage(itemBeanH.roll.get(postion));
                        }
                    });
                    title_right3.setVisibility(itemBeanH.roll.size() > 0 ? View.VISIBLE : View.GONE);
                    home_column_content.addView(hRecycle);
                    break;
                // Style "4" shows the content in a three-column grid and has no marquee; its
                // right-hand label always opens SelfSourceActivity with from set to self_resource.
                case "4":
                    View vRecycle = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_recycleview_v, null);
                    TextView column_name_v = (TextView) vRecycle.findViewById(R.id.column_name);
                    TextView self_resource_right = (TextView) vRecycle.findViewById(R.id.self_resource_right);
                    RecyclerView item_recycle_v = (RecyclerView) vRecycle.findViewById(R.id.item_recycle);
                    final HomeColumn itemBeanV = columnList.get(i);
                    final List<HomeColumnContent> columnDatasV = new ArrayList<>();
                    HttpService service4 = HttpManager.doNetWork(HttpService.class);
                    Observable<BaseEntity> observale4 = service4.getColumnContent(itemBeanV.col_id);
                    observale4.map(new Func1<BaseEntity, List<HomeColumnContent>>() {
                        @Override
                        public List<HomeColumnContent> call(BaseEntity baseEntity) {
                            List<HomeColumnContent> columnContents = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<HomeColumnContent>>() {
                            });
                            return columnContents;
                        }
                    }).subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<List<HomeColumnContent>>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(List<HomeColumnContent> columnContents) {
                                    if (columnContents != null && columnContents.size() > 0) {
                                        columnDatasV.clear();
                                        columnDatasV.addAll(columnContents);
                                        NewHomeAdapter.RecycleVAdapter recycleVAdapter = new NewHomeAdapter.RecycleVAdapter(getActivity(), columnDatasV, new ItemOnClickListener() {
                                            @Override
                                            public void onItemOnClick(View view, int postion) {
                                                goNextPage(columnDatasV.get(postion));
                                            }
                                        });
                                        // Three spans, so, for example, seven items fill two full
                                        // rows and leave one item on a third.
                                        GridLayoutManager managerV = new GridLayoutManager(getActivity(), 3);
                                        item_recycle_v.setLayoutManager(managerV);
                                        item_recycle_v.setAdapter(recycleVAdapter);
                                    }
                                }
                            });


                    column_name_v.setText(itemBeanV.col_name);
                    self_resource_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), SelfSourceActivity.class);
                            intent.putExtra("from", "self_resource");
                            getActivity().startActivity(intent);
                        }
                    });
                    home_column_content.addView(vRecycle);
                    break;
            }
        }

    }

    /**
     * Opens the page for a marquee entry according to hc_re_type: "1" opens WebActivity with the
     * link and title, "2" and "3" open DetailActivity for the car id marked as a source or a find
     * post; any other type does nothing.
     */
    private void rollGoNextPage(NewsData newsData) {

        switch (newsData.hc_re_type) {
            case "1":
                //跳转到网页
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", newsData.hc_link);
                intent.putExtra("title", newsData.hc_title);
                intent.putExtra("id", newsData.hc_col_id);
                // The web page always gets type "2" here, the same value gogoNextPage uses for
                // content items.
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case "2":
                //跳转到车源
                intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("car_id", newsData.hc_car_id);
                intent.putExtra("type", "type_source");
                // Request code 1104 is used for both detail kinds; onActivityResult in this class
                // only reacts to code 1105.
                startActivityForResult(intent, 1104);
                break;
            case "3":
                //跳转到车圈
                intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("car_id", newsData.hc_car_id);
                intent.putExtra("type", "type_find");
                startActivityForResult(intent, 1104);
                break;
        }
    }

    /**
     * The content-item version of rollGoNextPage: the same three hcc_type values and targets, but
     * reading hcc_link, hcc_title, hcc_id and hcc_carid from a HomeColumnContent.
     */
    private void goNextPage(HomeColumnContent homeColumnContent) {
        switch (homeColumnContent.hcc_type) {
            case "1":
                //跳转到网页
                intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", homeColumnContent.hcc_link);
                intent.putExtra("title", homeColumnContent.hcc_title);
                intent.putExtra("id", homeColumnContent.hcc_id);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case "2":
                //跳转到车源
                intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("car_id", homeColumnContent.hcc_carid);
                intent.putExtra("type", "type_source");
                startActivityForResult(intent, 1104);
                break;
            case "3":
                //跳转到车圈
                intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("car_id", homeColumnContent.hcc_carid);
                intent.putExtra("type", "type_find");
                startActivityForResult(intent, 1104);
                break;
        }
    }

    /**
     * Returns a list at once and fills it later on the main thread when the response arrives, so a
     * caller that reads it right away sees it empty; only code holding the reference and reading
     * it afterwards sees the content.
     */
    private List<HomeColumnContent> getColumnById(String col_id) {
        final List<HomeColumnContent> columnDatas = new ArrayList<>();
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> bannerObservale = service.getColumnContent(col_id);
        bannerObservale
                .map(new Func1<BaseEntity, List<HomeColumnContent>>() {
                    @Override
                    public List<HomeColumnContent> call(BaseEntity baseEntity) {
                        List<HomeColumnContent> columnContents = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<HomeColumnContent>>() {
                        });
                        return columnContents;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HomeColumnContent>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<HomeColumnContent> columnContents) {
                        // The response replaces whatever the list held, with no null check on the
                        // parsed result.
                        columnDatas.clear();
                        columnDatas.addAll(columnContents);
                    }
                });
        return columnDatas;
    }

    /**
     * Wires pull-down refresh to reload the home content after a one-second delay; the load-more
     * callback posts a runnable with an empty body.
     */
    private void setrefresh() {

        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The delayed runnable does nothing, and load-more is disabled in onCreateView, so
                // this path has no effect on the screen.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //延时后重新加载首页数据
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls back to the top so the freshly loaded banner and menu are in
                        // view, which also resets the title bar through onScroll.
                        home_scroll.smoothScrollTo(-1, -1);
                        // The top messages are refetched only when the marquee's ISROOLING flag is
                        // false, so a new view is not queued while one is already scrolling.
                        if (!hor_paomadeng.ISROOLING) {
                            getHomeTopMsg();
                        }
                        //滚动的图片
                        setBanner();
                        //获取首页菜单
                        getMenu();
                        //获取栏目数据
                        getColumn();
                        // finishRefresh runs right after the requests are started, not after they
                        // finish, so the refresh indicator closes before the new data has arrived.
                        refreshlayout.finishRefresh();
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Loads the banner list and hands it to the ConvenientBanner, which creates a BannerView
     * holder per page, shows the two indicator images and turns pages automatically every 3000 ms.
     */
    private void setBanner() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> bannerObservale = service.getBanner();
        bannerObservale
                .map(new Func1<BaseEntity, List<Banner>>() {
                    @Override
                    public List<Banner> call(BaseEntity baseEntity) {
                        List<Banner> list = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<Banner>>() {
                        });
                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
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
                        // A null list leaves the current banner pages untouched; an empty list is
                        // still passed to setPages.
                        if (banners != null) {
                            LogUtils.i("Banner:" + banners.toString());
                            // Only b_src values are collected here; setPages is given the full
                            // Banner objects.
                            ArrayList<String> images = new ArrayList<String>();
                            for (int i = 0; i < banners.size(); i++) {
                                images.add(banners.get(i).b_src);
                            }
                            //自定义你的Holder，实现更多复杂的界面，不一定是图片翻页，其他任何控件翻页亦可。
                            banner.setPages(
                                    new CBViewHolderCreator<BannerView>() {
                                        @Override
                                        public BannerView createHolder() {
                                            return new BannerView();
                                        }
                                    }, banners)
                                    //设置指示器的图片
                                    .setPageIndicator(new int[]{R.mipmap.banner_normal, R.mipmap.banner_select})
                                    //指定翻页动画
                                    .setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer)    //默认
                                    .startTurning(3000);
                        }
                    }
                });
    }

    /**
     * Handles the fixed header buttons. Search opens at once; every other button first requires a
     * stored u_id, then a certification state, and only then opens its target screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The gate works like this: with no u_id a login dialog appears and login is started
            // with code 1105; if both the personal and company statuses are "0" the not-certified
            // dialog appears; if neither status is "2" the not-approved dialog appears; otherwise
            // the target opens. For example, personal "1" and company "0" fails the first check
            // and is stopped by the second, while personal "0" and company "2" passes.
            case R.id.home_publish:
                //发布车源
                CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //登录操作
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1105);

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Both statuses must be "0" for this branch; a single "0" with any other value
                    // falls through to the next check.
                    if (CarSharedPreferences.getValue("author_personal_status").equals("0") && CarSharedPreferences.getValue("author_company_status").equals("0")) {
                        //未认证
                        DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作", "去认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The phone is reread because the dialog may be answered later;
                                // without it the user is sent to log in again instead of opening
                                // AuthenticationActivity.
                                CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                    intent = new Intent(getActivity(), AuthenticationActivity.class);
                                    intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                    intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                    startActivity(intent);
                                } else {
                                    ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");

                                }
                            }
                        });
                    } else {
                        // A user passes once either status is "2"; both statuses are handed to
                        // AuthenticationActivity so it can show each one.
                        if (!CarSharedPreferences.getValue("author_personal_status").equals("2") && !CarSharedPreferences.getValue("author_company_status").equals("2")) {
                            DialogUtils.showNotTitlePositiveDialogs(getActivity(), "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                    if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                                        intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                        intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                    }
                                }
                            });
                        } else {
                            // from_source tells PublishSelectBrandActivity that a car source is
                            // being published, while the find button passes from_find to the same
                            // screen.
                            intent = new Intent(getContext(), PublishSelectBrandActivity.class);
                            intent.putExtra("from", "from_source");
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Same gate as home_publish; only the from extra given to PublishSelectBrandActivity
            // differs.
            case R.id.home_find:
                //发布车圈
                CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //登录操作
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1105);

                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    if (CarSharedPreferences.getValue("author_personal_status").equals("0") && CarSharedPreferences.getValue("author_company_status").equals("0")) {
                        //未认证
                        DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作", "去认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                    intent = new Intent(getActivity(), AuthenticationActivity.class);
                                    intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                    intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                    startActivity(intent);
                                } else {
                                    ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");

                                }
                            }
                        });
                    } else {
                        if (!CarSharedPreferences.getValue("author_personal_status").equals("2") && !CarSharedPreferences.getValue("author_company_status").equals("2")) {
                            DialogUtils.showNotTitlePositiveDialogs(getActivity(), "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                    if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                                        intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                        intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                    }
                                }
                            });
                        } else {
                            intent = new Intent(getContext(), PublishSelectBrandActivity.class);
                            intent.putExtra("from", "from_find");
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Search needs no login; type "0" is passed to SearchActivity.
            case R.id.home_search_et:
                //搜索车源
                Intent intent1 = new Intent(getActivity(), SearchActivity.class);
                intent1.putExtra("type", "0");
                startActivity(intent1);
                break;
            // Same gate as home_publish, ending in CarSourceClassificationActivity with empty menu
            // name and type and from set to from_home_chart instead of a menu entry.
            case R.id.home_service:
                //车源图谱
                CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //登录操作
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1105);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    if (CarSharedPreferences.getValue("author_personal_status").equals("0") && CarSharedPreferences.getValue("author_company_status").equals("0")) {
                        //未认证
                        DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作", "去认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                    intent = new Intent(getActivity(), AuthenticationActivity.class);
                                    intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                    intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                    startActivity(intent);
                                } else {
                                    ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");

                                }
                            }
                        });
                    } else {
                        if (!CarSharedPreferences.getValue("author_personal_status").equals("2") && !CarSharedPreferences.getValue("author_company_status").equals("2")) {
                            DialogUtils.showNotTitlePositiveDialogs(getActivity(), "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                    if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                                        intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                        intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                    }
                                }
                            });
                        } else {
                            intent = new Intent(getActivity(), CarSourceClassificationActivity.class);
                            intent.putExtra("menuName", "");
                            intent.putExtra("menuType", "");
                            intent.putExtra("from", "from_home_chart");
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Same gate as home_publish, ending in BatchReleaseActivity with no extras.
            case R.id.home_batch_release:
                CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //登录操作
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1105);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    if (CarSharedPreferences.getValue("author_personal_status").equals("0") && CarSharedPreferences.getValue("author_company_status").equals("0")) {
                        //未认证
                        DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作", "去认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                    intent = new Intent(getActivity(), AuthenticationActivity.class);
                                    intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                    intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                    startActivity(intent);
                                } else {
                                    ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");

                                }
                            }
                        });
                    } else {
                        if (!CarSharedPreferences.getValue("author_personal_status").equals("2") && !CarSharedPreferences.getValue("author_company_status").equals("2")) {
                            DialogUtils.showNotTitlePositiveDialogs(getActivity(), "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                    if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                                        intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                        intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                    }
                                }
                            });
                        } else {
                            intent = new Intent(getActivity(), BatchReleaseActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Same gate as home_publish, ending in MessageCenterActivity; the red dot on this
            // button is set separately by getPersonInfo.
            case R.id.rl_home_news:
                CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //登录操作
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1105);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    if (CarSharedPreferences.getValue("author_personal_status").equals("0") && CarSharedPreferences.getValue("author_company_status").equals("0")) {
                        //未认证
                        DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作", "去认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                    intent = new Intent(getActivity(), AuthenticationActivity.class);
                                    intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                    intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                    startActivity(intent);
                                } else {
                                    ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");

                                }
                            }
                        });
                    } else {
                        if (!CarSharedPreferences.getValue("author_personal_status").equals("2") && !CarSharedPreferences.getValue("author_company_status").equals("2")) {
                            DialogUtils.showNotTitlePositiveDialogs(getActivity(), "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                    if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                                        intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                        intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                    }
                                }
                            });
                        } else {
                            //跳转消息中心
                            intent = new Intent(getActivity(), MessageCenterActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            // Same gate as home_publish, ending in LogisticsMakeOrderActivity.
            case R.id.home_navigation:
                //物流下单
                CarGlobalParams.u_id = CarSharedPreferences.getValue("u_id");
                if (TextUtils.isEmpty(CarGlobalParams.u_id)) {
                    DialogUtils.showNotTitleDialogs(getActivity(), "请先登录,登录之后可以使用此功能", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //登录操作
                            intent = new Intent(getActivity(), LoginActivity.class);
                            startActivityForResult(intent, 1105);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    if (CarSharedPreferences.getValue("author_personal_status").equals("0") && CarSharedPreferences.getValue("author_company_status").equals("0")) {
                        //未认证
                        DialogUtils.showNotTitlePositiveDialogs(getActivity(), "您当前未认证,请认证之后继续操作", "去认证", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                    intent = new Intent(getActivity(), AuthenticationActivity.class);
                                    intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                    intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                    startActivity(intent);
                                } else {
                                    ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");

                                }
                            }
                        });
                    } else {
                        if (!CarSharedPreferences.getValue("author_personal_status").equals("2") && !CarSharedPreferences.getValue("author_company_status").equals("2")) {
                            DialogUtils.showNotTitlePositiveDialogs(getActivity(), "你当前认证未通过,请审核通过之后在继续操作", "去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    CarGlobalParams.phone = CarSharedPreferences.getValue("phone");
                                    if (!TextUtils.isEmpty(CarGlobalParams.phone)) {
                                        intent = new Intent(getActivity(), AuthenticationActivity.class);
                                        intent.putExtra("personalStatus", CarSharedPreferences.getValue("author_personal_status"));
                                        intent.putExtra("companyStatus", CarSharedPreferences.getValue("author_company_status"));
                                        startActivity(intent);
                                    } else {
                                        ToastUtils.shouToast(getContext(), "登录异常,请退出登录,重新登录");
                                    }
                                }
                            });
                        } else {
                            intent = new Intent(getActivity(), LogisticsMakeOrderActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Runs once the host activity exists, which this fragment requires to be MainActivity, and
     * schedules the launcher view to be swapped for the main content after 4000 ms.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails if the fragment is hosted by any other activity, since appLauncher and
        // appContent are fields of MainActivity.
        final MainActivity activity = (MainActivity) getActivity();
        activity.date();
        // The visibility checks make the swap idempotent: if MainActivity has already hidden the
        // launcher or shown the content, nothing changes.
        activity.appLauncher.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.appLauncher.getVisibility() == View.VISIBLE) {
                    activity.appLauncher.setVisibility(View.GONE);
                }
                if (activity.appContent.getVisibility() == View.GONE) {
                    activity.appContent.setVisibility(View.VISIBLE);
                }
            }
        }, 4000);
        // Puts the title bar into its top-of-page look before any scroll event arrives.
        resetTitleView();
    }


    /**
     * Code 1005 is the storage request made by checkApk; granting it continues straight to the
     * update prompt with the link stored earlier in applink.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1005:
                // Only one permission is requested with code 1005, so grantResults[0] is its
                // result.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadApk(applink);
                } else {
                    DialogUtils.showPositTiveDialog(getActivity(), "提示", "您拒绝了本地存储功能,不能更新App,请授权存储或通过以下操作开启权限：设置/应用/车商一家/权限/存储", "确定", new DialogInterface.OnClickListener() {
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
     * Result code 1003 from the login screen started with 1105 refreshes the profile, so the red
     * dot matches the newly logged-in account.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1105 && resultCode == 1003) {
            getPersonInfo();
        }
    }

    /**
     * Sends the current version name to the server and, when the server's version differs, asks
     * for storage permission if needed and then offers the download.
     */
    private void checkApk() {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        // The response is used as a BaseEntity without a map step, because only the first data
        // element is read.
        Observable<BaseEntity> observable = service.checkApk(CarUtils.getVersionName(getActivity()));
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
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
                        // The first data element is read as a map carrying version and
                        // version_link.
                        Map<String, String> map = (Map<String, String>) baseEntity.data.get(0);
                        String version = map.get("version");
                        applink = map.get("version_link");
                        // Any difference in the version string triggers the prompt, not only a
                        // higher version, so the server's value decides which build is offered.
                        if (!version.equals(CarUtils.getVersionName(getActivity()))) {
                            // Runtime permissions exist from API 23; earlier versions grant
                            // storage at install time, so the prompt is shown directly.
                            if (Build.VERSION.SDK_INT >= 23) {
                                int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                // 0 is PackageManager.PERMISSION_GRANTED, so any other value means
                                // storage is not yet granted and the request goes through
                                // onRequestPermissionsResult.
                                if (checkCallPhonePermission != 0) {
                                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1005);
                                } else {
                                    downloadApk(applink);
                                }
                            } else {
                                downloadApk(applink);
                            }
                        }
                    }
                });
    }

    /**
     * Asks the user to confirm, then downloads the APK from version_link into /car/apk/ behind a
     * spinner and opens the system installer only if the file's signature matches the installed
     * app.
     */
    private void downloadApk(String version_link) {
        DialogUtils.showNotTitleDialogs(getActivity(), "检测到新版本是否更新", "更新", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The spinner cannot be closed by touching outside it; it is dismissed only by the
                // download callbacks.
                downloaddialog = new ProgressDialog(getActivity());
                downloaddialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                downloaddialog.setCanceledOnTouchOutside(false);
                downloaddialog.show();
                DownloadApk.get().download(version_link, "/car/apk/", new DownloadApk.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String absolutePath) {
                        downloaddialog.dismiss();
                        // A package name or signature mismatch is reported to the user as a failed
                        // download and the installer is not opened.
                        if (!hasSameSignature(absolutePath)) {
                            Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // NEW_TASK with ACTION_VIEW and the APK MIME type hands the file to the
                        // system package installer.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setDataAndType(Uri.fromFile(new File(absolutePath)), "application/vnd.android.package-archive");
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        // Progress is only logged; the spinner style shows no percentage.
                        LogUtils.i("progress");
                    }

                    @Override
                    public void onDownloadFailed(Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "下载失败", Toast.LENGTH_LONG).show();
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
     * Returns true only when the APK at apkPath can be read, carries at least one signature,
     * declares this app's package name and has exactly the same signatures as the installed app.
     */
    private boolean hasSameSignature(String apkPath) {
        PackageManager pm = getActivity().getPackageManager();
        String packageName = getActivity().getPackageName();
        // GET_SIGNATURES makes the archive info include the signing certificates; null means the
        // file could not be parsed as a package.
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !packageName.equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares length and order as well as each signature, so both sides
            // must list the same certificates in the same order.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app's own package should always be found; if it is not, the APK is
            // rejected.
            return false;
        }
    }

    /**
     * Stretches the view to the screen width and sets its height by scaling the bitmap with the
     * view's current width. For example, a view 540 px wide showing a 1080 x 600 bitmap gives a
     * scale of 0.5 and a height of 300.
     */
    public static void setImageViewMathParent(Activity context, ImageView image, Bitmap bitmap) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //获得缩放比率
        float scalew = (float) image.getWidth() / bitmap.getWidth();
        //获得控件的布局参数
        android.view.ViewGroup.LayoutParams vgl = image.getLayoutParams();
        //设置宽度与屏幕相同
        vgl.width = displayMetrics.widthPixels;
        //设置高度为 图片高度*缩放比例
        vgl.height = (int) (bitmap.getHeight() * scalew);
        // FIT_XY stretches the bitmap to exactly the computed size, so the scaling above keeps the
        // picture's proportions only while the view's width equals the screen width.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(vgl);
        image.setImageBitmap(bitmap);
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Gives the search bar its starting look: a transparent background, white text and 50 px of
     * left padding so the text clears the search icon.
     */
    private void resetTitleView() {
        home_search_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.trans));
        search_edit.setTextColor(getActivity().getResources().getColor(R.color.text_ffffff));
        search_edit.setPadding(50, 0, 0, 0);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating. For
     * example, 64 dp at density 2.0 gives 128.5, which becomes 128.
     */
    private int dip2px(int dipValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Stores the last alpha computed by onScroll in the middle band, in the range 0 to 255.
     */
    int alpheTemp = 0;

    /**
     * setBackground needs API 16, which is why this method is marked as requiring Jelly Bean.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onScroll(int y) {
        // Three bands of scroll offset: at or above the top the bar is transparent with a white
        // hint and the transparent search icon; at 64 dp or more it is fully white with a grey
        // hint; in between the white background fades in with distance.
        if (y <= 0) {
            //重置为未滑动到头部的快照
            home_search_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.trans));
            search_edit.setBackground(getResources().getDrawable(R.drawable.search_home_main_bg));
            search_edit.setHintTextColor(getActivity().getResources().getColor(R.color.text_ffffff));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_search_transparent);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            search_edit.setCompoundDrawables(drawable, null, null, null);
            search_edit.setPadding(50, 0, 0, 0);
        } else if (y >= dip2px(64)) {
            //显示已经滑动到头部的快照
            home_search_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text_ffffff));
            search_edit.setBackground(getResources().getDrawable(R.mipmap.home_search_bg));
            search_edit.setHintTextColor(getActivity().getResources().getColor(R.color.text_666666));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_search_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            search_edit.setCompoundDrawables(drawable, null, null, null);
            search_edit.setPadding(50, 0, 0, 0);
        } else {

            home_search_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text_ffffff));
            //按滑动距离设置标题栏透明度
            alpheTemp = (int) (((float) y / dip2px(64) * 255));
            // Alpha rises linearly from 0 to 255 across the first 64 dp of scroll. With density
            // 3.0, dip2px(64) is 192, so y = 96 gives 96 / 192 * 255 = 127.5, cast to 127.
            home_search_layout.getBackground().setAlpha((int) (((float) y / dip2px(64) * 255)));

            search_edit.setBackground(getResources().getDrawable(R.mipmap.home_search_bg));
            // The search box background gets the same alpha so it fades in together with the bar
            // behind it.
            search_edit.getBackground().setAlpha((int) (((float) y / dip2px(64) * 255)));


            search_edit.setHintTextColor(getActivity().getResources().getColor(R.color.text_666666));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_search_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            search_edit.setCompoundDrawables(drawable, null, null, null);
            search_edit.setPadding(50, 0, 0, 0);
        }
    }
}
