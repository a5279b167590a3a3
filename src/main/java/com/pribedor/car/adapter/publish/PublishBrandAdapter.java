/*
 * Shows car brand entries as rows of name and guide price. The caller's list is kept by reference,
 * so changes made to it appear after notifyDataSetChanged.
 */
package com.pribedor.car.adapter.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.BrandFour;

import java.util.ArrayList;
import java.util.List;

public class PublishBrandAdapter extends BaseAdapter {
    List<BrandFour> datas = new ArrayList<>();

    public PublishBrandAdapter(List<BrandFour> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public BrandFour getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandFour data = datas.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.publish_brand_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.publish_brand_item_name);
            viewHolder.price = (TextView) convertView.findViewById(R.id.publish_brand_item_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(data.name);
        StringBuilder sb = new StringBuilder();
        // A null guideprice throws inside this block. The exception is only printed, and a
        // recycled row keeps its previous price text.
        try {
            // A price of "0" shows "暂无"; any other value gets the 万 unit, e.g. "12.5" becomes
            // "12.5万".
            if (data.guideprice.equals("0")) {
                viewHolder.price.setText("暂无");
            } else {
                sb.append(data.guideprice + "万");
                viewHolder.price.setText(sb.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    static class ViewHolder {
        TextView name;
        TextView price;
    }
}
