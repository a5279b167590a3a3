/*
 * Holds the brand image, clear icon and add icon of one enterprise brand cell, looked up once from
 * the row view. It sets no click handlers, so whoever binds it must attach them to these views.
 */
package com.pribedor.car.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.pribedor.car.R;

public class EnterPriseBrandViewHolder extends RecyclerView.ViewHolder{

    public final ImageView brandImg;
    public final ImageView clearImg;
    public final ImageView addImg;
    /**
     * The Row view.
     */
    public View view;
    public EnterPriseBrandViewHolder(View view) {
        super(view);
        brandImg = (ImageView) view.findViewById(R.id.enterprise_brand_img);
        clearImg = (ImageView) view.findViewById(R.id.enterprise_brand_clear_img);
        addImg = (ImageView) view.findViewById(R.id.enterprise_brand_add);
        this.view = view;
    }
}
