/*
 * Holds the keys under which the diary screen's launch options travel in a Bundle, and the fields
 * they are read into. getBundleValue fills each field from its key. When a key is absent it falls
 * back to false, to 0, or to whatever the Parcelable lookup returns. With a null bundle every
 * field keeps its current value. isArrow has no key and is not touched here.
 */
package com.priromex.phone.ui.indexDiary;

import android.os.Bundle;

import com.priromex.entity.DiaryMain;

/**
 * 日记编辑主界面所有参数的整合类
 */
public class IndexDiaryModel {


    /**
     * 设置日记界面传参
     */
    public static final String DIARY_MAIN = "diaryMain";
    /**
     * 设置位置点击之后启动切换动画的Key
     */
    public static final String EXTRA_CURRENT_ALBUM_POSITION = "EXTRA_CURRENT_ALBUM_POSITION";
    /**
     * Pairs with EXTRA_CURRENT_ALBUM_POSITION: that key carries the index being shown, this one
     * the index first tapped. IndexDiaryActivity puts both into its result.
     */
    public static final String EXTRA_STARTING_ALBUM_POSITION = "EXTRA_STARTING_ALBUM_POSITION";
    /**
     * 是否过渡动画
     */
    public static final String IS_ANIMATION = "isAnimation";
    /**
     * 是否封面过渡动画动画
     */
    public static final String IS_TRANSITION = "isTransition";
    /**
     * 是否按钮动画
     */
    public static final String IS_FAB_ANIMATION = "isFabAnimation";
    /**
     * 是否上下日记按钮，如果是单篇日记则不显示上下按钮
     */
    public static final String SHOW_UP_AND_DOWN = "showUpAndDown";
    /**
     * 是否为纯照片模式，启用前进后退按钮只过滤有照片的日记
     */
    public static final String BACK_FORWARD_IS_PHOTO = "backForwardIsPhoto";
    /**
     * 是否倒序，上一页下一页有用到
     */
    public static final String IS_DESC = "isDesc";
    /**
     * 是否显示上下篇文章按钮
     */
    public boolean showUpAndDown = false;
    /**
     * 日记对象
     */
    public DiaryMain diaryMain = null;
    /**
     * 点击的下标
     */
    public int startPosition = 0;
    /**
     * 当前下标
     */
    public int currentPosition = 0;
    /**
     * 是否为纯照片模式，启用前进后退按钮只过滤有照片的日记
     */
    public boolean backForwardIsPhoto = false;
    /**
     * 是否倒序，上一页下一页有用到
     */
    public boolean isDesc = false;
    /**
     * 是否布局动画，设置为true，启用底部布局从下到上动画
     */
    public boolean isAnimation;
    /**
     * 是否是“上一页”or“下一页”
     */
    public boolean isArrow;
    /**
     * 是否封面过渡动画动画
     */
    public boolean isTransition;
    /**
     * 是否按钮动画，设置为true，启用fab从下到上弹出的动画
     */
    public boolean isFabAnimation;

    /**
     * 获取初始值
     *
     * @param bundle Intent参数的bundle
     */
    public void getBundleValue(Bundle bundle) {
        // A null bundle leaves the defaults in place: false flags, 0 positions and a null
        // diaryMain.
        if (bundle != null) {
            // getParcelable returns null for a missing key, so diaryMain can still be null after
            // this call.
            diaryMain = bundle.getParcelable(DIARY_MAIN);
            backForwardIsPhoto = bundle.getBoolean(IndexDiaryModel.BACK_FORWARD_IS_PHOTO, false);
            isDesc = bundle.getBoolean(IndexDiaryModel.IS_DESC, false);
            showUpAndDown = bundle.getBoolean(IndexDiaryModel.SHOW_UP_AND_DOWN, false);
            isAnimation = bundle.getBoolean(IndexDiaryModel.IS_ANIMATION, false);
            isTransition = bundle.getBoolean(IndexDiaryModel.IS_TRANSITION, false);
            isFabAnimation = bundle.getBoolean(IndexDiaryModel.IS_FAB_ANIMATION, false);
            // Missing positions read as 0; e.g. a bundle holding only EXTRA_CURRENT_ALBUM_POSITION
            // = 3 yields currentPosition 3 and startPosition 0.
            currentPosition = bundle.getInt(EXTRA_CURRENT_ALBUM_POSITION, 0);
            startPosition = bundle.getInt(EXTRA_STARTING_ALBUM_POSITION, 0);
        }

    }

}
