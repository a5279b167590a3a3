/*
 * Holds the brand image, clear icon and second-level brand name of one enterprise brand cell. It
 * uses the same ids as EnterPriseBrandViewHolder for the image and clear icon, and like that
 * holder it registers no click handlers itself.
 */
package com.pribedor.car.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;

public class EnterPriseBrandViewHolderNew extends RecyclerView.ViewHolder{

    public final ImageView brandImg;
    public final ImageView clearImg;
    public final TextView brand_second_name;
    /**
     * The Row view.
     */
    public View view;
    public EnterPriseBrandViewHolderNew(View view) {
        super(view);
        brandImg = (ImageView) view.findViewById(R.id.enterprise_brand_img);
        clearImg = (ImageView) view.findViewById(R.id.enterprise_brand_clear_img);
        brand_second_name = (TextView) view.findViewById(R.id.brand_second_name);
        this.view = view;
    }
}
