/*
 * Holds the state of one diary add or edit screen, which AddPresenter reads: the diary, its list
 * position, photo, collection flag and reveal-animation settings. It also holds the string key
 * constants for these values.
 */
package com.priromex.phone.ui.addEditDiary.add;

import com.lib.library.animation.CircularRevealAnimationUtils;
import com.priromex.entity.DiaryMain;

/**
 * 日记model
 */
public class AddModel {
    public static final String DIARY_MAIN = "diaryMain";
    public static final String DIARY_MAIN_IS_EXPANDED = "diaryMainIsExpanded";
    public static final String DIARY_MAIN_POSITION = "diaryMainPosition";
    public static final String PHOTO = "photo";
    public static final String LIST_TYPE = "listType";
    public static final String ARG_IS_COLLECTION = "arg_is_collection";
    public static final String CIRCLEREVEL_REVEAL = "circlerevelReveal";
    public static final String CIRCLEREVEL_ISANIMATION = "circlerevelIsAnimation";
    CircularRevealAnimationUtils.RevealAnimationSetting revealAnimationSetting;
    boolean isExpanded = false;
    // 当前日记信息
    DiaryMain diaryMain = null;
    /**
     * 修改日记的集合中的位置
     */
    int position = 0;
    /**
     * 照片
     */
    String photo = null;
    /**
     * 是否收藏
     */
    boolean isCollection = false;

    /**
     * 正在启动动画
     */
    boolean isAnimation = false;

    /**
     * 列表类型
     */
    String listType;
}
