/*
 * Builds and shows AlertDialogs: four fixed-text variants with one or two buttons, one tracked
 * custom-layout dialog, and call dialogs. The custom dialog lives in the static dialog field, so
 * showDialog closes any previous one and disimiss can close it from elsewhere. Each of the five
 * call entry points goes through showCallDialog. That method opens the dialer and, when given an
 * id, reports the call to the server through postTelClick on an io thread.
 */
package com.pribedor.car.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.pribedor.car.CarGlobalParams;
import com.pribedor.car.entity.BaseEntity;
import com.pribedor.car.http.CarSubscriber1;
import com.pribedor.car.http.HttpManager;
import com.pribedor.car.http.HttpService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 对话框: 提示、确认、拨打电话, 以及自定义布局的对话框 (showDialog / disimiss)
 */
public class DialogUtils {
    /**
     * Only the dialog from showDialog is kept here; dialogs from the other builders are not
     * stored, so disimiss does not close them.
     */
    private static Dialog dialog;

    /**
     * 有标题, 两个按钮
     */
    public static void showDialogs(Context context, String title, String message, String positive, String negative,
                                   DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }

    /**
     * 无标题, 两个按钮
     */
    public static void showNotTitleDialogs(Context context, String message, String positive, String negative,
                                           DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }

    /**
     * 无标题, 一个按钮
     */
    public static void showNotTitlePositiveDialogs(Context context, String message, String positive,
                                                   DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .show();
    }

    /**
     * 有标题, 一个按钮
     */
    public static void showPositTiveDialog(Context context, String title, String message, String positive,
                                           DialogInterface.OnClickListener positiveListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .show();
    }

    /**
     * 自定义布局的对话框, 点击 clickId 的控件时回调 listener; 用 disimiss() 关闭
     */
    public static void showDialog(Context context, int layoutId, int clickId, View.OnClickListener listener) {
        // Closing first keeps at most one tracked custom dialog. Without it, the earlier dialog
        // would stay on screen with no reference left to dismiss it.
        disimiss();
        // Inflated with a null parent, so layout_ attributes on the XML root are not applied.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        // clickId must exist inside layoutId; otherwise findViewById returns null and this line
        // throws.
        view.findViewById(clickId).setOnClickListener(listener);
        dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
    }

    public static void disimiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was already closed by back press or an outside touch, so no
        // stale dialog is kept.
        dialog = null;
    }

    /**
     * 客服电话
     */
    public static void showServiceDialog(Context context, String tel) {
        showCallDialog(context, "客服电话", tel, null);
    }

    /**
     * 联系物流
     */
    public static void showCallLogstDialog(Context context, String tel) {
        showCallDialog(context, "联系物流", tel, null);
    }

    /**
     * 联系订单的对方, 记录这次拨打
     */
    public static void showCallPublishialog(Context context, String tel, String id) {
        // The id is passed as carId, which switches on the server report.
        showCallDialog(context, "联系对方", tel, id);
    }

    /**
     * 无标题拨打电话, 记录这次拨打
     */
    public static void showNoTitleCallDialog(Context context, String tel, String id) {
        showCallDialog(context, null, tel, id);
    }

    /**
     * 无标题拨打电话
     */
    public static void showNoTitlePhoneDialog(Context context, String tel) {
        showCallDialog(context, null, tel, null);
    }

    /**
     * 显示电话号码, 点 "呼叫" 打开拨号; carId 不为空时把这次拨打告诉服务器
     */
    private static void showCallDialog(final Context context, String title, final String tel, final String carId) {
        // A null title leaves the dialog untitled; the message is the raw number.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(tel)
                .setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The report is sent before the dialer opens and does not wait for a
                        // reply.
                        if (carId != null) {
                            postTelClick(tel, carId);
                        }
                        // ACTION_DIAL only fills the dialer with the number; the user still
                        // presses call, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        context.startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private static void postTelClick(String tel, String carId) {
        HttpService service = HttpManager.doNetWork(HttpService.class);
        // u_id is passed as both the first and the fourth argument; the last two arguments are
        // fixed strings.
        service.postTelClicks(CarGlobalParams.u_id, tel, carId, CarGlobalParams.u_id, "1.3.0", "a")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CarSubscriber1<BaseEntity>() {
                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // Only onNext is overridden here; errors go to CarSubscriber1's own
                        // handling.
                        LogUtils.i("拨打电话记录:" + baseEntity.toString());
                    }
                });
    }
}
