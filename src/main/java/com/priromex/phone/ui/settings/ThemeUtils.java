/*
 * Maps saved color choices to activity themes. The Theme enum ties each choice to a color resource
 * id, and getCurrentTheme reads the stored id from preferences and turns it back into a Theme.
 * changTheme then applies the matching style to an activity.
 */
package com.priromex.phone.ui.settings;

import android.app.Activity;
import android.content.Context;

import com.lib.library.utils.storage.PreferenceUtils;
import com.priromex.common.constant.UserSetting;
import com.priromex.phone.ui.R;

public class ThemeUtils {

    /**
     * 定义能使用的颜色主题
     */
    public enum Theme {
        /**
         * Each constant holds a color resource id, which is also the value matched when a saved
         * theme is read.
         */
        Night(R.color.black),
        RED(R.color.red_primary),
        BROWN(R.color.brown_primary),
        BLUE(R.color.primary),
        BLUE_GREY(R.color.blue_grey_primary),
        YELLOW(R.color.yellow_primary),
        DEEP_PURPLE(R.color.deep_purple_primary),
        PINK(R.color.pink_primary),
        GREEN(R.color.green_primary),
        DEEP_ORANGE(R.color.deep_orange_primary),
        GREY(R.color.grey_primary),
        CYAN(R.color.cyan_primary),
        AMBER(R.color.amber_primary);

        private final int mValue;


        Theme(int value) {
            mValue = value;
        }

        /**
         * Searches linearly by resource id. Any value that matches no constant, including the
         * stored default 0, falls back to BLUE.
         */
        static Theme mapValueToTheme(int value) {
            for (Theme theme : Theme.values()) {
                if (value == theme.getIntValue()) return theme;
            }
            // default value
            return Theme.getDefault();
        }

        static Theme getDefault() {
            return Theme.BLUE;
        }

        public int getIntValue() {
            return mValue;
        }
    }

    /**
     * 替换当前主题
     *
     * @param theme 所选的主题
     */
    public static void changTheme(Activity activity, Theme theme) {
        if (activity == null) {
            return;
        }
        // 备用 默认就用这个主题了
        int style = R.style.MyBlueTheme;
        // BLUE has no case and goes to default, which keeps MyBlueTheme.
        switch (theme) {
            case Night:
                style = R.style.MyNightTheme;
                break;
            case RED:
                style = R.style.MyRedTheme;
                break;
            case BROWN:
                style = R.style.MyBrownTheme;
                break;
            case BLUE_GREY:
                style = R.style.MyBlueGreyTheme;
                break;
            case YELLOW:
                style = R.style.MyYellowTheme;
                break;
            case DEEP_PURPLE:
                style = R.style.MyDeepPurpleTheme;
                break;
            case PINK:
                style = R.style.MyPinkTheme;
                break;
            case GREEN:
                style = R.style.MyGreenTheme;
                break;
            case DEEP_ORANGE:
                style = R.style.MyDeepOrangeTheme;
                break;
            case GREY:
                style = R.style.MyGreyTheme;
                break;
            case CYAN:
                style = R.style.MyCyanTheme;
                break;
            case AMBER:
                style = R.style.MyAmberTheme;
                break;
            default:
                break;
        }
        // For the style to affect inflated views, this must run before the activity sets its
        // content.
        activity.setTheme(style);
    }

    /**
     * 获取已保存的主题颜色
     *
     * @return 返回主题颜色
     */
    public static Theme getCurrentTheme(Context context) {
        // The default 0 is returned when nothing is saved, and it matches no resource id, so the
        // result is then BLUE.
        int mode = PreferenceUtils.getInstance(context).getIntParam(UserSetting.THEME_KEY, 0);
        return Theme.mapValueToTheme(mode);
    }
}
