// Stand-in for the album/camera module: how its screens load a picture into a view.
package com.priromex.albumcamerarecorder.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /**
     * Loads the picture at uri (file, content or android.resource) into imageView.
     */
    void loadImage(Context context, ImageView imageView, Uri uri);

}
