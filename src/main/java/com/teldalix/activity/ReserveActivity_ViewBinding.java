/*
 * Binds the views of ReserveActivity to its fields using ButterKnife's Utils helpers. Clicks on
 * the next-month, previous-month and back views all go to the activity's onClick through
 * DebouncingOnClickListener. unbind clears the fields and listeners and may be called only once.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.XListView;
import com.teldalix.view.calendar.KCalendar;

public class ReserveActivity_ViewBinding implements Unbinder {
  private ReserveActivity target;

  private View backImgView;

  private View lastCalendarMonthView;

  private View nextCalendarMonthView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public ReserveActivity_ViewBinding(ReserveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ReserveActivity_ViewBinding(final ReserveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.calendarMonth = Utils.findRequiredViewAsType(source, R.id.calendar_month, "field 'calendarMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_calendar_month, "field 'nextCalendarMonth' and method 'onClick'");
    target.nextCalendarMonth = Utils.castView(view, R.id.next_calendar_month, "field 'nextCalendarMonth'", TextView.class);
    nextCalendarMonthView = view;
    // The debouncing listener ignores repeated clicks that arrive in quick succession before
    // passing the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_calendar_month, "field 'lastCalendarMonth' and method 'onClick'");
    target.lastCalendarMonth = Utils.castView(view, R.id.last_calendar_month, "field 'lastCalendarMonth'", TextView.class);
    lastCalendarMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.kCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'kCalendar'", KCalendar.class);
    target.calendarListView = Utils.findRequiredViewAsType(source, R.id.calendar_list_view, "field 'calendarListView'", XListView.class);
    target.emptyDataTv = Utils.findRequiredViewAsType(source, R.id.empty_data_tv, "field 'emptyDataTv'", TextView.class);
    target.secretaryRecyclerView = Utils.findRequiredViewAsType(source, R.id.secretary_recycler_view, "field 'secretaryRecyclerView'", RecyclerView.class);
    // The back view has no field in the activity. It is kept here only so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ReserveActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.calendarMonth = null;
    target.nextCalendarMonth = null;
    target.lastCalendarMonth = null;
    target.kCalendar = null;
    target.calendarListView = null;
    target.emptyDataTv = null;
    target.secretaryRecyclerView = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // inner classes.
    nextCalendarMonthView.setOnClickListener(null);
    nextCalendarMonthView = null;
    lastCalendarMonthView.setOnClickListener(null);
    lastCalendarMonthView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
