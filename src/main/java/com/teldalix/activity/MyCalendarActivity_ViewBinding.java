/*
 * Binds MyCalendarActivity's views by id and sends clicks on five of them to its onClick through
 * debouncing listeners, which drop rapid repeat clicks. The back and schedule-setting images have
 * no field in the activity. Like every clickable view, they are kept in this class's own fields.
 * unbind uses those fields to detach each listener before dropping the references. Building the
 * object does the binding, and unbind may be called once, after which the activity's bound fields
 * are null.
 */
package com.teldalix.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teldalix.app.R;
import com.teldalix.view.XListView;
import com.teldalix.view.calendar.KCalendar;

public class MyCalendarActivity_ViewBinding implements Unbinder {
  private MyCalendarActivity target;

  /**
   * Each of these fields keeps a clickable view only so unbind can remove its listener.
   */
  private View nextCalendarMonthView;

  private View lastCalendarMonthView;

  private View callSecretaryLayoutView;

  private View backImgView;

  private View scheduleSettingImgView;

  public MyCalendarActivity_ViewBinding(MyCalendarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCalendarActivity_ViewBinding(final MyCalendarActivity target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target: found once, cast to the
    // field's type, kept for unbind, then given a listener.
    View view;
    target.calendarMonth = Utils.findRequiredViewAsType(source, R.id.calendar_month, "field 'calendarMonth'", TextView.class);
    target.kCalendar = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'kCalendar'", KCalendar.class);
    target.myCalendarListView = Utils.findRequiredViewAsType(source, R.id.my_calendar_list_view, "field 'myCalendarListView'", XListView.class);
    // Lookup fails when next_calendar_month is missing from the layout.
    view = Utils.findRequiredView(source, R.id.next_calendar_month, "field 'nextCalendarMonth' and method 'onClick'");
    target.nextCalendarMonth = Utils.castView(view, R.id.next_calendar_month, "field 'nextCalendarMonth'", TextView.class);
    nextCalendarMonthView = view;
    // Every listener here calls the same target.onClick, which tells the views apart by the view
    // it is passed.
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
    // emptyDataTv is bound as a field only and gets no click listener.
    target.emptyDataTv = Utils.findRequiredViewAsType(source, R.id.empty_data_tv, "field 'emptyDataTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_secretary_layout, "field 'callSecretaryLayout' and method 'onClick'");
    target.callSecretaryLayout = Utils.castView(view, R.id.call_secretary_layout, "field 'callSecretaryLayout'", RelativeLayout.class);
    callSecretaryLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound for its click alone; the activity holds no field for this view.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.schedule_setting_img, "method 'onClick'");
    scheduleSettingImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCalendarActivity target = this.target;
    // Guards against a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarMonth = null;
    target.kCalendar = null;
    target.myCalendarListView = null;
    target.nextCalendarMonth = null;
    target.lastCalendarMonth = null;
    target.emptyDataTv = null;
    target.callSecretaryLayout = null;

    // Listeners are removed so these views stop calling into the released activity, then the
    // references are dropped.
    nextCalendarMonthView.setOnClickListener(null);
    nextCalendarMonthView = null;
    lastCalendarMonthView.setOnClickListener(null);
    lastCalendarMonthView = null;
    callSecretaryLayoutView.setOnClickListener(null);
    callSecretaryLayoutView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    scheduleSettingImgView.setOnClickListener(null);
    scheduleSettingImgView = null;
  }
}
