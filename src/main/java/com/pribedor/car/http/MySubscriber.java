/*
 * Shows a non-dismissable "加载中" ProgressDialog from onStart, and closes it on the first onNext, on
 * completion or on error. Errors are also logged.
 */
package com.pribedor.car.http;

import android.app.ProgressDialog;
import android.content.Context;

import com.pribedor.car.utils.LogUtils;

import rx.Subscriber;

/**
 * 带加载框的接口回调: 开始时显示加载框, 收到回答、完成或失败时关闭
 */
public class MySubscriber<T> extends Subscriber<T> {
    private Context context;
    private ProgressDialog dialog;

    public MySubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onNext(T t) {
        dismiss();
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.i("请求失败: " + e);
        dismiss();
    }

    private void dismiss() {
        // Both onNext and onCompleted call this. The checks make a second call, or a call before
        // onStart created the dialog, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
