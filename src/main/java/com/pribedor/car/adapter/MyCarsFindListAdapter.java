/*
 * Displays the user's car-find entries as list rows, binding each CarFindListData to a recycled
 * row through a ViewHolder and, in edit mode, showing a CheckBox on every row. Checkbox state is
 * kept in three position-keyed structures: selected (read by callers through getSelectedMap),
 * ckstate and checkPositionlist, which the checkbox listener updates together. setMode switches
 * the shared static MODE and redraws the rows. loadMore appends rows, while refresh clears the
 * rows and all three selection structures before appending.
 */
package com.pribedor.car.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.CarFindListData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCarsFindListAdapter extends BaseAdapter {
    public final static int EDIT = 0;
    public final static int NO_EDIT = 1;
    /**
     * Static, so one mode is shared by every instance of this adapter; each constructor call
     * resets it to NO_EDIT through initData.
     */
    private static int MODE = NO_EDIT;
    List<CarFindListData> datas = new ArrayList<>();
    private List<Integer> checkPositionlist = new ArrayList<Integer>(); //选中项的位置列表
    /**
     * Holds true for each checked position; unchecking removes the key instead of storing false.
     */
    HashMap<Integer, Boolean> ckstate = new HashMap<>();

        /*用于存储CheckBox的选中情况*/
    private HashMap<Integer, Boolean> selected;

    /**
     * Copies the given rows into the adapter's own list, so later additions or removals on the
     * caller's list do not change what is shown.
     */
    public MyCarsFindListAdapter(List<CarFindListData> data) {
        datas.clear();
        datas.addAll(data);
        selected = new HashMap<Integer, Boolean>();
        initData();
    }

    /**
     * Starts every current position as unchecked; rows appended later by loadMore get no entry
     * here.
     */
    private void initData() {
        MODE = NO_EDIT;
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
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses convertView when one is given, otherwise inflates the row and caches its child views
     * in a ViewHolder tag; every field is then rebound, because a recycled view still shows the
     * values of the position it last held.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_my_car_find_list, null);
            viewHolder.category = (TextView) convertView.findViewById(R.id.list_item_title_tv);
            viewHolder.carColorArea = (TextView) convertView.findViewById(R.id.list_item_car_color_area);
            viewHolder.brandName = (TextView) convertView.findViewById(R.id.list_item_brand_name);
            viewHolder.status = (TextView) convertView.findViewById(R.id.list_status_tv);
            viewHolder.guildPrice = (TextView) convertView.findViewById(R.id.list_item_guild_price);
            viewHolder.carType = (TextView) convertView.findViewById(R.id.list_item_type);
            viewHolder.carTime = (TextView) convertView.findViewById(R.id.list_item_times);
            viewHolder.hasNewBid = (ImageView) convertView.findViewById(R.id.has_new_bid);
            viewHolder.ck = (CheckBox) convertView.findViewById(R.id.list_item_ck);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //根据position获取数据
        CarFindListData itemBean = datas.get(position);
        viewHolder.category.setText(itemBean.getEx_time());
        viewHolder.brandName.setText(itemBean.getTitle());
        viewHolder.status.setText(itemBean.getBid_type());
        viewHolder.carType.setText(itemBean.getType());
        viewHolder.carColorArea.setText(itemBean.getColor() + " | " + itemBean.getAddress());
        // A null or empty guide price hides the field; the else branch must make it visible again,
        // since a recycled row may have hidden it.
        if (TextUtils.isEmpty(itemBean.getGuideprice())) {
            viewHolder.guildPrice.setVisibility(View.GONE);
        } else {
            viewHolder.guildPrice.setVisibility(View.VISIBLE);
            viewHolder.guildPrice.setText(itemBean.getGuideprice());
        }
        viewHolder.carTime.setText(itemBean.getTime());

        //是否有新竞价
        if (itemBean.getSee_status().equals("1")) {
            viewHolder.hasNewBid.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hasNewBid.setVisibility(View.GONE);
        }

        switch (MODE) {
            case EDIT: {
                viewHolder.ck.setVisibility(View.VISIBLE);
                break;
            }
            case NO_EDIT: {
                viewHolder.ck.setVisibility(View.GONE);
                break;
            }
        }
        // The old listener is detached first; otherwise setChecked below would fire the listener
        // left over from the position this recycled view last showed and record a wrong state for
        // it.
        viewHolder.ck.setOnCheckedChangeListener(null);
        //加载更多后新增的项在selected中没有记录，按未选中处理
        Boolean checked = selected.get(position);
        viewHolder.ck.setChecked(checked != null && checked);
        viewHolder.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                System.out.println("setOnCheckedChangeListener");
                // The position is added only once; removal below passes an Integer object, so
                // List.remove(Object) drops that value rather than the element at that index.
                if (isChecked) {
                    ckstate.put(position, isChecked);
                    //add position to list
                    if (!checkPositionlist.contains(position))
                        checkPositionlist.add(new Integer(position));
                } else {
                    ckstate.remove(position);
                    //remove position from list
                    if (checkPositionlist.contains(position))
                        checkPositionlist.remove(new Integer(position));
                }
                // Unlike ckstate, selected keeps both true and false, and it is what getView reads
                // back when this row is rebound.
                selected.put(position, isChecked);
            }
        });
        return convertView;
    }

    public String getId(int position) {
        return datas.get(position).getId();
    }

    public CarFindListData getItemBean(int position) {
        return datas.get(position);
    }

    /**
     * Changes the mode for all instances through the static MODE, then redraws so the checkboxes
     * appear or hide.
     */
    public void setMode(int mode) {
        MODE = mode;
        notifyDataSetChanged();
    }

    public HashMap<Integer, Boolean> getSelectedMap() {
        return selected;
    }

    public void loadMore(List<CarFindListData> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Selection records are keyed by position, so they are cleared first; otherwise rows of the
     * new list would appear checked.
     */
    public void refresh(List<CarFindListData> datas) {
        this.datas.clear();
        selected.clear();
        ckstate.clear();
        checkPositionlist.clear();
        loadMore(datas);
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public TextView category, carType, status, brandName, guildPrice, carTime, carColorArea;
        public ImageView hasNewBid;
        public CheckBox ck;
    }
}
