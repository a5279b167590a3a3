/*
 * Shows the selected car photos as local image files followed by an add tile, which appears only
 * while fewer than 8 photos are held. Photo tiles load their file with Glide and open
 * PreviewActivity when tapped, with every path wrapped as an Image. Taps on a tile's delete icon
 * and on the add tile are both reported through the same ItemOnClickListener with the bound
 * position. The adapter holds the caller's path list itself, not a copy.
 */
package com.pribedor.car.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pribedor.car.R;
import com.pribedor.car.imageselector.Image;
import com.pribedor.car.imageselector.PreviewActivity;
import com.pribedor.car.view.ItemOnClickListener;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择车源照片
 */

public class CarPhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two values only need to differ; getItemViewType returns them and onCreateViewHolder
     * chooses a holder class by them.
     */
    private static final int ADD = 51;
    private static final int ITEM = 34;
    private Context mContext;
    private ItemOnClickListener itemOnClickListener;
    private ArrayList<String> carPhotoPaths = new ArrayList<>();

    public CarPhotoSelectAdapter(Context context, ArrayList<String> paths) {
        this.mContext = context;
        carPhotoPaths = paths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM) {
            // With a null root the inflater does not apply the item layout's root layout
            // parameters against a parent.
            return new PhotoSelectHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_car_photos, null)
                    , itemOnClickListener);


        } else {
            return new PhotoAddHolder(LayoutInflater.from(mContext).inflate(R.layout.select_car_add_photos, null),
                    itemOnClickListener);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Positions past the last path belong to the add tile, which matches getItemViewType, so
        // the cast to PhotoAddHolder holds while fewer than 8 photos are listed.
        if (position >= (carPhotoPaths != null ? carPhotoPaths.size() : 0)) {
            final PhotoAddHolder photoAddHolder = (PhotoAddHolder) holder;
            photoAddHolder.rl_select_car_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the tile was bound, not looked up again
                    // at click time.
                    photoAddHolder.clickListener.onItemOnClick(v, position);
                }
            });

        } else {
            final PhotoSelectHolder photoSelectHolder = (PhotoSelectHolder) holder;
            Glide.with(mContext).load(new File(carPhotoPaths.get(position))).into(photoSelectHolder.car_photo);
            photoSelectHolder.car_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Image> selects = new ArrayList<Image>();
                    for (String path : carPhotoPaths) {
                        // Each path is wrapped with the current time in seconds and an empty
                        // string as the other two Image arguments.
                        Image bean = new Image(path, System.currentTimeMillis() / 1000, "");
                        selects.add(bean);
                    }
                    // The same list is passed in both list arguments, along with the tapped
                    // position; the cast requires the Context given to the constructor to be an
                    // Activity.
                    PreviewActivity.openActivityBackData((Activity) mContext, selects, selects, false, 8, position, true, true, 65);

                }
            });
            photoSelectHolder.car_photo_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photoSelectHolder.clickListener.onItemOnClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 paths, positions 0 to 2 are ITEM and position 3 is ADD; with 8 paths no
        // position is ADD.
        if (carPhotoPaths.size() < 8 && (position >= (carPhotoPaths != null ? carPhotoPaths.size() : 0))) {
            return ADD;
        }
        return ITEM;
    }

    @Override
    public int getItemCount() {
        // Below 8 photos there is one extra slot for the add tile, so 3 paths give a count of 4
        // and 8 paths give 8.
        if (carPhotoPaths.size() < 8) {
            return carPhotoPaths != null ? carPhotoPaths.size() + 1 : 1;
        }
        return carPhotoPaths.size();
    }

    /**
     * Holders keep the listener they were constructed with, so this must be called before the
     * first layout.
     */
    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    class PhotoSelectHolder extends RecyclerView.ViewHolder  {

        private RoundedImageView car_photo;
        private ImageView car_photo_del;
        private ItemOnClickListener clickListener;

        public PhotoSelectHolder(View itemView, ItemOnClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            car_photo = (RoundedImageView) itemView.findViewById(R.id.car_photo);
            car_photo_del = (ImageView) itemView.findViewById(R.id.car_photo_del);
        }



    }

    class PhotoAddHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_select_car_photo;
        private ItemOnClickListener clickListener;


        public PhotoAddHolder(View itemView, ItemOnClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            rl_select_car_photo = (RelativeLayout) itemView.findViewById(R.id.rl_select_car_photo);
        }
    }
}
