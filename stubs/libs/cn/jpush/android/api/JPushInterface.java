// Stand-in for JPush's JPushInterface (cn.jpush.android), not served here: no push service, no push arrives.
package cn.jpush.android.api;

import android.content.Context;

/**
 * 推送别名：只记在本机，没有推送服务
 */
public class JPushInterface {

    private static final String PREFS = "jpush";

    /** 给本设备设置别名（sequence 为请求序号） */
    public static void setAlias(Context context, int sequence, String alias) {
        // The alias is kept on the device only, and sequence is ignored. Unlike JPush, no alias
        // result callback ever arrives.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("alias", alias).apply();
    }

    /** 删除本设备的别名 */
    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("alias").apply();
    }
}
