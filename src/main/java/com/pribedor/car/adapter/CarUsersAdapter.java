/*
 * Lists car users in a RecyclerView, one row per CarUsersListData, showing the avatar, the name,
 * the phone and brand, a source icon and a VIP badge. Rows report taps through the
 * ItemOnClickListener given to each holder when it is created, so setItemOnClickListener needs to
 * be called before the list is first laid out. The adapter copies incoming users into its own
 * list; loadMore appends to it and refresh replaces it.
 */
package com.pribedor.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.CarUsersListData;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.view.ItemOnClickListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CarUsersAdapter extends RecyclerView.Adapter<CarUsersAdapter.UsersViewHolder> {

    private Context mContext;
    private ItemOnClickListener itemOnClickListener;
    private List<CarUsersListData> data=new ArrayList<>();

    public CarUsersAdapter(Context context, List<CarUsersListData> user) {
        this.mContext = context;
        data.clear();
        data.addAll(user);
    }

    @Override
    public UsersViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        UsersViewHolder usersViewHolder = new UsersViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_users, parent, false), itemOnClickListener);
        return usersViewHolder;
    }

    @Override
    public void onBindViewHolder(final UsersViewHolder holder, final int position) {
        // An empty list gives a count of 0, so no row is bound in that case.
        if (data.size() > 0) {
           CarUsersListData itemBean = data.get(position);
            ImageUtils.processAvatarImage(mContext,itemBean.getHead(),holder.heard_img);
            holder.name.setText(itemBean.getName());
            holder.phone_brand.setText(itemBean.getTel()+ " | " + itemBean.getBrand());
            // The icon is hidden first so that a recycled row does not keep the previous user's
            // icon. Each flag equal to "1" then shows it, and a later check overwrites the image
            // of an earlier one, so is_ssss wins over is_res, which wins over is_hall.
            holder.iconCarType.setVisibility(View.GONE);
            if(itemBean.getIs_hall().equals("1")) {
                holder.iconCarType.setVisibility(View.VISIBLE);
                holder.iconCarType.setImageResource(R.mipmap.icon_source_the_exhibitionhall);
            }
            if(itemBean.getIs_res().equals("1")) {
                holder.iconCarType.setVisibility(View.VISIBLE);
                holder.iconCarType.setImageResource(R.mipmap.icon_source_resources);
            }
            if(itemBean.getIs_ssss().equals("1")) {
                holder.iconCarType.setVisibility(View.VISIBLE);
                holder.iconCarType.setImageResource(R.mipmap.icon_source_fours_shop);
            }
            // Both branches set the badge visibility, so recycled rows are reset.
            if(itemBean.getIs_vip().equals("1")){
                holder.isVip.setVisibility(View.VISIBLE);
            }else {
                holder.isVip.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public CarUsersListData getItemObject(int position) {
        return data.get(position);
    }

    public void loadMore(List<CarUsersListData> user) {
        data.addAll(user);
        notifyDataSetChanged();
    }

    /**
     * Clears the list and then appends through loadMore, which already notifies; the call that
     * follows notifies again.
     */
    public void refresh(List<CarUsersListData> user) {
        data.clear();
        loadMore(user);
        notifyDataSetChanged();
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener) {
        this.itemOnClickListener = itemOnClickListener;
    }

    class UsersViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CircleImageView heard_img;
        private TextView name;
        private TextView phone_brand;
        private ImageView iconCarType;
        private ImageView isVip;
        private ItemOnClickListener clickListener;

        /**
         * The listener is fixed per holder at construction; changing it later affects only holders
         * created afterwards.
         */
        public UsersViewHolder(View itemView, final ItemOnClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
            heard_img= (CircleImageView) itemView.findViewById(R.id.heard_img);
            name=(TextView)itemView.findViewById(R.id.name);
            phone_brand = (TextView) itemView.findViewById(R.id.phone_brand);
            iconCarType = (ImageView) itemView.findViewById(R.id.icon_car_type);
            isVip = (ImageView) itemView.findViewById(R.id.is_vip);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getLayoutPosition gives the row's position as currently laid out; when no
                // listener was set, the tap is only logged.
                clickListener.onItemOnClick(v, getLayoutPosition());
            } else {
                LogUtils.i("ItemOnClickListener 为null");
            }

        }
    }
}
