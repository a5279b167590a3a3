/*
 * Binds CarFindListData entries, each with a car part and a user part, into item_car_source_list
 * rows; the type string given at construction chooses the publish-time layout ("online",
 * "outline") or the dealer layout ("type_source_normal"). The Context and click listener are taken
 * in onCreateViewHolder, so setItemOnClickListener must be called before holders are created to
 * reach them. Position-based getters read the car id, guide price and fourth brand from the same
 * list that loadMore and refresh change in place.
 */
package com.pribedor.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedor.car.R;
import com.pribedor.car.adapter.holder.HomeCarSourceListViewHolder;
import com.pribedor.car.entity.CarFindListData;
import com.pribedor.car.entity.CarSourceData;
import com.pribedor.car.view.ItemOnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @包名 com.pribedor.car.adapter
 * @描述 资源适配器
 */
public class HomeCarSourceListAdapter extends RecyclerView.Adapter<HomeCarSourceListViewHolder> {

    /**
     * This empty list is replaced by the constructor argument, which is kept by reference.
     */
    List<CarFindListData> datas = new ArrayList<>();
    private CarFindListData data;
    Context context;
    String type = "";
    private ItemOnClickListener itemOnClickListener;

    public HomeCarSourceListAdapter(List<CarFindListData> datas, String type) {
        this.datas = datas;
        this.type = type;
    }

    @Override
    public HomeCarSourceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_car_source_list, parent, false);
        context = parent.getContext();
        return new HomeCarSourceListViewHolder(view,itemOnClickListener);
    }

    @Override
    public void onBindViewHolder(HomeCarSourceListViewHolder holder, int position) {
        // Overwritten on each bind; it only refers to the row being bound.
        data = datas.get(position);
        CarSourceData.CarBean carBean = data.getCar();
        CarSourceData.UserBean userBean = data.getUser();

        holder.carName.setText(carBean.getTitle() + "  " + carBean.getTitle_desc());
        holder.price.setText(carBean.getPrice_prefix() + carBean.getPrice() + carBean.getPrice_suffix());
        holder.carType.setText(carBean.getType());

        // The guide price text is shown only when it is non-blank, not "0" and free of "暂无":
        // "25.98万" gives "指导价：25.98万", while "0" or "暂无" leaves the text empty.
        holder.carCoupon.setText(!carBean.getCoupon_string().contains("暂无") && !carBean.getCoupon_string().equals("0")&&!carBean.getCoupon_string().trim().equals("")? "指导价：" + carBean.getCoupon_string() : "");

        // The location suffix " | 车在" plus the address is added only when the address is
        // non-empty; otherwise only the color is shown.
        holder.carColorArea.setText(carBean.getColor()+
                (TextUtils.isEmpty(carBean.getAddress())?"":(" | 车在"+carBean.getAddress())));

        // is_pic "1" shows the has-photos marker; any other value hides it.
        if (carBean.getIs_pic().equals("1")) {
            holder.hasCarPhotos.setVisibility(View.VISIBLE);
        } else {
            holder.hasCarPhotos.setVisibility(View.GONE);
        }

        // Hidden before the switch so only dealer rows can show it, and a reused row does not keep
        // an icon from an earlier bind.
        holder.iconCarType.setVisibility(View.GONE);

        // Any other type string matches no case and leaves publishTime, normalLayout and the
        // background as the reused row had them.
        switch (type) {
            // "online" and "outline" differ only in the background: the normal image for online,
            // the grey one for outline.
            case "online":
                holder.publishTime.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.ll_bg.setBackgroundResource(R.mipmap.bg_source_information_normal);
                if (data.getIs_adv().equals("1")) {
                    holder.mySourceIsAvd.setVisibility(View.VISIBLE);
                } else {
                    holder.mySourceIsAvd.setVisibility(View.GONE);
                }

                holder.publishTime.setText("发布时间：" + data.getEx_time());
                break;

            case "outline":
                holder.publishTime.setVisibility(View.VISIBLE);
                holder.normalLayout.setVisibility(View.GONE);
                holder.ll_bg.setBackgroundResource(R.mipmap.bg_source_information_grey);
                if (data.getIs_adv().equals("1")) {
                    holder.mySourceIsAvd.setVisibility(View.VISIBLE);
                } else {
                    holder.mySourceIsAvd.setVisibility(View.GONE);
                }
                holder.publishTime.setText("发布时间：" + data.getEx_time());
                break;

            // Dealer rows swap the publish time for the company name, the car time and the ad
            // marker.
            case "type_source_normal":
                holder.publishTime.setVisibility(View.GONE);
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.companyName.setText(userBean.getName());
                holder.times.setText(carBean.getTime());
                if (data.getIs_adv().equals("1")) {
                    holder.isAvd.setVisibility(View.VISIBLE);
                } else {
                    holder.isAvd.setVisibility(View.GONE);
                }

                // The four flags are checked in order and each match replaces the image, so the
                // last "1" wins: with is_hall and is_ssss both "1" the 4S shop icon shows. If none
                // is "1" the icon stays hidden from the reset above.
                if (userBean.getIs_hall().equals("1")) {//是否是展厅
                    holder.iconCarType.setVisibility(View.VISIBLE);
                    holder.iconCarType.setImageResource(R.mipmap.icon_source_the_exhibitionhall);
                }

                if (userBean.getIs_res().equals("1")) {//是否是资源
                    holder.iconCarType.setVisibility(View.VISIBLE);
                    holder.iconCarType.setImageResource(R.mipmap.icon_source_resources);
                }

                if (userBean.getIs_ssss().equals("1")) {//是否是4S店
                    holder.iconCarType.setVisibility(View.VISIBLE);
                    holder.iconCarType.setImageResource(R.mipmap.icon_source_fours_shop);
                }

                if (userBean.getIs_self().equals("1")) {//是否是自营
                    holder.iconCarType.setVisibility(View.VISIBLE);
                    holder.iconCarType.setImageResource(R.mipmap.icon_source_self_support);
                }

                if (userBean.getIs_vip().equals("1")) {//是否是vip
                    holder.isVip.setVisibility(View.VISIBLE);
                }else{
                    holder.isVip.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    /**
     * 获取item
     * @param position
     * @return
     */
    public CarFindListData getItem(int position) {
        return datas.get(position);
    }

    public void setItemOnClickListener(ItemOnClickListener itemOnClickListener){
        this.itemOnClickListener = itemOnClickListener;
    }

    /**
     * Reads from the current list by position, so the index must come from the data bound now; an
     * index past the end throws.
     */
    public String getBrandFour(int position){
        return datas.get(position).getBrand_four();
    }

    public String getCarId(int position){
        return datas.get(position).getCar().getId();
    }
    /**
     * 获取指导价
     * @param position
     * @return
     */
    public String getCarGuidPrice(int position) {
        return datas.get(position).getCar().getGuideprice();
    }
    public void loadMore(List<CarFindListData> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * 刷新
     * @param datas
     */
    public void refresh(List<CarFindListData> datas){
        // loadMore appends and sends the single change notification.
        this.datas.clear();
        loadMore(datas);
    }
}
