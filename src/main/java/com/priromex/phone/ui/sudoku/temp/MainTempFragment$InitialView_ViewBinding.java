/*
 * Binds the InitialView fields for the toolbar, the root frame and the template list to views
 * found by id in the given root. The binding fails at once if a view is missing or has the wrong
 * type. unbind nulls those fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.priromex.phone.ui.sudoku.temp;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priromex.phone.ui.R;

public class MainTempFragment$InitialView_ViewBinding implements Unbinder {
  private MainTempFragment.InitialView target;

  @UiThread
  public MainTempFragment$InitialView_ViewBinding(MainTempFragment.InitialView target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFlMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'mFlMain'", FrameLayout.class);
    target.mSudokulist = Utils.findRequiredViewAsType(source, R.id.rlSudoku, "field 'mSudokulist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainTempFragment.InitialView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mFlMain = null;
    target.mSudokulist = null;
  }
}
