/*
 * Stores string values in one private preferences file named NAME, opened from the application
 * context on every call. getValue returns an empty string for a missing key.
 */
package com.pribedor.car.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribedor.car.CarGlobalParams;

/**
 * 本地保存的用户信息 (u_id, phone, su_code, 认证状态 ...)
 */
public class CarSharedPreferences {
    private static final String NAME = "car";

    private static SharedPreferences get() {
        return CarGlobalParams.app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * 取值, 没有时为 ""
     */
    public static String getValue(String key) {
        return get().getString(key, "");
    }

    /**
     * apply() writes to disk in the background, but getValue sees the new value at once.
     */
    public static void putValue(String key, String value) {
        get().edit().putString(key, value).apply();
    }
}
