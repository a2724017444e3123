/*
 * Builder collects the fragment manager, listener, initial date and clock mode; show() copies them
 * onto a new PickerDialogFragment and shows it under TAG. The fragment builds the platform date
 * and time pickers in code, inside a vertical layout in a scroll view. The answered flag keeps a
 * button answer from also being reported as a cancel. A fragment that finds no listener after
 * being recreated closes itself.
 */
package com.teldalix.view.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/**
 * Date-and-time picker dialog: a date picker above a time picker, starting at the initial date.
 * "确定" hands the picked moment (seconds zero) to the listener, "取消" or closing the dialog calls
 * onDateTimeCancel. Built with SlideDateTimePicker.Builder.
 */
public class SlideDateTimePicker {

    static final String TAG = "SlideDateTimePicker";

    private final FragmentManager fragmentManager;
    private final SlideDateTimeListener listener;
    private final Date initialDate;
    private final boolean is24HourTime;

    private SlideDateTimePicker(Builder builder) {
        this.fragmentManager = builder.fragmentManager;
        this.listener = builder.listener;
        // A null initial date means the moment the picker is built, not when it is shown.
        this.initialDate = builder.initialDate != null ? builder.initialDate : new Date();
        this.is24HourTime = builder.is24HourTime;
    }

    public void show() {
        // The listener is checked only here; build() accepts a null one.
        if (listener == null) {
            throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
        }
        PickerDialogFragment fragment = new PickerDialogFragment();
        // Values are set on fields rather than in an arguments Bundle, so they are lost when the
        // system recreates the fragment, which onCreate handles.
        fragment.listener = listener;
        fragment.initialDate = initialDate;
        fragment.is24HourTime = is24HourTime;
        fragment.show(fragmentManager, TAG);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private boolean is24HourTime;

        public Builder(FragmentManager fm) {
            this.fragmentManager = fm;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    /** The dialog itself. */
    public static class PickerDialogFragment extends DialogFragment {
        SlideDateTimeListener listener;
        /**
         * These defaults apply only to a fragment the system creates without going through show().
         */
        Date initialDate = new Date();
        boolean is24HourTime = true;
        /**
         * Set by either button, so onCancel does not report a second outcome.
         */
        private boolean answered;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Recreated after a rotation or a restore, the dialog has lost its listener; it closes
            // instead of taking a pick that nobody receives.
            if (listener == null) {
                // Stops the fragment from building and showing a dialog before it is dismissed.
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(initialDate);
            final DatePicker datePicker = new DatePicker(getActivity());
            // No change listener is set; the values are read only when the user confirms.
            // Calendar.MONTH is zero-based, as DatePicker expects.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), null);
            final TimePicker timePicker = new TimePicker(getActivity());
            timePicker.setIs24HourView(is24HourTime);
            // HOUR_OF_DAY is 0 to 23 in both clock modes; the 12-hour view only changes how it is
            // shown.
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(datePicker);
            layout.addView(timePicker);
            ScrollView scrollView = new ScrollView(getActivity());
            scrollView.addView(layout);
            return new AlertDialog.Builder(getActivity())
                    .setView(scrollView)
                    .setPositiveButton("确定", (dialog, which) -> {
                        answered = true;
                        Calendar picked = Calendar.getInstance();
                        // clear() also zeroes the milliseconds, so picking 9:05 gives exactly
                        // 09:05:00.000 local time.
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getHour(), timePicker.getMinute(), 0);
                        if (listener != null) {
                            listener.onDateTimeSet(picked.getTime());
                        }
                    })
                    .setNegativeButton("取消", (dialog, which) -> {
                        answered = true;
                        if (listener != null) {
                            listener.onDateTimeCancel();
                        }
                    })
                    .create();
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            super.onCancel(dialog);
            // Runs on the back key or an outside tap, and reports a cancel only if no button has
            // already answered.
            if (!answered && listener != null) {
                listener.onDateTimeCancel();
            }
        }
    }
}
