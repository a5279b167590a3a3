/*
 * Binds CarFindListData to find-list rows. The list passed to the constructor is kept by
 * reference, so loadMore and refresh modify the caller's list, and refresh clears it before
 * appending through loadMore. The click listener reaches holders only when they are created, so it
 * must be set before the RecyclerView builds rows.
 */
package com.pribedor.car.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.car.R;
import com.pribedor.car.adapter.holder.HomeCarFindListViewHolder;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.view.ItemOnClickListener;

import java.util.List;

/**
 * @描述 寻车列表适配器
 */
public class HomeCarFindListAdapter extends RecyclerView.Adapter<HomeCarFindListViewHolder> {

    private List<CarFindListData> datas;
    private ItemOnClickListener itemOnClickListener;

    public HomeCarFindListAdapter(List<CarFindListData> datas) {
        this.datas = datas;
    }

    @Override
    public HomeCarFindListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_car_find_list, parent, false);
        return new HomeCarFindListViewHolder(view, itemOnClickListener);
    }

    @Override
    public void onBindViewHolder(HomeCarFindListViewHolder holder, int position) {
        CarFindListData itemBean = datas.get(position);
        holder.brandName.setText(itemBean.getTitle());
        holder.status.setText(itemBean.getBid_type());
        holder.carType.setText(itemBean.getType());
        // Color and address are joined with " | ", so white and Beijing give white | Beijing.
        holder.carColorArea.setText(itemBean.getColor() + " | " + itemBean.getAddress());
        // Both branches set visibility because holders are recycled; a row without a guide price
        // must hide the view that a previous row showed.
        if (TextUtils.isEmpty(itemBean.getGuideprice())) {
            holder.guildPrice.setVisibility(View.GONE);
        } else {
            holder.guildPrice.setVisibility(View.VISIBLE);
            holder.guildPrice.setText(itemBean.getGuideprice());
        }
        holder.carTime.setText(itemBean.getTime());
        //是否有新竞价
        if ("1".equals(itemBean.getSee_status())) {
            // The badge shows only when see_status is exactly "1"; null or any other value hides
            // it.
            holder.hasNewBid.setVisibility(View.VISIBLE);
        } else {
            holder.hasNewBid.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 获取item
     */
    public CarFindListData getItem(int position) {
        return datas.get(position);
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    public void loadMore(List<CarFindListData> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    public void refresh(List<CarFindListData> datas) {
        this.datas.clear();
        loadMore(datas);
    }
}
