/*
 * Static helpers for request signing, second-based timestamps, money formatting, version lookup,
 * keyboard hiding, mobile-number checks and dp/px conversion. enstr signs a parameter map by
 * sorting it, joining it and hashing the result through md5. The other methods are independent
 * one-call helpers.
 */
package com.pribedor.car.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 常用方法: 接口签名、时间戳、金额格式、版本号、软键盘、手机号、尺寸换算
 */
public class CarUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 接口签名: 参数按名字排序, 拼成 name=value&name=value, 取 MD5 (32位小写)
     */
    public static String enstr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural string order whatever the caller's map order, so {b=2,
        // a=1} joins to a=1&b=2. A null value is appended as the text null.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(sb.toString());
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 makes negative bytes print as two hex digits, so the 16 digest
                // bytes give 32 lowercase characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is required on every Java platform, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 当前时间戳 (秒)
     */
    public static String getTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 传给服务器的时间戳 (秒)
     */
    public static String getServerTime() {
        // Returns the same value as getTime; no server offset is applied.
        return getTime();
    }

    /**
     * 金额格式: 最多两位小数, 去掉末尾的0 ("12.50" -> "12.5", "125000.0" -> "125000"); 不是数字时原样返回
     */
    public static String formaterNumble(String number) {
        try {
            // Rounds half-up to two decimals first, so "12.345" becomes 12.35 and "125000.0"
            // becomes 125000.00. stripTrailingZeros then gives 1.25E+5, which toPlainString prints
            // as 125000.
            BigDecimal value = new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
            // Anything that rounds to zero, such as "0.004", returns "0" directly.
            if (value.signum() == 0) {
                return "0";
            }
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to the decor view so a window token is still available when no view has
            // focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 是否是手机号: 1开头, 第二位3-9, 共11位
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest integer: 3 dp at
        // density 1.5 gives 4.5+0.5, which becomes 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 5 px at density 1.5 gives 3.33+0.5, which becomes 3.
        return (int) (pxValue / scale + 0.5f);
    }
}
