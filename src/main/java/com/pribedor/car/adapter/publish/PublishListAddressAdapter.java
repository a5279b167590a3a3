/*
 * Lists saved addresses with contact name, phone, full address and a marker on the default
 * address, plus edit and delete buttons. The adapter is itself the click listener for both
 * buttons. getView tags each button with its row position, and onClick reads the tag back and
 * forwards it to the registered AddressListener as a delete or an edit. Setting editLayout to 1
 * reveals the button bar, and refresh replaces the contents of the list held by reference.
 */
package com.pribedor.car.adapter.publish;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.AddressInfo;

import java.util.ArrayList;
import java.util.List;

public class PublishListAddressAdapter extends BaseAdapter implements View.OnClickListener {

    List<AddressInfo> datas = new ArrayList<>();
    /**
     * Only the value 1 has an effect: getView then makes the edit/delete bar visible, and other
     * values leave the bar's visibility as it already is.
     */
    public int editLayout = 0;

    private AddressListener listener;


    public PublishListAddressAdapter(List<AddressInfo> datas) {
        this.datas = datas;
    }

    public PublishListAddressAdapter(List<AddressInfo> datas, int editLayout) {
        this.datas = datas;
        this.editLayout = editLayout;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public AddressInfo getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0; the position reaches onClick through the button tags instead.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddressInfo data = datas.get(position);
        ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.fragment_publish_lv_item, null);
            viewHolder.detail = (TextView) convertView.findViewById(R.id.publish_address_item_address);
            viewHolder.name = (TextView) convertView.findViewById(R.id.publish_address_item_name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.publish_address_item_phone);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.publish_address_item_address_img);
            viewHolder.edit = (Button) convertView.findViewById(R.id.publish_address_item_edit);
            viewHolder.delete = (Button) convertView.findViewById(R.id.publish_address_item_delete);
            viewHolder.editLayout = (RelativeLayout) convertView.findViewById(R.id.publish_address_item_edit_layout);
            viewHolder.line = convertView.findViewById(R.id.publish_address_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (editLayout == 1) {
            viewHolder.editLayout.setVisibility(View.VISIBLE);
        }

        // Tags are set again on every bind because convertView may have served another row, and
        // onClick casts the tag back to that row's Integer position.
        viewHolder.delete.setTag(position);
        viewHolder.delete.setOnClickListener(this);

        viewHolder.edit.setTag(position);
        viewHolder.edit.setOnClickListener(this);

        viewHolder.img.setTag(data.a_is_default);
        viewHolder.phone.setText(data.a_contact);
        viewHolder.name.setText(data.a_contact_user);
        viewHolder.detail.setText(data.a_address + " " + data.a_address_desc);
        // Default flag "1" shows the marker image; any other value hides it.
        if (data.a_is_default.equals("1")) {
            viewHolder.img.setVisibility(View.VISIBLE);
        } else {
            viewHolder.img.setVisibility(View.GONE);
        }


        return convertView;
    }

    public void setEditLayout(int editLayout) {
        this.editLayout = editLayout;
    }

    static class ViewHolder {
        TextView name, phone, detail;
        ImageView img;
        View line;
        RelativeLayout editLayout;
        Button edit, delete;
    }

    public void refresh(List<AddressInfo> list) {
        // Clears and refills the same list object that the constructor received from the caller.
        this.datas.clear();
        this.datas.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // 若不为空则回调接口
        if (listener != null) {
            // 判断点击哪个"child"
            switch (v.getId()) {
                // Both buttons share this listener, so the view id picks the callback; taps do
                // nothing while no listener is registered.
                case R.id.publish_address_item_delete:
                    listener.delete((Integer) v.getTag());
                    break;
                case R.id.publish_address_item_edit:
                    listener.edit((Integer) v.getTag());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Until this is called, onClick skips every tap because it checks for a null listener.
     */
    public void setAddRessListener(AddressListener listener) {
        this.listener = listener;
    }
}
