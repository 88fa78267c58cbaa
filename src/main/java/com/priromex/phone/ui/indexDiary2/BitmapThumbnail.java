/*
 * Static holder for one bitmap and its key, shared across screens for a transition.
 * IndexDiaryActivity.newInstance sets the key to the diary's photo value, and clear drops both
 * references.
 */
package com.priromex.phone.ui.indexDiary2;

import android.graphics.Bitmap;

/**
 * 用来存放动画所需要用到的图片，以及判断是否是同一个key
 */
public class BitmapThumbnail {
    /**
     * 动画所需要用到的图片
     */
    public static Bitmap sBitmap;

    /**
     * 动画所需要用到的图片判断key
     */
    public static String sKey;

    /**
     * 清理图片和判断key
     */
    public static void clear() {
        sKey = null;
        sBitmap = null;
    }
}
