/*
 * A ListView adapter that shows the same shop car rows as CompanyShopCarsAdapter and reuses row
 * views through a ViewHolder kept in each view's tag. It copies the given list, keeps a
 * position-keyed selected map that initData resets to false, and uses a static MODE, shared by all
 * instances, to show or hide the row checkbox. Unlike the RecyclerView version, it always shows
 * the coupon line and icon, sets no click handlers and does not bind the checkbox to the selected
 * map.
 */
package com.pribedor.car.adapter.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.ShopOriginData;
import com.pribedor.car.utils.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description 门店资源
 */
public class CompanyShopCarsAdapterold extends BaseAdapter {
	public static final int EDIT = 0;
	public static final int NO_EDIT = 1;
	/**
	 * Static, so setMode on one instance changes every instance.
	 */
	private static int MODE = NO_EDIT;
	private List<ShopOriginData> datas = new ArrayList<ShopOriginData>();
	private static final int TYPE_CATEGORY = 1;
	private static final int TYPE_ITEM = 0;
	HashMap<Integer, Boolean> ckstate = new HashMap<Integer, Boolean>();
	private HashMap<Integer, Boolean> selected;

	public CompanyShopCarsAdapterold(List<ShopOriginData> datas) {
		this.datas.clear();
		selected = new HashMap<Integer, Boolean>();
		this.datas.addAll(datas);
		initData();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	private void initData() {
		selected.clear();
		for (int i = 0; i < datas.size(); i++) {
			selected.put(i, false);
		}
	}

	@Override
	public boolean isEnabled(int position) {
		if (getItemViewType(position) == TYPE_CATEGORY) {
			return false;
		}
		return true;
	}

	@Override
	public String getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	public String getId(int position) {
		return (datas != null && position >= 0 && position < getCount()) ? datas
				.get(position).getId() : null;
	}

	public ShopOriginData getItemobj(int position) {
		return (datas != null && position >= 0 && position < getCount()) ? datas
				.get(position) : null;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A null view means no recycled row is available, so the layout is inflated once, its
		// views are looked up and the holder is stored in the tag. A recycled view reuses its
		// stored holder.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(viewGroup.getContext(),
					R.layout.item_shop_company_resource, null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.list_item_icon);
			viewHolder.carCoupon = (TextView) view.findViewById(R.id.list_item_car_coupon);
			viewHolder.carinfo = (TextView) view.findViewById(R.id.list_item_carinfo);
			viewHolder.firstbrand = (TextView) view.findViewById(R.id.list_item_firstbrand);
			viewHolder.four = (TextView) view.findViewById(R.id.list_item_four);
			viewHolder.ck = (CheckBox) view.findViewById(R.id.list_item_ck);
			viewHolder.coupon=(ImageView)view.findViewById(R.id.icon_dwon);
			viewHolder.source=(TextView)view.findViewById(R.id.source_coupon);
			viewHolder.textcar=(TextView)view.findViewById(R.id.text_car);
			viewHolder.region=(TextView)view.findViewById(R.id.list_item_region);
			viewHolder.category=(TextView)view.findViewById(R.id.list_item_title_tv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// ListView asks only for positions below getCount, so getItemobj returns a non-null entry
		// here.
		final ShopOriginData data = getItemobj(i);
		viewHolder.category.setText(data.getUsername());
		viewHolder.region.setText(data.getPrice());
		viewHolder.source.setText(data.getCoupon());
		viewHolder.firstbrand.setText(data.getTitle());
		viewHolder.four.setText(data.getTitle_desc());
		viewHolder.carinfo.setText(data.getType()+"  |  "+data.getColor()+"  |  "+data.getAddress());
		// getCoupon_type must not be null. Type "1" gives the discount wording with the downs
		// icon, and any other value the markup wording with the ups icon.
		if(data.getCoupon_type().equals("1")){
			viewHolder.carCoupon.setText("指导价:"+data.getGuideprice()+" | 优惠"+data.getCoupon_price()+" | ");
			viewHolder.coupon.setImageResource(R.mipmap.downs);
		}else{
			viewHolder.carCoupon.setText("指导价:"+data.getGuideprice()+" | 加价"+data.getCoupon_price()+" | ");
			viewHolder.coupon.setImageResource(R.mipmap.ups);
		}
		ImageUtils.processCarImage(viewGroup.getContext(), data.getCar_logo(), viewHolder.icon);
		//列表的显示形式（可编辑/不可编辑）
		switch (MODE) {
		// Any MODE other than these two leaves the checkbox visibility as the recycled view had
		// it.
		case CompanyShopCarsAdapterold.EDIT:
			viewHolder.ck.setVisibility(View.VISIBLE);
			break;
		case CompanyShopCarsAdapterold.NO_EDIT:
			viewHolder.ck.setVisibility(View.GONE);
			break;
		}
		return view;
	}

	/**
	 * Replaces all items, redraws, then resets every selection to false.
	 */
	public void refreshData(List<ShopOriginData> datas) {
		this.datas.clear();
		this.datas.addAll(datas);
		notifyDataSetChanged();
		initData();
	}

	public void setMode(int num) {
		MODE = num;
		notifyDataSetChanged();
	}

	/**
	 * Appends items and resets every selection, so earlier checks are lost.
	 */
	public void loadMore(List<ShopOriginData> datas) {
		this.datas.addAll(datas);
		initData();
		notifyDataSetChanged();
	}

	static class ViewHolder {

		public ImageView icon;
		public TextView category;
		public TextView region;
		public TextView carCoupon;
		public TextView carinfo;
		public TextView textcar;
		public TextView firstbrand;
		public TextView four;
		public CheckBox ck;
		public ImageView coupon;
		public TextView source;
	}

	/**
	 * Returns the live map, which only initData writes in this class.
	 */
	public HashMap<Integer, Boolean> getSelectedMap() {
		return selected;
	}
}
