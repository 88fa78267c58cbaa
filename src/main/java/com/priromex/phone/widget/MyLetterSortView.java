/*
 * Draws 27 labels (A to Z, then #) in equal slices of the view's height and maps a touch's Y to
 * one slice. While the finger is down, the touched label turns white and bold, the optional
 * TextView shows it, and the listener hears each change of label once. Lifting or cancelling
 * clears the highlight and hides the TextView. mChoose is the state shared between onTouchEvent
 * and onDraw.
 */
package com.priromex.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z字母索引条，按住时中间显示当前字母
 */
public class MyLetterSortView extends View {

    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no label is highlighted.
     */
    private int mChoose = -1;
    private TextView mTextView;
    private OnTouchingLetterChangedListener mListener;

    public MyLetterSortView(Context context) {
        this(context, null);
    }

    public MyLetterSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyLetterSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 12 is scaled by scaledDensity, so the labels follow the user's font size setting.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 按住时显示字母的控件
     */
    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a height of 540 each slice is 20 px, and label i has its baseline at 20i + 16, which
        // is 80% of the way down its slice.
        float single = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? Color.WHITE : Color.GRAY);
            mPaint.setFakeBoldText(i == mChoose);
            canvas.drawText(LETTERS[i], getWidth() / 2f, single * i + single * 0.8f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The index comes from the Y fraction times 27, truncated: y = 100 at height 540 gives 5,
        // which is "F". A small negative fraction truncates to 0, and anything from 27 up is
        // rejected by the range check below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (mTextView != null) {
                    mTextView.setVisibility(INVISIBLE);
                }
                invalidate();
                return true;
            default:
                // Down and move events tint the bar translucent black. Only up and cancel clear
                // it.
                setBackgroundColor(0x40000000);
                // Skipping the current index means a finger resting inside one slice does not
                // repeat the callback.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextView != null) {
                        mTextView.setText(LETTERS[index]);
                        mTextView.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                // Consuming every event keeps later move and up events coming to this view.
                return true;
        }
    }

    /**
     * 触摸的字母变化
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
