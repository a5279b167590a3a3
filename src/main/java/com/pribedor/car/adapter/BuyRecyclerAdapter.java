/*
 * Binds OrderDetail records into order-list rows for one of two screens, chosen by the from string
 * given at construction. "from_order_buy" shows action buttons that depend on the order status and
 * hides the region; "from_order_sell" shows the buyer's address and only a status label. Each bind
 * fills the price block from order_price_type, then the car fields, then the status block, and
 * finally loads the brand image with the context captured when a holder was created. The adapter
 * keeps the caller's list itself rather than a copy, so refresh and load change that list in
 * place. setItemOnClickListener has to run before holders are created, because each holder
 * receives the listener only in its constructor.
 */
package com.pribedor.car.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.adapter.holder.BuyRecyclerViewHolder;
import com.pribedor.car.entity.OrderDetail;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;
import com.pribedor.car.view.BuyItemOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyRecyclerAdapter extends RecyclerView.Adapter<BuyRecyclerViewHolder>{
    Context context;
    /**
     * The constructor replaces this initial list with the caller's list, so the adapter and the
     * caller share one list and refresh clears it for both.
     */
    List<OrderDetail> datas=new ArrayList<>();
    /**
     * onBindViewHolder handles only "from_order_buy" and "from_order_sell"; any other value skips
     * the whole status block.
     */
    String from;
    private BuyItemOnClickListener itemOnClickListener;
    public BuyRecyclerAdapter(String from,List<OrderDetail> datas){
        this.from=from;
        this.datas=datas;
    }

    @Override
    public BuyRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v= LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.fragment_buy_list_itme, viewGroup, false);
         // This is kept for onBindViewHolder, which loads images through ImageUtils but has no
         // parent view to get a Context from; a holder is always created before it is bound, so
         // the field is set by then.
         context=viewGroup.getContext();
        return new BuyRecyclerViewHolder(v,itemOnClickListener);
    }

    @Override
    public void onBindViewHolder(BuyRecyclerViewHolder holder, int i) {

        OrderDetail detail=datas.get(i);
        // goods_num must be an integer string; anything else throws NumberFormatException and the
        // bind fails.
        int num=Integer.parseInt(detail.goods_num);
        // Type "1" shows the total deposit for all units. Type "2" shows bookprice as it is, makes
        // the enterprise row clickable and tags that row with the position. Any other type leaves
        // these views as they were last bound.
        switch (detail.order_price_type){
            case "1":
                holder.enterprise.setText("自营");
                holder.enterpriseEnterImg.setVisibility(View.GONE);
                holder.intentpriceTv.setText("订金");
                int temp=Integer.parseInt(detail.bookprice);
                // Example: bookprice "500" and goods_num "2" give 500*2 = "1000元".
                holder.combined.setText(temp*num+"元");
                holder.pendingConfirm.setText("等待自营确认");
                holder.enterpriseLayout.setClickable(false);
                break;
            case "2":
                holder.enterprise.setText(detail.buyer.u_business_name);
                holder.enterpriseEnterImg.setVisibility(View.VISIBLE);
                holder.intentpriceTv.setText("订金元");
                holder.combined.setText(detail.bookprice);
                holder.pendingConfirm.setText("等待对方确认");
                holder.enterpriseLayout.setClickable(true);
                holder.enterpriseLayout.setTag(i);
                break;
        }
        holder.carLayout.setTag(i);
        LogUtils.i("detail = "+detail.toString());
        holder.firstBrand.setText(detail.car.brand.firstbrand + " " + detail.car.brand.thirdbrand);
        holder.four.setText(detail.car.brand.endbrand);
        holder.price.setText(detail.car.hopeprice + "万");
        holder.color.setText(detail.car.brand.carfrom_type + " " + detail.car.colorname + "/"
                +detail.car.colorname_in+ " " +detail.car.a_city_name);
        holder.number.setText(detail.goods_num+" | ");
        // Example: hopeprice "12.5" with 2 units gives 12.5f*2 = 25.0, shown as "¥25.0万 | "; float
        // concatenation keeps a ".0" even for whole numbers.
        Float price=Float.parseFloat(detail.car.hopeprice);
        holder.countprice.setText("¥"+(price*num)+"万"+" | ");
        holder.intentprice.setText(detail.bookprice+"元");
        switch (from){
            case "from_order_buy":
                holder.regionTv.setVisibility(View.GONE);
                holder.region.setVisibility(View.GONE);
                // Every listed status sets all five action views (pendingConfirm, delete,
                // pendingCar, pay, cancell), so a recycled row does not keep buttons from its
                // previous order. Statuses that are not listed, such as "4", leave the buttons and
                // the label as they were.
                switch (detail.order_status){
                    case "2":
                        setTv(holder.statue,"#18a0ff");
                        holder.statue.setText("已支付");
                        holder.pendingConfirm.setVisibility(View.VISIBLE);
                        holder.delete.setVisibility(View.GONE);
                        holder.pendingCar.setVisibility(View.GONE);
                        holder.pay.setVisibility(View.GONE);
                        holder.cancell.setVisibility(View.GONE);
                        break;
                    case "1":
                        setTv(holder.statue,"#18a0ff");
                        holder.statue.setText("待支付");
                        holder.cancell.setVisibility(View.VISIBLE);
                        holder.pay.setVisibility(View.VISIBLE);
                        holder.cancell.setTag(i);
                        String id=detail.id;
                        // This reads the amount back from the combined view, so it depends on the
                        // price-type switch above having already written it; for type "1" it is
                        // the computed total, such as "1000元".
                        String combinedStr=holder.combined.getText().toString();
                        String otype=detail.order_price_type;
                        // The order id, the displayed amount and the price type travel with the
                        // pay button as its tag, under the keys "id", "combine" and "type".
                        HashMap<String,String> tagMap=new HashMap<>();
                        tagMap.put("id",id);
                        tagMap.put("combine",combinedStr);
                        tagMap.put("type",otype);
                        holder.pay.setTag(tagMap);
                        holder.pendingConfirm.setVisibility(View.GONE);
                        holder.delete.setVisibility(View.GONE);
                        holder.pendingCar.setVisibility(View.GONE);
                        break;
                    case "5":
                    case "7":
                    case "8":
                        setTv(holder.statue,"#18a0ff");
                        holder.statue.setText("办理订单,等待收车");
                        holder.pendingCar.setVisibility(View.VISIBLE);
                        holder.pendingCar.setTag(i);
                        holder.delete.setVisibility(View.GONE);
                        holder.pay.setVisibility(View.GONE);
                        holder.cancell.setVisibility(View.GONE);
                        holder.pendingConfirm.setVisibility(View.GONE);
                        break;
                    case "9":
                    case "10":
                        setTv(holder.statue,"#18a0ff");
                        holder.statue.setText("交易完成");
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.delete.setTag(i);
                        holder.pay.setVisibility(View.GONE);
                        holder.cancell.setVisibility(View.GONE);
                        holder.pendingConfirm.setVisibility(View.GONE);
                        holder.pendingCar.setVisibility(View.GONE);
                        break;
                    case "3":
                    case "6":
                    case "11":
                        setTv(holder.statue,"#666666");
                        holder.statue.setText("交易未完成");
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.delete.setTag(i);
                        holder.pay.setVisibility(View.GONE);
                        holder.cancell.setVisibility(View.GONE);
                        holder.pendingConfirm.setVisibility(View.GONE);
                        holder.pendingCar.setVisibility(View.GONE);
                        break;
                }
                break;
            case "from_order_sell":
                holder.region.setVisibility(View.VISIBLE);
                holder.regionTv.setVisibility(View.VISIBLE);
                holder.regionTv.setText(detail.buyer.address);
                // In sell mode only the text changes for most statuses; colour and size are set
                // only for the unfinished statuses 3, 6 and 11.
                switch (detail.order_status){
                    case "1":
                    case "2":
                        holder.statue.setText("待确认车源");
                        break;
                    case "5":
                    case "7":
                    case "8":
                        holder.statue.setText("办理订单,等待收车");
                        break;
                    case "9":
                    case "10":
                        holder.statue.setText("交易完成");
                        break;
                    case "3":
                    case "6":
                    case "11":
                        holder.statue.setTextColor(Color.parseColor("#666666"));
                        holder.statue.setTextSize(13);
                        holder.statue.setText("交易未完成");
                        break;
                }
                break;
        }
        // Uses the context captured in onCreateViewHolder.
        ImageUtils.processImage(context, detail.car.brand.img_url, holder.icon);
    }
    public OrderDetail getItem(int position){
        return datas.get(position);
    }
    /**
     * Clears the list and then appends through load, so the single notifyDataSetChanged in load
     * covers both steps.
     */
    public void refresh(List<OrderDetail> newDatas){
        datas.clear();
        load(newDatas);
    }
    public void load(List<OrderDetail> addDatas){
        datas.addAll(addDatas);
        notifyDataSetChanged();
    }
    /**
     * Shared styling for the buy-mode status label: the colour comes from a hex string
     * (Color.parseColor throws on a malformed one) and the size is 13sp.
     */
    private void setTv(TextView tv,String color){
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(13);
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }
    /**
     * Only holders created after this call receive the listener.
     */
    public void setItemOnClickListener(BuyItemOnClickListener itemOnClickListener){
        this.itemOnClickListener=itemOnClickListener;
    }
}
