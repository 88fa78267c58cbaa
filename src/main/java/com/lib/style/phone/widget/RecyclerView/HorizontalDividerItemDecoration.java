/*
 * Draws a solid horizontal bar under RecyclerView rows. getItemOffsets reserves mSize pixels below
 * each row that gets a divider, and onDraw paints the bar into exactly that gap. Both decide per
 * row through hasDivider, so the reserved space and the drawing agree. Settings come from the
 * nested Builder and stay fixed once built.
 */
package com.lib.style.phone.widget.RecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表每行下面的分割线
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only the color is set on this paint; it fills every divider rectangle.
     */
    private final Paint mPaint = new Paint();
    private final int mSize;
    private final boolean mShowLastDivider;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
        mShowLastDivider = builder.mShowLastDivider;
    }

    /**
     * A row gets a divider unless it is the last one. With 3 rows, positions 0 and 1 do, and
     * position 2 does only after showLastDivider. A view at NO_POSITION, such as one being
     * removed, gets none.
     */
    private boolean hasDivider(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter, count is 0 and only showLastDivider can give a divider.
        int count = adapter == null ? 0 : adapter.getItemCount();
        return mShowLastDivider || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom edge is offset, leaving a gap exactly mSize tall for onDraw to fill.
        outRect.set(0, 0, 0, hasDivider(view, parent) ? mSize : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The bar spans the RecyclerView's width inside its horizontal padding, not the child's
        // own left and right.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts below the child's bottom margin and follows its translationY, so it
            // moves with the row during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mColor;
        /**
         * Thickness defaults to 1 pixel when sizeResId is never called. mColor defaults to 0, a
         * fully transparent color int.
         */
        private int mSize = 1;
        private boolean mShowLastDivider;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder showLastDivider() {
            mShowLastDivider = true;
            return this;
        }

        public Builder color(@ColorInt int color) {
            mColor = color;
            return this;
        }

        public Builder sizeResId(@DimenRes int sizeId) {
            // getDimensionPixelSize converts the dimension resource to whole pixels for the
            // current density.
            mSize = mContext.getResources().getDimensionPixelSize(sizeId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
