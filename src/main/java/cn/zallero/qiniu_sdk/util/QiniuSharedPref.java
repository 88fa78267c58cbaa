package cn.zallero.qiniu_sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 本地保存 SharePreference
 */

public final class QiniuSharedPref {

    /** token 的 key   没找到请返回 no */
    private static final String SHARED_PREF_TOKEN_KEY = "shared_pref_token_key";

    /**
     * Holds when the token was saved; uploads compare it with now to decide reuse.
     */
    private static final String SHARED_PREF_TOKEN_TIME_KEY = "shared_pref_token_time_key";

    private static SharedPreferences sPref;

    /**
     * Call before any other method here, or they fail on a null preference.
     */
    public static void init(Context context){
        sPref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 保存 token 到本地, 时间取当前时间
     * @param token : token 值
     * @param time : 时间信息 (未使用)
     */
    public static void setToken(String token, String time){
        // The time argument is ignored; the saved time is always now, written synchronously by
        // commit.
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString(SHARED_PREF_TOKEN_KEY, token);
        editor.putString(SHARED_PREF_TOKEN_TIME_KEY, QiniuDateUtil.getDateStringByNow());
        editor.commit();
    }

    /**
     * 获取本地 SharePreference token数据
     * @return : token 值
     */
    public static String getToken(){
        // "no" marks a missing token; callers compare against it.
        return sPref.getString(SHARED_PREF_TOKEN_KEY, "no");
    }

    /**
     * 获取本地 token time 时间
     * @return : token time 时间
     */
    public static String getDate(){
        // An old default date makes a missing time read as expired.
        return sPref.getString(SHARED_PREF_TOKEN_TIME_KEY, "2016-01-01 00:00:00");
    }
}
