/*
 * Holds the views of one row in the car-find list and reports taps on the whole row to an
 * ItemOnClickListener, passing the row's layout position. Views are looked up once in the
 * constructor; filling them is left to the adapter that creates the holder.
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
 * 源车市商列表 ViewHolder
 */
public class HomeCarFindListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public TextView carColorArea;//车颜色里程
    public TextView brandName;//品牌车型颜色
    public TextView status;
    public TextView guildPrice;
    public TextView carType;//车牌类型
    public TextView carTime;//车时间
    public ImageView hasNewBid;// 是否有最新报价

    private ItemOnClickListener clickListener;

    //声明构造函数
    public HomeCarFindListViewHolder(View itemView, final ItemOnClickListener itemOnClickListener) {
        super(itemView);
        carColorArea = (TextView) itemView.findViewById(R.id.list_item_car_color_area);
        brandName = (TextView) itemView.findViewById(R.id.list_item_brand_name);
        status = (TextView) itemView.findViewById(R.id.list_status_tv);
        guildPrice = (TextView) itemView.findViewById(R.id.list_item_guild_price);
        carType = (TextView) itemView.findViewById(R.id.list_item_type);
        carTime = (TextView) itemView.findViewById(R.id.list_item_times);
        hasNewBid = (ImageView) itemView.findViewById(R.id.has_new_bid);
        clickListener = itemOnClickListener;

        // The whole row view is the only click target registered here.
        itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // getLayoutPosition reflects the last completed layout, which can lag behind pending
            // adapter changes. Without a listener the tap is only logged.
            clickListener.onItemOnClick(v, (int) getLayoutPosition());
        } else {
            LogUtils.i("ItemOnClickListener 为null");
        }
    }
}
