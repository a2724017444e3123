/*
 * Stand-in for Android-PickerView (not served): a bottom Dialog with the caller's layout (passed to
 * its CustomListener) and a platform DatePicker and/or TimePicker, shown as the type flags ask
 * (year/month/day, hours/minutes), inside the layout's "timepicker" container if it has one, else
 * below it. returnData() hands the picked time, kept inside the
 * range, to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private final TimePickerBuilder options;
    private final LinearLayout root;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private Dialog dialog;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        ViewGroup pickerParent = root;
        if (options.layoutRes != 0) {
            View header = LayoutInflater.from(options.context).inflate(options.layoutRes, root, false);
            root.addView(header);
            if (options.customListener != null) {
                options.customListener.customLayout(header);
            }
            // A container with id "timepicker" in the custom layout takes the pickers.
            int id = options.context.getResources().getIdentifier("timepicker", "id", options.context.getPackageName());
            View container = id == 0 ? null : header.findViewById(id);
            if (container instanceof ViewGroup) {
                pickerParent = (ViewGroup) container;
            }
        }
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        boolean[] type = options.type;
        datePicker = new DatePicker(options.context);
        datePicker.init(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), null);
        if (options.startDate != null) {
            datePicker.setMinDate(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null) {
            datePicker.setMaxDate(options.endDate.getTimeInMillis());
        }
        timePicker = new TimePicker(options.context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(date.get(Calendar.MINUTE));
        // Any one of the year, month or day flags adds the whole platform DatePicker, unlike the
        // library, which shows a separate wheel for each flag that is set.
        if (type[0] || type[1] || type[2]) {
            pickerParent.addView(datePicker);
        }
        // Either the hour or the minute flag adds the whole TimePicker, and type[5] is never read,
        // unlike the library, which has a wheel for each flag, including seconds.
        if (type[3] || type[4]) {
            pickerParent.addView(timePicker);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.gravity = Gravity.BOTTOM;
                window.setAttributes(params);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Reads the pickers and reports the time (seconds zero) to the listener. */
    public void returnData() {
        boolean[] type = options.type;
        Calendar picked = Calendar.getInstance();
        if (options.date != null) {
            picked.setTimeInMillis(options.date.getTimeInMillis());
        }
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        if (type[0] || type[1] || type[2]) {
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if (type[3] || type[4]) {
            picked.set(Calendar.HOUR_OF_DAY, type[3] ? timePicker.getHour() : 0);
            picked.set(Calendar.MINUTE, type[4] ? timePicker.getMinute() : 0);
        }
        if (options.startDate != null && picked.before(options.startDate)) {
            picked.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && picked.after(options.endDate)) {
            picked.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(picked.getTime(), root);
        }
    }
}
