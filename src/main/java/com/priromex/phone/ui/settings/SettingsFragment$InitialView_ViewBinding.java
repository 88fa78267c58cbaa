/*
 * Binds the views of a SettingsFragment.InitialView to its fields from a root view, and clears
 * them again. The constructor looks up each id under source and stores it in the matching field of
 * the target. unbind then nulls every field and forgets the target. Because the target reference
 * is dropped on the first unbind, each instance can be unbound only once.
 */
package com.priromex.phone.ui.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import at.markushi.ui.RevealColorView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.priromex.phone.ui.R;

public class SettingsFragment$InitialView_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind. A null value marks the bindings as already cleared.
   */
  private SettingsFragment.InitialView target;

  public SettingsFragment$InitialView_ViewBinding(SettingsFragment.InitialView target,
      View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType fails with an exception when the id is
    // missing under source or the view is not of the given class, and the quoted text names the
    // field in that error. The fields are package-visible in InitialView so they can be assigned
    // directly here.
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTxtLockTitle = Utils.findRequiredViewAsType(source, R.id.txtLockTitle, "field 'mTxtLockTitle'", TextView.class);
    target.mRlLock = Utils.findRequiredViewAsType(source, R.id.rlLock, "field 'mRlLock'", RelativeLayout.class);
    target.mRlUpdateMessage = Utils.findRequiredViewAsType(source, R.id.rlUpdateMessage, "field 'mRlUpdateMessage'", RelativeLayout.class);
    target.mRlMainStyle = Utils.findRequiredViewAsType(source, R.id.rlMainStyle, "field 'mRlMainStyle'", RelativeLayout.class);
    target.mRlBackups = Utils.findRequiredViewAsType(source, R.id.rlBackups, "field 'mRlBackups'", RelativeLayout.class);
    target.mLlMain = Utils.findRequiredViewAsType(source, R.id.llMain, "field 'mLlMain'", LinearLayout.class);
    target.mRlDayNightStyle = Utils.findRequiredViewAsType(source, R.id.rlDayNightStyle, "field 'mRlDayNightStyle'", RelativeLayout.class);
    target.mImgDayNightStyle = Utils.findRequiredViewAsType(source, R.id.imgDayNightStyle, "field 'mImgDayNightStyle'", ImageView.class);
    target.mTvDayNightStyle = Utils.findRequiredViewAsType(source, R.id.tvDayNightStyle, "field 'mTvDayNightStyle'", TextView.class);
    target.rlAgreement = Utils.findRequiredViewAsType(source, R.id.rlAgreement, "field 'rlAgreement'", RelativeLayout.class);
    target.mReveal = Utils.findRequiredViewAsType(source, R.id.reveal, "field 'mReveal'", RevealColorView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment.InitialView target = this.target;
    // The target is read into a local and then cleared, so a second call to unbind throws instead
    // of quietly nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected while the InitialView object itself
    // may still be reachable.
    target.mCollapsingToolbar = null;
    target.toolbar = null;
    target.mTxtLockTitle = null;
    target.mRlLock = null;
    target.mRlUpdateMessage = null;
    target.mRlMainStyle = null;
    target.mRlBackups = null;
    target.mLlMain = null;
    target.mRlDayNightStyle = null;
    target.mImgDayNightStyle = null;
    target.mTvDayNightStyle = null;
    target.rlAgreement = null;
    target.mReveal = null;
  }
}
