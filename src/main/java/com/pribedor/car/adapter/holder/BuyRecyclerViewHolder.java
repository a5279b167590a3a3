/*
 * Holds the views of one purchase order row and turns clicks on its buttons and two tappable areas
 * into calls on a BuyItemOnClickListener. The constructor looks up every view once and registers
 * itself as the click handler for pay, cancel, pending-car, delete, the car area and the
 * enterprise area. onClick tells these apart only by view id and forwards data read from the
 * clicked view's tag. The code that binds the row must therefore set those tags before the user
 * can tap.
 */
package com.pribedor.car.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.view.BuyItemOnClickListener;

import java.util.Map;

/**
 * 购买车辆订单的ViewHolder
 */
public class BuyRecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView enterprise;
    public TextView firstBrand;
    public TextView four;
    public TextView color;
    public TextView number;
    public TextView countprice;
    public TextView intentprice;
    public TextView statue;
    public TextView combined;
    public TextView price;
    public Button cancell;
    public Button pay;
    public ImageView icon;
    public Button delete;
    public Button pendingCar;
    public TextView pendingConfirm;
    public TextView intentpriceTv;
    public ImageView enterpriseEnterImg;
    public TextView regionTv;
    public TextView region;
    public LinearLayout carLayout;
    public RelativeLayout enterpriseLayout;

    /**
     * May be null; onClick then only logs.
     */
    private BuyItemOnClickListener clickListener;

    //声明构造函数
    public BuyRecyclerViewHolder(final View itemView, final BuyItemOnClickListener
            itemOnClickListener) {
        super(itemView);
        enterprise = (TextView) itemView.
                findViewById(R.id.order_item_enterprise);
        firstBrand = (TextView) itemView.findViewById(R.id.order_item_firstbrand);
        four = (TextView) itemView.findViewById(R.id.order_item_four);
        color = (TextView) itemView.findViewById(R.id.order_item_color);
        number = (TextView) itemView.findViewById(R.id.order_item_number);
        countprice = (TextView) itemView.findViewById(R.id.order_item_price_cout);
        intentprice = (TextView) itemView.findViewById(R.id.order_item_price_intent);
        statue = (TextView) itemView.findViewById(R.id.order_item_statue);
        combined = (TextView) itemView.findViewById(R.id.order_item_combined);
        price = (TextView) itemView.findViewById(R.id.order_item_price);
        cancell = (Button) itemView.findViewById(R.id.order_item_cancell);
        pay = (Button) itemView.findViewById(R.id.order_item_pay);
        icon = (ImageView) itemView.findViewById(R.id.order_item_icon);
        delete = (Button) itemView.findViewById(R.id.order_item_delete);
        pendingCar = (Button) itemView.findViewById(R.id.order_item_pending_car);
        pendingConfirm = (TextView) itemView.findViewById(R.id.order_item_pending_confirm);
        intentpriceTv = (TextView) itemView.findViewById(R.id.order_item_price_intent_tv);
        enterpriseEnterImg = (ImageView) itemView.findViewById(R.id.order_item_enterprise_enter_img);
        regionTv = (TextView) itemView.findViewById(R.id.order_item_region_tv);
        region = (TextView) itemView.findViewById(R.id.order_item_region);
        carLayout = (LinearLayout) itemView.findViewById(R.id.order_car_layout);
        enterpriseLayout = (RelativeLayout) itemView.findViewById(R.id.order_enterprise_layout);
        clickListener = itemOnClickListener;
        // All six targets share this holder's onClick; the other views get no click handling from
        // the holder.
        pay.setOnClickListener(this);
        cancell.setOnClickListener(this);
        pendingCar.setOnClickListener(this);
        delete.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        enterpriseLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // The pay button forwards its tag as a Map and every other target forwards its tag as
            // an Integer, so a tag of another type throws ClassCastException at the cast.
            if (v.getId() == R.id.order_item_pay) {
                clickListener.onPayclick(v, (Map) v.getTag());
            } else {
                clickListener.onItemOnClick(v, (Integer) v.getTag());
            }
        } else {
            LogUtils.i("BuyItemOnClickListener 为null");
        }
    }
}
