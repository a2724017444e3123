/*
 * Binds ScheduleSettingActivity's annotated fields and click handler: the constructor looks up
 * each view in the source, stores it on the activity, and wires the four clickable views to the
 * activity's onClick through debouncing listeners, so the id switch there picks the action. unbind
 * nulls the activity's view fields and removes the listeners, and a second call throws.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.calendar.KCalendar;

public class ScheduleSettingActivity_ViewBinding implements Unbinder {
  private ScheduleSettingActivity target;

  private View nextCalendarMonthView;
  private View lastCalendarMonthView;
  private View completeTvView;
  private View backImgView;

  public ScheduleSettingActivity_ViewBinding(ScheduleSettingActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ScheduleSettingActivity_ViewBinding(final ScheduleSettingActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's required lookups throw when the id is not found or has the wrong type, naming
    // the field in the message.
    target.calendarMonth = Utils.findRequiredViewAsType(source, R.id.calendar_month, "field 'calendarMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_calendar_month, "field 'nextCalendarMonth' and method 'onClick'");
    target.nextCalendarMonth = Utils.castView(view, R.id.next_calendar_month, "field 'nextCalendarMonth'", TextView.class);
    nextCalendarMonthView = view;
    // Debouncing listeners drop further clicks that arrive before the current one has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_calendar_month, "field 'lastCalendarMonth' and method 'onClick'");
    target.lastCalendarMonth = Utils.castView(view, R.id.last_calendar_month, "field 'lastCalendarMonth'", TextView.class);
    lastCalendarMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_tv, "field 'completeTv' and method 'onClick'");
    target.completeTv = Utils.castView(view, R.id.complete_tv, "field 'completeTv'", TextView.class);
    completeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.kCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'kCalendar'", KCalendar.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'hintTv'", TextView.class);
    // back_img has no field; its view is kept only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleSettingActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarMonth = null;
    target.nextCalendarMonth = null;
    target.lastCalendarMonth = null;
    target.completeTv = null;
    target.kCalendar = null;
    target.hintTv = null;

    // Detaches each listener so the views no longer hold references back to the activity.
    nextCalendarMonthView.setOnClickListener(null);
    nextCalendarMonthView = null;
    lastCalendarMonthView.setOnClickListener(null);
    lastCalendarMonthView = null;
    completeTvView.setOnClickListener(null);
    completeTvView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
