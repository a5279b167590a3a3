/*
 * Backs a ListView of invoice names, each row with a checkbox whose state lives in the cks map
 * keyed by row position rather than in the views. The constructor fills the map with false for
 * each position; updateBox toggles one, refreshCk checks chosen positions, refreshNoCk unchecks
 * all, and each redraws the list. Callers read the choices back through getCks and getDatas.
 */
package com.pribedor.car.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.Invoice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InvoiceAdapter extends BaseAdapter {

    List<Invoice> procedures = new ArrayList<>();
    private Invoice invoice;
    /**
     * Needs a key for every position shown, since getView and updateBox unbox cks.get; call
     * initcks again after the list changes size.
     */
    HashMap<Integer, Boolean> cks = new HashMap<>();

    public InvoiceAdapter(List<Invoice> procedures) {
        this.procedures = procedures;
        initcks();
    }

    public void initcks() {
        cks.clear();
        for (int i = 0; i < procedures.size(); i++) {
            cks.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return procedures.size();
    }

    @Override
    public Invoice getItem(int position) {
        return procedures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(),R.layout.formalities_item,null);
            holder.value = (TextView) convertView.findViewById(R.id.formalities_tv);
            holder.ck = (CheckBox) convertView.findViewById(R.id.formalities_ck);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        invoice = getItem(position);

        holder.value.setText(invoice.invoice_name);
        holder.ck.setChecked(cks.get(position));                        

        return convertView;
    }

    static class ViewHolder{
        TextView value;
        CheckBox ck;
    }

    // 改变选择框的勾选状态
    public void updateBox(int position) {
        // Flips the stored state; a position missing from the map makes the unboxing throw.
        cks.put(position, !cks.get(position));
        this.notifyDataSetChanged();
    }

    public HashMap<Integer, Boolean> getCks() {
        return cks;
    }

    public List<Invoice> getDatas(){
        return procedures;
    }

    /**
     * 勾选数据
     * @param cjList
     */
    public void refreshCk(List<Integer> cjList) {
        // Adds checks without clearing others; call refreshNoCk first to replace the selection.
        for (Integer i:cjList){
            cks.put(i,true);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 全部都不勾选
     */
    public void refreshNoCk(){
        // Only values change, never keys, so writing back during the iteration is allowed.
        Iterator iter = cks.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            cks.put((Integer)key,false);
        }
        this.notifyDataSetChanged();
    }
}
