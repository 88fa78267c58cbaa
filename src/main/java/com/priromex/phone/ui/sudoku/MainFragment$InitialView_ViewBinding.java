/*
 * Binds MainFragment.InitialView's toolbar and view pager fields to views found in a given root,
 * as ButterKnife's @BindView does, and clears them again on unbind.
 */
package com.priromex.phone.ui.sudoku;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priromex.phone.ui.R;

public class MainFragment$InitialView_ViewBinding implements Unbinder {
  private MainFragment.InitialView target;

  @UiThread
  public MainFragment$InitialView_ViewBinding(MainFragment.InitialView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment.InitialView target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
  }
}
