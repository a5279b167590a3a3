/*
 * Backs a list of PersonDataCategory groups shown as one flat run of rows. Each group starts with
 * a header labelled in remaining days, followed by car entries that show hope price, coupon
 * points, discount or markup, and sold count. Positions resolve to a group and a local index by
 * walking datas with a running start offset. The row checkbox keeps selected, ckstate and
 * checkPositionlist in step. refreshData resets all three, while loadMore keeps earlier
 * selections.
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
import com.pribedor.car.entity.PersonData;
import com.pribedor.car.entity.PersonDataCategory;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonSourceAdapter extends BaseAdapter {

    private static final int TYPE_CATEGORY = 0;
    // 常规类型
    private static final int TYPE_ITEM = 1;

    private List<PersonDataCategory> datas = new ArrayList<PersonDataCategory>();

    private List<Integer> checkPositionlist = new ArrayList<Integer>();
    HashMap<Integer,Boolean> ckstate = new HashMap<Integer, Boolean>();

    public static final int EDIT=0;
    public static final int NO_EDIT=1;

    /**
     * Static, so setMode on any PersonSourceAdapter changes checkbox visibility for every instance
     * of this class.
     */
    private static int MODE = NO_EDIT;
    /**
     * Maps each position to its checked flag; getView unboxes it, so every rendered item position
     * needs a key.
     */
    private HashMap<Integer,Boolean> selected;

    public PersonSourceAdapter(List<PersonDataCategory> datas){
        this.datas.clear();
        selected = new HashMap<Integer,Boolean>();
        this.datas.addAll(datas);
        initData();
    }

    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getCount() {
        int length = 0;
        for(PersonDataCategory iterator : datas){
            length += iterator.getCount();
        }
        return length;
    }

    /**
     * Rebuilds selected with false for positions 0 to count-1.
     */
    private void initData(){
        int length = 0;
        for(PersonDataCategory iterator : datas){
            length += iterator.getCount();
        }

        selected.clear();
        for(int i=0; i<length; i++){

            selected.put(i, false);

        }
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_CATEGORY ? false : true;
    }

    @Override
    public String getItem(int position) {
        return null;
    }

    public String getTitle(int position){
        // Positions beyond getCount() return null; a position equal to getCount() falls through to
        // the empty string.
        if (datas == null || position < 0 || position > getCount()) {
            return null;
        }

        int categroyFirstIndex = 0;
        for (PersonDataCategory category : datas) {
            int size = category.getCount();
            int categoryIndex = position - categroyFirstIndex;

            if (categoryIndex < size) {
                return category.getTitle();
            }

            categroyFirstIndex += size;
        }
        return "";
    }
    public String getId(int position){
        if (datas == null || position < 0 || position > getCount()) {
            return null;
        }

        int categroyFirstIndex = 0;
        for (PersonDataCategory category : datas) {
            int size = category.getCount();
            int categoryIndex = position - categroyFirstIndex;

            if (categoryIndex < size) {
                return category.getID(categoryIndex);
            }

            categroyFirstIndex += size;
        }
        return "";
    }
    /**
     * With groups of 3 and 2, position 4 resolves to local index 1 of the second group; getView
     * uses the result without a null check.
     */
    public PersonData getItemobj(int position){
        if (datas == null || position < 0 || position > getCount()) {
            return null;
        }

        int categroyFirstIndex = 0;
        for (PersonDataCategory category : datas) {
            int size = category.getCount();
            int categoryIndex = position - categroyFirstIndex;

            if (categoryIndex < size) {
                return  category.getContent(categoryIndex);
            }

            categroyFirstIndex += size;
        }
        return null;
    }

    // the first position of each category is its header
    public int getItemViewType(int position) {
        if (datas == null || position < 0 || position > getCount()) {
            return TYPE_ITEM;
        }

        int categoryFirstIndex = 0;

        // Headers sit exactly at each group's start offset, for example positions 0 and 3 for
        // groups of 3 and 2.
        for (PersonDataCategory category : datas) {
            int size = category.getCount();
            int categoryIndex = position - categoryFirstIndex;

            if (categoryIndex == 0) {
                return TYPE_CATEGORY;
            }

            categoryFirstIndex += size;
        }

        return TYPE_ITEM;
    }

    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final  int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CATEGORY:
                if (convertView == null) {
                    convertView = View
                            .inflate(parent.getContext(), R.layout.person_car_list_item_title, null);
                }

                TextView category = (TextView) convertView
                        .findViewById(R.id.list_item_title_tv);
                // Always shown as the remaining-days label 剩余…天 around the group title.
                category.setText("剩余"+getTitle(position)+"天");
                break;

            case TYPE_ITEM:

                ViewHolder viewHolder = null;
                if(convertView==null){
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(parent.getContext(), R.layout.person_car_list_item, null);
                    viewHolder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
                    viewHolder.carCoupon = (TextView) convertView.findViewById(R.id.list_item_car_coupon);
                    viewHolder.carinfo = (TextView) convertView.findViewById(R.id.list_item_carinfo);
                    viewHolder.firstbrand = (TextView) convertView.findViewById(R.id.list_item_firstbrand);
                    viewHolder.four = (TextView) convertView.findViewById(R.id.list_item_four);
                    viewHolder.ck = (CheckBox) convertView.findViewById(R.id.list_item_ck);
                    viewHolder.coupon = (ImageView)convertView.findViewById(R.id.icon_dwon);
                    viewHolder.source = (TextView)convertView.findViewById(R.id.source_coupon);
                    viewHolder.textcar = (TextView)convertView.findViewById(R.id.text_car);
                    viewHolder.region = (TextView)convertView.findViewById(R.id.list_item_region);
                    convertView.setTag(viewHolder);
                }else{
                    viewHolder = (ViewHolder)convertView.getTag();
                }

                PersonData personData =getItemobj(position) ;
                // Float.valueOf throws for a null or non-numeric coupon_proportion, so each entry
                // needs a numeric string; the sign is dropped for display, so "-2.5" shows as
                // "2.5点".
                Float coupon = Float.valueOf(personData.coupon_proportion);

                Float coupong_prie = Math.abs(coupon);
                // The region view shows the hope price here.
                viewHolder.region.setText(personData.hopeprice);
                viewHolder.source.setText(coupong_prie+"点");

                viewHolder.firstbrand.setText(personData.brand.firstbrand+"  "+personData.brand.thirdbrand);
                viewHolder.four.setText(personData.brand.endbrand);
                viewHolder.carinfo.setText(personData.brand.secondbrand+"  |  "+personData.color_side+" / "+personData.color_in);
                viewHolder.textcar.setText("已售"+personData.sold+"辆");
                // The sign of coupon_price sets the direction. A positive value shows a discount
                // (优惠) with the down icon; zero or a negative value shows a markup (加价) with the
                // up icon. Both print the absolute value, so "-1.2" gives 加价 with 1.2 passed
                // through CarUtils.formaterNumble.
                Float coupon_p = Float.valueOf(personData.coupon_price);
                float fb = Math.abs(coupon_p);
                // For a guide price of "0", only the text is set and the coupon icon is not
                // assigned.
                if(personData.brand.zdj.equals("0")){
                    viewHolder.carCoupon.setText("暂无");
                }else{
                    if(coupon_p>0){
                        viewHolder.carCoupon.setText("指导价:"+CarUtils.formaterNumble(personData.brand.zdj)+"万 | 优惠"+CarUtils.formaterNumble(""+fb)+"万 | " );
                        viewHolder.coupon.setImageResource(R.mipmap.downs);
                    }else{
                        viewHolder.carCoupon.setText("指导价:"+CarUtils.formaterNumble(personData.brand.zdj)+"万 | 加价"+CarUtils.formaterNumble(""+fb)+"万 | " );
                        viewHolder.coupon.setImageResource(R.mipmap.ups);
                    }

                }

                ImageUtils.processCarImage(parent.getContext(), personData.brand.img_url, viewHolder.icon);

                switch (MODE){
                    case EDIT:
                        viewHolder.ck.setVisibility(View.VISIBLE);
                        break;
                    case NO_EDIT:
                        viewHolder.ck.setVisibility(View.GONE);
                        break;
                }

                // The old listener is detached first, so restoring the checked state cannot fire a
                // listener bound to another position.
                viewHolder.ck.setOnCheckedChangeListener(null);
                viewHolder.ck.setChecked(selected.get(position));

                viewHolder.ck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        System.out.println("setOnCheckedChangeListener");
                        if (isChecked) {
                            ckstate.put(position, isChecked);
                            if(!checkPositionlist.contains(position)){
                                checkPositionlist.add(new Integer(position));
                            }
                        } else{
                            ckstate.remove(position);
                            if(checkPositionlist.contains(position)){
                                // The boxed Integer selects List.remove(Object), so the value is
                                // removed, not an index.
                                checkPositionlist.remove(new Integer(position));

                            }
                        }
                        selected.put(position, isChecked);
                    }
                });

                break;
        }
        return convertView;
    }

    /**
     * Unlike PersonAdapter, also empties checkPositionlist and ckstate, and initData then resets
     * selected to all false.
     */
    public void refreshData(List<PersonDataCategory> datas) {
        this.datas.clear();
        checkPositionlist.clear();
        ckstate.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
        initData();
    }
    public void setMode(int mode) {
        MODE= mode;
        notifyDataSetChanged();
    }

    /**
     * Keeps existing selections by adding false only for positions without a key; with 5 rows
     * already and 3 added, keys 5 to 7 are created and keys 0 to 4 keep their flags.
     */
    public void loadMore(
            List<PersonDataCategory> datas) {
        this.datas.addAll(datas);
        for (int i = 0; i < getCount(); i++) {
            if (!selected.containsKey(i)) {
                selected.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    static class ViewHolder {
        public ImageView icon;
        public TextView firstbrand;
        public TextView four;
        public TextView carinfo;
        public TextView carCoupon;
        public TextView source;
        public TextView textcar;
        public CheckBox ck;
        public ImageView coupon;
        public TextView region;
    }
    public HashMap<Integer,Boolean> getSelectedMap(){
        return selected;
    }
    public void mapRemove(Integer key){
        selected.remove(key);
    }

    /**
     * Deletes from the owning group without redrawing or re-keying the selection structures, so
     * later positions shift down by one.
     */
    public void removeData(int position){
        int categroyFirstIndex = 0;
        for (PersonDataCategory category : datas) {
            int size = category.getCount();
            int categoryIndex = position - categroyFirstIndex;
            if (categoryIndex < size) {
                category.delete(categoryIndex);
                break;
            }
            categroyFirstIndex += size;
        }
    }

    public List<Integer> getcheckPosition(){
        return checkPositionlist;
    }

}
