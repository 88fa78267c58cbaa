// Stand-in for the Tencent QQ Connect SDK (not served): sign-in answers with the openid that the setting "diary.qq.openid" gives.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class Tencent {

    /** The setting (a system property) that holds the openid a sign-in answers with. */
    public static final String OPENID_SETTING = "diary.qq.openid";

    private final String mAppId;

    private Tencent(String appId) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String fileProviderAuthority) {
        return new Tencent(appId);
    }

    /**
     * Answers on the main thread: onComplete with {"openid": the setting} when it is set, else onError.
     */
    public int login(Activity activity, IUiListener listener, HashMap<String, Object> params) {
        String openId = System.getProperty(OPENID_SETTING);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (openId == null || openId.isEmpty()) {
                listener.onError(new UiError(-1, "QQ sign-in is not available", "no QQ account on this device (app " + mAppId + ")"));
                return;
            }
            try {
                listener.onComplete(new JSONObject().put("openid", openId));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), e.toString()));
            }
        });
        return 0;
    }

    /** The stand-in answers straight from login(), so it handles no activity result. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
