/*
 * Callback receiving a clicked item's view and its position.
 */
package com.pribedor.car.view;

import android.view.View;

/**
 * 列表条目点击回调
 */
public interface ItemOnClickListener {
    void onItemOnClick(View view, int postion);
}
