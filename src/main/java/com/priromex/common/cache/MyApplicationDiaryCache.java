/*
 * Keeps the user, the lock password and code, and the main setting in memory, loading each lazily
 * from private SharedPreferences and saving setters with apply. A null or zero-id user, a null
 * password, and -1 for the lock code and the main setting all mean not yet loaded. The lock date
 * is kept only in memory, and the auto-sync flag is re-read on every get.
 */
package com.priromex.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.priromex.common.SDPath;
import com.priromex.common.constant.DataKey;
import com.priromex.common.constant.UserSetting;
import com.priromex.entity.User;
import com.priromex.webservice.GsonDiary;

public class MyApplicationDiaryCache {

    private final Context mContext;

    private User user;
    private String sdPath;
    private String lockPassWord;
    /**
     * -1 means not yet read, and getLockTrue replaces it with the stored value, which defaults to
     * 0.
     */
    private int lockTrue = -1;
    private long lockDate = 0;

    // 设置界面中主设置参数保存值，默认是 0

    private int settingMain = -1;
    /**
     * Returned by getSettingMain while isAcquireNew is false.
     */
    private int settingMainOld = -1;
    public boolean isAcquireNew = true; // 是否获取新的设置
    private boolean isAutoLynchronization = false;

    public MyApplicationDiaryCache(Context context) {
        mContext = context;
    }

    public User getUser() {
        // A user with a null or 0 id counts as not loaded and is replaced by the stored JSON, if
        // any. With nothing stored, the current value is returned, possibly null.
        if (user == null || user.getId() == null || user.getId() == 0) {
            SharedPreferences sp = mContext.getSharedPreferences(DataKey.USERSTR, Context.MODE_PRIVATE);
            String userStr = sp.getString(DataKey.USERSTR, "");
            if (!userStr.equals("")) {
                user = GsonDiary.init().fromJson(userStr, User.class);
            }
        }
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // Passing null clears only the in-memory user. The stored JSON stays, so the next getUser
        // reloads it.
        if (user != null) {
            SharedPreferences sp = mContext.getSharedPreferences(DataKey.USERSTR, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(DataKey.USERSTR, GsonDiary.init().toJson(user));
            editor.apply();
        }
    }

    public String getSDPath() {
        if (sdPath == null) {
            sdPath = SDPath.getSDPath();
        }
        return sdPath;
    }

    /**
     * 保存密码和准入码
     */
    public void setLockPassWord(String lockPassWord, int lockTrue) {
        this.lockPassWord = lockPassWord;
        this.lockTrue = lockTrue;
        SharedPreferences preferences = mContext.getSharedPreferences(UserSetting.LOCK, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        //存入数据
        editor.putString(UserSetting.LOCK_PASSWORD, lockPassWord);
        editor.putInt(UserSetting.LOCK_TRUE, lockTrue);

        //提交修改
        editor.apply();
    }


    /**
     * 获取密码
     */
    public String getLockPassWord() {
        // With nothing stored, this caches the empty string, so later calls no longer read
        // preferences.
        if (lockPassWord == null) {
            SharedPreferences sp = mContext.getSharedPreferences(UserSetting.LOCK, Context.MODE_PRIVATE);
            lockPassWord = sp.getString(UserSetting.LOCK_PASSWORD, "");
        }
        return lockPassWord;
    }

    /**
     * 获取准入码
     */
    public int getLockTrue() {
        // If -1 itself was saved through setLockPassWord, every call rereads preferences and gets
        // -1 back.
        if (lockTrue == -1) {
            SharedPreferences sp = mContext.getSharedPreferences(UserSetting.LOCK, Context.MODE_PRIVATE);
            lockTrue = sp.getInt(UserSetting.LOCK_TRUE, 0);
        }
        return lockTrue;
    }

    public long getLockDate() {
        return lockDate;
    }

    public void setLockDate(long lockDate) {
        this.lockDate = lockDate;
    }

    public void setSettingMain(int settingMain) {
        // 先保存好旧的排列方式
        settingMainOld = getSettingMain();
        this.settingMain = settingMain;
        isAcquireNew = false;
        SharedPreferences sharedTransmission = mContext.getSharedPreferences(UserSetting.SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedTransmission.edit();
        editor.putInt(UserSetting.SETTING_MAIN, this.settingMain);
        editor.apply();

    }

    /**
     * 这里先把排列变成我们指定的旧的，这样可以方便查询上一次的数据，如果又点击了新的排列方式，再更新到新的界面中
     */
    public Integer getSettingMain() {
        if (!isAcquireNew) {
            // 判断最新刷新要不要赋值上一次的数据
            return settingMainOld;
        } else {
            if (settingMain == -1) {
                SharedPreferences sp = mContext.getSharedPreferences(UserSetting.SETTING, Context.MODE_PRIVATE);
                settingMain = sp.getInt(UserSetting.SETTING_MAIN, 0);
            }
            return settingMain;
        }
    }

    public void setIsAutoLynchronization(boolean isAutoRemind) {
        isAutoLynchronization = isAutoRemind;
        SharedPreferences sharedTransmission = mContext.getSharedPreferences(UserSetting.SETTING, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedTransmission.edit();
        editor.putBoolean(UserSetting.SETTING_IS_AUTO_LYNCHRONIZATION, isAutoLynchronization);
        editor.apply();
    }

    public boolean getIsAutoLynchronization() {
        // The cached field is overwritten from preferences on each call, so the stored value
        // always wins.
        SharedPreferences sp = mContext.getSharedPreferences(UserSetting.SETTING, Context.MODE_PRIVATE);
        isAutoLynchronization = sp.getBoolean(UserSetting.SETTING_IS_AUTO_LYNCHRONIZATION, false);

        return isAutoLynchronization;
    }

}
