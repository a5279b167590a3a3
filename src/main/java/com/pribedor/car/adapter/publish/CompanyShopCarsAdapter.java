/*
 * Lists shop car entries in a RecyclerView. Each row shows username, price, title, description,
 * type, colour and address, a guide-price line with a discount or markup, a logo and a source
 * icon, and tapping it opens DetailActivity. A position-keyed selected map tracks checkbox state,
 * and initData resets it to all false whenever the list is built, replaced or extended. The static
 * MODE switches every instance between EDIT, which shows checkboxes bound to that map, and
 * NO_EDIT, which hides them. Callers read the choices through getSelectedMap.
 */
package com.pribedor.car.adapter.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.activity.DetailActivity;
import com.pribedor.car.entity.ShopOriginData;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description 门店资源
 */
public class CompanyShopCarsAdapter extends RecyclerView.Adapter<CompanyShopCarsAdapter.MyViewHolder> {


    public static final int EDIT = 0;
    public static final int NO_EDIT = 1;
    /**
     * Static, so setMode on any instance changes the mode for all instances, and the value
     * outlives this adapter.
     */
    private static int MODE = NO_EDIT;
    private List<ShopOriginData> datas = new ArrayList<>();

    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_ITEM = 1;
    HashMap<Integer, Boolean> ckstate = new HashMap<Integer, Boolean>();
    /**
     * Maps row position to checked state. Keys are positions, so the map only matches the current
     * list order.
     */
    private HashMap<Integer, Boolean> selected;
    private Context mContext;

    public CompanyShopCarsAdapter(Context context, List<ShopOriginData> datas) {
        this.mContext = context;
        // The adapter keeps its own list and copies entries into it, so adding or removing items
        // in the caller's list afterwards does not change what is shown.
        this.datas.clear();
        selected = new HashMap<>();
        this.datas.addAll(datas);
        initData();
    }

    /**
     * Puts false for every index from 0 to size-1; three items, for example, give {0=false,
     * 1=false, 2=false}. Any earlier checks are discarded.
     */
    private void initData() {
        selected.clear();
        for (int i = 0; i < datas.size(); i++) {
            selected.put(i, false);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop_company_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Rows are bound only while the list has items; getItemobj would return null for an
        // out-of-range position.
        if (datas.size() > 0) {
            final ShopOriginData data = getItemobj(position);
            holder.category.setText(data.getUsername());
            holder.region.setText(data.getPrice());
            holder.firstbrand.setText(data.getTitle());
            holder.four.setText(data.getTitle_desc());
            holder.carinfo.setText(data.getType() + "  |  " + data.getColor() + "  |  " + data.getAddress());
            // An empty guide price or the value "暂无" shows only the guide-price text and hides the
            // coupon icon and source text. Otherwise both are made visible again, which matters
            // because a recycled row may have hidden them.
            if (TextUtils.isEmpty(data.getGuideprice()) || data.getGuideprice().equals("暂无")) {
                holder.carCoupon.setText("指导价:" + data.getGuideprice());
                holder.coupon.setVisibility(View.GONE);
                holder.source.setVisibility(View.GONE);
            } else {
                holder.coupon.setVisibility(View.VISIBLE);
                holder.source.setVisibility(View.VISIBLE);
                // getCoupon_type must not be null here. Type "1" gives the discount wording with
                // the downs icon, and any other value the markup wording with the ups icon; guide
                // price 20, coupon price 2 and type "1", for example, give "指导价:20 | 优惠2 | ".
                if (data.getCoupon_type().equals("1")) {
                    holder.carCoupon.setText("指导价:" + data.getGuideprice() + " | 优惠" + data.getCoupon_price() + " | ");
                    holder.coupon.setImageResource(R.mipmap.downs);
                } else {
                    holder.carCoupon.setText("指导价:" + data.getGuideprice() + " | 加价" + data.getCoupon_price() + " | ");
                    holder.coupon.setImageResource(R.mipmap.ups);
                }
                holder.source.setText(data.getCoupon());
            }
            ImageUtils.processCarImage(mContext, data.getCar_logo(), holder.icon);

            Drawable drawable = null;
            // A switch on a String throws NullPointerException when getCarfrom is null. Values
            // other than "1" to "4" leave drawable null.
            switch (data.getCarfrom()) {
                case "1":
                    drawable = mContext.getResources().getDrawable(R.mipmap.icon_home_resource);
                    break;
                case "2":
                case "3":
                case "4":
                    drawable = mContext.getResources().getDrawable(R.mipmap.icon_home_support);
                    break;
            }
            // setCompoundDrawables draws with the drawable's own bounds, which start empty, so
            // they are set to the drawable's minimum size first.
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            // Passing a null drawable removes any icon left over from a recycled row.
            holder.firstbrand.setCompoundDrawables(null, null, drawable, null);//画在右边
            holder.firstbrand.setCompoundDrawablePadding(CarUtils.dip2px(mContext, 15));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives this row's id as car_id and the fixed type
                    // "type_source".
                    Intent intent = new Intent(mContext, DetailActivity.class);
                    intent.putExtra("car_id", data.getId());
                    intent.putExtra("type", "type_source");
                    mContext.startActivity(intent);
                }
            });

