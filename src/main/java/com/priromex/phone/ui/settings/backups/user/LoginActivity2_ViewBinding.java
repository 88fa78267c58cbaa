/*
 * Fills LoginActivity2's seven view fields and later clears them, in the form ButterKnife.bind
 * looks for. The constructor finds each id under a root view and casts it to the field's type, and
 * unbind nulls the same fields.
 */
package com.priromex.phone.ui.settings.backups.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.priromex.phone.ui.R;

public class LoginActivity2_ViewBinding implements Unbinder {
    private LoginActivity2 target;

    public LoginActivity2_ViewBinding(LoginActivity2 target) {
        // Searches the whole window's decor view, so the layout must already be set, as
        // setContentView does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity2_ViewBinding(LoginActivity2 target, View source) {
        this.target = target;

        // Throws when the id is missing or the view has another type, and the quoted field name
        // goes into that error message.
        target.imgReturn = Utils.findRequiredViewAsType(source, R.id.imgReturn, "field 'imgReturn'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.rlQQ = Utils.findRequiredViewAsType(source, R.id.rlQQ, "field 'rlQQ'", RelativeLayout.class);
        target.rlWX = Utils.findRequiredViewAsType(source, R.id.rlWX, "field 'rlWX'", RelativeLayout.class);
        target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LoginActivity2 target = this.target;
        // A second unbind throws. target is cleared before the fields, so the binding keeps no
        // reference to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgReturn = null;
        target.tvTitle = null;
        target.toolbar = null;
        target.appbar = null;
        target.rlQQ = null;
        target.rlWX = null;
        target.flMain = null;
    }
}
