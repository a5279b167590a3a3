/*
 * Binds a list of FilterBrand entries to list rows that show a logo, a name and, on the first row
 * of each letter group, a letter header. The header rule comes from the SectionIndexer methods.
 * getSectionForPosition turns a row's sort string into the code of its first character, and
 * getPositionForSection finds the first row whose sort starts with that character. A row shows the
 * header only when it is that first row. Rows are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.pribedor.car.adapter.filter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.R;
import com.pribedor.car.entity.FilterBrand;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterBrandAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * After construction this field holds the caller's own list rather than a copy, so the clear
     * and addAll in updateListView change that same list.
     */
    List<FilterBrand> brands = new ArrayList<>();

    public FilterBrandAdapter(List<FilterBrand> list) {
        this.brands = list;
        for (int i = 0; i < brands.size(); i++) {
        }
        LogUtils.i("" + brands.toString());
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterBrand brand = brands.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with the application context held in CarGlobalParams, and its
            // child views are found only once, when the row is first created.
            convertView = View.inflate(CarGlobalParams.app, R.layout.filter_brand_listview_item, null);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.filter_brand_lv_item_logo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.filter_brand_lv_item_name);
            viewHolder.catagory = (TextView) convertView.findViewById(R.id.filter_brand_lv_item_category);
            viewHolder.line = convertView.findViewById(R.id.filter_brand_lv_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //判断头的id
        int section = getSectionForPosition(position);
        //该位置在字母列表第一个对象的下标，即首字母下标
        int azIdx = getPositionForSection(section);
        //当position==该下标，即第一个对象才显示头，其他都隐藏
        if (position == azIdx) {
            // A row that shows the header hides the divider line, and any other row shows the line
            // instead. Both visibilities are set on every bind, so a reused row never keeps the
            // state of the brand it showed before.
            viewHolder.catagory.setVisibility(View.VISIBLE);
            viewHolder.catagory.setText(brand.sort);
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.catagory.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        ImageUtils.processCarImage(parent.getContext(), brand.imgurl, viewHolder.logo);
        viewHolder.name.setText(brand.name);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns -1 when no sort starts with the section character. Every sort must be non-empty,
        // or charAt(0) throws. Example: with sorts "A", "B", "B" and section 'B' (66), the loop
        // stops at 1, so row 1 shows the header and row 2 shows the line.
        int nowI = -1;
        for (int i = 0; i < getCount(); i++) {
            String liststr = brands.get(i).sort;
            char firstChar = liststr.toUpperCase().charAt(0);
            if (firstChar == section) {
                nowI = i;
                break;
            }
        }
        return nowI;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the code of the first character of sort, taken as stored and not
        // uppercased.
        return brands.get(position).sort.charAt(0);
    }

    public void updateListView(List<FilterBrand> list) {
        this.brands.clear();
        this.brands.addAll(list);
        // Makes the list rebind its visible rows from the refilled data.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView catagory;
        View line;
    }
}
