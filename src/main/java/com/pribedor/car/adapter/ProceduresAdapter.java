/*
 * Shows a list of Procedure names, each with a checkbox. getView sets each checkbox only from cks,
 * a map from position to checked flag. Callers change that map through updateBox, refreshCk and
 * refreshNoCk, each of which redraws.
 */
package com.pribedor.car.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pribedor.car.R;
import com.pribedor.car.entity.Procedure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProceduresAdapter extends BaseAdapter {
    List<Procedure> procedures = new ArrayList<Procedure>();
    HashMap<Integer,Boolean> cks = new HashMap<Integer, Boolean>();
    public ProceduresAdapter(List<Procedure> procedures) {
        // Keeps the caller's list itself, not a copy; if that list grows, initcks must run again,
        // because getView unboxes cks.get for every position.
        this.procedures = procedures;
        initcks();
    }


    public void initcks(){
        cks.clear();
        for(int i=0;i<procedures.size();i++){
            cks.put(i,false);
        }
    }

    @Override
    public int getCount() {
        return procedures.size();
    }

    @Override
    public Procedure getItem(int position) {
        return procedures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView ==null){
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.formalities_item, null);
            holder.value = (TextView)convertView.findViewById(R.id.formalities_tv);
            holder.ck = (CheckBox) convertView.findViewById(R.id.formalities_ck);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        Procedure procedure = getItem(position);
        holder.value.setText(procedure.p_name);
        holder.ck.setChecked(cks.get(position));

        return convertView;
    }
    static class ViewHolder {
        CheckBox ck;
        TextView value;
    }

    public void updateBox(int position){
        // Flips the flag; the position must already be a key, because a missing entry would be
        // unboxed from null.
        cks.put(position,!cks.get(position));
        notifyDataSetChanged();
    }

    public HashMap<Integer,Boolean> getCks(){
        return cks;
    }
    public List<Procedure> getDatas(){
        return procedures;
    }

    /**
     * Marks the listed positions checked without clearing others; keys outside the list's range
     * are still added to cks.
     */
    public void refreshCk(List<Integer> cklist){
        Iterator it = cklist.iterator();
        while (it.hasNext()) {
            Integer key = (Integer) it.next();
            cks.put(key,true);
        }
        notifyDataSetChanged();
    }
    /**
     * Unchecks every known position; replacing the values of existing keys while iterating keySet
     * leaves the map's structure unchanged.
     */
    public void refreshNoCk(){
        Iterator it = cks.keySet().iterator();
        while (it.hasNext()) {
            Integer key = (Integer) it.next();
            cks.put(key,false);
        }
        notifyDataSetChanged();
    }
}
