/*
 * A full-screen wait dialog. The translucent theme, together with cancelling being turned off,
 * stops Back and outside touches from closing it. onCreate builds the view in code, a faint dark
 * tint with a centred spinner, and stretches the window over the whole screen.
 */
package com.priromex.phone.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A full-screen wait dialog that blocks touches and Back while something is being saved.
 */
public class ShieldDialog extends Dialog {

    public ShieldDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        // With both turned off, the dialog can close only through dismiss() or cancel() called
        // from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        // 0x33000000 is black at alpha 0x33, about 20 percent opaque, so the screen behind it
        // stays visible.
        root.setBackgroundColor(0x33000000);
        ProgressBar progressBar = new ProgressBar(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        root.addView(progressBar, params);
        setContentView(root);
        if (getWindow() != null) {
            // Clearing the window's own background leaves only the root's tint showing, and
            // MATCH_PARENT makes the window cover the full screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
