/*
 * Binds WwwActivity's two buttons and its EditText by id under the decor view, or under a given
 * root, and clears all three on unbind.
 */
package com.priromex.phone.ui.addEditDiary;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priromex.phone.ui.R;

public class WwwActivity_ViewBinding implements Unbinder {
  private WwwActivity target;

  @UiThread
  public WwwActivity_ViewBinding(WwwActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WwwActivity_ViewBinding(WwwActivity target, View source) {
    this.target = target;

    target.mBtnWWW = Utils.findRequiredViewAsType(source, R.id.btnWWW, "field 'mBtnWWW'", Button.class);
    target.mBtnCOM = Utils.findRequiredViewAsType(source, R.id.btnCOM, "field 'mBtnCOM'", Button.class);
    // findRequiredViewAsType throws if an id is missing or its view has another type, so the
    // layout must hold all three views.
    target.mEtxtWWW = Utils.findRequiredViewAsType(source, R.id.etWWW, "field 'mEtxtWWW'", EditText.class);
  }

  @Override
  public void unbind() {
    WwwActivity target = this.target;
    // The stored target is cleared first, so only one unbind succeeds and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnWWW = null;
    target.mBtnCOM = null;
    target.mEtxtWWW = null;
  }
}
