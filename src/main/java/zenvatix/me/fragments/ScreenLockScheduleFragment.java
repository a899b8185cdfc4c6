/*
 * Runs a screen where the user picks a daily screen-lock window and the weekdays it applies to,
 * then checks that window against the district's school-day times before sending it to the
 * presenter. Arguments passed into the fragment supply the lock message and the target devices.
 * onCreate turns the devices into district, school and student data and builds the presenter with
 * them, and onCreateView wires the time pickers, the weekday checkboxes and the schedule and clear
 * buttons. Picker and checkbox clicks update plain fields (start/end hour and minute, and the
 * weekDaysChecked array), and the schedule button reads those fields when it validates. The
 * presenter calls back through the contract methods to show schedules, errors and progress, and
 * onResume asks it for the current lock status.
 */
package zenvatix.me.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.AxCalendar;
import zenvatix.me.common.Codes;
import zenvatix.me.common.Const;
import zenvatix.me.common.Schedule;
import zenvatix.me.common.time.AxTime;
import zenvatix.me.common.time.StartEndTime;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ScheduleApplyCmd;
import zenvatix.me.datamodel.SchoolModel;
import zenvatix.me.di.AppModule;
import zenvatix.me.di.DaggerScreenRecordComponent;
import zenvatix.me.di.NetworkModule;
import zenvatix.me.di.ScreenRecordModule;
import zenvatix.me.di.ViewModule;
import zenvatix.me.mvp_contract.ScreenLockScheduleContract;
import zenvatix.me.mvp_presenter.ScreenLockSchedulePresenter;
import zenvatix.me.parentapp.R;
import zenvatix.me.util.DialogUtil;
import zenvatix.me.util.SchoolTimeUtil;
import zenvatix.me.util.TimeUtil;
import zenvatix.me.util.TimeZoneUtil;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves as the view side of the lock-schedule contract, so the presenter held in mPresenter
 * drives the screen through the overridden callbacks below.
 */
public class ScreenLockScheduleFragment extends Fragment implements ScreenLockScheduleContract.View {

    // parameters passed in
    private String mSelectedMessage;
    /**
     * Filled once in onCreate from the cache, keyed by district id; later code reads only the
     * entry for mDistricts.get(0).
     */
    private HashMap<String, DistrictModel> mDistrictMap;
    /**
     * Keyed by SchoolId with one cached school record per distinct school among the devices, and
     * passed whole to each Schedule range lookup.
     */
    private HashMap<String, SchoolModel> mSchoolMap;

    /**
     * Read from the "notifyList" argument and may stay null when the fragment has no arguments.
     */
    private ArrayList<NotifyModel> mDevices;
    /**
     * Distinct district ids in first-seen order; index 0 sets the time zone, the school-day checks
     * and the district sent with scheduleLock, so at least one device must be passed in or get(0)
     * throws IndexOutOfBoundsException.
     */
    private ArrayList<String> mDistricts;
    /**
     * Stays the empty string unless exactly one device was passed in.
     */
    private String studentId;
    private AppCache mCache;

    // MVP architecture specific
    private ScreenLockSchedulePresenter mPresenter;

    // rest comes from the View
    private TimePickerDialog startTimePicker;
    /**
     * Both pickers are rebuilt on every button click, seeded from the current hour and minute
     * fields.
     */
    private TimePickerDialog endTimePicker;

    private LocalTime chosenStartTime;
    private LocalTime chosenEndTime;

    private TextView textViewSelectedMessage;
    private TextView textViewScheduledRange;

    private ProgressBar progressBarScheduleLock;
    private Button startTimeButton;
    private Button endTimeButton;

    private CheckBox sunCheckBox, monCheckBox, tueCheckBox, wedCheckBox,
            thuCheckBox, friCheckBox, satCheckBox;

    private Button startStopScheduleButton;
    private Button clearScheduleButton;

    /**
     * Index 0 is Sunday through index 6 Saturday; onWeekdayChecked and checkScheduledDays keep it
     * in step with the seven checkboxes, and getDaysOfWeekChecked turns it into a bit mask.
     */
    private boolean[] weekDaysChecked = new boolean[7];
    /**
     * The string form of ApplyAssistModel.SLM, sent with every presenter request so the lock type
     * is named the same way throughout.
     */
    private String screenLockApplyType = Integer.toString(ApplyAssistModel.SLM);

