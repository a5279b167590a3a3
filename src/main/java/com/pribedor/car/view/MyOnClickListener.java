/*
 * One row-click callback that passes the clicked view, the row's position and an int code that
 * tells the caller which action was chosen.
 */
package com.pribedor.car.view;

import android.view.View;

/**
 * 带操作码的条目点击回调
 */
public interface MyOnClickListener {
    void onItemOnClick(View view, int postion, int code);
}
