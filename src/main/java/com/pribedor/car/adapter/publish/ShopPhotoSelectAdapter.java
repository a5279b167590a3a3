/*
 * Shows up to five selected photos from file paths in a RecyclerView, followed by an add tile
 * while fewer than five are chosen. Positions below the path count bind a photo holder that
 * handles a preview tap and a delete tap. The one extra position binds the add holder. Delete and
 * add taps go to an ItemOnClickListener with the position, while a photo tap opens PreviewActivity
 * directly. Holders copy the listener when they are created, so setItemOnClickListener must be
 * called before the RecyclerView creates its rows.
 */
package com.pribedor.car.adapter.publish;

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
 * 注释：选择车的图片 展示
 */

public class ShopPhotoSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 34;
    private static final int ADD = 51;
    private Context mContext;
    /**
     * Held by reference, so a caller that changes this list must notify the adapter.
     */
    private ArrayList<String> carPhotoPaths = new ArrayList<>();
    private ItemOnClickListener itemOnClickListener;



    public ShopPhotoSelectAdapter(Context mContext, ArrayList<String> carPhotoPaths) {
        this.mContext = mContext;
        this.carPhotoPaths=carPhotoPaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the ITEM type builds a photo holder; any other type gets the add tile.
        return viewType==ITEM? new PhotoSelectHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_car_photos, null),itemOnClickListener) :
                new PhotoAddHolder(LayoutInflater.from(mContext).inflate(R.layout.select_car_add_photos, null),itemOnClickListener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        // Rows below the path count are photos; the single row past them can only be the add tile.
        if (position< (carPhotoPaths != null ? carPhotoPaths.size() : 0)){
            final PhotoSelectHolder photoSelectHolder= (PhotoSelectHolder) holder;

            //图片显示
            Glide.with(mContext)
                    .load(new File(carPhotoPaths.get(position)))
                    .into(photoSelectHolder.car_photo);

            //预览图片
            photoSelectHolder.car_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<Image> images=new ArrayList<>();
                    for (String path :carPhotoPaths) {
                        // Each path becomes an Image stamped with the current time in seconds,
                        // kept in path order so the tapped position points at the same photo.
                        Image image=new Image(path, System.currentTimeMillis() / 1000,"");
                        images.add(image);
                    }

                    // mContext must be an Activity for this cast; the full image list is passed
                    // along with the tapped position.
                    PreviewActivity.openActivityBackData((Activity) mContext, images, images, false, 5, position, true, true, 130);
                }
            });
            //删除图片
            photoSelectHolder.car_photo_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one bound to this holder, and the listener decides which
                    // path to remove.
                    photoSelectHolder.clickListener.onItemOnClick(v,position);
                }
            });

        }else {
            final PhotoAddHolder photoAddHolder= (PhotoAddHolder) holder;
            //添加图片
            photoAddHolder.rl_select_car_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击事件通过回调交给外部处理
                    photoAddHolder.clickListener.onItemOnClick(v,position);
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 paths, positions 0 to 2 are ITEM and position 3 is ADD; with 5 paths no position
        // reaches ADD.
        return carPhotoPaths.size()<5&&position>=(carPhotoPaths != null ? carPhotoPaths.size() : 0) ? ADD : ITEM;
    }
    /**
     * Count is the path count plus one add tile while under five photos, e.g. 3 paths give 4 rows
     * and 5 paths give 5.
     */
    @Override
    public int getItemCount() {
        //不足五张时多出一个添加按钮
        return carPhotoPaths.size()<5?(carPhotoPaths != null ? carPhotoPaths.size() : 0)+1:carPhotoPaths.size();
    }

    class PhotoSelectHolder extends RecyclerView.ViewHolder{

        private RoundedImageView car_photo;
        private ImageView car_photo_del;

        private ItemOnClickListener clickListener;
        /**
         * Captures the adapter's listener at creation time; a listener set later never reaches
         * this holder.
         */
        public PhotoSelectHolder(View itemView, ItemOnClickListener itemOnClickListener) {
            super(itemView);
            clickListener=itemOnClickListener;
            car_photo= (RoundedImageView) itemView.findViewById(R.id.car_photo);
            car_photo_del= (ImageView) itemView.findViewById(R.id.car_photo_del);
        }
    }

    class PhotoAddHolder extends RecyclerView.ViewHolder{

        private RelativeLayout rl_select_car_photo;

        private ItemOnClickListener clickListener;
        /**
         * Same capture as the photo holder, so the add tile also needs the listener set
         * beforehand.
         */
        public PhotoAddHolder(View itemView, ItemOnClickListener itemOnClickListener) {
            super(itemView);
            clickListener=itemOnClickListener;
            rl_select_car_photo=(RelativeLayout)itemView.findViewById(R.id.rl_select_car_photo);
        }
    }


    /**
     * Affects only holders created after this call.
     */
    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener){
        this.itemOnClickListener=itemOnClickListener;
    }

}
