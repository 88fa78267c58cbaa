package com.priromex.phone;

import android.widget.Toast;

import com.lib.library.phone.BaseApplication;
import com.priromex.common.cache.MyApplicationDiaryCache;

/**
 * 日记应用
 */
public class ApplicationDiary extends BaseApplication {

    private MyApplicationDiaryCache mDiaryCache;

    public static ApplicationDiary getInstance() {
        return (ApplicationDiary) BaseApplication.getInstance();
    }

    /**
     * 同意隐私协议后调用。The tree configures no outside SDK keys (crash report, Bmob, map), so
     * nothing is started here.
     */
    public void init() {
    }

    /**
     * 缓存只创建一次，锁屏时间只保存在这个实例里
     */
    public synchronized MyApplicationDiaryCache getDiaryCache() {
        if (mDiaryCache == null) {
            mDiaryCache = new MyApplicationDiaryCache(this);
        }
        return mDiaryCache;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
