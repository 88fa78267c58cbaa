/*
 * Fills PassWordActivity's four view fields by id and clears them in unbind, in the form
 * ButterKnife.bind looks for.
 */
package com.priromex.phone.ui.settings.backups.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priromex.phone.ui.R;

public class PassWordActivity_ViewBinding implements Unbinder {
    private PassWordActivity target;

    public PassWordActivity_ViewBinding(PassWordActivity target) {
        // Looks up the views under the window's decor view, which holds the content set by
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public PassWordActivity_ViewBinding(PassWordActivity target, View source) {
        this.target = target;

        // Throws with the quoted field name if the toolbar id is missing or the view is not a
        // Toolbar; each later lookup works the same way.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBtnEdit = Utils.findRequiredViewAsType(source, R.id.btnEdit, "field 'mBtnEdit'", Button.class);
        target.mEtxtPassWord = Utils.findRequiredViewAsType(source, R.id.etPassWord, "field 'mEtxtPassWord'", EditText.class);
        target.mEtxtPassWord2 = Utils.findRequiredViewAsType(source, R.id.etPassWord2, "field 'mEtxtPassWord2'", EditText.class);
    }

    @Override
    public void unbind() {
        PassWordActivity target = this.target;
        // A second unbind throws instead of nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mBtnEdit = null;
        target.mEtxtPassWord = null;
        target.mEtxtPassWord2 = null;
    }
}
