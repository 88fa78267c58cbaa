/*
 * Fills and clears BigPhotoActivity's PhotoView field. The constructor looks the view up by id
 * under the window's decor view, or under a given root, and unbind nulls the field and the stored
 * activity.
 */
package com.priromex.phone.ui.addEditDiary;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.priromex.phone.ui.R;

public class BigPhotoActivity_ViewBinding implements Unbinder {
  private BigPhotoActivity target;

  @UiThread
  public BigPhotoActivity_ViewBinding(BigPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigPhotoActivity_ViewBinding(BigPhotoActivity target, View source) {
    this.target = target;

    target.mImgBigPhone = Utils.findRequiredViewAsType(source, R.id.imgBigPhone, "field 'mImgBigPhone'", PhotoView.class);
  }

  @Override
  public void unbind() {
    BigPhotoActivity target = this.target;
    // Target is nulled on the first unbind, so a second call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgBigPhone = null;
  }
}
