/*
 * Shows a date and time picked in a slide picker as text in the pattern yyyy-MM-dd HH:mm.
 * setDataDialog seeds the picker from a string in that pattern, and the shared listener writes the
 * picked value back into this view, so text set by the picker can be fed back in as the next
 * input.
 */
package com.teldalix.view;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teldalix.utils.StringUtils;
import com.teldalix.view.slidedatetimepicker.SlideDateTimeListener;
import com.teldalix.view.slidedatetimepicker.SlideDateTimePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataShowTextView extends TextView {

    /**
     * Shared by every dialog this view opens; cancelling leaves the current text unchanged.
     */
    private SlideDateTimeListener listener = new SlideDateTimeListener() {

        @Override
        public void onDateTimeSet(Date date) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String formatedDate = formatter.format(date);
            DataShowTextView.this.setText(formatedDate);
        }

        @Override
        public void onDateTimeCancel() {

        }
    };

    public DataShowTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);

    }

    public DataShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DataShowTextView(Context context) {
        super(context);

    }

    public void setDataDialog(FragmentActivity activity,String inputValue) {
        Date initialDate = null;

        // An empty input, or one that fails to parse in the pattern, leaves initialDate null so
        // the fallback below applies.
        if(!StringUtils.isEmpty(inputValue)) {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                initialDate = formatter.parse(inputValue);
            } catch (Exception e) {
            }
        }
        if(initialDate == null) {
            Date tempDate = new Date();//初始得到的日期
            // Fallback is one minute past now, e.g. 10:00:30 gives 10:01:30.
            long time = tempDate.getTime() + (1000 * 60);
            initialDate = new Date(time);
        }

        new SlideDateTimePicker.Builder(activity.getSupportFragmentManager())
                .setListener(listener)
                .setInitialDate(initialDate)
                .setIs24HourTime(true)
                .build()
                .show();

    }


}
