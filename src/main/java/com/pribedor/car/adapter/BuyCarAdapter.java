/*
 * Renders each order in a car buy or sell order list, choosing labels, colours and which action
 * buttons show from the order's price type, its status and the list kind given to the constructor.
 * getView binds one OrderDetail to a recycled ViewHolder row and tags each clickable view with the
 * row position or, for the pay button, a map of payment parameters. The adapter is itself the
 * click listener for those views. It forwards each click to the InnerItemOnclickListener
 * registered through setInnerItemOnclickListener, and it tells the two kinds of click apart by
 * view id.
 */
package com.pribedor.car.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.OrderDetail;
import com.pribedor.car.utils.CarUtils;
import com.pribedor.car.utils.ImageUtils;
import com.pribedor.car.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyCarAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The constructor replaces this list with the caller's list reference, so refresh and load
     * change that same list object.
     */
    List<OrderDetail> datas = new ArrayList<>();
    InnerItemOnclickListener innerItemOnclickListener;
    /**
     * List kind that picks the status branch in getView; only "from_order_buy" and
     * "from_order_sell" are handled.
     */
    String from;

    public BuyCarAdapter(String from, List<OrderDetail> orderDetails) {
        this.from = from;
        datas = orderDetails;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public OrderDetail getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The order id must be a decimal string within long range, or Long.parseLong throws
        // NumberFormatException.
        return Long.parseLong(datas.get(i).id);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means no recycled row is offered. The layout is then inflated once and its
        // child views are cached in a ViewHolder stored as the tag, so later calls reuse that
        // holder instead of repeating findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(viewGroup.getContext(), R.layout.fragment_buy_list_itme, null);
            holder.enterprise = (TextView) view.findViewById(R.id.order_item_enterprise);
            holder.firstBrand = (TextView) view.findViewById(R.id.order_item_firstbrand);
            holder.four = (TextView) view.findViewById(R.id.order_item_four);
            holder.color = (TextView) view.findViewById(R.id.order_item_color);
            holder.number = (TextView) view.findViewById(R.id.order_item_number);
            holder.countprice = (TextView) view.findViewById(R.id.order_item_price_cout);
            holder.intentprice = (TextView) view.findViewById(R.id.order_item_price_intent);
            holder.statue = (TextView) view.findViewById(R.id.order_item_statue);
            holder.combined = (TextView) view.findViewById(R.id.order_item_combined);
            holder.price = (TextView) view.findViewById(R.id.order_item_price);
            holder.cancell = (Button) view.findViewById(R.id.order_item_cancell);
            holder.pay = (Button) view.findViewById(R.id.order_item_pay);
            holder.icon = (ImageView) view.findViewById(R.id.order_item_icon);
            holder.delete = (Button) view.findViewById(R.id.order_item_delete);
            holder.pendingCar = (Button) view.findViewById(R.id.order_item_pending_car);
            holder.pendingConfirm = (TextView) view.findViewById(R.id.order_item_pending_confirm);
            holder.intentpriceTv = (TextView) view.findViewById(R.id.order_item_price_intent_tv);
            holder.enterpriseEnterImg = (ImageView) view.findViewById(R.id.order_item_enterprise_enter_img);
            holder.regionTv = (TextView) view.findViewById(R.id.order_item_region_tv);
            holder.region = (TextView) view.findViewById(R.id.order_item_region);
            holder.carLayout = (LinearLayout) view.findViewById(R.id.order_car_layout);
            holder.enterpriseLayout = (RelativeLayout) view.findViewById(R.id.order_enterprise_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OrderDetail orderDetail = getItem(i);
        // goods_num must parse as an int, since it multiplies the unit price below.
        int numsInt = Integer.parseInt(orderDetail.goods_num);
        // Price type "1" shows the fixed self-operated label, hides the enterprise arrow and makes
        // the enterprise row not clickable. Type "2" shows the buyer's business name and tags the
        // enterprise row with the position, so a click on it reaches itemClick.
        switch (orderDetail.order_price_type) {
            case "1"://自营
                holder.enterprise.setText("自营");
                holder.enterpriseEnterImg.setVisibility(View.GONE);
                holder.intentpriceTv.setText(" | " + "订金");
                holder.combined.setText(orderDetail.order_payable + "元");
                holder.pendingConfirm.setText("等待自营确认");
                holder.enterpriseLayout.setClickable(false);
                break;
            case "2"://第三方
                LogUtils.i("detail.seller.u_business_name = " + orderDetail.buyer.u_business_name);
                holder.enterprise.setText(orderDetail.buyer.u_business_name);
                holder.enterpriseEnterImg.setVisibility(View.VISIBLE);
                holder.intentpriceTv.setText(" | " + "订金");
                holder.combined.setText(orderDetail.order_payable + "元");
                holder.pendingConfirm.setText("等待对方确认");
                holder.enterpriseLayout.setTag(i);
                holder.enterpriseLayout.setOnClickListener(this);

                break;
        }

        // The car area is clickable on every row, and its position tag lets onClick report which
        // item was tapped.
        holder.carLayout.setTag(i);
        holder.carLayout.setOnClickListener(this);
        LogUtils.i("detail = " + orderDetail.toString());
        holder.firstBrand.setText(orderDetail.car.brand.firstbrand + " " + orderDetail.car.brand.thirdbrand);
        holder.four.setText(orderDetail.car.brand.endbrand);
        holder.price.setText(CarUtils.formaterNumble(orderDetail.car.hopeprice) + "万");
        holder.color.setText(orderDetail.car.brand.carfrom_type + " " + orderDetail.car.colorname + "/" + orderDetail.car.colorname_in + " " + orderDetail.car.a_city_name);
        holder.number.setText(orderDetail.goods_num + " | ");
        // The total is the formatted unit price times the quantity, formatted again. For a
        // formatted price of 12.5 and goods_num 3, countprice is 37.5 before the second
        // formatting, and the text gets the ¥ prefix and 万 suffix. The formatted string must parse
        // with Double.valueOf.
        String price = CarUtils.formaterNumble(orderDetail.car.hopeprice);
        double Pirce = Double.valueOf(price);
        double countprice = Pirce * numsInt;
        String countPrice = CarUtils.formaterNumble("" + countprice);
        LogUtils.i("售价" + orderDetail.car.hopeprice + "总金额" + countPrice + "订金" + orderDetail.bookprice + "hejizhifu " + orderDetail.bookprice);
        holder.countprice.setText("¥" + countPrice + "万");
        holder.intentprice.setText(orderDetail.bookprice + "元");
        // Rows are recycled, so each buy-side status branch sets the visibility of every action
        // view explicitly; this keeps buttons from a previously shown order from carrying over.
        switch (from) {
            case "from_order_buy": //买车
                holder.regionTv.setVisibility(View.GONE);
                holder.region.setVisibility(View.GONE);
                switch (orderDetail.order_status) {
                    case "1":
                        //待支付
                        setTv(holder.statue, "#18a0ff");
                        holder.statue.setText("待支付");
                        holder.cancell.setVisibility(View.VISIBLE);
                        holder.pay.setVisibility(View.VISIBLE);
                        holder.cancell.setTag(i);
                        holder.cancell.setOnClickListener(this);
                        holder.pay.setOnClickListener(this);
                        //保存跳转到付款需要的参数
                        String id = orderDetail.id;
                        // The payable text is read back from the view, which relies on the
                        // price-type switch above having already written it for this row.
                        String combined = holder.combined.getText().toString();
                        String order_price_type = orderDetail.order_price_type;
                        HashMap<String, String> dataMap = new HashMap<>();
                        dataMap.put("id", id);
                        dataMap.put("combine", combined);
                        dataMap.put("type", order_price_type);
                        // The pay button carries this map as its tag instead of a position, and
                        // onClick detects it by view id and passes it to payclick.
                        holder.pay.setTag(dataMap);

                        holder.pendingConfirm.setVisibility(View.GONE);
                        holder.delete.setVisibility(View.GONE);
                        holder.pendingCar.setVisibility(View.GONE);

                        break;
                    case "2":
                        //已支付
                        setTv(holder.statue, "#18a0ff");
                        holder.statue.setText("已支付");
                        holder.pendingConfirm.setVisibility(View.VISIBLE);

                        holder.delete.setVisibility(View.GONE);
                        holder.pendingCar.setVisibility(View.GONE);
                        holder.pay.setVisibility(View.GONE);
                        holder.cancell.setVisibility(View.GONE);
                        break;
                    case "5":
                    case "7":
                    case "8":
                        //等待收车
                        setTv(holder.statue, "#18a0ff");
                        holder.statue.setText("办理订单,等待收车");
                        // Statuses 5, 7 and 8 share the waiting-for-pickup state, where only the
                        // pending-car button is shown, tagged with the position.
                        holder.pendingCar.setVisibility(View.VISIBLE);
                        holder.pendingCar.setTag(i);
                        holder.pendingCar.setOnClickListener(this);

                        holder.delete.setVisibility(View.GONE);
                        holder.pay.setVisibility(View.GONE);
                        holder.cancell.setVisibility(View.GONE);
                        holder.pendingConfirm.setVisibility(View.GONE);
                        break;
                    case "9":
                    case "10":
                        //交易完成
                        setTv(holder.statue, "#18a0ff");
                        holder.statue.setText("交易完成");
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.delete.setTag(i);
                        holder.delete.setOnClickListener(this);

                        holder.pay.setVisibility(View.GONE);
                        holder.cancell.setVisibility(View.GONE);
                        holder.pendingConfirm.setVisibility(View.GONE);
                        holder.pendingCar.setVisibility(View.GONE);
                        break;
                    case "6"://交易未完成
                    case "3":
                    case "11":
                        // Unfinished trades (6, 3 and 11) use grey text instead of the blue used
                        // for the other buy statuses, and they offer delete in the same way as
                        // completed trades.
                        setTv(holder.statue, "#666666");
                        holder.statue.setText("交易未完成");
                        holder.delete.setVisibility(View.VISIBLE);
                        holder.delete.setTag(i);
                        holder.delete.setOnClickListener(this);

                        holder.pay.setVisibility(View.GONE);
                        holder.cancell.setVisibility(View.GONE);
                        holder.pendingConfirm.setVisibility(View.GONE);
                        holder.pendingCar.setVisibility(View.GONE);
                        break;
                }
                break;
            case "from_order_sell":
                // Sell rows show the seller's address in the region text and change only the
                // status text. Statuses 1 and 2 both read as awaiting car-source confirmation.
                holder.region.setVisibility(View.VISIBLE);
                holder.regionTv.setVisibility(View.VISIBLE);
                holder.regionTv.setText(orderDetail.seller.address);
                switch (orderDetail.order_status) {
                    case "1":
                    case "2":
                        //待确认车源
                        holder.statue.setText("待确认车源");
                        break;
                    case "5":
                    case "7":
                    case "8":
                        // 办理订单,等待收车
                        holder.statue.setText("办理订单,等待收车");
                        break;
                    case "9":
                    case "10":
                        //交易完成
                        holder.statue.setText("交易完成");
                        break;
                    case "6":
                    case "3":
                    case "11":
                        //交易未完成
                        holder.statue.setTextColor(Color.parseColor("#666666"));
                        holder.statue.setTextSize(13);
                        holder.statue.setText("交易未完成");
                        break;
                }
                break;
        }

        // The brand image URL is loaded into the row's icon view after all text is bound.
        ImageUtils.processImage(viewGroup.getContext(), orderDetail.car.brand.img_url, holder.icon);
        return view;
    }

    // item 子控件绑定的接口
    public static interface InnerItemOnclickListener {
        /**
         * Receives the pay button and its map of id, combine and type entries.
         */
        void payclick(View view, Map<String, String> id);

        /**
         * Receives any other tagged view together with the row position stored in its tag.
         */
        void itemClick(View view, int position);
    }

    public void setInnerItemOnclickListener(InnerItemOnclickListener itemOnclickListener) {
        this.innerItemOnclickListener = itemOnclickListener;
    }


    /**
     * Replaces the rows: it clears the backing list, then load appends the new orders and notifies
     * the list view.
     */
    public void refresh(List<OrderDetail> orderDetails) {
        datas.clear();
        load(orderDetails);
    }

    /**
     * Appends after the existing rows, and notifyDataSetChanged makes the list redraw with the new
     * count.
     */
    public void load(List<OrderDetail> orderDetails) {
        datas.addAll(orderDetails);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // A listener must be registered before any click arrives, because it is called without a
        // null check. The pay button is identified by id because its tag is a map; every other
        // view registered here carries an Integer position tag.
        if (view.getId() == R.id.order_item_pay) {
            innerItemOnclickListener.payclick(view, (Map<String, String>) view.getTag());
        } else {
            innerItemOnclickListener.itemClick(view, (int) view.getTag());
        }
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; the fields are filled once,
     * when the row is inflated.
     */
    static class ViewHolder {
        TextView enterprise;
        TextView firstBrand;
        TextView four;
        TextView color;
        TextView number;
        TextView countprice;
        TextView intentprice;
        TextView statue;
        TextView combined;
        TextView price;
        Button cancell;
        Button pay;
        ImageView icon;
        Button delete;
        Button pendingCar;  //待配车
        TextView pendingConfirm;  //待确认
        TextView intentpriceTv; //订金
        ImageView enterpriseEnterImg; //企业的进入箭头图片
        TextView regionTv; //地区
        TextView region; //地区 :
        LinearLayout carLayout;    //点击车的相关信息跳转
        RelativeLayout enterpriseLayout; //点击企业相关信息跳转
    }

    /**
     * Applies the given hex colour and a 13 sp text size to the status label. Color.parseColor
     * throws IllegalArgumentException on a malformed colour string.
     */
    private void setTv(TextView holder, String color) {
        holder.setTextColor(Color.parseColor(color));
        holder.setTextSize(13);
    }
}
