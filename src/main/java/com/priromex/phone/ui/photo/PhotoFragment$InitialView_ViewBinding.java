/*
 * Binds the four views of PhotoFragment.InitialView by id from a root view into its fields, and
 * unbind clears those fields again and releases the target.
 */
package com.priromex.phone.ui.photo;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priromex.phone.ui.R;
import com.priromex.phone.widget.RecyclerLayout;

public class PhotoFragment$InitialView_ViewBinding implements Unbinder {
  private PhotoFragment.InitialView target;

  @UiThread
  public PhotoFragment$InitialView_ViewBinding(PhotoFragment.InitialView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with that id or it has another type,
    // so the layout must contain all four.
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rlPhoto, "field 'rlPhoto'", RecyclerLayout.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoFragment.InitialView target = this.target;
    // unbind may run only once per binding; a second call throws because target was already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the target's references to the views, so they can be freed after
    // the view is destroyed.
    target.flMain = null;
    target.toolbar = null;
    target.rlPhoto = null;
    target.fab = null;
  }
}
