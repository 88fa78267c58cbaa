/*
 * Supplies the photo/video operation controls by inflating a fixed layout into this
 * OperationLayout subclass, whose base class obtains the ViewHolder from newViewHolder.
 */
package com.priromex.albumcamerarecorder.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.priromex.albumcamerarecorder.R;
import com.priromex.albumcamerarecorder.widget.OperationLayout;

public class PhotoVideoLayout extends OperationLayout {

    public PhotoVideoLayout(Context context) {
        super(context);
    }

    public PhotoVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewHolder newViewHolder() {
        // Passing this as root attaches the inflated layout to this view and returns this view, so
        // the holder wraps the layout itself.
        View view = View.inflate(getContext(), R.layout.layout_photovideo_operae, this);
        return new ViewHolder(view);
    }

}
