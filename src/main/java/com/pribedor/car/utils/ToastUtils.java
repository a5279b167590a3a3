/*
 * Shows short toasts and runs one shared 60-second verification-code countdown held in the static
 * timer field. Starting a new countdown cancels the previous one, so at most one runs at a time.
 */
package com.pribedor.car.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 吐司, 以及获取验证码的倒计时
 */
public class ToastUtils {
    private static CountDownTimer timer;

    public static void shouToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 验证码倒计时60秒: countdown 显示 "N" + content, 结束后隐藏 countdown, 重新显示 getCode
     */
    public static void showTime(final TextView countdown, final TextView getCode, final String content) {
        cancleTimer();
        // Ticks once a second; integer division truncates the remaining time, so 59999 ms shows
        // 59.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdown.setText((millisUntilFinished / 1000) + content);
            }

            @Override
            public void onFinish() {
                // Only the visibility swap happens here; showTime does not change visibility when
                // the countdown starts.
                countdown.setVisibility(View.GONE);
                getCode.setVisibility(View.VISIBLE);
            }
        };
        timer.start();
    }

    public static void cancleTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
