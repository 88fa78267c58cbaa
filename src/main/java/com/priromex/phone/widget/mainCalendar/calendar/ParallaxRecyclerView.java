/*
 * A RecyclerView that, after each scroll and each layout pass, asks every attached child whose
 * holder is a ParallaxViewHolder to shift its background image against the list. Holders of other
 * types are skipped, so rows without an image can be mixed in.
 */
package com.priromex.phone.widget.mainCalendar.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动时移动各行背景图的列表（设置界面按类名找它）
 */
public class ParallaxRecyclerView extends RecyclerView {

    public ParallaxRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ParallaxRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallaxRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                shiftImages();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Layout also covers the first display and changes made without scrolling, so rows get
        // their offset before any scroll happens.
        shiftImages();
    }

    private void shiftImages() {
        // Only the attached children are visited, and each row's getTop is measured against this
        // list.
        for (int i = 0; i < getChildCount(); i++) {
            ViewHolder holder = getChildViewHolder(getChildAt(i));
            if (holder instanceof ParallaxViewHolder) {
                ((ParallaxViewHolder) holder).animateImage(this);
            }
        }
    }
}
