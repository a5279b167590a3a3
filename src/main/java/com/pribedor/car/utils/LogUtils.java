/*
 * Writes info-level lines under one fixed tag; String.valueOf turns a null message into the text
 * null.
 */
package com.pribedor.car.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "car";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
