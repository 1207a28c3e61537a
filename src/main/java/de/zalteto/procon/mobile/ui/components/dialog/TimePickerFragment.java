/*
 * Shows a TimePickerDialog set to a preset time and hands the picked hour and minute to a
 * subclass. The preset lives in cal, whose millis are saved under "cal" and restored only when cal
 * is still null after recreation.
 */
package de.zalteto.procon.mobile.ui.components.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Subclasses receive the time picked in onTimeSelected. setArguments sets the initial time;
 * cal is kept across recreation, and falls back to the current time when unset.
 */
public abstract class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener{


    private Calendar cal;

    public TimePickerFragment setArguments(String date, String pattern) {
        // Only the hour and minute of the parsed value are used later: the pattern "HH:mm" with
        // "14:30" opens the dialog at 14:30.
        cal = Calendar.getInstance();
        if (date != null && !date.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            try {
                Date d = format.parse(date);
                cal.setTime(d);
            } catch (ParseException e) {
                // unparsable text keeps the current time
            }
        }
        return this;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (cal == null) {
            cal = Calendar.getInstance();
            if (savedInstanceState != null && savedInstanceState.containsKey("cal")) {
                cal.setTimeInMillis(savedInstanceState.getLong("cal"));
            }
        }
        // HOUR_OF_DAY gives 0 to 23, which the dialog expects whether or not it displays AM/PM.
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);

        // The 24-hour or 12-hour display follows the device setting; the hour passed back in
        // onTimeSet is on the 0 to 23 scale.
        return new TimePickerDialog(getActivity(), this, hour, min,
            DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cal != null) {
            outState.putLong("cal", cal.getTimeInMillis());
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        onTimeSelected(hour, minute);
    }

    public abstract void onTimeSelected(int hour, int minute);


}
