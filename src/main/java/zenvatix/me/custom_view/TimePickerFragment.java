/*
 * A DialogFragment that remembers an hour and minute, opens a platform TimePickerDialog at that
 * time, and reports the pick through the listener set beforehand. toString renders the stored time
 * for labels. The dialog follows the device's 24-hour setting, while toString always uses the
 * 12-hour pattern.
 */
package zenvatix.me.custom_view;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimePickerFragment extends DialogFragment {
    /**
     * Defaults to 16:00, matching the start of the default window in SchedulerView.
     */
    public int mHour = 16;
    public int mMinute = 0;
    /**
     * Passed straight to the dialog in onCreateDialog, so it must be set before the dialog is
     * shown.
     */
    TimePickerDialog.OnTimeSetListener mTimeSetListener;
    com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener materialTimeSetListener;

    public void setTime(int hour, int minute) {
        mHour = hour;
        mMinute = minute;
    }

    @Override
    public String toString() {
        // The pattern "h:mm a" uses the default locale; for example, hour 16 and minute 0 give
        // "4:00 PM" in English.
        SimpleDateFormat sdf = new SimpleDateFormat("h:mm a", Locale.getDefault());
        Calendar calendar = new GregorianCalendar();
        // Only the hour and minute fields are set, so the date part is the current day and does
        // not show in the output.
        calendar.set(Calendar.HOUR_OF_DAY, mHour);
        calendar.set(Calendar.MINUTE, mMinute);
        sdf.setCalendar(calendar);

        return sdf.format(calendar.getTime());
    }

    public void setTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        mTimeSetListener = listener;
    }

    public void setTimeSetListener(com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener listener) {
        materialTimeSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog starts at mHour:mMinute.
        return new TimePickerDialog(getActivity(), mTimeSetListener, mHour, mMinute,
                DateFormat.is24HourFormat(getActivity()));
    }
}
