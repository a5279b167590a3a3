package com.pribedor.car.adapter.filter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.FilterBrandCategoryData;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a flat list of FilterBrandCategoryData entries, one row per entry with the entry's name,
 * and every row can be clicked. getItem and getItemobj return the same entry and give null for
 * positions outside 0 to getCount() - 1. Rows are reused through a ViewHolder kept in the view's
 * tag.
 */
public class FilterMainBrandDialogAdapter extends BaseAdapter {

    /**
     * The adapter keeps its own list, filled once in the constructor; no method here replaces its
     * contents.
     */
    private List<FilterBrandCategoryData> datas = new ArrayList<>();

    public FilterMainBrandDialogAdapter(List<FilterBrandCategoryData> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        LogUtils.i("" + datas.toString());
    }


    @Override
    public int getCount() {
        int count = 0;
        count = datas.size();
        return count;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public FilterBrandCategoryData getItem(int position) {
        // The guard rejects position == getCount(), so only existing indices reach get.
        if (datas == null || position < 0 || position >= getCount()) {
            return null;
        }
        return datas.get(position);
    }

    public FilterBrandCategoryData getItemobj(int position) {
        if (datas == null || position < 0 || position >= getCount()) {
            return null;
        }
        return datas.get(position);
    }

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ITEM = 1;

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.dialog_listivew_category_mianbrand, null);
            viewHolder.categoryName = (TextView) convertView.findViewById(R.id.dialog_lv_item_category);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // getItem is non-null here, because the list only asks for positions below getCount().
        viewHolder.categoryName.setText(getItem(position).name);

        return convertView;
    }

    static class ViewHolder {
        TextView categoryName;
    }
}
