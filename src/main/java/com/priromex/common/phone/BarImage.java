/*
 * Picks one of three drawable resource ids at random.
 */
package com.priromex.common.phone;

import com.priromex.phone.ui.R;

import java.util.Random;

/**
 * 用户页面顶部的随机图片
 */
public class BarImage {

    private static final int[] IMAGES = {R.drawable.bar_image_1, R.drawable.bar_image_2, R.drawable.bar_image_3};

    public static int getImage() {
        // nextInt(IMAGES.length) gives 0, 1 or 2, always a valid index into IMAGES.
        return IMAGES[new Random().nextInt(IMAGES.length)];
    }
}
