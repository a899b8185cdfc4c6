/*
 * A compound LinearLayout that lets the user pick a start and an end time and then press one
 * action button. Each time button opens its own TimePickerFragment dialog. A chosen time updates
 * that fragment, its label, the shared Schedule in mSchedule, and a public StartEndTime. The
 * action button hands mSchedule to the registered ISchedulerListener. Because the time callbacks
 * write into mSchedule, resetTime must have run before the user picks a time.
 */
package zenvatix.me.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zenvatix.me.common.Schedule;
import zenvatix.me.common.time.StartEndTime;
import zenvatix.me.parentapp.R;

public class SchedulerView extends LinearLayout {

    /**
     * Selects the label set used by setActionButton: RECORD gets record texts and icons, anything
     * else gets lock and unlock texts.
     */
    public enum SchedulerType {
        LOCK,
        RECORD
    }

    private TimePickerFragment mStartPickerFragment;
    private TimePickerFragment mEndPickerFragment;
    private Button mStartButton;
    private Button mEndButton;
    private Button mRecordButton;
    private TextView mStartText;
    private TextView mEndText;
    private TextView mRecordStatus;
    /**
     * Stays null until resetTime builds it. Both time callbacks mutate it, and the action button
     * passes this same instance to the listener.
     */
    private Schedule mSchedule;
    /**
     * Replaced with a new object on every start pick, with only its start fields filled; endSETime
     * likewise gets only its end fields.
     */
    public StartEndTime startSETime;
    public StartEndTime endSETime;
    private ISchedulerListener mListener;
    private SchedulerType scheduleType;

    public SchedulerView(Context context) {
        super(context);
        initializeView(context);
    }

    public SchedulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public SchedulerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    /**
     * Restores the 16:00 to 19:00 window in both pickers, both labels and a new Schedule. For
     * example, in an English locale the labels read "4:00 PM" and "7:00 PM".
     */
    public void resetTime() {
        mStartPickerFragment.setTime(16, 0);
        mEndPickerFragment.setTime(19, 0);
        mStartText.setText(mStartPickerFragment.toString());
        mEndText.setText(mEndPickerFragment.toString());
        mSchedule = new Schedule(16, 0, 19, 0);
    }

    public interface ISchedulerListener {
        void onActionButtonClicked(Schedule schedule);
    }

    /**
     * Holds a single listener and replaces any earlier one. Passing null makes action-button
     * clicks do nothing.
     */
    public void setOnRecordButtonListener(ISchedulerListener listener) {
        mListener = listener;
    }

    /**
     * Toggles only the two time buttons; the action button keeps its own enabled state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mStartButton.setEnabled(enabled);
        mEndButton.setEnabled(enabled);
    }

    /**
     * A true argument selects the stop-recording text and icon, or the unlock text. Since only
     * RECORD takes the first branch, an unset (null) type falls through to the lock/unlock labels.
     * That branch changes only the text and leaves any compound drawable in place.
     */
    public void setActionButton(boolean startAction) {
        if (scheduleType == SchedulerType.RECORD) {
            if (startAction) {
                mRecordButton.setText(R.string.buttonStopRecording);
                mRecordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_stoprecord, 0, 0, 0);
            } else {
                mRecordButton.setText(R.string.buttonStartRecording);
                mRecordButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_startrecord, 0, 0, 0);
            }
        } else {
            if (startAction) {
                mRecordButton.setText(R.string.buttonUnlock);
            } else {
                mRecordButton.setText(R.string.buttonLock);
            }
        }
    }

    public void setScheduleStatusMessage(String message) {
        mRecordStatus.setText(message);
    }

    /**
     * Updates both pickers and labels so each dialog opens at the given values the next time it is
     * shown.
     */
    public void setStartEndTime(int startHour, int startMinute, int endHour, int endMinute) {
        mStartPickerFragment.setTime(startHour, startMinute);
        mEndPickerFragment.setTime(endHour, endMinute);
        mStartText.setText(mStartPickerFragment.toString());
        mEndText.setText(mEndPickerFragment.toString());
    }

    /**
     * Read only by setActionButton, so set it before calling that method or the labels will use
     * the lock/unlock branch.
     */
    public void setSchedulerType(SchedulerType schedulerType) {
        scheduleType = schedulerType;
    }

    private void initializeView(Context context) {
        // Passing this as the root attaches the inflated layout directly to the view, so
        // findViewById on the returned view sees its children.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.scheduler_view, this);

        mStartPickerFragment = new TimePickerFragment();
        // Stores the pick and converts it to minutes after midnight; for example, 7:30 PM gives 19
        // * 60 + 30 = 1170.
        mStartPickerFragment.setTimeSetListener((timePicker, hour, minute) -> {
            mStartPickerFragment.setTime(hour, minute);
            mStartText.setText(mStartPickerFragment.toString());
            mSchedule.setStartMinutes(hour * 60 + minute);
            startSETime = new StartEndTime();
            startSETime.startHour = hour;
            startSETime.startMinute = minute;
        });

        mEndPickerFragment = new TimePickerFragment();
        mEndPickerFragment.setTimeSetListener((timePicker, hour, minute) -> {
            mEndPickerFragment.setTime(hour, minute);
            mEndText.setText(mEndPickerFragment.toString());
            mSchedule.setEndMinutes(hour * 60 + minute);
            endSETime = new StartEndTime();
            endSETime.endHour = hour;
            endSETime.endMinute = minute;
        });

        mStartButton = view.findViewById(R.id.buttonSetStartTime);
        mStartButton.setOnClickListener(v -> {
            // The picker is shown only when the view was created with an AppCompatActivity
            // context; with any other context the click does nothing.
            if (context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity)context;
                // The two dialogs use distinct fragment tags, "startPicker" and "endPicker".
                mStartPickerFragment.show(activity.getSupportFragmentManager(), "startPicker");
            }
        });
        mEndButton = view.findViewById(R.id.buttonSetEndTime);
        mEndButton.setOnClickListener(v -> {
            if (context instanceof AppCompatActivity) {
                AppCompatActivity activity = (AppCompatActivity)context;
                mEndPickerFragment.show(activity.getSupportFragmentManager(), "endPicker");
            }
        });
        mRecordButton = view.findViewById(R.id.buttonScreenRecord);
        mRecordButton.setOnClickListener(v -> {
            if (mListener != null) {
                // Sends the live Schedule object, so the listener sees the latest picks and any
                // change it makes is shared with this view.
                mListener.onActionButtonClicked(mSchedule);
            }
        });
        mRecordStatus = view.findViewById(R.id.textViewRecordStatus);
        mRecordStatus.setText(R.string.textViewScreenRecordNotScheduled);
        mStartText = view.findViewById(R.id.textViewStartTime);
        mEndText = view.findViewById(R.id.textViewEndTime);

        // No listener exists until setOnRecordButtonListener is called.
        mListener = null;
    }
}
