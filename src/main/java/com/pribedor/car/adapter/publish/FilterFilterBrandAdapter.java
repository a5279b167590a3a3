/*
 * Shows brands, each with a logo and name, in a ListView and groups the rows by the first
 * character of each brand's sort key. The first row of each group shows that key as a header and
 * hides the divider line. Section numbers are character codes, and getSectionForPosition and
 * getPositionForSection together decide where headers appear. Grouping assumes that rows with the
 * same initial sit next to each other in the list.
 */
package com.pribedor.car.adapter.publish;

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

public class FilterFilterBrandAdapter extends BaseAdapter implements SectionIndexer {
	List<FilterBrand> brands = new ArrayList<FilterBrand>();

	public FilterFilterBrandAdapter(List<FilterBrand> list) {
		// The caller's list object is kept, not copied, so updateListView clears and refills that
		// same list. Passing that same list to updateListView would leave it empty, because it is
		// cleared before the copy.
		this.brands = list;
		for (int i = 0; i < brands.size(); i++) {

		}
		LogUtils.i(brands.toString());
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int i) {
		return brands.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		FilterBrand brand = brands.get(i);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(CarGlobalParams.app, R.layout.filter_brand_listview_item, null);
			viewHolder.logo = (ImageView) view.findViewById(R.id.filter_brand_lv_item_logo);
			viewHolder.name = (TextView) view.findViewById(R.id.filter_brand_lv_item_name);
			viewHolder.catagory = (TextView) view.findViewById(R.id.filter_brand_lv_item_category);
			viewHolder.line = view.findViewById(R.id.filter_brand_lv_item_line);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		int section = getSectionForPosition(i);
		// A header shows only at the first index of its section; sort keys "A", "A", "B", for
		// example, give headers at rows 0 and 2.
		if (i == getPositionForSection(section)) {
			viewHolder.catagory.setVisibility(View.VISIBLE);
			viewHolder.catagory.setText(brand.sort);
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.catagory.setVisibility(View.GONE);
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		ImageUtils.processCarImage(viewGroup.getContext(), brand.logo, viewHolder.logo);
		viewHolder.name.setText(brand.name);

		return view;
	}

	static class ViewHolder {
		ImageView logo;
		TextView name;
		TextView catagory;
		View line;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans from the start for the first brand whose upper-cased initial equals the section
		// code, and returns -1 if there is none. getSectionForPosition does not upper-case, so
		// only initials that toUpperCase leaves unchanged can match; 'B', for example, is 66 on
		// both sides.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = brands.get(i).sort;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int i) {
		// Returns the code of the sort key's first character. An empty sort string throws here.
		return brands.get(i).sort.charAt(0);
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * 
	 * @param list
	 */

	public void updateListView(List<FilterBrand> list) {
		// Empties the list first, then copies in the new brands and redraws.
		brands.clear();
		brands.addAll(list);
		notifyDataSetChanged();
	}

}
