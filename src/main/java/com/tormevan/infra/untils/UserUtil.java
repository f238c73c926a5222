/*
 * Stores whether the user accepted the agreement and privacy policy as one boolean in a private
 * preferences file, which reads false until it is set.
 */
package com.tormevan.infra.untils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置，保存在SharedPreferences中
 */
public class UserUtil {

    private static final String PREFS_NAME = "user";
    private static final String KEY_USER_AGREE = "user_agree";

    /**
     * 用户是否已同意用户协议和隐私政策
     */
    public static boolean getUserAgree(Context context) {
        return prefs(context).getBoolean(KEY_USER_AGREE, false);
    }

    public static void setUserAgree(Context context, boolean agree) {
        // commit writes synchronously, so a read right after this call sees the new value.
        prefs(context).edit().putBoolean(KEY_USER_AGREE, agree).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
