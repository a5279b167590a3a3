package com.pribedor.car;

import android.content.Context;

/**
 * 全局参数: 登录用户的 u_id、手机号、登录验证码 su_code, 以及 Application
 */
public class CarGlobalParams {
    /**
     * Application, 由 CarApplication 设置
     */
    public static Context app;
    /**
     * 当前登录用户的id, 未登录时为空
     */
    public static String u_id = "";
    /**
     * 当前登录用户的手机号, 未登录时为空
     */
    public static String phone = "";
    /**
     * 登录时服务器返回的 sucode
     */
    public static String su_code = "";
}
