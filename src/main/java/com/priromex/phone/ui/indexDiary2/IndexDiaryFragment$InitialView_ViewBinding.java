/*
 * Connects an IndexDiaryFragment.InitialView to the views of an inflated layout and later cuts
 * that link. The constructor looks up each view in the source hierarchy by resource id and stores
 * it in the matching field of the target. unbind() reverses this by nulling every field it set. It
 * must be called at most once per binding: a second call throws.
 */
package com.priromex.phone.ui.indexDiary2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.priromex.phone.ui.R;

import org.apmem.tools.layouts.FlowLayout;

public class IndexDiaryFragment$InitialView_ViewBinding implements Unbinder {
  /**
   * The InitialView whose fields are filled; it is set to null by unbind(), and that null marks
   * the binding as already cleared.
   */
  private IndexDiaryFragment.InitialView target;

  /**
   * Looks up all 22 views eagerly, so the target is fully populated before it is used. If any id
   * is absent from the source, or the view there has another type, construction fails and no
   * partial binding is returned.
   */
  public IndexDiaryFragment$InitialView_ViewBinding(IndexDiaryFragment.InitialView target, View source) {
    this.target = target;

    // The quoted text names the field and goes into the exception message when the lookup fails,
    // so a layout mismatch points straight at the field concerned.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'mRlBottom'", RelativeLayout.class);
    target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'mImgPhoto'", ImageView.class);
    target.mImgAddFunctionOneStarred = Utils.findRequiredViewAsType(source, R.id.imgAddFunctionOneStarred, "field 'mImgAddFunctionOneStarred'", ImageView.class);
    target.mImgAddFunctionOneVideo = Utils.findRequiredViewAsType(source, R.id.imgAddFunctionOneVideo, "field 'mImgAddFunctionOneVideo'", ImageView.class);
    target.mImgAddFunctionOneMic = Utils.findRequiredViewAsType(source, R.id.imgAddFunctionOneMic, "field 'mImgAddFunctionOneMic'", ImageView.class);
    target.mImgWeather = Utils.findRequiredViewAsType(source, R.id.imgWeather, "field 'mImgWeather'", ImageView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.mTxtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'mTxtContent'", TextView.class);
    target.mTxtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'mTxtTime'", TextView.class);
    target.mTxtDay = Utils.findRequiredViewAsType(source, R.id.txtDay, "field 'mTxtDay'", TextView.class);
    target.mTxtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'mTxtDate'", TextView.class);
    target.mTxtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'mTxtAddress'", TextView.class);
    target.mFlowLayoutTag = Utils.findRequiredViewAsType(source, R.id.flowLayoutTag, "field 'mFlowLayoutTag'", FlowLayout.class);
    target.mFlContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'mFlContent'", FrameLayout.class);
    target.mMainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mMainContent'", CoordinatorLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mFlFab = Utils.findRequiredViewAsType(source, R.id.flFab, "field 'mFlFab'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    IndexDiaryFragment.InitialView target = this.target;
    // A second unbind() ends here with an exception, because the first call already cleared the
    // target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding stops holding the
    // InitialView even though the fields are reset through a local copy.
    this.target = null;

    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mCollapsingToolbarLayout = null;
    target.mFab = null;
    target.mProgressBar = null;
    target.mRlBottom = null;
    target.mImgPhoto = null;
    target.mImgAddFunctionOneStarred = null;
    target.mImgAddFunctionOneVideo = null;
    target.mImgAddFunctionOneMic = null;
    target.mImgWeather = null;
    target.mTxtTitle = null;
    target.mTxtContent = null;
    target.mTxtTime = null;
    target.mTxtDay = null;
    target.mTxtDate = null;
    target.mTxtAddress = null;
    target.mFlowLayoutTag = null;
    target.mFlContent = null;
    target.mMainContent = null;
    target.mNestedScrollView = null;
    target.mFlFab = null;
  }
}
