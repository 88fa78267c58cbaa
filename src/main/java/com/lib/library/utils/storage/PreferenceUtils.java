/*
 * Wraps one private SharedPreferences file as a process-wide singleton bound to the application
 * context. saveParam chooses the typed put from the value's runtime class and applies the change
 * asynchronously. The getters read back with fixed defaults, so a key must be read with the type
 * it was saved as; reading it as another type throws ClassCastException.
 */
package com.lib.library.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存设置的SharedPreferences
 */
public class PreferenceUtils {

    /**
     * Name of the preferences file; renaming it leaves earlier values behind in the old file.
     */
    private static final String FILE_NAME = "share_data";
    /**
     * Cached singleton, replaced only inside the synchronized getInstance.
     */
    private static PreferenceUtils instance;
    private final Context mContext;
    private final SharedPreferences mSharedPreferences;

    private PreferenceUtils(Context context) {
        mContext = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application
     */
    public static synchronized PreferenceUtils getInstance(Context context) {
        // The application context is always used, so an Activity passed in is never held by the
        // static instance.
        Context application = context.getApplicationContext();
        // A new instance is built only when none exists or the application context differs from
        // the cached one.
        if (instance == null || instance.mContext != application) {
            instance = new PreferenceUtils(application);
        }
        return instance;
    }

    /**
     * 保存参数：String、Integer、Boolean、Float、Long，其他类型按文字保存
     */
    public void saveParam(String key, Object object) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Strings and every other type land here as text. A null value goes through
            // putString(key, null), which removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply updates memory at once, writes to disk in the background and reports no failure.
        editor.apply();
    }

    public String getStringParam(String key) {
        // A missing key gives "" instead of null.
        return mSharedPreferences.getString(key, "");
    }

    public int getIntParam(String key) {
        return getIntParam(key, 0);
    }

    public int getIntParam(String key, int defaultValue) {
        return mSharedPreferences.getInt(key, defaultValue);
    }

    public boolean getBooleanParam(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }
}
