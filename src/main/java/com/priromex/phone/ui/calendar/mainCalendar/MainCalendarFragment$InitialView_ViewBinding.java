/*
 * Connects the view fields of a MainCalendarFragment.InitialView to the views of an inflated
 * layout, and later releases them. The constructor looks each view up by id in the given root and
 * writes it into the matching field of the target. unbind sets all ten of those fields back to
 * null. Construction must come before unbind, and unbind succeeds only once per binding.
 */
package com.priromex.phone.ui.calendar.mainCalendar;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.priromex.phone.ui.R;
import com.priromex.phone.widget.mainCalendar.calendar.ParallaxRecyclerView;

public class MainCalendarFragment$InitialView_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value afterwards marks the binding as spent.
   */
  private MainCalendarFragment.InitialView target;

  public MainCalendarFragment$InitialView_ViewBinding(MainCalendarFragment.InitialView target,
      View source) {
    this.target = target;

    // Each lookup fails at once when the id is missing from the layout or the view is not of the
    // requested class; the quoted text names the field in that failure message. The toolbar, fab
    // and arrow fields read ids whose names differ from the field names.
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
    target.rvDiaryMain = Utils.findRequiredViewAsType(source, R.id.rvDiaryMain, "field 'rvDiaryMain'", ParallaxRecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.txtDatePicker = Utils.findRequiredViewAsType(source, R.id.txtDatePicker, "field 'txtDatePicker'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", MaterialCalendarView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.date_picker_arrow, "field 'arrow'", ImageView.class);
    target.datePickerButton = Utils.findRequiredViewAsType(source, R.id.date_picker_button, "field 'datePickerButton'", RelativeLayout.class);
    target.expandableRelativeLayout = Utils.findRequiredViewAsType(source, R.id.expandableRelativeLayout, "field 'expandableRelativeLayout'", ExpandableRelativeLayout.class);
    target.actionMenuView = Utils.findRequiredViewAsType(source, R.id.actionMenuView, "field 'actionMenuView'", ActionMenuView.class);
  }

  @Override
  public void unbind() {
    MainCalendarFragment.InitialView target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its reference even though the fields are
    // then nulled through the local copy.
    this.target = null;

    target.flMain = null;
    target.rvDiaryMain = null;
    target.mToolbar = null;
    target.txtDatePicker = null;
    target.calendarView = null;
    target.mFab = null;
    target.arrow = null;
    target.datePickerButton = null;
    target.expandableRelativeLayout = null;
    target.actionMenuView = null;
  }
}
