/*
 * Supplies a ListView-style widget with CarData rows and reuses inflated rows through a ViewHolder
 * stored in each row's tag. Each row shows the price, the brand names, a source icon chosen by
 * carfrom, and a guide-price line. The coupon part of that line depends on brand.zdj and
 * coupon_price. The adapter copies incoming lists into its own list, so refreshData replaces the
 * rows and loadData appends to them without touching the caller's lists.
 */
package com.pribedor.car.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.CarData;
import com.pribedor.car.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CarListAdapter extends BaseAdapter {
    private List<CarData> carDatas = new ArrayList<CarData>();
    /**
     * Set through setCarfromVisible; only the value 0 changes behaviour in getView.
     */
    int visible = 1;

    /**
     * Copies the entries, so later changes to the caller's list do not reach the adapter.
     */
    public CarListAdapter(List<CarData> datas) {
        carDatas.clear();
        carDatas.addAll(datas);
    }

    @Override
    public int getCount() {
        return carDatas.size();
    }

    @Override
    public CarData getItem(int position) {
        return carDatas.get(position);
    }

    /**
     * Every row reports id 0, so the adapter offers no stable ids.
     */
    public long getItemId(int position) {
        return 0;
    }

    public void refreshData(List<CarData> newDatas) {
        carDatas.clear();
        carDatas.addAll(newDatas);
        notifyDataSetChanged();
    }

    public void loadData(List<CarData> newDatas) {
        carDatas.addAll(newDatas);
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        CarData data = getItem(position);
        // A row is inflated and its views are looked up only once; after that the ViewHolder in
        // its tag lets recycled rows skip findViewById.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.car_list_item, null);
            viewHolder.carCoupon = (TextView) convertView.findViewById(R.id.list_item_car_coupon);
            viewHolder.carCouponPotint = (TextView) convertView.findViewById(R.id.list_item_car_coupon_point);
            viewHolder.carinfo = (TextView) convertView.findViewById(R.id.list_item_carinfo);
            viewHolder.firstbrand = (TextView) convertView.findViewById(R.id.list_item_firstbrand);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
            viewHolder.price = (TextView) convertView.findViewById(R.id.list_price_tv);
            viewHolder.couponImg = (ImageView) convertView.findViewById(R.id.list_item_car_coupon_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.price.setText(data.hopeprice + "万");
        viewHolder.firstbrand.setText(data.brand.firstbrand + "  " + data.brand.thirdbrand);
        viewHolder.carinfo.setText(data.brand.endbrand);
        // This clears the icon, but the switch below still sets one for carfrom "1" to "4", so the
        // clearing lasts only for other carfrom values.
        if (visible == 0) {
            viewHolder.firstbrand.setCompoundDrawables(null, null, null, null);
        }
        switch (data.carfrom) {
            case "1":
                Drawable drawable1 = parent.getContext().getResources().getDrawable(R.mipmap.icon_home_resource);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to the drawable's minimum size first.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                viewHolder.firstbrand.setCompoundDrawables(null, null, drawable1, null);
                break;
            case "2":
            case "3":
            case "4":
                Drawable drawable2 = parent.getContext().getResources().getDrawable(R.mipmap.icon_home_support);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                viewHolder.firstbrand.setCompoundDrawables(null, null, drawable2, null);
                break;
        }
        // A guide price of exactly "0" hides the coupon point and the arrow image and shows only
        // the guide price.
        if(data.brand.zdj.equals("0")){
            viewHolder.carCouponPotint.setVisibility(View.GONE);
            viewHolder.couponImg.setVisibility(View.GONE);
            viewHolder.carCoupon.setText("指导价:"+data.brand.zdj+"万");
        }else {
            // recycled rows may have been hidden by the branch above
            viewHolder.carCouponPotint.setVisibility(View.VISIBLE);
            viewHolder.couponImg.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(data.coupon_price)) {
                // Examples: "2" gives "优惠:2.0万" with the downs image; "-1.5" gives "加价:1.5万" with
                // the ups image; "0" also takes the 加价 branch because only values above 0 count as
                // a discount. A value that is not a number throws NumberFormatException.
                Float ai = Float.parseFloat(data.coupon_price);
                Float floats = Math.abs(ai);
                if(ai>0){
                    viewHolder.carCoupon.setText("指导价:" + data.brand.zdj + "万" + "  |  " + "优惠:" +floats + "万"+"  |  ");
                    viewHolder.couponImg.setBackgroundResource(R.mipmap.downs);
                }else {
                    viewHolder.carCoupon.setText("指导价:" + data.brand.zdj + "万" + "  |  " + "加价:" +floats +"万"+"  |  ");
                    viewHolder.couponImg.setBackgroundResource(R.mipmap.ups);
                }
            } else {
                viewHolder.couponImg.setVisibility(View.GONE);
                viewHolder.carCoupon.setText("指导价:" + data.brand.zdj + "万");
            }
        }
        // This text is set on every bind, even when the view was hidden above.
        viewHolder.carCouponPotint.setText(data.coupon_proportion+"点");
        ImageUtils.processImage(parent.getContext(), data.brand.img_url, viewHolder.icon);
        return convertView;
    }

    public void setCarfromVisible(int i) {
        this.visible = i;
    }

    static class ViewHolder {
        ImageView icon;
        TextView price;
        TextView firstbrand;
        TextView carinfo;
        TextView carCoupon;
        TextView carCouponPotint;
        ImageView couponImg;
    }
}
