/*
 * Flattens a list of FilterBrandCategory groups into one scrolling list. Each group takes
 * category.getCount() consecutive positions, and the first of these is a header row that cannot be
 * clicked. Every position lookup walks the groups in order, keeping the start index of the current
 * group and subtracting it from the position to get the index inside that group; the first group
 * whose size exceeds that index answers. getItem gives the text shown for a row, while getTitle,
 * getCategoryId, getPid and getItemobj give the group name, group id, per-row pid and data object
 * for the same position. Header and item rows use two layouts, and getViewTypeCount keeps their
 * recycled views apart.
 */
package com.pribedor.car.adapter.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.FilterBrandCategory;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 注意：getItem(position)获取的是名称
 */
public class FilterBrandDialogAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own list, filled in the constructor, while the group objects in it are
     * the caller's.
     */
    private List<FilterBrandCategory> datas = new ArrayList<>();

    public FilterBrandDialogAdapter(List<FilterBrandCategory> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        LogUtils.i("" + datas.toString());
    }


    @Override
    public int getCount() {
        int count = 0;
        for (FilterBrandCategory data : datas) {
            // Each group's count includes its header slot, because getItemViewType marks each
            // group's start position as a header.
            count += data.getCount();
        }
        return count;
    }

    @Override
    public boolean isEnabled(int position) {
        if (getItemViewType(position) == TYPE_CATEGORY) {
            // Header rows return false, so the list does not let them be clicked or selected.
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public String getItem(int position) {
        if (datas == null || position < 0 || position > getCount()) {
            return null;
        }
        // Example: groups of size 3 and 2 give 5 positions. For position 4 the first group yields
        // index 4, which is not below 3, so the start moves to 3; the second group then yields
        // index 1 and returns getValue(1). Header positions 0 and 3 map to index 0, and that value
        // becomes the header text.
        int categroyFirstIndex = 0;
        for (FilterBrandCategory category : datas) {
            int size = category.getCount();
            // 在当前category中的索引值
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                return category.getValue(categoryIndex);
            }
            categroyFirstIndex += size;
        }

        // Reached when the position lies past the last group.
        return null;
    }

    public String getTitle(int position) {
        // Returns null for a negative position but "" when no group holds the position.
        if (datas == null || position < 0 || position > getCount()) {
            return null;
        }
        int categroyFirstIndex = 0;
        for (FilterBrandCategory category : datas) {
            int size = category.getCount();
            // 在当前category中的索引值
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                return category.getName();
            }
            categroyFirstIndex += size;
        }

        return "";
    }

    public String getCategoryId(int position) {
        if (datas == null || position < 0 || position > getCount()) {
            return null;
        }
        int categroyFirstIndex = 0;
        for (FilterBrandCategory category : datas) {
            int size = category.getCount();
            // 在当前category中的索引值
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                // Returns the group's own id, which is the same for every row of that group,
                // header included.
                return category.id;
            }
            categroyFirstIndex += size;
        }

        return "";
    }

    public String getPid(int position) {
        if (datas == null || position < 0 || position > getCount()) {
            return null;
        }
        int categroyFirstIndex = 0;
        for (FilterBrandCategory category : datas) {
            int size = category.getCount();
            // 在当前category中的索引值
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                // Unlike getCategoryId, the pid is looked up per row inside the group.
                return category.getPid(categoryIndex);
            }
            categroyFirstIndex += size;
        }

        return "";
    }

    public FilterBrandCategoryData getItemobj(int position) {
        if (datas == null || position < 0 || position > getCount()) {
            return null;
        }
        int categroyFirstIndex = 0;
        for (FilterBrandCategory category : datas) {
            int size = category.getCount();
            // 在当前category中的索引值
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                return category.getobj(categoryIndex);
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
        // A position is a header when it equals the start index of some group; for example, sizes
        // 3 and 2 give headers at positions 0 and 3.
        int categroyFirstIndex = 0;
        for (FilterBrandCategory category : datas) {
            int size = category.getCount();
            // 在当前category中的索引值
            int categoryIndex = position - categroyFirstIndex;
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
        // This count must equal the number of distinct values getItemViewType returns. ListView
        // then hands back a convertView only when it was built for the same type, and getView
        // depends on this when it reads a ViewHolder from an item row's tag.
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
                    // Header rows keep no holder, so their TextView is looked up on every bind.
                    convertView = View.inflate(parent.getContext(), R.layout.dialog_listivew_category, null);
                }

                TextView category = (TextView) convertView.findViewById(R.id.dialog_lv_item_category);
                category.setText(getItem(position));
                break;
            case TYPE_ITEM:
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(parent.getContext(), R.layout.dialog_listivew_content, null);
                    viewHolder.name = (TextView) convertView.findViewById(R.id.dialog_lv_item_content);
                    viewHolder.line = convertView.findViewById(R.id.dialog_lv_item_line);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                viewHolder.name.setText(getItem(position));
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        View line;
    }
}
