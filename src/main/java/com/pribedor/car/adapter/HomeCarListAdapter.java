/*
 * Renders CarData entries into car_list_item rows for a RecyclerView, formatting the guide price
 * with any discount or markup, then adjusting the row by the type string given at construction
 * ("type_find" or "type_source"). onCreateViewHolder captures the parent's Context and the click
 * listener, which onBindViewHolder and each holder then use. The list passed in is kept and
 * changed in place by loadMore and refresh before the RecyclerView is notified.
 */
package com.pribedor.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.car.R;
import com.pribedor.car.adapter.holder.HomeCarListViewHolder;
import com.pribedor.car.entity.CarData;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.view.ItemOnClickListener;

import java.util.List;

/**
 * @包名 com.pribedor.car.adapter
 * @描述 首页车辆列表适配器
 */
public class HomeCarListAdapter extends RecyclerView.Adapter<HomeCarListViewHolder> {

    /**
     * Held by reference, so loadMore and refresh also change the caller's list.
     */
    List<CarData> datas;
    private CarData data;
    Context context;
    String type;
    private ItemOnClickListener itemOnClickListener;

    public HomeCarListAdapter(List<CarData> datas, String type) {
        this.datas = datas;
        this.type = type;
    }

    @Override
    public HomeCarListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_list_item, parent, false);
        // Saved for the resource and image lookups in onBindViewHolder; RecyclerView creates a
        // holder before binding it, so this is set by then.
        context = parent.getContext();
        // The listener is handed over only here, so a holder created before setItemOnClickListener
        // keeps the earlier value.
        return new HomeCarListViewHolder(view,itemOnClickListener);
    }

    @Override
    public void onBindViewHolder(HomeCarListViewHolder holder, int position) {
        data = datas.get(position);
        holder.firstbrand.setText(data.brand.firstbrand+"  "+data.brand.thirdbrand);
        holder.carinfo.setText(data.brand.endbrand);
        // A guide price of "0" means none: the point and arrow views are hidden and "暂无" is shown.
        if(data.brand.zdj.equals("0")){
            holder.carCouponPotint.setVisibility(View.GONE);
            holder.couponImg.setVisibility(View.GONE);
            holder.carCoupon.setText("指导价:暂无");
        }else {
            // coupon_price must parse as a float. Its sign picks the wording and icon, and its
            // absolute value is shown: "-1.5" gives the "加价" line with the up icon and 1.5, "2"
            // gives the "优惠" line with the down icon, and "0" falls into the markup branch.
            if(!TextUtils.isEmpty(data.coupon_price)){
                float coupon = Float.parseFloat(data.coupon_price);
                float newcoupon = Math.abs(coupon);
                if(coupon > 0){
                    holder.carCoupon.setText("指导价:"+CarUtils.formaterNumble(data.brand.zdj)+"万  |  优惠:"+CarUtils.formaterNumble(newcoupon+"")+"万  |  ");
                    holder.couponImg.setBackgroundResource(R.mipmap.downs);
                }else{
                    holder.carCoupon.setText("指导价:"+CarUtils.formaterNumble(data.brand.zdj)+"万  |  加价:"+CarUtils.formaterNumble(newcoupon+"")+"万  |  ");
                    holder.couponImg.setBackgroundResource(R.mipmap.ups);
                }
                holder.carCouponPotint.setVisibility(View.VISIBLE);
                holder.couponImg.setVisibility(View.VISIBLE);
                 }else{
                holder.carCouponPotint.setVisibility(View.GONE);
                holder.couponImg.setVisibility(View.GONE);
                holder.carCoupon.setText("指导价:"+CarUtils.formaterNumble(data.brand.zdj)+"万");
                 }
        }

        // Runs after the coupon block and can override it; any other type string matches neither
        // case and leaves carcolor, price and the title drawable as the reused holder had them.
        switch (type){
            // Find rows show the sale area in gray instead of a price and never show the coupon
            // point or arrow, so the coupon text is rewritten without the discount part.
            case "type_find":
                holder.firstbrand.setCompoundDrawables(null, null, null, null);
                holder.carcolor.setText(data.brand.carfrom_type+" | "+data.color_side+" / "+data.color_in);
                holder.price.setText(data.sale_area);
                holder.price.setTextColor(Color.GRAY);
                holder.carCouponPotint.setVisibility(View.GONE);
                holder.couponImg.setVisibility(View.GONE);
                if(data.brand.zdj.equals("0")){
                    holder.carCoupon.setText("指导价:暂无");
                }else{
                    holder.carCoupon.setText("指导价:"+CarUtils.formaterNumble(data.brand.zdj)+"万");
                }
                break;
            case "type_source":
                Drawable drawable = null;
                // carfrom "1" gets the resource icon, "2" to "4" the support icon; any other value
                // leaves drawable null, which clears the right-hand drawable.
                switch (data.carfrom){
                    case "1":
                        drawable = context.getResources().getDrawable(R.mipmap.icon_home_resource);
                        break;
                    case "2":
                    case "3":
                    case "4":
                        drawable = context.getResources().getDrawable(R.mipmap.icon_home_support);
                        break;
                }
                // setCompoundDrawables draws only within bounds already set on the drawable, so
                // its minimum size is applied here.
                if (drawable != null) {
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                }
                holder.firstbrand.setCompoundDrawables(null,null,drawable,null);
                holder.firstbrand.setCompoundDrawablePadding(CarUtils.dip2px(context,15));
                LogUtils.i("data.hopeprice = "+data.hopeprice);
                holder.price.setText(data.hopeprice);
                holder.carcolor.setText(data.brand.carfrom_type+" | "+data.color_side+" / "+data.color_in+" | "+data.a_city_name);
                break;
        }

        // Shown without sign and with "点" appended: "-2.5" becomes "2.5点". An empty or null value
        // clears the text so a reused row shows none.
        if(!TextUtils.isEmpty(data.coupon_proportion)){
            Float coupontPont = Float.valueOf(data.coupon_proportion);
            float pont = coupontPont;
            float newpont = Math.abs(pont);
            holder.carCouponPotint.setText(newpont+"点");
        }else{
            holder.carCouponPotint.setText("");
        }

        ImageUtils.processCarImage(context,data.brand.img_url,holder.icon);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void loadMore(List<CarData> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 刷新
     * @param datas
     */
    public void refresh(List<CarData> datas){
        // Empties the list, then appends the new entries through loadMore.
        this.datas.clear();
        loadMore(datas);
        notifyDataSetChanged();
    }

    /**
     * 获取item
     * @param position
     * @return
     */
    public CarData getItem(int position) {
        return datas.get(position);
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener){
        this.itemOnClickListener = itemOnClickListener;
    }
}
