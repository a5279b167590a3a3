/*
 * Holds the avatar, name and price views of one bid row and reports a tap anywhere on the row to
 * an ItemOnClickListener.
 */
package com.pribedor.car.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.view.ItemOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

public class DetailBidListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public CircleImageView detail_bid_img;
    public TextView detail_bid_name;
    public TextView detail_bid_price;
    private ItemOnClickListener clickListener;

    //声明构造函数
    public DetailBidListViewHolder(final View itemView, final ItemOnClickListener itemOnClickListener) {
        super(itemView);
        detail_bid_img = (CircleImageView) itemView.findViewById(R.id.detail_bid_img);
        detail_bid_name = (TextView) itemView.findViewById(R.id.detail_bid_name);
        detail_bid_price = (TextView) itemView.findViewById(R.id.detail_bid_price);
        clickListener = itemOnClickListener;
        itemView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // Passes getLayoutPosition, the row's position as of the last layout pass, rather than
            // a stored tag; with no listener the tap is only logged.
            clickListener.onItemOnClick(v, (int) getLayoutPosition());
        } else {
            LogUtils.i("ItemOnClickListener 为null");
        }
    }
}
