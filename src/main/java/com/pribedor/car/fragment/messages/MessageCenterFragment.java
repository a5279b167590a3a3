/*
 * Shows a message list with pull-to-refresh, load-more paging and an edit mode for deleting
 * selected messages. initNetWork derives a paging offset from loadMore and number and fetches on
 * the io thread. It parses the data into MessageListData, then on the main thread either builds
 * the adapter or replaces or appends its rows. onClick handles the delete button, the select-all
 * checkbox and the manager toggle, and does nothing until the first response has created the
 * adapter. A successful delete leaves edit mode and reloads the first page.
 */
package com.pribedor.car.fragment.messages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.adapter.MessageCenterAdapter;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.MessageListData;
import com.pribedor.car.fragment.base.BackBaseFragment;
import com.pribedor.car.http.CarSubscriber;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.ToastUtils;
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

public class MessageCenterFragment extends BackBaseFragment implements View.OnClickListener {

    private CheckBox allCk;
    private ListView listView;

    private RelativeLayout bottomLayout;

    TextView rightTv;

    private LinearLayout yesMessage;
    private RelativeLayout noMessage;

    private SmartRefreshLayout refresh;

    private String id;
    /**
     * Holds the offset of the next load-more page. A refresh sets it to 10, and each non-empty
     * appended page adds 10.
     */
    private int number = 0;

    MessageCenterAdapter adapter;

    /**
     * Chooses between replacing rows (false) and appending them (true) when the next response
     * arrives; it keeps its value until something changes it.
     */
    boolean loadMore = false;

    List<MessageListData> messageListData = new ArrayList<>();

    public static MessageCenterFragment newInstance() {

        Bundle args = new Bundle();

        MessageCenterFragment fragment = new MessageCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_message_center, null);
        noMessage = (RelativeLayout) view.findViewById(R.id.no_message);
        yesMessage = (LinearLayout) view.findViewById(R.id.yes_message);
        // Starts with the list layout shown and the empty layout hidden; responses swap them.
        noMessage.setVisibility(View.GONE);
        yesMessage.setVisibility(View.VISIBLE);

        setTitle(view, "消息中心");

        rightTv = getRight(view);
        rightTv.setOnClickListener(this);

        rightTv.setText("管理");

        bottomLayout = (RelativeLayout) view.findViewById(R.id.list_bottom_layout);

