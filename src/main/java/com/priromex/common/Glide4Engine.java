/*
 * Implements the media module's ImageEngine by loading the given Uri into the ImageView with
 * Glide, tied to the context passed in.
 */
package com.priromex.common;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priromex.albumcamerarecorder.engine.ImageEngine;

/**
 * 多媒体模块用Glide4加载图片
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadImage(Context context, ImageView imageView, Uri uri) {
        // Glide.with(context) ties the request to that context's lifecycle when the context is an
        // Activity.
        Glide.with(context)
                .load(uri)
                .into(imageView);
    }

}
