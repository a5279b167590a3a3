/*
 * Binds CarSourceData items to horizontal cards, taking the car fields from getCar() and the
 * seller fields from getUser(). The list passed in is kept by reference, so loadMore and refresh
 * change the caller's list too. The click listener is handed to each holder when it is created, so
 * it must be set before the first holders are built.
 */
package com.pribedor.car.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.car.R;
import com.pribedor.car.adapter.holder.HomeHighQualityListViewHolder;
import com.pribedor.car.entity.CarSourceData;
import com.pribedor.car.view.ItemOnClickListener;

import java.util.List;

/**
 * @描述 优质车源（横向）适配器
 */
public class HighQualityCarAdapter extends RecyclerView.Adapter<HomeHighQualityListViewHolder> {

    private List<CarSourceData> datas;
    private String type;
    private ItemOnClickListener itemOnClickListener;

    public HighQualityCarAdapter(List<CarSourceData> datas, String type) {
        this.datas = datas;
        this.type = type;
    }

    @Override
    public HomeHighQualityListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_high_quality_car, parent, false);
        return new HomeHighQualityListViewHolder(view, itemOnClickListener);
    }

    @Override
    public void onBindViewHolder(HomeHighQualityListViewHolder holder, int position) {
        CarSourceData data = datas.get(position);
        CarSourceData.CarBean carBean = data.getCar();
        CarSourceData.UserBean userBean = data.getUser();

        holder.carName.setText(carBean.getTitle() + "  " + carBean.getTitle_desc());
        holder.price.setText(carBean.getPrice_prefix() + carBean.getPrice() + carBean.getPrice_suffix());
        holder.carType.setText(carBean.getType());
        String coupon = carBean.getCoupon_string();
        // The guide price line is blank when coupon is empty, contains 暂无 or equals "0"; otherwise
        // it gets the 指导价： prefix, so a coupon of 30.5 shows 指导价：30.5.
        holder.carCoupon.setText(!TextUtils.isEmpty(coupon) && !coupon.contains("暂无") && !coupon.equals("0") ? "指导价：" + coupon : "");
        holder.carColorArea.setText(carBean.getColor());
        // A null or empty address leaves the field blank instead of showing 车在 on its own.
        holder.carAdress.setText(TextUtils.isEmpty(carBean.getAddress()) ? "" : "车在" + carBean.getAddress());
        holder.times.setText(carBean.getTime());
        holder.hasCarPhotos.setVisibility("1".equals(carBean.getIs_pic()) ? View.VISIBLE : View.GONE);

        // Hidden first so that a recycled holder never keeps the previous item's badge when this
        // user has no flags or is null.
        holder.iconCarType.setVisibility(View.GONE);
        if (userBean != null) {
            holder.companyName.setText(userBean.getName());
            // Later checks overwrite earlier ones, so with several flags the last one wins:
            // self-operated over 4S over resource over hall. For example, is_hall and is_self both
            // "1" show the self-support icon.
            if ("1".equals(userBean.getIs_hall())) {//是否是展厅
                holder.iconCarType.setVisibility(View.VISIBLE);
                holder.iconCarType.setImageResource(R.mipmap.icon_source_the_exhibitionhall);
            }
            if ("1".equals(userBean.getIs_res())) {//是否是资源
                holder.iconCarType.setVisibility(View.VISIBLE);
                holder.iconCarType.setImageResource(R.mipmap.icon_source_resources);
            }
            if ("1".equals(userBean.getIs_ssss())) {//是否是4S店
                holder.iconCarType.setVisibility(View.VISIBLE);
                holder.iconCarType.setImageResource(R.mipmap.icon_source_fours_shop);
            }
            if ("1".equals(userBean.getIs_self())) {//是否是自营
                holder.iconCarType.setVisibility(View.VISIBLE);
                holder.iconCarType.setImageResource(R.mipmap.icon_source_self_support);
            }
            holder.isVip.setVisibility("1".equals(userBean.getIs_vip()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public CarSourceData getItem(int position) {
        return datas.get(position);
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    public void loadMore(List<CarSourceData> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void refresh(List<CarSourceData> datas) {
        this.datas.clear();
        // Reuses loadMore after clearing, so refresh also ends with a single notifyDataSetChanged.
        loadMore(datas);
    }
}
