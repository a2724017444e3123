/*
 * Callback pair the picker fragment calls: onDateTimeSet on confirm, onDateTimeCancel otherwise.
 */
package com.teldalix.view.slidedatetimepicker;

import java.util.Date;

/**
 * Receives the date and time picked in a SlideDateTimePicker, or its cancellation.
 */
public interface SlideDateTimeListener {

    void onDateTimeSet(Date date);

    void onDateTimeCancel();
}
