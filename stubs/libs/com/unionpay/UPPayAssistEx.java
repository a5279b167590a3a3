// Stand-in for UnionPay's UPPayAssistEx (com.unionpay), not served here: there is no UnionPay plugin here,
// so it answers unpaid ("cancel"); only a test's own call to setPayResult makes it answer otherwise.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * 银联支付：结果像银联控件一样经 onActivityResult 交回，extra "pay_result" 为 success、fail 或 cancel
 */
public class UPPayAssistEx {

    /** 银联控件的请求码 */
    public static final int REQUEST_CODE = 10;

    private static String payResult = "cancel";

    /** 只给测试用：设定下一次支付的结果 */
    public static void setPayResult(String result) {
        payResult = result;
    }

    /** 用交易流水号 tn 支付，mode "00" 正式环境 "01" 测试环境 */
    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        final Activity activity = (Activity) context;
        final Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
