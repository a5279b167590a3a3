/*
 * Lists the brands held in its own list and always appends one add row after them, so getItemCount
 * is brands.size() + 1. A click only reports the layout position to the MyOnClickListener. The
 * list changes only through refreshData, removeData and clearData, and getBrands exposes that same
 * live list.
 */
package com.pribedor.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.car.R;
import com.pribedor.car.adapter.holder.EnterPriseBrandViewHolderNew;
import com.pribedor.car.entity.EnterPriseBrandNew;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.view.MyOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业认证 其它经营品牌：已选品牌 + 最后一项添加
 * 点击删除 code 0，点击添加 code 1
 */
public class EnterPriseBrandAdapterNew extends RecyclerView.Adapter<EnterPriseBrandViewHolderNew> {

    private Context context;
    private List<EnterPriseBrandNew> brands = new ArrayList<>();
    private MyOnClickListener listener;

    public EnterPriseBrandAdapterNew(Context context, List<EnterPriseBrandNew> checkedBrands) {
        this.context = context;
    }

    @Override
    public EnterPriseBrandViewHolderNew onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EnterPriseBrandViewHolderNew(LayoutInflater.from(context).inflate(R.layout.item_enterprise_brand_new, parent, false));
    }

    @Override
    public void onBindViewHolder(final EnterPriseBrandViewHolderNew holder, int position) {
        // Positions below brands.size() are brand rows; the one at brands.size() is the add row.
        if (position < brands.size()) {
            EnterPriseBrandNew brand = brands.get(position);
            holder.clearImg.setVisibility(View.VISIBLE);
            holder.brandImg.setVisibility(View.VISIBLE);
            ImageUtils.processImage(context, brand.imgurl, holder.brandImg);
            holder.brand_second_name.setText(brand.name);
            holder.clearImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition is read at click time, so the reported index stays
                        // correct after rows shift without a rebind.
                        listener.onItemOnClick(v, holder.getLayoutPosition(), 0);
                    }
                }
            });
            // Clears any add-row listener left on a recycled holder, so tapping the body of a
            // brand row does nothing.
            holder.view.setOnClickListener(null);
        } else {
            // Hides the icons that a recycled brand row may have left visible.
            holder.clearImg.setVisibility(View.GONE);
            holder.brandImg.setVisibility(View.GONE);
            holder.brand_second_name.setText("添加其它经营品牌");
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemOnClick(v, holder.getLayoutPosition(), 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add row, so the list shows it even with no brands; for example, 3
        // brands give 4 rows.
        return brands.size() + 1;
    }

    public void setListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    public List<EnterPriseBrandNew> getBrands() {
        return brands;
    }

    public void refreshData(EnterPriseBrandNew brand) {
        // Appends after the existing brands, so duplicates are allowed and the add row moves down
        // by one.
        brands.add(brand);
        notifyDataSetChanged();
    }

    public void removeData(EnterPriseBrandNew brand) {
        // List.remove(Object) drops only the first element equal to brand; no notify call is made
        // here.
        brands.remove(brand);
    }

    public void clearData() {
        brands.clear();
        notifyDataSetChanged();
    }
}
