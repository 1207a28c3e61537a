/*
 * Shows a DatePickerDialog set to a preset date and hands the picked day to a subclass. The preset
 * lives in cal, whose millis are saved under "cal" and restored only when cal is still null after
 * recreation.
 */
package de.zalteto.procon.mobile.ui.components.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Subclasses receive the date picked in onDateSelected. setArguments should run before
 * onCreateDialog; without it the saved date, or else the current date, is shown.
 */
public abstract class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


    private Calendar cal;


    public DatePickerFragment setArguments(String date, String pattern) {
        cal = Calendar.getInstance();
        if (date != null && !date.isEmpty()) {
            // The pattern is applied with the default locale; text that fails to parse leaves cal
            // at the current moment.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            try {
                Date d = format.parse(date);
                cal.setTime(d);

            } catch (ParseException e) {
                // unparsable text keeps the current date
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
        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based, and the value goes to the dialog unchanged, so January
        // is 0 both here and in onDateSelected.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cal != null) {
            outState.putLong("cal", cal.getTimeInMillis());
        }
    }

    /**
     * Forwards the dialog's values unchanged, so month stays zero-based.
     */
    public void onDateSet(DatePicker view, int year, int month, int day) {
        onDateSelected(year, month, day);
    }

    public abstract void onDateSelected(int year, int month, int day);


}
