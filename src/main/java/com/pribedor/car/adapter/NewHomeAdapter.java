/*
 * Drives a home-screen RecyclerView in which each HomeColumn becomes one row whose layout is
 * chosen by its col_style: two four-image layouts, a nested horizontal list or a nested
 * three-column grid. Each bind sets the column name, restarts the CCPaoMaDengView with the
 * column's roll data and takes the column's contents from getColumnById. That method caches one
 * list per col_id and fills it from a network request on an IO thread. When the result arrives on
 * the main thread, the whole adapter is notified, so rows rebind from the now-filled cache.
 * RefreshData replaces the columns and empties the cache.
 */
package com.pribedor.car.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.pribedor.car.R;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.entity.HomeColumn;
import com.pribedor.car.entity.HomeColumnContent;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.view.CCPaoMaDengView;
import com.pribedor.car.view.ItemOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Binding runs on the main thread, and the network result is also delivered there, so columnList
 * and columnCache are only touched from that one thread.
 */
public class NewHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Distinct view-type ids; getItemViewType only ever returns the ABCA, ACBA, RECYCLEVIEW and
     * SELFSOURCE values, so onCreateViewHolder handles just those four.
     */
    private static final int TYPE_MENU = 0xff01;
    private static final int TYPE_ABCA = 0xff02;
    private static final int TYPE_ACBA = 0xff03;
    private static final int TYPE_RECYCLEVIEW = 0xff04;
    private static final int TYPE_SELFSOURCE = 0xff05;
    private static final int TYPE_TITLE = 0xff06;
    private Context mContext;
    private List<HomeColumn> columnList = new ArrayList<>();
    /**
     * Maps col_id to its content list. An entry is added before its request finishes, so each
     * column is requested once until RefreshData clears the map.
     */
    private Map<String, List<HomeColumnContent>> columnCache = new HashMap<>();

    /**
     * Keeps the caller's list itself rather than a copy, so the clear and addAll in RefreshData
     * change that same list.
     */
    public NewHomeAdapter(Context activity, List<HomeColumn> homeColumns) {
        mContext = activity;
        columnList = homeColumns;
    }

    /**
     * Inflates the layout for the type from getItemViewType; a type outside the four cases would
     * leave the holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ABCA:
                holder = new HomeABCAHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_abca, null));
                break;
            case TYPE_ACBA:
                holder = new HomeACBAHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_acba, null));
                break;
            case TYPE_RECYCLEVIEW:
                holder = new HomeRecycleHHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_recycleview_h, null));
                break;
            case TYPE_SELFSOURCE:
                holder = new HomeRecycleVHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_recycleview_v, null));
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder class, which matches the view type chosen for this position in
     * onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeABCAHolder)
            bindTypeABCA((HomeABCAHolder) holder, position);
        else if (holder instanceof HomeACBAHolder)
            bindTypeACBA((HomeACBAHolder) holder, position);
        else if (holder instanceof HomeRecycleHHolder)
            bindTypeRecycleH((HomeRecycleHHolder) holder, position);
        else if (holder instanceof HomeRecycleVHolder)
            bindTypeRecycleV((HomeRecycleVHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return columnList.size();
    }

    /**
     * Maps col_style "1" through "4" onto the four layouts; any other value, for example "7",
     * keeps the ABCA default.
     */
    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ABCA;
        switch (columnList.get(position).col_style) {
            case "1":
                type = TYPE_ABCA;
                break;
            case "2":
                type = TYPE_ACBA;
                break;
            case "3":
                type = TYPE_RECYCLEVIEW;
                break;
            case "4":
                type = TYPE_SELFSOURCE;
                break;
        }
        return type;
    }

    /**
     * Emptying columnCache makes every column's contents be requested again for the new list.
     */
    public void RefreshData(List<HomeColumn> homeColumns) {
        columnList.clear();
        columnList.addAll(homeColumns);
        columnCache.clear();
        notifyDataSetChanged();
    }

    //--------------------------------------各种异型item------------------------------
    //instanceof HomeRecycleVHolder
    private void bindTypeRecycleV(HomeRecycleVHolder holder, int position) {
        if (columnList.size() > 0) {
            HomeColumn itemBean = columnList.get(position);
            List<HomeColumnContent> columnDatas = new ArrayList<>();
            // Copies the cached list, so the grid adapter holds a snapshot. If the request is
            // still pending, the grid starts empty and is rebuilt when the fetch's
            // notifyDataSetChanged rebinds this row.
            columnDatas.addAll(getColumnById(itemBean.col_id));
            //开始绑定数据
            holder.column_name.setText(itemBean.col_name);
            // Restarted on every bind with this column's roll data, including when a recycled
            // holder is rebound.
            holder.pao_ma_deng.startWithList(itemBean.roll, new ItemOnClickListener() {
                @Override
                public void onItemOnClick(View view, int postion) {

                }
            });
            // A new nested adapter is created on every bind, replacing whatever the reused holder
            // showed before.
            RecycleVAdapter recycleVAdapter = new RecycleVAdapter(mContext, columnDatas,
                    new ItemOnClickListener() {
                        @Override
                        public void onItemOnClick(View view, int postion) {

                        }
                    });
            // Three columns: for example, seven contents fill two full rows and put one item on a
            // third.
            GridLayoutManager manager = new GridLayoutManager(mContext, 3);
            holder.item_recycle.setHasFixedSize(true);
            holder.item_recycle.setLayoutManager(manager);
            holder.item_recycle.setAdapter(recycleVAdapter);
        }
    }

    //instanceof HomeRecycleHHolder
    private void bindTypeRecycleH(HomeRecycleHHolder holder, int position) {
        if (columnList.size() > 0) {
            HomeColumn itemBean = columnList.get(position);
            List<HomeColumnContent> columnDatas = new ArrayList<>();
            columnDatas.addAll(getColumnById(itemBean.col_id));
            //开始绑定数据
            holder.column_name.setText(itemBean.col_name);
            holder.pao_ma_deng.startWithList(itemBean.roll, new ItemOnClickListener() {
                @Override
                public void onItemOnClick(View view, int postion) {

                }
            });
            RecycleHAdapter recycleHAdapter = new RecycleHAdapter(mContext, columnDatas,
                    new ItemOnClickListener() {
                        @Override
                        public void onItemOnClick(View view, int postion) {

                        }
                    });
            // A horizontal orientation lets the column's contents scroll sideways in a single
            // line.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.item_recycle.setHasFixedSize(true);
            holder.item_recycle.setLayoutManager(manager);
            holder.item_recycle.setAdapter(recycleHAdapter);
        }
    }

    //instanceof HomeACBAHolder
    private void bindTypeACBA(HomeACBAHolder holder, int position) {
        if (columnList.size() > 0) {
            HomeColumn itemBean = columnList.get(position);
            List<HomeColumnContent> columnDatas = new ArrayList<>();
            columnDatas.addAll(getColumnById(itemBean.col_id));
            //开始绑定数据
            holder.column_name.setText(itemBean.col_name);
            holder.pao_ma_deng.startWithList(itemBean.roll, new ItemOnClickListener() {
                @Override
                public void onItemOnClick(View view, int postion) {

                }
            });
            // Images are set only once at least four contents exist, and the first four go to top,
            // left, right and bottom in that order. With three or fewer, as while the request is
            // pending, the images stay as the holder last had them.
            if (columnDatas.size() >= 4) {
                ImageUtils.processImage(mContext, columnDatas.get(0).hcc_img, holder.img_top);
                ImageUtils.processImage(mContext, columnDatas.get(1).hcc_img, holder.img_left);
                ImageUtils.processImage(mContext, columnDatas.get(2).hcc_img, holder.img_right);
                ImageUtils.processImage(mContext, columnDatas.get(3).hcc_img, holder.img_bottom);
            }
        }
    }

    //instanceof HomeABCAHolder
    private void bindTypeABCA(HomeABCAHolder holder, int position) {
        if (columnList.size() > 0) {
            HomeColumn itemBean = columnList.get(position);
            List<HomeColumnContent> columnDatas = new ArrayList<>();
            columnDatas.addAll(getColumnById(itemBean.col_id));
            //开始绑定数据
            holder.column_name.setText(itemBean.col_name);
            holder.pao_ma_deng.startWithList(itemBean.roll, new ItemOnClickListener() {
                @Override
                public void onItemOnClick(View view, int postion) {

                }
            });
            // Uses the same image mapping as ACBA; the two types differ only in the layout
            // inflated for them.
            if (columnDatas.size() >= 4) {
                ImageUtils.processImage(mContext, columnDatas.get(0).hcc_img, holder.img_top);
                ImageUtils.processImage(mContext, columnDatas.get(1).hcc_img, holder.img_left);
                ImageUtils.processImage(mContext, columnDatas.get(2).hcc_img, holder.img_right);
                ImageUtils.processImage(mContext, columnDatas.get(3).hcc_img, holder.img_bottom);
            }
        }
    }

    /**
     * Returns the cached list for col_id at once. On the first call that list is still empty and
     * is filled in place later, so callers get contents only on a later bind.
     */
    private List<HomeColumnContent> getColumnById(String col_id) {
        if (columnCache.containsKey(col_id))
            return columnCache.get(col_id);
        final List<HomeColumnContent> columnDatas = new ArrayList<>();
        // Caching before the request starts stops rebinds that happen during the fetch from
        // issuing duplicate requests for the same column.
        columnCache.put(col_id, columnDatas);
        HttpService service = HttpManager.doNetWork(HttpService.class);
        Observable<BaseEntity> bannerObservale = service.getColumnContent(col_id);
        // With no observeOn before it, map runs on the IO scheduler set by subscribeOn, so the
        // JSON conversion happens off the main thread.
        bannerObservale.map(new Func1<BaseEntity, List<HomeColumnContent>>() {
            @Override
            public List<HomeColumnContent> call(BaseEntity baseEntity) {
                // Serializes data back to JSON and parses it as a typed list, turning whatever
                // generic shape data has into HomeColumnContent objects.
                return JSON.parseObject(JSON.toJSONString(baseEntity.data),
                        new TypeReference<List<HomeColumnContent>>() {
                        });
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<HomeColumnContent>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An error leaves the cached list empty; the column stays without contents
                    // until RefreshData clears the cache and a later bind requests again.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<HomeColumnContent> columnContents) {
                        // Refills the same list object held in the cache, then notifies the outer
                        // adapter so every row rebinds and copies the new contents.
                        columnDatas.clear();
                        columnDatas.addAll(columnContents);
                        notifyDataSetChanged();
                    }
                });
        // Returns the instance just cached. It is still empty here, because onNext is posted to
        // the main thread and can only run after this method returns.
        return columnDatas;
    }

    //----------------------------------以下为各类型item的ViewHolder------------------------------------
    private class HomeABCAHolder extends RecyclerView.ViewHolder {
        /**
         * Child views are looked up once in the constructor, so binds avoid repeated findViewById
         * calls.
         */
        private TextView column_name;
        private CCPaoMaDengView pao_ma_deng;
        private ImageView img_top;
        private ImageView img_left;
        private ImageView img_right;
        private ImageView img_bottom;

        public HomeABCAHolder(View itemView) {
            super(itemView);
            column_name = (TextView) itemView.findViewById(R.id.column_name);
            pao_ma_deng = (CCPaoMaDengView) itemView.findViewById(R.id.pao_ma_deng);
            img_top = (ImageView) itemView.findViewById(R.id.img_top);
            img_left = (ImageView) itemView.findViewById(R.id.img_left);
            img_right = (ImageView) itemView.findViewById(R.id.img_right);
            img_bottom = (ImageView) itemView.findViewById(R.id.img_bottom);
        }
    }

    private class HomeACBAHolder extends RecyclerView.ViewHolder {
        private TextView column_name;
        private CCPaoMaDengView pao_ma_deng;
        private ImageView img_top;
        private ImageView img_left;
        private ImageView img_right;
        private ImageView img_bottom;

        public HomeACBAHolder(View itemView) {
            super(itemView);
            column_name = (TextView) itemView.findViewById(R.id.column_name);
            pao_ma_deng = (CCPaoMaDengView) itemView.findViewById(R.id.pao_ma_deng);
            img_top = (ImageView) itemView.findViewById(R.id.img_top);
            img_left = (ImageView) itemView.findViewById(R.id.img_left);
            img_right = (ImageView) itemView.findViewById(R.id.img_right);
            img_bottom = (ImageView) itemView.findViewById(R.id.img_bottom);
        }
    }

    /**
     * Holder for a col_style "3" column, whose contents appear in a nested horizontal
     * RecyclerView.
     */
    private class HomeRecycleHHolder extends RecyclerView.ViewHolder {
        private TextView column_name;
        private CCPaoMaDengView pao_ma_deng;
        private RecyclerView item_recycle;

        public HomeRecycleHHolder(View itemView) {
            super(itemView);
            column_name = (TextView) itemView.findViewById(R.id.column_name);
            pao_ma_deng = (CCPaoMaDengView) itemView.findViewById(R.id.pao_ma_deng);
            item_recycle = (RecyclerView) itemView.findViewById(R.id.item_recycle);
        }
    }

    /**
     * Holder for a col_style "4" column, whose contents appear in a nested three-column grid.
     */
    private class HomeRecycleVHolder extends RecyclerView.ViewHolder {
        private TextView column_name;
        private CCPaoMaDengView pao_ma_deng;
        private RecyclerView item_recycle;

        public HomeRecycleVHolder(View itemView) {
            super(itemView);
            column_name = (TextView) itemView.findViewById(R.id.column_name);
            pao_ma_deng = (CCPaoMaDengView) itemView.findViewById(R.id.pao_ma_deng);
            item_recycle = (RecyclerView) itemView.findViewById(R.id.item_recycle);
        }
    }

    //----------------------------------以下为recycleview的Adapter------------------------------------
    public static class RecycleVAdapter extends RecyclerView.Adapter<RecycleVAdapter.VViewHolder> {
        /**
         * This is the snapshot copy made by the bind, not the list stored in columnCache, so it
         * does not change when a fetch completes.
         */
        private List<HomeColumnContent> columnDatas;
        private Context mContext;
        private ItemOnClickListener itemOnClickListener;

        public RecycleVAdapter(Context context, List<HomeColumnContent> columnDatas,
                               ItemOnClickListener myClickListener) {
            itemOnClickListener = myClickListener;
            this.columnDatas = columnDatas;
            mContext = context;
        }

        @Override
        public VViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_v_recycleview, parent, false), itemOnClickListener);
        }

        @Override
        public void onBindViewHolder(VViewHolder holder, int position) {
            if (columnDatas.size() > 0) {
                HomeColumnContent itemBean = columnDatas.get(position);
                // When hcc_img is null, no image is loaded, and a recycled holder keeps its
                // previous icon.
                if (itemBean.hcc_img != null) {
                    ImageUtils.loadIntoUseFitWidth(mContext, itemBean.hcc_img, holder.v_list_icon);
                }
            }
        }

        @Override
        public int getItemCount() {
            return columnDatas.size();//返回数据的长度
        }

        class VViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener {
            private ItemOnClickListener itemOnClickListener;
            public ImageView v_list_icon;

            public VViewHolder(View itemView,
                                   ItemOnClickListener itemOnClickListener) {
                super(itemView);
                v_list_icon = (ImageView) itemView.findViewById(R.id.v_list_icon);
                this.itemOnClickListener = itemOnClickListener;
                itemView.setOnClickListener(this);
            }

            /**
             * getPosition gives this holder's position within the nested list, and that position
             * is passed to the listener supplied by the bind.
             */
            @Override
            public void onClick(View v) {
                itemOnClickListener.onItemOnClick(v, getPosition());
            }
        }
    }

    /**
     * Nested adapter for the horizontal list. It shows one image per content item and reports
     * clicks with the item's position, as the grid adapter does.
     */
    public static class RecycleHAdapter extends RecyclerView.Adapter<RecycleHAdapter.HViewHolder> {
        private List<HomeColumnContent> columnDatas;
        private Context mContext;
        private ItemOnClickListener itemOnClickListener;

        public RecycleHAdapter(Context context, List<HomeColumnContent> columnDatas,
                               ItemOnClickListener myClickListener) {
            this.columnDatas = columnDatas;
            mContext = context;
            itemOnClickListener = myClickListener;
        }

        @Override
        public HViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HViewHolder(LayoutInflater.from(mContext).inflate(
                    R.layout.item_home_h_recycleview, parent, false), itemOnClickListener);
        }

        @Override
        public void onBindViewHolder(HViewHolder holder, int position) {
            if (columnDatas.size() > 0) {
                HomeColumnContent itemBean = columnDatas.get(position);
                ImageUtils.processImage(mContext, itemBean.hcc_img, holder.h_list_icon);
            }
        }

        @Override
        public int getItemCount() {
            return columnDatas.size();//返回数据的长度
        }

        class HViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView h_list_icon;
            private ItemOnClickListener itemOnClickListener;

            public HViewHolder(View itemView, ItemOnClickListener itemOnClickListener) {
                super(itemView);
                this.itemOnClickListener = itemOnClickListener;
                h_list_icon = (ImageView) itemView.findViewById(R.id.h_list_icon);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                itemOnClickListener.onItemOnClick(v, getPosition());
            }
        }
    }

}