            // Any MODE other than EDIT or NO_EDIT leaves the checkbox visibility as the recycled
            // row had it.
            switch (MODE) {
                case CompanyShopCarsAdapter.EDIT:
                    holder.ck.setVisibility(View.VISIBLE);
                    // Boolean.TRUE.equals treats a missing key as unchecked, where unboxing null
                    // would throw.
                    holder.ck.setChecked(Boolean.TRUE.equals(selected.get(position)));
                    holder.ck.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition gives the row's position at click time rather
                            // than the one captured at bind time, so the right key is written even
                            // after items move.
                            selected.put(holder.getAdapterPosition(), holder.ck.isChecked());
                        }
                    });
                    break;
                case CompanyShopCarsAdapter.NO_EDIT:
                    holder.ck.setVisibility(View.GONE);
                    break;
            }
        }

    }

    public String getId(int position) {
        // Returns null instead of throwing for a negative or too-large position.
        return (datas != null && position >= 0 && position < getCount()) ? datas.get(position).getId() : null;
    }

    public ShopOriginData getItemobj(int position) {
        return (datas != null && position >= 0 && position < getCount()) ? datas.get(position) : null;
    }

    public int getCount() {
        return datas.size();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces every item with copies from the given list and resets all selections to false.
     */
    public void refreshData(List<ShopOriginData> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
        initData();
    }

    /**
     * Changes the shared static mode and rebinds every row, so the checkboxes appear or disappear.
     */
    public void setMode(int num) {
        MODE = num;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items, then initData resets every selection, including checks made
     * before loading more.
     */
    public void loadMore(List<ShopOriginData> datas) {
        this.datas.addAll(datas);
        initData();
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView category;
        public TextView region;
        public TextView carCoupon;
        public TextView carinfo;
        public TextView textcar;
        public TextView firstbrand;
        public TextView four;
        public CheckBox ck;
        public ImageView coupon;
        public TextView source;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.list_item_icon);
            carCoupon = (TextView) itemView.findViewById(R.id.list_item_car_coupon);
            carinfo = (TextView) itemView.findViewById(R.id.list_item_carinfo);
            firstbrand = (TextView) itemView.findViewById(R.id.list_item_firstbrand);
            four = (TextView) itemView.findViewById(R.id.list_item_four);
            ck = (CheckBox) itemView.findViewById(R.id.list_item_ck);
            coupon = (ImageView) itemView.findViewById(R.id.icon_dwon);
            source = (TextView) itemView.findViewById(R.id.source_coupon);
            textcar = (TextView) itemView.findViewById(R.id.text_car);
            region = (TextView) itemView.findViewById(R.id.list_item_region);
            category = (TextView) itemView.findViewById(R.id.list_item_title_tv);
        }
    }

    /**
     * Returns the live map, not a copy, so the caller sees later checkbox changes and its own
     * edits reach the adapter.
     */
    public HashMap<Integer, Boolean> getSelectedMap() {
        return selected;
    }
}
