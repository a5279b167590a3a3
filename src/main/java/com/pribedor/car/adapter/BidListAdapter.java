/*
 * Backs a ListView of bids with its own copy of the data and a position-to-checked map. The
 * constructor, refresh and loadMore keep one map entry per row. getView shows the checkbox only in
 * EDIT mode and writes every toggle into the map. Callers read the choices through getSelectedMap
 * and getID.
 */
package com.pribedor.car.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.BidDetail;
import com.pribedor.car.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @描述 报价列表适配器
 */
public class BidListAdapter extends BaseAdapter {
    public final static int EDIT = 0;
    public final static int NO_EDIT = 1;
    /**
     * Starts in NO_EDIT, so checkboxes stay hidden until setMode(EDIT).
     */
    private int mode = NO_EDIT;
    private List<BidDetail> datas = new ArrayList<>();
    /*用于存储CheckBox的选中情况*/
    private HashMap<Integer, Boolean> selected = new HashMap<>();

    public BidListAdapter(List<BidDetail> data) {
        datas.addAll(data);
        initData();
    }

    /**
     * Resets every row to unchecked; the keys run from 0 to size-1, matching list positions.
     */
    private void initData() {
        selected.clear();
        for (int i = 0; i < datas.size(); i++) {
            selected.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public BidDetail getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getID(int position) {
        return datas.get(position).bid_id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_bid_list, null);
            holder.img = (ImageView) convertView.findViewById(R.id.bid_list_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.bid_list_item_name);
            holder.price = (TextView) convertView.findViewById(R.id.bid_list_item_price);
            holder.remark = (TextView) convertView.findViewById(R.id.bid_list_item_remark);
            holder.newBid = (ImageView) convertView.findViewById(R.id.has_new_bid);
            holder.ck = (CheckBox) convertView.findViewById(R.id.list_item_ck);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BidDetail bid = datas.get(position);
        holder.name.setText(bid.u_business_name == null || bid.u_business_name.isEmpty() ? bid.u_name : bid.u_business_name);
        holder.price.setText(bid.bid_price);
        holder.remark.setText(bid.bid_remarks);
        //未查看的报价
        holder.newBid.setVisibility("0".equals(bid.bid_see_status) ? View.VISIBLE : View.GONE);
        ImageUtils.processAvatarImage(parent.getContext(), bid.u_headimg, holder.img);

        holder.ck.setVisibility(mode == EDIT ? View.VISIBLE : View.GONE);
        // The listener is cleared before setChecked because a recycled view still carries the
        // listener of its previous position; otherwise this row's state would be recorded under
        // that old position.
        holder.ck.setOnCheckedChangeListener(null);
        Boolean checked = selected.get(position);
        // A missing map entry counts as unchecked, which avoids an unboxing NullPointerException.
        holder.ck.setChecked(checked != null && checked);
        holder.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selected.put(position, isChecked);
            }
        });
        return convertView;
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Redraws the visible rows so checkbox visibility follows the new mode; checked states are
        // kept.
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, not a copy. Its keys are positions, so pair them with getID to get bid
     * ids.
     */
    public HashMap<Integer, Boolean> getSelectedMap() {
        return selected;
    }

    public void loadMore(List<BidDetail> datas) {
        this.datas.addAll(datas);
        // Starts from the current map size, so existing checks are kept and only the new rows get
        // false; for example, 10 rows plus 5 more adds keys 10 to 14.
        for (int i = selected.size(); i < this.datas.size(); i++) {
            selected.put(i, false);
        }
        notifyDataSetChanged();
    }

    public void refresh(List<BidDetail> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        // All checks are dropped because the old positions no longer match the new items.
        initData();
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView img, newBid;
        TextView name, price, remark;
        CheckBox ck;
    }
}
