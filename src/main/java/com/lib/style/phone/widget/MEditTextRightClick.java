/*
 * AppCompatEditText subclass exposing the three standard view constructors for XML inflation and
 * code. It leaves the edit text's behavior unchanged.
 */
package com.lib.style.phone.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 输入框（标签输入）
 */
public class MEditTextRightClick extends AppCompatEditText {

    public MEditTextRightClick(Context context) {
        super(context);
    }

    public MEditTextRightClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MEditTextRightClick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
