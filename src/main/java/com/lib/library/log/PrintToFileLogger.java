package com.lib.library.log;

import android.content.Context;
import android.util.Log;

import com.lib.library.phone.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 打印日志到Logcat，同时追加到应用目录的 log.txt
 */
public class PrintToFileLogger {

    private static final String TAG = "PrintToFileLogger";

    public void println(String msg) {
        Log.i(TAG, String.valueOf(msg));
        write(msg);
    }

    /**
     * 打印异常
     *
     * @param msg 附加说明，可以为null
     */
    public void println(Throwable throwable, String msg) {
        Log.e(TAG, String.valueOf(msg), throwable);
        write((msg == null ? "" : msg + "\n") + Log.getStackTraceString(throwable));
    }

    private void write(String text) {
        Context context = BaseApplication.getInstance();
        if (context == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "log.txt"), true)) {
            writer.write(time + " " + text + "\n");
        } catch (IOException e) {
            Log.e(TAG, "write", e);
        }
    }
}
