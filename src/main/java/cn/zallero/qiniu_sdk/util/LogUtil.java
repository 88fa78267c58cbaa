/*
 * Writes each message to the Android log at verbose level under one fixed tag, boxed between a top
 * and a bottom border line.
 */
package cn.zallero.qiniu_sdk.util;

import android.util.Log;

/**
 * 打印日志
 */

public class LogUtil {

    /** 日志 TAG */
    private static final String TAG = "TEST_CASE_QINGIU";

    /**
     * 输出日志
     * @param message : 日志内容
     */
    public static void writeLog(String message) {
        Log.v(TAG, "|-------------------------------------------|");
        Log.v(TAG, "| " + message + "     |");
        Log.v(TAG, "|___________________________________________|");
    }
}
