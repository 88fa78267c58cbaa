/*
 * Connects the six view fields of TimeLineFragment.InitialView to views found by id under a given
 * root, and clears them again on unbind. The constructor assigns every field up front, so a layout
 * that lacks one of these ids, or holds the wrong view type for it, fails there rather than at
 * first use.
 */
package com.priromex.phone.ui.time;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import br.com.mauker.materialsearchview.MaterialSearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priromex.phone.ui.R;

public class TimeLineFragment$InitialView_ViewBinding implements Unbinder {
  private TimeLineFragment.InitialView target;

  public TimeLineFragment$InitialView_ViewBinding(TimeLineFragment.InitialView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MaterialSearchView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.flTimeLineAdd = Utils.findRequiredViewAsType(source, R.id.flTimeLineAdd, "field 'flTimeLineAdd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TimeLineFragment.InitialView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.searchView = null;
    target.fab = null;
    target.flMain = null;
    target.flTimeLineAdd = null;
  }
}
