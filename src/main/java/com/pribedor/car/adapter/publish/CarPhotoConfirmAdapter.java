/*
 * Shows local photo files in a RecyclerView. Each row loads its file path with Glide, and tapping
 * a photo opens PreviewActivity over the whole list, starting at the tapped index. The adapter
 * holds the caller's list by reference, so later changes to that list appear after a notify call.
 * Every row uses the same holder, whatever the viewType.
 */
package com.pribedor.car.adapter.publish;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pribedor.car.R;
import com.pribedor.car.imageselector.Image;
import com.pribedor.car.imageselector.PreviewActivity;
import com.pribedor.car.view.ItemOnClickListener;

import java.io.File;
import java.util.ArrayList;

public class CarPhotoConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<String> carPhotoPaths = new ArrayList<String>();
    private ItemOnClickListener itemOnClickListener;
    private static final int ADD = 51;
    private static final int ITEM = 34;

    /**
     * mContext must be an Activity, because a tap casts it to one to start the preview.
     */
    public CarPhotoConfirmAdapter(Context mContext, ArrayList<String> carPhotoPaths) {
        this.mContext = mContext;
        this.carPhotoPaths = carPhotoPaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_confirm_car_photos with no parent. The holder receives whatever listener
        // was set before this call, so set it before rows are created.
        return new PhotoSelectHolder(LayoutInflater.from(mContext).inflate(R.layout.item_confirm_car_photos, null), itemOnClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows are bound only while the list has items, and each position maps straight to
        // carPhotoPaths.get(position).
        if (carPhotoPaths.size() > 0) {
            PhotoSelectHolder photoSelectHolder = (PhotoSelectHolder) holder;
            Glide.with(mContext).load(new File(carPhotoPaths.get(position))).into(photoSelectHolder.car_photo);
            photoSelectHolder.car_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap rebuilds an Image for every path, stamped with the current time in
                    // seconds, so the preview gets the full list rather than just this photo.
                    ArrayList<Image> selectImages = new ArrayList<Image>();
                    for (String image : carPhotoPaths) {
                        final Image bean = new Image(image, System.currentTimeMillis() / 1000, "");
                        selectImages.add(bean);
                    }
                    // The same list is passed as both images and selection, together with 9 and
                    // the tapped position; tapping the third photo, for example, opens the preview
                    // at position 2.
                    PreviewActivity.openActivity((Activity) mContext, selectImages, selectImages, true, 9, position, false);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return carPhotoPaths == null ? 0 : carPhotoPaths.size();
    }

    class PhotoSelectHolder extends RecyclerView.ViewHolder {
        private ItemOnClickListener clickListener;
        private ImageView car_photo;

        public PhotoSelectHolder(View itemView, ItemOnClickListener itemOnClickListener) {
            super(itemView);
            clickListener = itemOnClickListener;
            car_photo = (ImageView) itemView.findViewById(R.id.car_photo);
        }
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }
}
