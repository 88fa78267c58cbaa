/*
 * Connects the activity's annotated view fields to the views in its layout. The constructors look
 * up each ID under a root view and assign the matching field, and unbind sets them all back to
 * null. The one-argument constructor uses the activity window's decor view as the root, so the
 * activity's content view must already be set before it runs.
 */
package com.priromex.phone.ui.settings.backups.user.userWeb;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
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

/**
 * 真正实行注解的类
 */
public class UserWebActivity_ViewBinding implements Unbinder {

  private UserWebActivity target;

  public UserWebActivity_ViewBinding(UserWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserWebActivity_ViewBinding(UserWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field when the ID is missing or
    // the view has another type. A layout change therefore shows up at bind time rather than as a
    // later null field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mCimgHeadPortrait = Utils.findRequiredViewAsType(source, R.id.cimgHeadPortrait, "field 'mCimgHeadPortrait'", CircleImageView.class);
    target.mRlAutoLynchronization = Utils.findRequiredViewAsType(source, R.id.rlAutoLynchronization, "field 'mRlAutoLynchronization'", RelativeLayout.class);
    target.mCbAutoLynchronization = Utils.findRequiredViewAsType(source, R.id.cbAutoLynchronization, "field 'mCbAutoLynchronization'", CheckBox.class);
    target.mRlUserExit = Utils.findRequiredViewAsType(source, R.id.rlUserExit, "field 'mRlUserExit'", RelativeLayout.class);
    target.mRlUpload = Utils.findRequiredViewAsType(source, R.id.rlUpload, "field 'mRlUpload'", RelativeLayout.class);
    target.mPgbUpload = Utils.findRequiredViewAsType(source, R.id.pgbUpload, "field 'mPgbUpload'", ProgressBar.class);
    target.mTxtUploadMessage = Utils.findRequiredViewAsType(source, R.id.txtUploadMessage, "field 'mTxtUploadMessage'", TextView.class);
    target.mTxtStatisticsMessage = Utils.findRequiredViewAsType(source, R.id.txtStatisticsMessage, "field 'mTxtStatisticsMessage'", TextView.class);
    target.mTxtUploadId = Utils.findRequiredViewAsType(source, R.id.txtUploadId, "field 'mTxtUploadId'", TextView.class);
    target.mFbtnEdit = Utils.findRequiredViewAsType(source, R.id.fabEdit, "field 'mFbtnEdit'", FloatingActionButton.class);
    target.mImgReturn = Utils.findRequiredViewAsType(source, R.id.imgReturn, "field 'mImgReturn'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserWebActivity target = this.target;
    // Unbinding works only once: target is cleared before the fields, so a second call reaches
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so they are no longer held
    // through it after unbind.
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mCimgHeadPortrait = null;
    target.mRlAutoLynchronization = null;
    target.mCbAutoLynchronization = null;
    target.mRlUserExit = null;
    target.mRlUpload = null;
    target.mPgbUpload = null;
    target.mTxtUploadMessage = null;
    target.mTxtStatisticsMessage = null;
    target.mTxtUploadId = null;
    target.mFbtnEdit = null;
    target.mImgReturn = null;
  }
}
