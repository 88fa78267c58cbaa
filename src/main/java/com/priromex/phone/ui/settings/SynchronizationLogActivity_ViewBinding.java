/*
 * Connects SynchronizationLogActivity's annotated view fields to views in its layout, and clears
 * them again on unbind.
 */
package com.priromex.phone.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priromex.phone.ui.R;

public class SynchronizationLogActivity_ViewBinding implements Unbinder {
    private SynchronizationLogActivity target;

    public SynchronizationLogActivity_ViewBinding(SynchronizationLogActivity target) {
        // Searches from the window's decor view, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SynchronizationLogActivity_ViewBinding(SynchronizationLogActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing or the view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        target.imgReturn = Utils.findRequiredViewAsType(source, R.id.imgReturn, "field 'imgReturn'", ImageView.class);
    }

    @Override
    public void unbind() {
        SynchronizationLogActivity target = this.target;
        // A second unbind throws, since the first one nulled target. Clearing the fields stops the
        // activity from holding the views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etContent = null;
        target.imgReturn = null;
    }
}
