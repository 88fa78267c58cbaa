// Replacement for SweetSheet's menu entry: one row of a BottomSheetUtils sheet.
package com.mingle.entity;

import android.graphics.drawable.Drawable;

public class MenuEntity {
    public Drawable icon;
    public CharSequence title;
}
