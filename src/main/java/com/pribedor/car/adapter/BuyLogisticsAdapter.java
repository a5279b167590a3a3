/*
 * Renders logistics orders as list rows. Each row shows the start and end cities with the sender
 * and consignee, the creation time, an examine-status label coloured from app resources, and one
 * inflated sub-row per car with its image and name. getView reuses a ViewHolder stored as the row
 * tag. refresh and load replace or extend the backing list before notifying the list.
 */
package com.pribedor.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.OrderLogisticsData;
import com.pribedor.car.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyLogisticsAdapter extends BaseAdapter {
    /**
     * After construction this holds the caller's list reference, so refresh and load modify that
     * same list.
     */
    List<OrderLogisticsData> datas = new ArrayList<>();
    String from;
    /**
     * Used for colour resources and for inflating the per-car sub-rows.
     */
    Context mContext;

    public BuyLogisticsAdapter(Context context, String from, List<OrderLogisticsData> list) {
        this.mContext = context;
        this.from = from;
        datas = list;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public OrderLogisticsData getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // con_id must be a decimal string within long range, or Long.parseLong throws
        // NumberFormatException.
        return Long.parseLong(datas.get(i).con_id);
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Inflates the row layout and caches its views only when no recycled row is supplied.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_logistics_orders, null);
            holder.addressStart = (TextView) convertView.findViewById(R.id.logst_address_start);
            holder.addressEnd = (TextView) convertView.findViewById(R.id.logst_address_end);
            holder.logstStatus = (TextView) convertView.findViewById(R.id.logst_creat_status);
            holder.logstTime = (TextView) convertView.findViewById(R.id.logst_creat_time);
            holder.carsContent = (LinearLayout) convertView.findViewById(R.id.ll_cars_content);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderLogisticsData logisticsData = datas.get(i);
        holder.addressStart.setText(logisticsData.con_begin_city + "  |  " + "发车人: " + " " + logisticsData.con_sender);
        holder.addressEnd.setText(logisticsData.con_end_city + "  |  " + "收车人: " + " " + logisticsData.con_consignee);
        holder.logstTime.setText(logisticsData.con_add_time);
        // Status "0" means awaiting review and "1" means confirmed, both in the blue colour
        // resource. Status "2" means not accepted and is shown in grey.
        switch (logisticsData.con_examine_status) {
            case "0":
                holder.logstStatus.setText("待物流专员审核");
                holder.logstStatus.setTextColor(mContext.getResources().getColor(R.color.text_18a0ff));
                break;
            case "1":
                holder.logstStatus.setTextColor(mContext.getResources().getColor(R.color.text_18a0ff));
                holder.logstStatus.setText("物流专员已确认");
                break;
            case "2":
                holder.logstStatus.setTextColor(mContext.getResources().getColor(R.color.text_666666));
                holder.logstStatus.setText("物流专员未接单");
                break;
        }
        // The cars are copied into a fresh list on each call before the sub-rows are built.
        // logisticsData.car must not be null, since addAll reads it.
        final List<OrderLogisticsData.CarInfo> carInfos = new ArrayList<OrderLogisticsData.CarInfo>();
        carInfos.clear();
        carInfos.addAll(logisticsData.car);
        // A recycled row still holds the previous order's car views, so they are removed first;
        // otherwise cars would pile up across rows.
        holder.carsContent.removeAllViews();

        for (int j = 0; j < carInfos.size(); j++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_cars_logistics, null);
            ImageView carLogo = (ImageView) view.findViewById(R.id.cars_logo);
            TextView carName = (TextView) view.findViewById(R.id.cars_names);
            ImageUtils.processImage(mContext, carInfos.get(j).imgurl, carLogo);
            carName.setText(carInfos.get(j).car_name);
            holder.carsContent.addView(view);
        }

        return convertView;
    }

    /**
     * Clears the backing list, then lets load append the new orders and notify the list.
     */
    public void refresh(List<OrderLogisticsData> orderLogisticsData) {
        datas.clear();
        load(orderLogisticsData);
    }

    /**
     * Appends orders after the existing ones, and notifyDataSetChanged redraws the list with the
     * new count.
     */
    public void load(List<OrderLogisticsData> orderLogisticsData) {
        datas.addAll(orderLogisticsData);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView addressStart;
        TextView addressEnd;
        TextView logstStatus;
        TextView logstTime;
        LinearLayout carsContent;
        LinearLayout ll_item;
    }
}
