/*
 * Runs a keyword search screen for one of two listing kinds, picked by the "type" argument: 0
 * searches car source listings and 1 searches car find listings. On view creation it wires the
 * buttons, draws the stored search history as chips from a content provider, keeps those chips
 * current through a ContentObserver, and fetches hot words for four shortcut labels. Each search
 * path (typed keyword, hot word, history chip, pull to refresh, load more) sets `search` and
 * `isMore` and then calls beginSearch. beginSearch sends the paged request and, on success,
 * records the keyword in history and fills or extends the list adapter. The observer is registered
 * in onCreateView and unregistered in onDestroyView.
 */
package com.pribedor.car.fragment.search;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.android.flexbox.FlexboxLayout;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.adapter.HomeCarFindListAdapter;
import com.pribedor.car.adapter.HomeCarSourceListAdapter;
import com.pribedor.car.db.HiostoryProvider;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.entity.Hotword;
import com.pribedor.car.fragment.base.BaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.utils.ToastUtils;
import com.pribedor.car.view.ItemOnClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for every button it wires and dispatches in onClick by view id.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private LinearLayout hiostoryLayout;
    private LinearLayout hotLayout;
    private FrameLayout searchcontent;
    private LinearLayout defaultLayout;
    private EditText etSearch;
    private TextView hot, hot1, hot2, hot3;
    private TextView tvBegin;
    private ImageView search_x;
    private RecyclerView recyclerView;
    private RelativeLayout nocontent;
    private View viewById;

    private FlexboxLayout flexboxLayout;
    private LayoutInflater mInflater;
    private ContentResolver resolver;
    private Cursor cursor;
    private SmartRefreshLayout refresh;
    /**
     * Listing kind read from the arguments; only 0 and 1 are handled by the label switch and the
     * endpoint and result switches.
     */
    private int type;
    private HttpService service;
    /**
     * Trimmed keyword of the current search; it is sent as "keyword" and saved to history when a
     * response arrives.
     */
    private String search;
    /**
     * True only while a load-more request is being built or handled; it picks the offset sent and
     * whether results replace or extend the list.
     */
    private boolean isMore = false;
    /**
     * Offset for the next load-more page. A first page sets it to 10, so load more sends "10". A
     * non-empty extra page raises it to 20, while an empty one leaves it at 10.
     */
    int number = 0;

    /**
     * Stores the kind in the arguments bundle, which the framework keeps when it re-creates the
     * fragment; onCreateView reads it back.
     */
    public static SearchFragment newInstance(int type) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        view = mInflater.inflate(R.layout.fragment_search_main, null);
        etSearch = (EditText) view.findViewById(R.id.search_search);
        hiostoryLayout = (LinearLayout) view.findViewById(R.id.search_hiostory_layout);
        hotLayout = (LinearLayout) view.findViewById(R.id.search_hot_layout);
        tvBegin = (TextView) view.findViewById(R.id.search_begin);
        defaultLayout = (LinearLayout) view.findViewById(R.id.search_default);
        search_x = (ImageView) view.findViewById(R.id.search_x);
        recyclerView = (RecyclerView) view.findViewById(R.id.search_recycler);
        nocontent = (RelativeLayout) view.findViewById(R.id.no_content_rl);
        viewById = view.findViewById(R.id.search_view);
        searchcontent = (FrameLayout) view.findViewById(R.id.search_content);
        view.findViewById(R.id.search_set).setOnClickListener(this);
        refresh = (SmartRefreshLayout) view.findViewById(R.id.search_refresh);

        // The clear icon stays hidden until a search is started.
        search_x.setVisibility(View.GONE);
        view.findViewById(R.id.root_view).setOnClickListener(this);
        view.findViewById(R.id.search_clear_img).setOnClickListener(this);
        view.findViewById(R.id.search_back).setOnClickListener(this);
        hot = (TextView) view.findViewById(R.id.search_hor_word);
        hot1 = (TextView) view.findViewById(R.id.search_hor_word1);
        hot2 = (TextView) view.findViewById(R.id.search_hor_word2);
        hot3 = (TextView) view.findViewById(R.id.search_hor_word3);
        hot.setOnClickListener(this);
        hot1.setOnClickListener(this);
        hot2.setOnClickListener(this);
        hot3.setOnClickListener(this);
        search_x.setOnClickListener(this);
        tvBegin.setOnClickListener(this);
        flexboxLayout = (FlexboxLayout) view.findViewById(R.id.search_flexbox);

        // The observer is registered before the first query so later inserts and deletes on the
        // history URI redraw the chips.
        resolver = getActivity().getContentResolver();
        resolver.registerContentObserver(HiostoryProvider.HostoryUri, true, observer);
        cursor = resolver.query(HiostoryProvider.HostoryUri, null, null, null, null);
        processHiostory();
        // Label text is chosen per kind; any other value leaves the layout's own text.
        type = getArguments().getInt("type");
        switch (type) {

            case 0:
                tvBegin.setText("车源搜索");
                break;
            case 1:
                tvBegin.setText("寻车搜索");
                break;

        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        refresh.setEnableRefresh(true);
        // Both callbacks wait one second, close the indicator and search again. Refresh sets
        // isMore false, so it sends offset "0" and replaces the list. Load more sets it true, so
        // it sends `number` and appends. setLoadmoreFinished(false) keeps load more enabled for
        // the next pull.
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isMore = false;
                        refreshlayout.finishRefresh();
                        refreshlayout.setLoadmoreFinished(false);
                        beginSearch();
                    }
                }, 1000);
            }

            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isMore = true;
                        refreshlayout.finishLoadmore();
                        refreshlayout.setLoadmoreFinished(false);
                        beginSearch();
                    }
                }, 1000);
            }
        });
        // Hot words are requested once per view creation.
        initNetwoke();
        return view;
    }

    /**
     * Draws one chip per history row from the current cursor, using the "content" column, after
     * removing the old chips. With a null or empty cursor it only hides the history section and
     * adds no chips. Tapping a chip runs a first-page search for its text.
     */
    private void processHiostory() {
        if (cursor != null&&cursor.getCount()>0) {
            hiostoryLayout.setVisibility(View.VISIBLE);
            viewById.setVisibility(View.VISIBLE);
            flexboxLayout.removeAllViews();
            // A fresh cursor starts before the first row, so moveToNext visits every row once;
            // this is why callers query a new cursor before each call.
            while (cursor.moveToNext()) {
                LogUtils.i(cursor.getString(cursor.getColumnIndex("content")));
                View history = mInflater.inflate(R.layout.search_history, null);

                final TextView hiostoryTv = (TextView) history.findViewById(R.id.search_history_tv);
                hiostoryTv.setText(cursor.getString(cursor.getColumnIndex("content")));
                hiostoryTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etSearch.setText(hiostoryTv.getText().toString());
                        nocontent.setVisibility(View.GONE);
                        searchcontent.setVisibility(View.VISIBLE);
                        search_x.setVisibility(View.VISIBLE);
                        // The keyword is read back from the edit box and trimmed, so surrounding
                        // spaces in a stored entry are not sent.
                        search = etSearch.getText().toString().trim();
                        isMore = false;
                        beginSearch();
                    }
                });
                flexboxLayout.addView(history);
            }

        } else {
            hiostoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks arrive through a Handler bound to the thread that built the fragment. Because the
     * URI was registered with descendants enabled, both overloads re-query the whole history and
     * redraw it.
     */
    ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            cursor = resolver.query(HiostoryProvider.HostoryUri, null, null, null, null);
            processHiostory();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            cursor = resolver.query(HiostoryProvider.HostoryUri, null, null, null, null);
            processHiostory();
        }

    };

    /**
     * The request runs on the io scheduler and results arrive on the main thread. Response data is
     * mapped to Hotword objects, and the hword texts fill the four shortcut labels in response
     * order, so the response must hold at least four entries.
     */
    private void initNetwoke() {
        service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable = service.Hot_word();
        observable.map(new Func1<BaseEntity, List<Hotword>>() {
            @Override
            public List<Hotword> call(BaseEntity homeListBean) {
                // The untyped data field is serialized back to JSON and parsed with a
                // TypeReference so that it becomes a typed List<Hotword>.
                return JSON.parseObject(JSON.toJSONString(homeListBean.data), new TypeReference<List<Hotword>>() {
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<Hotword>>(getActivity()) {
                    @Override
                    public void onNext(List<Hotword> hotword) {
                        lists = new ArrayList<>();
                        LogUtils.i(hotword.toString());
                        for (Hotword s : hotword) {
                            lists.add(s.hword);
                        }
                        hot.setText(lists.get(0));
                        hot1.setText(lists.get(1));
                        hot2.setText(lists.get(2));
                        hot3.setText(lists.get(3));
                    }
                });
    }

    /**
     * Texts of the last hot-word response, in response order.
     */
    private List<String> lists;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the background or the search_set view only hides the soft keyboard; any
            // exception on the way is printed and otherwise ignored.
            case R.id.search_set:
            case R.id.root_view:
                try {
                    InputMethodManager im = (InputMethodManager) getActivity()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (im != null) {
                        im.hideSoftInputFromWindow(view.getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Clears the box and returns to the history and hot-word panel without sending a
            // request.
            case R.id.search_x:
                etSearch.setText("");
                search_x.setVisibility(View.GONE);
                showdefaultView();
                break;
            // The four hot-word cases run the same steps: copy the label into the box, show the
            // results container, store the trimmed keyword and start from the first page.
            case R.id.search_hor_word:
                String s = hot.getText().toString();
                etSearch.setText(s);
                nocontent.setVisibility(View.GONE);
                searchcontent.setVisibility(View.VISIBLE);
                search_x.setVisibility(View.VISIBLE);
                search = etSearch.getText().toString().trim();
                isMore = false;
                beginSearch();
                break;
            case R.id.search_hor_word1:
                String s1 = hot1.getText().toString();
                etSearch.setText(s1);
                nocontent.setVisibility(View.GONE);
                searchcontent.setVisibility(View.VISIBLE);
                search_x.setVisibility(View.VISIBLE);
                search = etSearch.getText().toString().trim();
                isMore = false;
                beginSearch();
                break;
            case R.id.search_hor_word2:
                String s2 = hot2.getText().toString();
                etSearch.setText(s2);
                nocontent.setVisibility(View.GONE);
                searchcontent.setVisibility(View.VISIBLE);
                search_x.setVisibility(View.VISIBLE);
                search = etSearch.getText().toString().trim();
                isMore = false;
                beginSearch();
                break;
            case R.id.search_hor_word3:
                String s3 = hot3.getText().toString();
                etSearch.setText(s3);
                nocontent.setVisibility(View.GONE);
                searchcontent.setVisibility(View.VISIBLE);
                search_x.setVisibility(View.VISIBLE);
                search = etSearch.getText().toString().trim();
                isMore = false;
                beginSearch();
                break;
            // Deletes every history row (null selection) and hides the section at once instead of
            // waiting for the observer to redraw.
            case R.id.search_clear_img:
                resolver.delete(HiostoryProvider.HostoryUri, null, null);
                hiostoryLayout.setVisibility(View.GONE);
                viewById.setVisibility(View.GONE);
                break;
            case R.id.search_back:
                getActivity().finish();
                break;
            // A keyword that is empty after trimming shows a toast and sends no request.
            case R.id.search_begin:
                CarUtils.hideSoftInput(getActivity());
                if (etSearch.getText().toString().trim().isEmpty()) {
                    ToastUtils.shouToast(getActivity(), "搜索内容不能为空!");
                } else {
                    nocontent.setVisibility(View.GONE);
                    searchcontent.setVisibility(View.VISIBLE);
                    search_x.setVisibility(View.VISIBLE);
                    search = etSearch.getText().toString().trim();
                    isMore = false;
                    beginSearch();
                }
                break;

        }
    }

    /**
     * Swaps the default panel for the refresh list; once the panel is hidden, later calls change
     * nothing.
     */
    private void processSearchView() {
        if (defaultLayout.getVisibility() == View.VISIBLE) {
            defaultLayout.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses processSearchView. It also hides the empty-result view and shows the results
     * container, so a later search starts from a visible container.
     */
    private void showdefaultView() {
        if (defaultLayout.getVisibility() == View.GONE) {
            refresh.setVisibility(View.GONE);
            nocontent.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
            searchcontent.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Adapters are created on the first response for the current kind and reused afterwards
     * through refresh and loadMore.
     */
    HomeCarSourceListAdapter sourceAdapter;
    HomeCarFindListAdapter findAdapter;
    /**
     * Offset string sent as data_num.
     */
    String id;

    /**
     * Hides the keyboard, switches to the result list, then requests one page for `search` and
     * handles the reply in the subscriber below. Callers must set `search` and `isMore` first.
     */
    private void beginSearch() {
        if (isKeyBoradOpen()) {
            hideKeyBoadr(view);
        }
        processSearchView();
        service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> observable=null;
        // Load more sends the stored offset, for example "20" after two filled pages; any other
        // search sends "0".
        if (isMore) {
            id = String.valueOf(number);
        } else {
            id = "0";
        }
        // The map holds the same values as the request arguments and is passed to CarUtils.enstr,
        // whose result goes in as the last argument, so a parameter changed in one place must also
        // change in the other.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("data_num", id);
        maps.put("keyword", search);
        maps.put("user_idtion", CarGlobalParams.u_id);
        maps.put("version_number", "1.3.0");
        maps.put("smsclient_type", "a");
        maps.put("appkey", "YOUR_APP_KEY");
        maps.put("timestamp", CarUtils.getTime());

        // The kind selects the endpoint; both endpoints take the same arguments in the same order.
        switch (type) {
            case 0:
                observable = service.searchCarSourceList(id, search, CarGlobalParams.u_id
                        , "1.3.0", "a"
                        , "YOUR_APP_KEY"
                        , CarUtils.getTime(), CarUtils.enstr(maps));
                break;
            case 1:
                observable = service.searchCarFindList(id, search, CarGlobalParams.u_id
                        , "1.3.0", "a"
                        , "YOUR_APP_KEY"
                        , CarUtils.getTime(), CarUtils.enstr(maps));
                break;

        }

        // Both endpoints are parsed into List<CarFindListData> with the same JSON round trip used
        // for hot words.
        observable.map(new Func1<BaseEntity, List<CarFindListData>>() {
            @Override
            public List<CarFindListData> call(BaseEntity homeListBean) {
                return JSON.parseObject(JSON.toJSONString(homeListBean.data), new TypeReference<List<CarFindListData>>() {
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber<List<CarFindListData>>(getActivity()) {
                    private String typestr;

                    @Override
                    public void onNext(final List<CarFindListData> homedata) {
                        // Each successful response, including load-more pages, inserts a history
                        // row with the keyword and current time; the observer then redraws the
                        // chips.
                        ContentValues values = new ContentValues();
                        values.put("content", search);
                        values.put("lasttime", CarUtils.getTime());
                        resolver.insert(HiostoryProvider.HostoryUri, values);
                        // typestr becomes the "type" extra for DetailActivity and is set before
                        // any item can be tapped.
                        typestr="";
                        switch (type) {
                            case 0:

                                typestr="type_source";
                                // On the first response the adapter is created in
                                // "type_source_normal" mode and the offset is set to 10 whatever
                                // isMore is. An empty first page shows the no-content view instead
                                // of the list.
                                if (sourceAdapter == null) {
                                    number = 10;
                                    sourceAdapter = new HomeCarSourceListAdapter(homedata,"type_source_normal");
                                    recyclerView.setAdapter(sourceAdapter);
                                    sourceAdapter.setItemOnClickListener(new ItemOnClickListener() {
                                        @Override
                                        public void onItemOnClick(View view, int postion) {
                                            // Source items open details with the id of their
                                            // nested car object, unlike find items, which use
                                            // their own id.
                                            CarFindListData data = sourceAdapter.getItem(postion);
                                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                                            intent.putExtra("car_id", data.getCar().getId());
                                            intent.putExtra("type", typestr);
                                            startActivity(intent);
                                        }
                                    });

                                    if (sourceAdapter.getItemCount() < 1) {
                                        nocontent.setVisibility(View.VISIBLE);
                                        searchcontent.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Load more appends and advances the offset only when the page
                                    // has rows; an empty page shows a toast. A refresh replaces
                                    // the rows, resets the offset to 10 and shows the no-content
                                    // view if nothing came back.
                                    if (isMore) {
                                        if (homedata.size() < 1) {
                                            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_LONG).show();
                                        } else {
                                            number += 10;
                                            sourceAdapter.loadMore(homedata);
                                        }
                                    } else {
                                        number = 10;
                                        sourceAdapter.refresh(homedata);
                                        if (sourceAdapter.getItemCount() < 1) {
                                            nocontent.setVisibility(View.VISIBLE);
                                            searchcontent.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                break;
                            case 1:

                                typestr="type_find";
                                // Mirrors the source branch with the find adapter, which takes no
                                // mode string.
                                if (findAdapter == null) {
                                    number = 10;
                                    findAdapter = new HomeCarFindListAdapter(homedata);
                                    recyclerView.setAdapter(findAdapter);
                                    findAdapter.setItemOnClickListener(new ItemOnClickListener() {
                                        @Override
                                        public void onItemOnClick(View view, int postion) {
                                            // Find items pass their own id as car_id.
                                            CarFindListData data = findAdapter.getItem(postion);
                                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                                            intent.putExtra("car_id", data.getId());
                                            intent.putExtra("type", typestr);
                                            startActivity(intent);
                                        }
                                    });
                                    if (findAdapter.getItemCount() < 1) {
                                        nocontent.setVisibility(View.VISIBLE);
                                        searchcontent.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Same paging rule as the source branch: extend and add 10 on
                                    // a non-empty load more, or replace and reset to 10 on a
                                    // refresh.
                                    if (isMore) {
                                        if (homedata.size() < 1) {
                                            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_LONG).show();
                                        } else {
                                            number += 10;
                                            findAdapter.loadMore(homedata);
                                        }
                                    } else {
                                        number = 10;
                                        findAdapter.refresh(homedata);
                                        if (findAdapter.getItemCount() < 1) {
                                            nocontent.setVisibility(View.VISIBLE);
                                            searchcontent.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                break;

                        }
                    }

                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (resolver != null) {
            resolver.unregisterContentObserver(observer);
        }
    }

}
