/*
 * Lists regions in groups. Each group takes category.getCount() consecutive positions: the first
 * is a header row that cannot be clicked, drawn with the municipality layout, and the rest are
 * item rows drawn with the province layout. A position is resolved by walking the groups in order
 * and subtracting each group's start index from it, stopping at the first group larger than that
 * index. getItem returns the row's display text, and getID returns the row's id from the same
 * group and index.
 */
package com.pribedor.car.adapter.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.FilterBrandCategory;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterRegionAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own list, filled in the constructor, while the group objects in it are
     * shared with the caller.
     */
    private List<FilterBrandCategory> datas = new ArrayList<>();

    public FilterRegionAdapter(List<FilterBrandCategory> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        LogUtils.i("" + datas.toString());
    }


    @Override
    public int getCount() {
        int count = 0;
        for (FilterBrandCategory data : datas) {
            // The sum includes each group's header slot.
            count += data.getCount();
        }
        return count;
    }

    @Override
    public boolean isEnabled(int position) {
        if (getItemViewType(position) == TYPE_CATEGORY) {
            // Header rows return false, so the list does not let them be clicked.
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public String getItem(int position) {
        if (datas == null || position < 0 || position > getCount()) {
            return null;
        }
        int categroyFirstIndex = 0;
        for (FilterBrandCategory category : datas) {
            int size = category.getCount();
            // 在当前category中的索引值
            int categoryIndex = position - categroyFirstIndex;
            // Example: group sizes 4 and 3 give 7 positions. Position 5 gives index 5 in the first
            // group, which is not below 4, so the second group answers with index 5 - 4 = 1.
            if (categoryIndex < size) {
                return category.getValue(categoryIndex);
            }
            categroyFirstIndex += size;
        }

        return null;
    }

    public String getID(int position) {
        if (datas == null || position < 0 || position > getCount()) {
            return null;
        }
        int categroyFirstIndex = 0;
        for (FilterBrandCategory category : datas) {
            int size = category.getCount();
            // 在当前category中的索引值
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                // The id is read per row; a header position reads getId(0) of its group.
                return category.getId(categoryIndex);
            }
            categroyFirstIndex += size;
        }

        return null;
    }


    @Override
    public int getItemViewType(int position) {
        if (datas == null || position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }
        int categroyFirstIndex = 0;
        for (FilterBrandCategory category : datas) {
            int size = category.getCount();
            // 在当前category中的索引值
            int categoryIndex = position - categroyFirstIndex;
            // A position is a header when it equals a group's start index; sizes 4 and 3 give
            // headers at positions 0 and 4.
            if (categoryIndex == 0) {
                return TYPE_CATEGORY;
            }
            categroyFirstIndex += size;
        }
        return TYPE_ITEM;
    }

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ITEM = 1;

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled header and province views apart, so an item row's
        // convertView always carries its ViewHolder.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_CATEGORY:
                if (convertView == null) {
                    // Header views keep no holder, so their TextView is looked up on every bind.
                    convertView = View.inflate(parent.getContext(), R.layout.region_municipality, null);
                }

                TextView municipality = (TextView) convertView.findViewById(R.id.filter_region_lvitem_municipality);
                municipality.setText(getItem(position));
                break;
            case TYPE_ITEM:
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(parent.getContext(), R.layout.filter_region_province, null);
                    viewHolder.province = (TextView) convertView.findViewById(R.id.filter_region_lv_item_province);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.province.setText(getItem(position));
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        TextView province;
    }
}
