/*
 * Holds the views of one row in the car owner list, including coupon text, coupon points, icon and
 * price, and forwards row taps to an ItemOnClickListener. Each view is found once in the
 * constructor and exposed as a public field for the adapter to fill.
 */
package com.pribedor.car.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.view.ItemOnClickListener;

/**
 * 源车市车主列表ViewHolder
 */
public class HomeCarListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    public TextView carCoupon;
    public TextView carCouponPotint;
    public TextView carinfo;
    public TextView firstbrand;
    public ImageView icon;
    public TextView price;//价格或者积分
    public ImageView couponImg;
    public TextView carcolor;



    private ItemOnClickListener clickListener;

    //声明构造函数
    public HomeCarListViewHolder(View itemView, final ItemOnClickListener itemOnClickListener) {
        super(itemView);
        carCoupon = (TextView) itemView.findViewById(R.id.list_item_car_coupon);
        carCouponPotint = (TextView) itemView.findViewById(R.id.list_item_car_coupon_point);
        carinfo = (TextView) itemView.findViewById(R.id.list_item_carinfo);
        firstbrand = (TextView) itemView.findViewById(R.id.list_item_firstbrand);
        icon = (ImageView) itemView.findViewById(R.id.list_item_icon);
        price = (TextView) itemView.findViewById(R.id.list_price_tv);
        couponImg = (ImageView) itemView.findViewById(R.id.list_item_car_coupon_img);
        carcolor = (TextView) itemView.findViewById(R.id.list_item_carcolor);
        clickListener = itemOnClickListener;

        // Only the row itself gets a click handler; the icon and coupon views get none from this
        // holder.
        itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Sends the layout position rather than an adapter position, so the receiver indexes
            // data as laid out at the last pass. A null listener just logs.
            clickListener.onItemOnClick(v, (int) getLayoutPosition());
        } else {
            LogUtils.i("ItemOnClickListener 为null");
        }
    }
}
