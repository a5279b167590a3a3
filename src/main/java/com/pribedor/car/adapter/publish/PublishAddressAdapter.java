/*
 * Feeds a ListView in one of two layouts chosen at construction. With a positive TYPE it shows a
 * flat list of FilterBrandCategoryData names and ids. Otherwise it flattens a list of
 * FilterBrandCategory groups into consecutive positions, drawing the first position of each group
 * as a non-clickable header and the rest as plain rows. getItem, getId and getItemViewType all map
 * a flat position to a group the same way: they walk the groups, subtracting each group's
 * getCount, until the remainder falls inside one.
 */
package com.pribedor.car.adapter.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.FilterBrandCategory;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishAddressAdapter extends BaseAdapter {

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ITEM = 1;
    /**
     * Positive selects the flat address list; zero, the default kept by the String constructor,
     * selects the grouped list.
     */
    public int TYPE = 0;
    /**
     * Only compared in getView for item rows; stays empty unless the grouped constructor sets it.
     */
    private String from = "";

    private List<FilterBrandCategory> datas = new ArrayList<>();
    private List<FilterBrandCategoryData> addressdatas = new ArrayList<>();



    public PublishAddressAdapter(List<FilterBrandCategoryData> addressdatas, int type) {
        this.TYPE = type;
        this.addressdatas.clear();
        this.addressdatas.addAll(addressdatas);
    }




    /**
     * Leaves TYPE at 0, so an adapter built this way always runs in grouped mode.
     */
    public PublishAddressAdapter(List<FilterBrandCategory> datas, String from) {

        this.from = from;
        this.datas.clear();
        this.datas.addAll(datas);

        LogUtils.i(datas.toString());
    }

    @Override
    public int getCount() {
        if(TYPE>0){
            return addressdatas.size();
        }else{
            // Total rows is the sum of each group's own count, and the same counts drive the
            // position walks below.
            int count = 0;
            for (FilterBrandCategory d : datas) {
                count += d.getCount();
            }
            return count;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Header positions report disabled, so the ListView does not treat them as clickable.
        return getItemViewType(position) != TYPE_CATEGORY;
    }

    @Override
    public String getItem(int position) {
        if(TYPE>0){
            return addressdatas.get(position).name;
        }else{
            if (datas == null || position < 0 || position > getCount()) {
                return null;
            }

            // Worked example: with groups of count 3 and 4, position 5 first gives p = 5, not
            // below 3, and preCount becomes 3. The second group then gives p = 2 < 4, so its value
            // at index 2 is returned.
            int count = 0, preCount = 0;
            for (FilterBrandCategory d : datas) {
                count = d.getCount();
                int p = position - preCount;
                if (p < count) {
                    return d.getValue(p);
                }
                preCount += count;
            }
            return null;
        }

    }

    public String getId(int position) {
        if(TYPE>0){
            return addressdatas.get(position).id;
        }else{
            if (datas == null || position < 0 || position > getCount()) {
                return null;
            }
            int count = 0, preCount = 0;
            for (FilterBrandCategory d : datas) {
                count = d.getCount();
                int p = position - preCount;
                if (p < count) {
                    return d.getId(p);
                }
                preCount += count;
            }
            // When no group holds the position, grouped mode returns an empty string here, where
            // getItem returns null.
            return "";
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (datas == null || position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }
        // With counts 3 and 4, positions 0 and 3 each give p == 0 and are headers; every other
        // position is an item.
        int count = 0, preCount = 0;
        for (FilterBrandCategory d : datas) { // 计算一级分类
            count = d.getCount();
            int p = position - preCount;
            if (p == 0) {
                return TYPE_CATEGORY;
            } else {
                preCount += count;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {
        TextView province;
        ImageView arrow_right;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Flat mode inflates only the province layout and never sets arrow_right in its holders.
        if(TYPE>0){
            FilterBrandCategoryData data = addressdatas.get(i);
            ViewHolder viewHolder;

            if (null == view) {
                viewHolder = new ViewHolder();
                view = View.inflate(viewGroup.getContext(), R.layout.publish_address_province, null);
                viewHolder.province = (TextView) view.findViewById(R.id.publish_address_lv_item_province);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.province.setText(data.name);

        }else{
            int type = getItemViewType(i);
            switch (type) {
                case TYPE_CATEGORY:
                    // Because getViewTypeCount is 2, a recycled view passed here is a header view.
                    // It carries no holder, so its text view is looked up on each bind.
                    if (null == view) {
                        view = View.inflate(viewGroup.getContext(), R.layout.region_municipality, null);
                    }
                    // 直辖市
                    TextView municipality = (TextView) view.findViewById(R.id.filter_region_lvitem_municipality);
                    municipality.setText(getItem(i));
                    break;
                case TYPE_ITEM:
                    ViewHolder viewHolder;
                    if (null == view) {
                        viewHolder = new ViewHolder();
                        view = View.inflate(viewGroup.getContext(), R.layout.publish_address_province, null);
                        viewHolder.arrow_right = (ImageView) view.findViewById(R.id.arrow_right);
                        viewHolder.province = (TextView) view.findViewById(R.id.publish_address_lv_item_province);
                        view.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) view.getTag();
                    }
                    // Both branches hide the arrow, so item rows never show it whatever from
                    // holds.
                    if (from.equals("publish_source")) {
                        viewHolder.arrow_right.setVisibility(View.GONE);
                    } else {
                        viewHolder.arrow_right.setVisibility(View.GONE);
                    }

                    viewHolder.province.setText(getItem(i));
                    break;
            }
        }



        return view;
    }


}
