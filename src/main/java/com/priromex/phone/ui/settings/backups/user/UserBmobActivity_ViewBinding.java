/*
 * Fills nine view fields of UserBmobActivity and clears them in unbind, in the form
 * ButterKnife.bind looks for. The fields are a toolbar, a collapsing toolbar, a round avatar
 * image, exit and upload rows, an upload progress bar, two upload text views and an edit floating
 * button.
 */
package com.priromex.phone.ui.settings.backups.user;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priromex.phone.ui.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserBmobActivity_ViewBinding implements Unbinder {
    private UserBmobActivity target;

    public UserBmobActivity_ViewBinding(UserBmobActivity target) {
        // Searches the decor view, so the activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public UserBmobActivity_ViewBinding(UserBmobActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // Some ids differ from the field names: collapsing_toolbar fills mCollapsingToolbarLayout
        // and fabEdit fills mFbtnEdit. The quoted string names the field in any lookup error.
        target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
        // The cast needs the cimgHeadPortrait view in the layout to be a CircleImageView; any
        // other view type makes the lookup throw.
        target.mCimgHeadPortrait = Utils.findRequiredViewAsType(source, R.id.cimgHeadPortrait, "field 'mCimgHeadPortrait'", CircleImageView.class);
        target.mRlUserExit = Utils.findRequiredViewAsType(source, R.id.rlUserExit, "field 'mRlUserExit'", RelativeLayout.class);
        target.mRlUpload = Utils.findRequiredViewAsType(source, R.id.rlUpload, "field 'mRlUpload'", RelativeLayout.class);
        target.mPgbUpload = Utils.findRequiredViewAsType(source, R.id.pgbUpload, "field 'mPgbUpload'", ProgressBar.class);
        target.mTxtUploadMessage = Utils.findRequiredViewAsType(source, R.id.txtUploadMessage, "field 'mTxtUploadMessage'", TextView.class);
        target.mTxtUploadId = Utils.findRequiredViewAsType(source, R.id.txtUploadId, "field 'mTxtUploadId'", TextView.class);
        target.mFbtnEdit = Utils.findRequiredViewAsType(source, R.id.fabEdit, "field 'mFbtnEdit'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        UserBmobActivity target = this.target;
        // A second unbind throws. target is nulled first, so this binding no longer holds the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same nine fields the constructor set, so the activity keeps no references to
        // its views.
        target.mToolbar = null;
        target.mCollapsingToolbarLayout = null;
        target.mCimgHeadPortrait = null;
        target.mRlUserExit = null;
        target.mRlUpload = null;
        target.mPgbUpload = null;
        target.mTxtUploadMessage = null;
        target.mTxtUploadId = null;
        target.mFbtnEdit = null;
    }
}
