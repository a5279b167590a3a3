/*
 * Flattens a list of brand categories into one ListView sequence for a dialog. The first row of
 * each category is drawn as a non-clickable category row and the rest as selectable entries. Every
 * position-based method repeats the same walk: it subtracts each category's count in turn until
 * the position falls inside one, then asks that category for the value at the local index.
 * getCount gives the total the walk runs over, and getItemViewType picks which of the two layouts
 * getView inflates or reuses.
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

public class FilterSourceSecondBrandDialogAdapter extends BaseAdapter {

    /**
     * Private list of the categories. It holds the same category objects, so edits to them show
     * through, but adding to or removing from the caller's list does not.
     */
    private List<FilterBrandCategory> datas = new ArrayList<>();

    /**
     * Item类型：普通Item，即UI中用于填充内容的Item项。
     */
    private static final int TYPE_ITEM = 1;

    /**
     * Item类型：Category，即UI中用于显示分类信息的Item项。
     */
    private static final int TYPE_CATEGORY = 0;

    /**
     * A null list makes addAll throw before anything is logged.
     */
    public FilterSourceSecondBrandDialogAdapter(List<FilterBrandCategory> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        LogUtils.i(datas.toString());
    }

    @Override
    public int getCount() {
        int count = 0;
        for (FilterBrandCategory c : datas) {
            count += c.getCount();
        }
        return count;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_CATEGORY;
    }

    @Override
    public String getItem(int position) {
        String ret = null;
        do {
            if (datas == null || position < 0 || position > getCount()) {
                break;
            }
            int categroyFirstIndex = 0;
            for (FilterBrandCategory category : datas) {
                int size = category.getCount();
                // 在当前分类中的索引值
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    ret = category.getValue(categoryIndex);
                    break;
                }
                categroyFirstIndex += size;
            }
        } while (false);
        return ret;
    }

    /**
     * 获取指定条目所在的title
     *
     * @param position
     * @return
     */
    public String getTitle(int position) {
        // Same walk as getItem, but returns the enclosing category's name: null when the guard
        // fails, an empty string when the position lies past every category.
        String ret = null;
        do {
            if (datas == null || position < 0 || position > getCount()) {
                break;
            }
            ret = "";
            int categroyFirstIndex = 0;
            for (FilterBrandCategory category : datas) {
                int size = category.getCount();
                // 在当前分类中的索引值
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    ret = category.getName();
                    break;
                }
                categroyFirstIndex += size;
            }
        } while (false);
        return ret;
    }

    /**
     * 获取指定条目所在的categoryId
     *
     * @param position
     * @return
     */
    public String getCategoryId(int position) {
        // Same walk, returning the id field of the enclosing category rather than anything about
        // the entry itself.
        String ret = null;
        do {
            if (datas == null || position < 0 || position > getCount()) {
                break;
            }
            ret = "";
            int categroyFirstIndex = 0;
            for (FilterBrandCategory category : datas) {
                int size = category.getCount();
                // 在当前分类中的索引值
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    ret = category.id;
                    break;
                }
                categroyFirstIndex += size;
            }
        } while (false);
        return ret;
    }

    /**
     * 获取指定条目所在的父级categoryId
     *
     * @param position
     * @return
     */
    public String getPid(int position) {
        String ret = null;
        do {
            if (datas == null || position < 0 || position > getCount()) {
                break;
            }
            ret = "";
            int categroyFirstIndex = 0;
            for (FilterBrandCategory category : datas) {
                int size = category.getCount();
                // 在当前分类中的索引值
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    // Unlike getTitle and getCategoryId, the parent id is looked up per entry,
                    // using the local index within the category.
                    ret = category.getPid(categoryIndex);
                    break;
                }
                categroyFirstIndex += size;
            }
        } while (false);
        return ret;
    }

    /**
     * 获取Item对象
     *
     * @param position
     * @return
     */
    public FilterBrandCategoryData getItemobj(int position) {
        // Same walk, returning the entry object; it is null under the same conditions as getItem.
        FilterBrandCategoryData ret = null;
        do {
            if (datas == null || position < 0 || position > getCount()) {
                break;
            }
            int categroyFirstIndex = 0;
            for (FilterBrandCategory category : datas) {
                int size = category.getCount();
                // 在当前分类中的索引值
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex < size) {
                    ret = category.getobj(categoryIndex);
                    break;
                }
                categroyFirstIndex += size;
            }
        } while (false);
        return ret;
    }

    @Override
    public int getItemViewType(int position) {
        // Defaults to TYPE_ITEM, which is also the answer for positions the guard rejects.
        int ret = TYPE_ITEM;
        do {
            if (datas == null || position < 0 || position > getCount()) {
                break;
            }
            int categroyFirstIndex = 0;
            // The loop does not stop at the enclosing category; it only looks for a category that
            // starts exactly at this position. With sizes 3 and 4, positions 0 and 3 are category
            // rows. Position 2 gives local indexes 2 and then -1, never 0, so it stays an item.
            for (FilterBrandCategory category : datas) {
                int size = category.getCount();
                // 在当前分类中的索引值
                int categoryIndex = position - categroyFirstIndex;
                if (categoryIndex == 0) {
                    ret = TYPE_CATEGORY;
                    break;
                }
                categroyFirstIndex += size;
            }
        } while (false);
        return ret;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants, because ListView expects view types from 0 to count-1
        // and keeps recycled views per type.
        return 2;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CATEGORY:
                // ListView only hands back a convertView of the same type, so a recycled category
                // view already has the category layout and needs no holder.
                if (convertView == null) {
                    convertView = View.inflate(parent.getContext(), R.layout.dialog_listivew_source_second_category, null);
                }
                TextView category = (TextView) convertView.findViewById(R.id.dialog_lv_item_category);
                // The category row's text comes from getItem, which is the category's value at
                // local index 0.
                category.setText(getItem(position));
                break;

            case TYPE_ITEM:
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(parent.getContext(), R.layout.dialog_listivew_source_second_content, null);
                    holder.name = (TextView) convertView.findViewById(R.id.dialog_lv_item_content);
                    convertView.setTag(holder);
                } else {
                    // The cast holds because item-type views are created only in the branch above,
                    // which always sets a ViewHolder tag.
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.name.setText(getItem(position));
                break;
            default:
                break;

        }
        return convertView;
    }

    /**
     * Caches the entry's TextView so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView name;
    }
}
