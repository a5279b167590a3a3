package com.pribedor.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * 对话框基类:无标题、透明背景,内容由子类给出的布局决定
 */
public class BaseDialog extends Dialog {

    private View rootView;

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 由布局生成对话框的根View
     */
    public void setRootView(int layoutId) {
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public View getRootView() {
        return rootView;
    }
}