    /**
     * The chosen lock window, defaulting to 23:00 to 05:00; the picker listeners write these and
     * the schedule button reads them.
     */
    int mStartHour = 23, mStartMinute = 0;
    int mEndHour = 5, mEndMinute = 0;
    /**
     * Defaults that clearLockMessage restores; they match the initial values of mStartHour and
     * mEndHour above.
     */
    int defaultStartHour = 23, defaultEndHour = 5;

    @Override
    public void setPresenter(@NonNull ScreenLockSchedulePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The cache comes first because the school and district lookups below and the service base
        // URL for the presenter all come from it.
        mCache = new AppCache(getContext());
        mDistricts = new ArrayList<>();
        mDistrictMap = new HashMap<>();
        mSchoolMap = new HashMap<>();
        studentId = "";

        if (getArguments() != null) {
            mSelectedMessage = getArguments().getString("selectedLockMessage");
            // The lock message and device list come from the fragment arguments; with no arguments
            // both stay unset and the message falls back to empty further down.
            mDevices = getArguments().getParcelableArrayList("notifyList");
            if (mDevices != null) {
                for (NotifyModel device: mDevices) {
                    // A district is added only once however many devices share it, which keeps
                    // mDistricts free of duplicates.
                    if (!mDistricts.contains(device.StudentDistrictId)) {
                        mDistricts.add(device.StudentDistrictId);
                    }
                    //only add if not already added
                    if (!mSchoolMap.containsKey(device.SchoolId)) {
                        // Each school's cached record is fetched only once, on the first device
                        // that names it.
                        mSchoolMap.putIfAbsent(device.SchoolId, mCache.getSchoolInfo(device.SchoolId));
                    }
                }
                // create once we've obtained the list of districts
                for (String districtId : mDistricts) {
                    // Runs after the device loop so there is exactly one lookup per distinct
                    // district.
                    mDistrictMap.put(districtId, mCache.getDistrictInfo(districtId));
                }

                // A single device ties the schedule to one student; with several devices studentId
                // stays empty.
                if (mDevices.size() == 1) {
                    studentId = mDevices.get(0).StudentId;
                }
            }
        }

        // The message must not be null for the format call in onCreateView; the presenter is then
        // built by the Dagger component with the district list and student id, so the arguments
        // have to be read before it is built.
        if (mSelectedMessage == null) mSelectedMessage = "";

        // pass parameters to the presenter
        setPresenter(DaggerScreenRecordComponent.builder()
                .appModule(new AppModule(requireActivity().getApplicationContext()))
                .viewModule(new ViewModule(this))
                .networkModule(new NetworkModule(mCache.getServiceBaseURL()))
                .screenRecordModule(new ScreenRecordModule(mDistricts, studentId))
                .build().screenLockSchedulePresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_schedule_lock, container, false);

        // get all the View Widgets...
        progressBarScheduleLock = view.findViewById(R.id.progressBarScheduleLock);
        textViewSelectedMessage = view.findViewById(R.id.textViewSelectedMessage);
        // The chosen lock message is inserted into the label's format string.
        textViewSelectedMessage.setText(
                String.format(getString(R.string.textViewSelectedMessage), mSelectedMessage));
        textViewScheduledRange = view.findViewById(R.id.textViewScheduledRange);

        startTimeButton = view.findViewById(R.id.startTimeButton);
        endTimeButton = view.findViewById(R.id.endTimeButton);
        // Only the label is set here; the hour and minute fields keep their own defaults until a
        // picker changes them.
        startTimeButton.setText(getString(R.string.buttonDefaultStartTime));
        startTimeButton.setOnClickListener(v -> {
            if (requireContext() instanceof AppCompatActivity) {
                // The listener stores the picked hour and minute and relabels the button; seeding
                // with mStartHour and mStartMinute reopens the picker on the last choice, and the
                // false argument asks for a 12-hour clock.
                startTimePicker = TimePickerDialog.newInstance((picker, hourOfDay, minute, second) -> {
                    mStartHour = hourOfDay;
                    mStartMinute = minute;
                    startTimeButton.setText(getFormattedTime(hourOfDay, minute));
                },
                        mStartHour, mStartMinute, 0, false);
                // Hour interval 1 and minute interval 10, so only ten-minute steps can be picked.
                startTimePicker.setTimeInterval(1, 10);
                // Shown through the host activity's support fragment manager; if the context is
                // not an AppCompatActivity, the click does nothing.
                startTimePicker.show(((AppCompatActivity) requireContext()).getSupportFragmentManager(), "startPicker");
            }
        });

        endTimeButton.setText(getString(R.string.buttonDefaultEndTime));
        endTimeButton.setOnClickListener(v -> {
            if (requireContext() instanceof AppCompatActivity) {
                // Works like the start picker but writes mEndHour and mEndMinute and relabels the
                // end button.
                endTimePicker = TimePickerDialog.newInstance((picker, hourOfDay, minute, second) -> {
                            mEndHour = hourOfDay;
                            mEndMinute = minute;
                            endTimeButton.setText(getFormattedTime(hourOfDay, minute));
                        },
                        mEndHour, mEndMinute, 0, false);
                endTimePicker.setTimeInterval(1, 10);
                endTimePicker.show(((AppCompatActivity) requireContext()).getSupportFragmentManager(), "endPicker");
            }
        });

        // Find the checkboxes for the days of the week and allow them to be turned on/off
        sunCheckBox = view.findViewById(R.id.checkBoxSun);
        monCheckBox = view.findViewById(R.id.checkBoxMon);
        tueCheckBox = view.findViewById(R.id.checkBoxTue);
        wedCheckBox = view.findViewById(R.id.checkBoxWed);
        thuCheckBox = view.findViewById(R.id.checkBoxThu);
        friCheckBox = view.findViewById(R.id.checkBoxFri);
        satCheckBox = view.findViewById(R.id.checkBoxSat);

        // All seven boxes share one handler, which finds the clicked box and sets the matching
        // weekDaysChecked entry.
        sunCheckBox.setOnClickListener(this::onWeekdayChecked);
        monCheckBox.setOnClickListener(this::onWeekdayChecked);
        tueCheckBox.setOnClickListener(this::onWeekdayChecked);
        wedCheckBox.setOnClickListener(this::onWeekdayChecked);
        thuCheckBox.setOnClickListener(this::onWeekdayChecked);
        friCheckBox.setOnClickListener(this::onWeekdayChecked);
        satCheckBox.setOnClickListener(this::onWeekdayChecked);

        startStopScheduleButton = view.findViewById(R.id.startStopScheduleButton);
        // Checks run in order: at least one day, a non-zero window, then per checked day a
        // school-hours overlap test; the first failure shows a dialog and nothing is sent.
        startStopScheduleButton.setOnClickListener(v -> {

            // A mask of 0 means no weekday box is checked.
            if (getDaysOfWeekChecked() == 0) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.dialogTitleError)
                        .setMessage(R.string.dialogSelectDay)
                        .setPositiveButton(R.string.buttonOk, null)
                        .show();
                return;
            }

            // Minutes since midnight, for example 23:00 gives 1380 and 05:00 gives 300.
            int startTimeMinOfDay = mStartHour * 60 + mStartMinute;
            int endTimeMinOfDay = mEndHour * 60 + mEndMinute;
            // The wrap-around branch gives 1440 - (1380 - 300) = 360 minutes for 23:00 to 05:00;
            // identical start and end give 0.
            int duration = calcDuration(startTimeMinOfDay, endTimeMinOfDay);

            if (duration == 0) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.dialogTitleError)
                        .setMessage(R.string.dialogMsgStartEndLockTimeSame)
                        .setPositiveButton(R.string.buttonOk, null)
                        .show();
                return;
            }

            // The first district's data serves every device, even when devices span several
            // districts.
            DistrictModel districtInfo = mDistrictMap.get(mDistricts.get(0));
            // TimeZoneUtil turns the district's DistrictTimeZone into the id given to ZoneId.of,
            // which throws if the id is not valid; requireNonNull throws if the district record is
            // missing from the cache.
            String tzStr = TimeZoneUtil.getTimeZone(Objects.requireNonNull(districtInfo).DistrictTimeZone);

            // The date comes from the device clock and the zone from the district, so the window
            // is pinned to today in district time.
            ZonedDateTime zdtStart = ZonedDateTime.of(LocalDate.now(), LocalTime.of(mStartHour, mStartMinute), ZoneId.of(tzStr));
            ZonedDateTime zdtEnd = ZonedDateTime.of(LocalDate.now(), LocalTime.of(mEndHour, mEndMinute), ZoneId.of(tzStr));

            // check for start or end overlap of between scheduled school day and the lock time
            for (int vi=0; vi<weekDaysChecked.length; vi++) {

                if (weekDaysChecked[vi]) {

                    StartEndTime sdt1, sdt2;
                    // Day numbers passed to getMinMaxTimeRange run 1 to 7, so the checked day uses
                    // vi + 1 and the following day uses vi + 2, with Saturday (case 6) wrapping to
                    // 1.
                    switch (vi) {
                        case 0:
                            sdt1 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 1);
                            sdt2 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 2);
                            break;
                        case 1:
                            sdt1 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 2);
                            sdt2 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 3);
                            break;
                        case 2:
                            sdt1 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 3);
                            sdt2 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 4);
                            break;
                        case 3:
                            sdt1 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 4);
                            sdt2 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 5);
                            break;
                        case 4:
                            sdt1 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 5);
                            sdt2 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 6);
                            break;
                        case 5:
                            sdt1 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 6);
                            sdt2 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 7);
                            break;
                        case 6:
                            sdt1 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 7);
                            sdt2 = Schedule.Companion.getMinMaxTimeRange(mCache, mDistricts.get(0), mSchoolMap, 1);
                            break;
                        default:
                            return;
                    }

                    // A missing school-day range for either day ends the click silently, with no
                    // dialog and no schedule sent.
                    if (sdt1 == null) return;
                    if (sdt2 == null) return;

                    // today's scheduled school day
                    ZonedDateTime zdtSchoolDayStart = ZonedDateTime.of(
                            LocalDate.now(), LocalTime.of(sdt1.startHour, sdt1.startMinute), ZoneId.of(tzStr));
                    ZonedDateTime zdtSchoolDayEnd = ZonedDateTime.of(
                            LocalDate.now(), LocalTime.of(sdt1.endHour, sdt1.endMinute), ZoneId.of(tzStr));
                    // account for a school day that ends the next day
                    if (zdtSchoolDayEnd.isBefore(zdtSchoolDayStart)) {
                        zdtSchoolDayEnd = zdtSchoolDayEnd.plusDays(1);
                    }
                    // tomorrow's scheduled school day
                    ZonedDateTime zdtSchoolDayStart2 = ZonedDateTime.of(
                            LocalDate.now().plusDays(1), LocalTime.of(sdt2.startHour, sdt2.startMinute), ZoneId.of(tzStr));
                    // The following day's school day is placed on tomorrow's date so a lock that
                    // runs past midnight can be compared with it.
                    ZonedDateTime zdtSchoolDayEnd2 = ZonedDateTime.of(
                            LocalDate.now().plusDays(1), LocalTime.of(sdt2.endHour, sdt2.endMinute), ZoneId.of(tzStr));
                    // account for a lock time that ends the next day
                    if (zdtEnd.isBefore(zdtStart)) {
                        // After the first pass moves the end to tomorrow it is no longer before
                        // the start, so later passes leave it alone.
                        zdtEnd = zdtEnd.plusDays(1);
                    }

                    // The two AtomicBooleans act as out-parameters that schedulesOverlap sets
                    // separately for today and the next day; its boolean return value is not used.
                    AtomicBoolean overlapToday = new AtomicBoolean(false);
                    AtomicBoolean overlapNextDay = new AtomicBoolean(false);

                    schedulesOverlap(zdtStart, zdtEnd,
                            zdtSchoolDayStart, zdtSchoolDayEnd,
                            zdtSchoolDayStart2, overlapToday, overlapNextDay);

                    // allow overlap if the school release day is set to YES for today or next day
                    boolean notReleaseToday = notReleaseDay(vi+1);
                    // For Saturday vi + 2 is 8, which notReleaseDay wraps to 1 (Sunday).
                    boolean notReleaseNextDay = notReleaseDay(vi+2);

                    // An overlap is rejected only when that day is not a release day; if
                    // notReleaseDay returns false the overlap is allowed.
                    if (overlapToday.get() && notReleaseToday) {

                        // The message names the checked day and today's school hours as two-digit
                        // times such as 08:00 AM.
                        String msg = String.format(
                                getString(R.string.errorScheduleOverlapDetail),
                                getDayString(vi),
                                zdtToString(zdtSchoolDayStart),
                                zdtToString(zdtSchoolDayEnd));

                        new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.dialogTitleError)
                                .setMessage(msg)
                                .setPositiveButton(R.string.buttonOk, null)
                                .show();
                        return;
                    }

                    // The next-day conflict is reported under the checked day's name, with
                    // tomorrow's school hours.
                    if (overlapNextDay.get() && notReleaseNextDay) {

                        String msg = String.format(
                                getString(R.string.errorScheduleOverlapNextDay),
                                getDayString(vi),
                                zdtToString(zdtSchoolDayStart2),
                                zdtToString(zdtSchoolDayEnd2));

                        new AlertDialog.Builder(requireContext())
                                .setTitle(R.string.dialogTitleError)
                                .setMessage(msg)
                                .setPositiveButton(R.string.buttonOk, null)
                                .show();
                        return;
                    }
                }
            }

            // Reached only after every checked day passes; the toast is shown right after the
            // command is handed to the presenter.
            schedule(zdtStart, zdtEnd);
            Toast.makeText(requireContext(), getString(R.string.toastLockScheduled), Toast.LENGTH_SHORT).show();
        });

        clearScheduleButton = view.findViewById(R.id.buttonClearSchedule);
        // Only the lock type is sent; the screen is cleared when the presenter calls
        // clearLockMessage.
        clearScheduleButton.setOnClickListener(v -> mPresenter.clearLockSchedule(screenLockApplyType));

        // the current lock status will be asked for in the onResume callback

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the lock status on every resume, so the screen refreshes after returning from
        // elsewhere; the null check covers a resume without a presenter.
        if (mPresenter != null) mPresenter.getLockStatus(screenLockApplyType);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Send the lock schedule for the checked days and the given start/end times to the presenter.
     */
    public void schedule(ZonedDateTime zdtStart, ZonedDateTime zdtEnd) {

        // Gives readable text such as "11:00 PM to 5:00 AM", which setScheduleInProgress later
        // shows after "Scheduled from".
        String timeRangeStr = makeComment(zdtStart, zdtEnd);
        // Only the hour and minute of each end are packed; the dates, including a next-day end,
        // are dropped.
        int packSchedTime = packStartEndTimes(zdtStart, zdtEnd);

        // The day mask is read again here, so a box changed after validation would be sent as it
        // stands now.
        ScheduleApplyCmd cmd = new ScheduleApplyCmd(getDaysOfWeekChecked(),
                packSchedTime, studentId, screenLockApplyType, mSelectedMessage, timeRangeStr);

        // Sent with the first district id and the parent record held in the cache.
        mPresenter.scheduleLock(mDistricts.get(0), cmd, mCache.getParent());
    }

    @Override
    public void clearLockMessage() {
        //disable and clear the display
        textViewScheduledRange.setText(getString(R.string.textViewLockSchedule));
        // Buttons go back to their default labels to match the hour and minute fields reset below.
        startTimeButton.setText(getString(R.string.buttonDefaultStartTime));
        endTimeButton.setText(getString(R.string.buttonDefaultEndTime));
        // setChecked does not fire the click listeners, so weekDaysChecked has to be cleared
        // separately a few lines down.
        monCheckBox.setChecked(false);
        tueCheckBox.setChecked(false);
        wedCheckBox.setChecked(false);
        thuCheckBox.setChecked(false);
        friCheckBox.setChecked(false);
        satCheckBox.setChecked(false);
        sunCheckBox.setChecked(false);
        Arrays.fill(weekDaysChecked, false);

        // reset the start and end time back to defaults
        mStartHour = defaultStartHour;
        // Resetting these means the next picker opens at the default 23:00 or 05:00.
        mStartMinute = 0;
        mEndHour = defaultEndHour;
        mEndMinute = 0;
    }

    @Override
    public void setScheduleInProgress(ScheduleApplyCmd cmd) {
        // A null command or an empty day mask leaves the screen as it is.
        if (cmd == null) return;
        if (cmd.ScheduleDaysOfWeek == 0) return;
        // cmd.Comment holds the text made by makeComment when the schedule was sent.
        textViewScheduledRange.setText(String.format("Scheduled from %s", cmd.Comment));
        checkScheduledDays(cmd.ScheduleDaysOfWeek);
    }

    @Override
    public void setScheduledMessages(String msg) {
        // Shows the text from the presenter after the same "Scheduled from" prefix.
        textViewScheduledRange.setText(String.format("Scheduled from %s", msg));
    }

    /**
     * Takes a day number from 1 (Sunday) to 8, where 8 wraps to Sunday, and returns true when
     * school days must not overlap the lock; the district comes from the cached parent's
     * ParentDistrictId, not from mDistricts.
     */
    public boolean notReleaseDay(int weekDay) {

        if (weekDay == 8) weekDay = 1;
        DistrictModel districtInfo = mCache.getDistrictInfo(mCache.getParent().ParentDistrictId);
        // A district marked as released allows overlap on every day.
        if (districtInfo.SchoolReleased == AxTime.DISTRICT_RELEASED ) return false;

        // With no day bits unpacked from SchoolDayTime, every day counts as not released.
        Pair scheduleDayInfo = SchoolTimeUtil.unpackDistrictHours(districtInfo.SchoolDayTime);
        if (scheduleDayInfo.first == null) {
            return true;
        } else {

            // point to the weekday before the starting bit value
            weekDay--;
            // Day numbers start at 1 and bits at 0, so Monday (2) tests bit 1, mask 2, and
            // Saturday (7) tests mask 64.
            int dayBit = 1<<weekDay;
            return (((Integer) scheduleDayInfo.first) & dayBit) != 0;
        }
    }

    /**
     * Copies only hour and minute into a StartEndTime and lets TimeUtil pack them into one int for
     * the command.
     */
    private int packStartEndTimes(ZonedDateTime in, ZonedDateTime out)
    {
        StartEndTime startEndTime = new StartEndTime();
        startEndTime.startHour = in.getHour();
        startEndTime.startMinute = in.getMinute();
        startEndTime.endHour = out.getHour();
        startEndTime.endMinute = out.getMinute();
        return TimeUtil.packSchoolTime(startEndTime);
    }

    private String zdtToString(ZonedDateTime zdt)
    {
        // Pads the hour to two digits, for example 08:00 AM; the AM/PM text follows the default
        // locale.
        return zdt.format(DateTimeFormatter.ofPattern("hh:mm a"));
    }

    private String getFormattedTime(int hour, int minute) {

        // Used for button labels and formats the same way as zdtToString.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("hh:mm a");
        LocalTime time = LocalTime.of(hour, minute);
        return time.format(formatter);
    }

    private String makeComment(ZonedDateTime zdtStart, ZonedDateTime zdtEnd) {

        // "h" leaves the hour unpadded, giving 5:00 AM rather than 05:00 AM.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("h:mm a");
        String startTimeStr = zdtStart.format(formatter);
        String endTimeStr = zdtEnd.format(formatter);
        return String.format("%s to %s", startTimeStr, endTimeStr);
    }

    /**
     * Check if there is any overlap between the scheduled lock start/stop times and the
     * school day times for today and the next day
     */
    private boolean schedulesOverlap(ZonedDateTime startTime1, ZonedDateTime endTime1,
                                     ZonedDateTime startTime2, ZonedDateTime endTime2,
                                     ZonedDateTime startTime22,
                                     AtomicBoolean overlapToday,
                                     AtomicBoolean overlapNextDay) {

        // Case 1: startTime1 is at or before endTime2
        boolean case1 = (startTime1.isBefore(endTime2) || startTime1.isEqual(endTime2));

        // Case 3: startTime2 is at or before endTime1
        boolean case3 = (startTime2.isBefore(endTime1) || startTime2.isEqual(endTime1));

        // Case 5: endTime1 extends into the next day and overlaps with startTime22
        boolean case5 = startTime1.isAfter(endTime2) && (endTime1.isAfter(startTime22) || endTime1.isEqual(startTime22));

        // Today overlaps when the lock starts at or before school ends and school starts at or
        // before the lock ends, ends included; the next-day case needs the lock to start after
        // today's school end and end at or after tomorrow's school start, so a 23:00 to 08:00 lock
        // against 08:00 to 15:00 school sets overlapNextDay.
        if ( (case1 && case3) || case5 ) {
            // Both flags can be set by one call; each is only ever set to true, never cleared.
            if (case1 && case3) overlapToday.set(true);
            if (case5) overlapNextDay.set(true);
            return true;
        }
        return false;
    }

    /**
     * Reads the box's state after the click and stores it at the box's index; a view that matches
     * none of the seven boxes is ignored.
     */
    public void onWeekdayChecked(View view) {
        // Is the view now checked?
        boolean checked = ((CheckBox) view).isChecked();

        // Check which checkbox was clicked
        if (sunCheckBox.equals(view)) {
            weekDaysChecked[0] = checked;

        } else if (monCheckBox.equals(view)) {
            weekDaysChecked[1] = checked;

        } else if (tueCheckBox.equals(view)) {
            weekDaysChecked[2] = checked;

        } else if (wedCheckBox.equals(view)) {
            weekDaysChecked[3] = checked;

        } else if (thuCheckBox.equals(view)) {
            weekDaysChecked[4] = checked;

        } else if (friCheckBox.equals(view)) {
            weekDaysChecked[5] = checked;

        } else if (satCheckBox.equals(view)) {
            weekDaysChecked[6] = checked;

        }
    }

    /**
     * Builds a bit mask where bit i is weekDaysChecked[i], so Sunday and Wednesday give 1 | 8 = 9,
     * and no box checked gives 0.
     */
    private int getDaysOfWeekChecked() {

        int daysOfWeekChecked = 0;

        // Assigning instead of OR-ing sets bit 0 (Sunday) and starts the mask.
        daysOfWeekChecked = weekDaysChecked[0] ? 1 : 0;
        if (weekDaysChecked[1]) daysOfWeekChecked |= (1 << 1);
        if (weekDaysChecked[2]) daysOfWeekChecked |= (1 << 2);
        if (weekDaysChecked[3]) daysOfWeekChecked |= (1 << 3);
        if (weekDaysChecked[4]) daysOfWeekChecked |= (1 << 4);
        if (weekDaysChecked[5]) daysOfWeekChecked |= (1 << 5);
        if (weekDaysChecked[6]) daysOfWeekChecked |= (1 << 6);

        return daysOfWeekChecked;
    }

    /**
     * The reverse of getDaysOfWeekChecked, using the Const.DayMask masks; it writes the array and
     * the boxes together because setChecked does not fire the click handler.
     */
    private void checkScheduledDays(int daysOfWeek) {

        weekDaysChecked[0] = (daysOfWeek & Const.DayMask.SUN_MASK) != 0;
        sunCheckBox.setChecked(weekDaysChecked[0]);

        weekDaysChecked[1] = (daysOfWeek & Const.DayMask.MON_MASK) != 0;
        monCheckBox.setChecked(weekDaysChecked[1]);

        weekDaysChecked[2] = (daysOfWeek & Const.DayMask.TUE_MASK) != 0;
        tueCheckBox.setChecked(weekDaysChecked[2]);

        weekDaysChecked[3] = (daysOfWeek & Const.DayMask.WED_MASK) != 0;
        wedCheckBox.setChecked(weekDaysChecked[3]);

        weekDaysChecked[4] = (daysOfWeek & Const.DayMask.THU_MASK) != 0;
        thuCheckBox.setChecked(weekDaysChecked[4]);

        weekDaysChecked[5] = (daysOfWeek & Const.DayMask.FRI_MASK) != 0;
        friCheckBox.setChecked(weekDaysChecked[5]);

        weekDaysChecked[6] = (daysOfWeek & Const.DayMask.SAT_MASK) != 0;
        satCheckBox.setChecked(weekDaysChecked[6]);

    }

    /**
     * Uses the same index as weekDaysChecked, 0 for Sunday through 6 for Saturday, taking the
     * checkbox description strings as day names.
     */
    private String getDayString(int day) {

        String dayString;
        switch (day) {

            case 0:
                dayString = getString(R.string.cd_sunCheckbox);
                break;
            case 1:
                dayString = getString(R.string.cd_monCheckbox);
                break;
            case 2:
                dayString = getString(R.string.cd_tueCheckbox);
                break;
            case 3:
                dayString = getString(R.string.cd_wedCheckbox);
                break;
            case 4:
                dayString = getString(R.string.cd_thuCheckbox);
                break;
            case 5:
                dayString = getString(R.string.cd_friCheckbox);
                break;
            case 6:
                dayString = getString(R.string.cd_satCheckbox);
                break;
            default:
                // Reached only for an index outside 0 to 6.
                dayString = "<day error>";
                break;

        }

        return dayString;
    }

    @Override
    public void showUserChoiceError(Schedule.Result result) {

        // Title and OK button are set up front, so result values not handled below still show a
        // dialog, only without a message.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.dialogTitleError));
        builder.setPositiveButton(getString(R.string.buttonOk), null);

        switch(result) {
            case INVALID_TIME:
                // prep some text to show what the schedule would be
                String schedStartTime = mPresenter.getStartEndTime(true, true);
                String schedEndTime = mPresenter.getStartEndTime(true, false);
                final String msg = String.format(getString(R.string.errorSchoolInSessionStartEnd), schedStartTime, schedEndTime);
                builder.setTitle(R.string.dialogTitleError)
                        .setMessage(msg)
                        .setPositiveButton(R.string.buttonOk, null);
                break;

            case INVALID_TIME_NEXT_DAY:
                // prep some text to show what the schedule would be
                String schedStartTime2 = mPresenter.getStartEndTime(false, true);
                String schedEndTime2 = mPresenter.getStartEndTime(false, false);
                final String msg2 = String.format(getString(R.string.errorSchoolInSessionNextDay), schedStartTime2, schedEndTime2);
                builder.setTitle(R.string.dialogTitleError)
                        .setMessage(msg2)
                        .setPositiveButton(R.string.buttonOk, null);
                break;
            case WITHIN_DISTRICT_HOURS:
                builder.setMessage(getString(R.string.errorScreenRecordWithinHours));
                break;
            case SAME_START_END_TIME:
                builder.setMessage(getString(R.string.errorStartEndTimeSame));
                break;
            case END_TIME_BEFORE_CURRENT:
                builder.setMessage(getString(R.string.errorEndTimeBeforeCurrentTime));
                break;
            case NO_MESSAGE:
                builder.setMessage(getString(R.string.errorScheduleScreenLockNoMessage));
                break;
        }

        builder.create().show();
    }

    @Override
    public void showError(int code) {
        // Codes.getMessage turns the numeric code into text for the shared error dialog.
        DialogUtil dialogUtil = new DialogUtil(getContext());
        dialogUtil.showError(Codes.getMessage(requireContext(), code));
    }

    @Override
    public void setLockStatusMessage(Calendar start, Calendar stop) {

        // Get current time for comparison
        Calendar currentTime = Calendar.getInstance();

        // Convert start time to minutes of the day for easier comparison
        int startMinutesOfDay = start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE);
        // Only the time of day is compared and the dates are ignored; a 23:00 start with the clock
        // at 22:30 gives 1350 < 1380, the scheduled branch, while any time from 23:00 on takes the
        // in-progress branch.
        int currentMinutesOfDay = currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime.get(Calendar.MINUTE);

        // Check if start time is still ahead of the current time
        if (currentMinutesOfDay < startMinutesOfDay) {
            // Lock is scheduled
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String formattedStartTime = sdf.format(start.getTime());
            String formattedStopTime = sdf.format(stop.getTime());
            String scheduledLockMessage = String.format(getString(R.string.textViewScreenLockScheduled), formattedStartTime, formattedStopTime);
        } else {
            // Lock is in progress
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            String formattedStopTime = sdf.format(stop.getTime());
            String inProgressLockMessage = String.format(getString(R.string.textViewScreenLockInProgress), formattedStopTime);
        }
    }

    @Override
    public void enableProgressBar(Boolean enable) {
        // The bar is null until onCreateView runs, so calls before that are ignored.
        if (progressBarScheduleLock == null) return;
        // INVISIBLE rather than GONE keeps the bar's space in the layout, so hiding it does not
        // shift the other widgets.
        int visibility = enable ? View.VISIBLE:View.INVISIBLE;
        progressBarScheduleLock.setVisibility(visibility);
    }

    /**
     * Window length in minutes, wrapping past midnight when the end is earlier; the result is 0
     * only for equal times, which is what the schedule button rejects.
     */
    private int calcDuration(int startTimeMinOfDay, int endTimeMinOfDay) {
        return startTimeMinOfDay <= endTimeMinOfDay ? endTimeMinOfDay - startTimeMinOfDay :
                1440 - (startTimeMinOfDay - endTimeMinOfDay);
    }

    /**
     * This and the following contract callbacks have empty bodies, so presenter calls to them
     * change nothing on this screen.
     */
    @Override
    public void setScheduledLockMessage(String text) {
    }

    @Override
    public void resetLockStatus() {
    }

    @Override
    public void enableTimePickers(Boolean enable) {
    }

    @Override
    public void resetTimePickers() {
    }

    @Override
    public void setScheduleButton(Boolean enable) {
    }

    @Override
    public void setTimePickers(AxCalendar start, AxCalendar end) {
    }
}
