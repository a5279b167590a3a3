/*
 * Shows brands grouped under first-letter headers and adds selection to each row: a check box for
 * the main brand, a radio button, and an expandable FlexboxLayout of level-two sub-brand chips.
 * All selection state lives on the EnterPriseBrandNew objects: isStatus for the main brand, isOpen
 * for the expanded panel, and isChecked on each level-two entry. Each bind copies those flags into
 * the row. Each click handler changes the flags and then calls notifyDataSetChanged, so the list
 * rebinds every visible row from them. getBrands hands the live list back so the caller can read
 * what was chosen.
 */
package com.pribedor.car.adapter.filter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.pribedor.car.R;
import com.pribedor.car.entity.EnterPriseBrandNew;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterOtherBrandAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * The adapter keeps its own ArrayList, but the brand objects in it are the caller's, so their
     * selection flags change in place.
     */
    List<EnterPriseBrandNew> brands = new ArrayList<>();
    private Context mContext;

    public FilterOtherBrandAdapter(Context context, List<EnterPriseBrandNew> list) {
        mContext = context;
        this.brands.clear();
        this.brands.addAll(list);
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

    public List<EnterPriseBrandNew> getBrands() {
        return brands;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EnterPriseBrandNew brand = brands.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_filter_other_brand_listview, null);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.filter_brand_lv_item_logo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.filter_brand_lv_item_name);
            viewHolder.catagory = (TextView) convertView.findViewById(R.id.filter_brand_lv_item_category);
            viewHolder.line = convertView.findViewById(R.id.filter_brand_lv_item_line);
            viewHolder.otherBrandTwo = (FlexboxLayout) convertView.findViewById(R.id.other_brand_two);
            viewHolder.mainBrandSelect = (CheckBox) convertView.findViewById(R.id.main_brand_select);
            viewHolder.rbSelectRight = (RadioButton) convertView.findViewById(R.id.rb_select_right);
            viewHolder.rl_main_brand = (RelativeLayout) convertView.findViewById(R.id.rl_main_brand);

            // These tags are set again on every bind below, so a reused row always carries the id
            // of the brand it now shows.
            viewHolder.otherBrandTwo.setTag(brand.getId());
            viewHolder.mainBrandSelect.setTag(brand.getId());
            viewHolder.rbSelectRight.setTag(brand.getId());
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
            viewHolder.catagory.setVisibility(View.VISIBLE);
            viewHolder.catagory.setText(brand.sort);
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.catagory.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        ImageUtils.processCarImage(parent.getContext(), brand.imgurl, viewHolder.logo);
        viewHolder.name.setText(brand.name);


        final ViewHolder finalViewHolder = viewHolder;
        finalViewHolder.otherBrandTwo.setTag(brand.getId());
        finalViewHolder.mainBrandSelect.setTag(brand.getId());
        finalViewHolder.rbSelectRight.setTag(brand.getId());

        // The three tags were just set to this brand's id, so these id checks hold and the
        // branches follow the brand's status and open flags alone.
        if (brand.isStatus() && finalViewHolder.mainBrandSelect.getTag().equals(brand.getId())) {
            finalViewHolder.mainBrandSelect.setChecked(true);
        } else if (finalViewHolder.mainBrandSelect.getTag().equals(brand.getId())) {
            finalViewHolder.mainBrandSelect.setChecked(false);
        }

        if (brand.isOpen() && finalViewHolder.otherBrandTwo.getTag().equals(brand.getId())) {
            finalViewHolder.otherBrandTwo.setVisibility(View.VISIBLE);
        } else if (finalViewHolder.otherBrandTwo.getTag().equals(brand.getId())) {
            finalViewHolder.otherBrandTwo.setVisibility(View.GONE);
        }


        // The radio button mirrors the open flag and is checked while the sub-brand panel is
        // expanded.
        if (brand.isOpen() && finalViewHolder.rbSelectRight.getTag().equals(brand.getId())) {
            finalViewHolder.rbSelectRight.setChecked(true);
        } else if (finalViewHolder.otherBrandTwo.getTag().equals(brand.getId())) {
            finalViewHolder.rbSelectRight.setChecked(false);
        }


        // The panel is cleared first because a recycled row still holds the chips of the brand it
        // showed before.
        viewHolder.otherBrandTwo.removeAllViews();
        if (brand.getLevel_two() != null && brand.getLevel_two().size() > 0) {

            for (int i = 0; i < brand.getLevel_two().size(); i++) {
                View history = View.inflate(mContext, R.layout.layout_other_brand_two, null);
                final TextView tvBrandTwo = (TextView) history.findViewById(R.id.tv_brand_two);
                // The chip keeps its index in its tag, and the click handler uses it to find the
                // chip's level-two entry.
                tvBrandTwo.setTag(i);
                tvBrandTwo.setText(brand.getLevel_two().get(i).getName());
                tvBrandTwo.setSelected(brand.getLevel_two().get(i).isChecked);
                if (brand.getLevel_two().get(i).isChecked) {
                    // Selected chips use the white text colour and unselected chips use the grey
                    // one.
                    tvBrandTwo.setTextColor(mContext.getResources().getColor(R.color.text_ffffff));
                } else {
                    tvBrandTwo.setTextColor(mContext.getResources().getColor(R.color.text_666666));
                }
                final int finalI = i;
                // Each chip listener captures this bind's brand and position; a later rebind
                // removes these chips and builds new ones with fresh listeners.
                tvBrandTwo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((int) v.getTag() == finalI) {
                            // The new state is written to the entry before the view is flipped, so
                            // the flag outlives this view when the row is rebound.
                            brand.getLevel_two().get((int) v.getTag()).setChecked(!v.isSelected());
                            v.setSelected(!v.isSelected());
                            // Selecting any chip also selects and expands its main brand.
                            if (v.isSelected()) {
                                tvBrandTwo.setTextColor(mContext.getResources().getColor(R.color.text_ffffff));
                                finalViewHolder.mainBrandSelect.setChecked(true);

                                brand.setStatus(true);
                                brand.setOpen(true);
                            } else {
                                // The main brand is cleared and the panel closed first. Example:
                                // with two chips checked, unchecking one leaves the other checked,
                                // so the loop sets status and open back to true.
                                tvBrandTwo.setTextColor(mContext.getResources().getColor(R.color.text_666666));
                                finalViewHolder.mainBrandSelect.setChecked(false);
                                brand.setStatus(false);
                                brand.setOpen(false);
                                // 仍有选中的子品牌时，主品牌保持选中
                                for (EnterPriseBrandNew.LevelTow levelTow : brands.get(position).getLevel_two()) {
                                    if (levelTow.isChecked) {
                                        finalViewHolder.mainBrandSelect.setChecked(true);
                                        brand.setStatus(true);
                                        brand.setOpen(true);
                                    }
                                }
                            }
                            // The same object is put back; the notify call is what redraws the row
                            // from the changed flags.
                            brands.set(position, brand);
                            notifyDataSetChanged();
                        }
                    }
                });
                viewHolder.otherBrandTwo.addView(history);
            }
        }


        // The check box toggles from the brand's status rather than from the view's state: status
        // false makes it selected, and status true clears it.
        viewHolder.mainBrandSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag().equals(brand.getId())) {
                    if (brand.isStatus()) {
                        v.setSelected(false);
                    } else {
                        v.setSelected(true);
                    }
                    if (v.isSelected() && !brand.isOpen()) {
                        // Selecting a collapsed brand also expands its sub-brand panel.
                        finalViewHolder.otherBrandTwo.setVisibility(View.VISIBLE);
                        brand.setOpen(true);
                    }
                    brand.setStatus(v.isSelected());
                    List<EnterPriseBrandNew.LevelTow> levelTow = brand.getLevel_two();
                    // Every sub-brand follows the main brand. Example: a brand with status false
                    // and two unchecked chips gets, after one click, status, open and both chips
                    // set to true, and the rebind colours both chips white.
                    for (int i = 0; levelTow != null && i < levelTow.size(); i++) {
                        EnterPriseBrandNew.LevelTow level = levelTow.get(i);
                        level.setChecked(v.isSelected());
                        levelTow.set(i, level);
                        brand.setLevel_two(levelTow);
                    }
                    brands.set(position, brand);
                    notifyDataSetChanged();
                }
            }
        });
        viewHolder.rl_main_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the main brand area toggles only the expansion and leaves status and
                // chip selections as they were.
                if (finalViewHolder.otherBrandTwo.getVisibility() == View.VISIBLE) {
                    finalViewHolder.otherBrandTwo.setVisibility(View.GONE);
                    brand.setOpen(false);
                } else {
                    finalViewHolder.otherBrandTwo.setVisibility(View.VISIBLE);
                    brand.setOpen(true);
                }
                brands.set(position, brand);
                notifyDataSetChanged();
            }
        });


        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns -1 when no sort starts with the section character, and every sort must be
        // non-empty for charAt(0). Example: with sorts "A", "C", "C", section 'C' gives 1, so only
        // row 1 shows the header.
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
        // The section is the code of the raw first character of sort.
        return brands.get(position).sort.charAt(0);
    }

    public void updateListView(List<EnterPriseBrandNew> list) {
        this.brands.clear();
        this.brands.addAll(list);
        // Refills the adapter's own list and redraws the rows from the new brands.
        notifyDataSetChanged();
    }

    /**
     * Holds a row's views, found once when the row is inflated.
     */
    static class ViewHolder {
        ImageView logo;
        TextView name;
        TextView catagory;
        View line;
        FlexboxLayout otherBrandTwo;
        CheckBox mainBrandSelect;
        RadioButton rbSelectRight;
        RelativeLayout rl_main_brand;

    }
}
