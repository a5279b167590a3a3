/*
 * Holds the views of one car source row and forwards taps on the row to an ItemOnClickListener.
 * The views cover name, price, type, color and mileage, flag icons, publish time, company and
 * times. Each view is found once in the constructor and exposed as a public field, so the adapter
 * decides which flags and layouts are shown.
 */
package com.pribedor.car.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.view.ItemOnClickListener;

/**
 * 源车市车主列表ViewHolder
 */
public class HomeCarSourceListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Bound to the view with id list_item_guild_price, not to a coupon-named id.
     */
    public TextView carCoupon;
    public TextView carName;
    public TextView price;//价格
    public TextView carType;//车型
    public TextView carColorArea;//颜色里程
    public ImageView hasCarPhotos;//是否有照片默认为无
    public ImageView iconCarType;  //车主或者源车图标
    public ImageView isVip;//是否为vip
    public ImageView isAvd;//是否有推荐默认为无
    public ImageView mySourceIsAvd;//我的车源专属的是否推荐
    public TextView publishTime;//发布时间
    public LinearLayout normalLayout;//正常的显示区域
    public LinearLayout ll_bg;//背景区域
    public TextView companyName;
    public TextView times;


    private ItemOnClickListener clickListener;

    //声明构造函数
    public HomeCarSourceListViewHolder(View itemView, final ItemOnClickListener itemOnClickListener) {
        super(itemView);
        carName = (TextView) itemView.findViewById(R.id.list_item_brand_name);
        price = (TextView) itemView.findViewById(R.id.list_price_tv);
        carType = (TextView) itemView.findViewById(R.id.list_item_type);
        carCoupon = (TextView) itemView.findViewById(R.id.list_item_guild_price);
        carColorArea = (TextView) itemView.findViewById(R.id.list_item_car_color_area);
        hasCarPhotos = (ImageView) itemView.findViewById(R.id.has_car_photos);
        iconCarType = (ImageView) itemView.findViewById(R.id.icon_car_type);
        isVip = (ImageView) itemView.findViewById(R.id.is_vip);
        isAvd = (ImageView) itemView.findViewById(R.id.is_avd);
        mySourceIsAvd = (ImageView) itemView.findViewById(R.id.mysource_is_avd);
        publishTime= (TextView) itemView.findViewById(R.id.publish_time);
        normalLayout = (LinearLayout) itemView.findViewById(R.id.normal_layout);
        ll_bg= (LinearLayout) itemView.findViewById(R.id.ll_bg);
        companyName = (TextView) itemView.findViewById(R.id.list_item_company_name);
        times = (TextView) itemView.findViewById(R.id.list_item_times);
        clickListener = itemOnClickListener;

        // The whole row is the single click target.
        itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Passes getLayoutPosition, which can differ from the adapter position while updates
            // are pending; with no listener the tap is only logged.
            clickListener.onItemOnClick(v, (int) getLayoutPosition());
        } else {
            LogUtils.i("ItemOnClickListener 为null");
        }
    }
}
