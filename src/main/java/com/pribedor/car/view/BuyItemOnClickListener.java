/*
 * Two callbacks for a list row: a plain click, which gets the view and the row's position, and a
 * pay click, which gets a map of string pairs.
 */
package com.pribedor.car.view;

import android.view.View;

import java.util.Map;

/**
 * 订单列表条目点击与支付点击回调
 */
public interface BuyItemOnClickListener {
    void onItemOnClick(View view, int position);

    void onPayclick(View v, Map<String, String> map);
}