        refresh = (SmartRefreshLayout) view.findViewById(R.id.person_message_refresh);
        refresh.setEnableLoadmore(true);

        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {

                // The fetch starts after a 1000 ms delay, and the refresh indicator closes right
                // after the request starts, not when it returns.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadMore = false;

                        initNetWork();

                        refreshlayout.finishRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Load-more requests the page at the current number offset, and the
                        // indicator closes as soon as the request is sent.
                        loadMore = true;

                        initNetWork();

                        refreshlayout.finishLoadmore();
                        refreshlayout.setLoadmoreFinished(false);
                    }
                }, 1000);
            }
        });

        view.findViewById(R.id.list_delete_bt).setOnClickListener(this);

        allCk = (CheckBox) view.findViewById(R.id.list_all_ck);

        allCk.setOnClickListener(this);

        listView = (ListView) view.findViewById(R.id.person_message_lv);


        // Together with the fetch in onResume, the first display sends two requests. Whichever
        // response arrives first builds the adapter, and the other goes through the refresh
        // branch.
        initNetWork();


        return view;
    }

    private void initNetWork() {

        // Example: a refresh sends id "0" and sets number to 10. A load-more then sends "10" and,
        // if rows come back, number becomes 20, so the next one sends "20". An empty page leaves
        // number unchanged, so the next load-more asks for the same offset.
        if (loadMore) {

            id = String.valueOf(number);

        } else {

            id = "0";
            number = 10;
        }

        HttpService service = HttpManager.doNetWork(HttpService.class);

        Observable<BaseEntity> observable = service.getMessages(CarGlobalParams.u_id, id, CarGlobalParams.u_id, "1.3.0", "a");

        observable.map(new Func1<BaseEntity, List<MessageListData>>() {
            @Override
            public List<MessageListData> call(BaseEntity baseEntity) {

                List<MessageListData> list = JSON.parseObject(JSON.toJSONString(baseEntity.data), new TypeReference<List<MessageListData>>() {
                });

                return list;

            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<List<MessageListData>>(getActivity()) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onNext(List<MessageListData> messageListData ) {

                // Any new response changes the rows, so the select-all box is cleared.
                allCk.setChecked(false);

                if (adapter == null) {

                    adapter = new MessageCenterAdapter(getActivity(), messageListData);

                    adapter.setInnerItemOnclickListener(new MessageCenterAdapter.InnerItemOnclickListener() {
                        @Override
                        public void itemClick(View v, int position, String m_id, int mode) {
                            // Clicks open the message only in normal mode: the row is marked read
                            // before its detail page is added to R.id.frg. In edit mode this
                            // listener does nothing.
                            if (mode == MessageCenterAdapter.NO_EDIT) {
                                adapter.setReaded(position);
                                addFragment(R.id.frg, MessageDetailFragment.newInstance(m_id));
                            }
                        }
                    });

                    listView.setAdapter(adapter);
                    // The mode is set after the adapter is attached, so the list starts in normal
                    // mode.
                    adapter.setMode(MessageCenterAdapter.NO_EDIT);

                    if (adapter.getCount() < 1) {

                        noMessage.setVisibility(View.VISIBLE);
                        yesMessage.setVisibility(View.GONE);
                    }

                } else {

                    // Load-more with no rows only shows a toast; otherwise the rows are appended
                    // and number is advanced.
                    if (loadMore) {

                        if (messageListData.size() < 1) {

                            Toast.makeText(getActivity(), "没有更多了!", Toast.LENGTH_LONG).show();
                        } else {
                            adapter.loadMore(messageListData);
                            number +=10;
                        }
                    } else {

                        // Refresh with no rows shows the empty layout; otherwise the list layout
                        // returns and its rows are replaced.
                        if(messageListData.size()<1){
                            noMessage.setVisibility(View.VISIBLE);
                            yesMessage.setVisibility(View.GONE);
                        }else {
                            noMessage.setVisibility(View.GONE);
                            yesMessage.setVisibility(View.VISIBLE);
                            adapter.refreshData(messageListData);
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Before the first response there is no adapter, so every click here is ignored.
        if (adapter != null) {

            switch (v.getId()) {
                case R.id.list_delete_bt:

                    final HashMap<Integer, Boolean> map = adapter.getSelectedMap();

                    final HttpService service = HttpManager.doNetWork(HttpService.class);
                    StringBuffer ids = new StringBuffer();

                    // Keys are row positions, and each one mapped to true adds the adapter's id
                    // for that row followed by a comma. HashMap iteration order is unspecified, so
                    // the order of the ids can vary.
                    for (Integer integer : map.keySet()) {
                        Boolean aBoolean = map.get(integer);
                        if (aBoolean) {
                            ids = ids.append(adapter.getItemId(integer) + ",");
                        }
                    }

                    // Example: rows with ids 5 and 9 selected build "5,9,", and the substring
                    // drops the last comma, sending "5,9". With nothing selected, no request is
                    // made.
                    if (ids.length() >= 1) {
                        Observable<BaseEntity> observable = service.delMessages(ids.toString().substring(0, ids.length() - 1), CarGlobalParams.u_id, "1.3.0", "a");

                        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CarSubscriber<BaseEntity>(getActivity()) {
                            @Override
                            public void onCompleted() {
                                super.onCompleted();
                            }

                            @Override
                            public void onNext(BaseEntity baseEntity) {
                                // Success is a code of "200": it clears select-all, leaves edit
                                // mode and reloads from the first page. Any other code shows a
                                // toast.
                                if (baseEntity.code.equals("200")) {
                                    allCk.setChecked(false);

                                    setNormal();

                                    loadMore = false;

                                    initNetWork();

                                } else {
                                    ToastUtils.shouToast(getActivity(), "网络异常");
                                }
                            }
                        });
                    }
                    break;

                // Sets every position already in the selected map to the checkbox state. Only
                // values change, so updating them during keySet iteration is allowed.
                // notifyDataSetChanged then makes the list redraw its rows.
                case R.id.list_all_ck:
                    HashMap<Integer, Boolean> selectedMap = adapter.getSelectedMap();

                    if (allCk.isChecked()) {

                        for (Integer integer : selectedMap.keySet()) {

                            selectedMap.put(integer, true);
                        }

                    } else {

                        for (Integer integer : selectedMap.keySet()) {

                            selectedMap.put(integer, false);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    break;

                case R.id.title_manager:

                    // bottomLayout's visibility serves as the edit-mode flag. If it is hidden the
                    // list is in normal mode and the click enters edit mode; if it is shown the
                    // click leaves edit mode.
                    if (bottomLayout.getVisibility() == View.GONE) {
                        rightTv.setText("完成");
                        bottomLayout.setVisibility(View.VISIBLE);
                        adapter.setMode(MessageCenterAdapter.EDIT);
                    } else {

                        setNormal();
                    }

                    break;
            }
        }
    }

    /**
     * Returns the title button, bottom bar and adapter to normal mode. The adapter must already
     * exist, which both callers ensure because both run inside the adapter check in onClick.
     */
    private void setNormal() {

        rightTv.setText("管理");
        bottomLayout.setVisibility(View.GONE);

        adapter.setMode(MessageCenterAdapter.NO_EDIT);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, for example after leaving a message's detail page. If loadMore
        // was last true, the response is appended instead of replacing the rows.
        initNetWork();
    }
}
