package zenvatix.me.common.time;

import androidx.core.util.Pair;

import zenvatix.me.common.Const;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.SchoolModel;
import zenvatix.me.util.SchoolTimeUtil;
import zenvatix.me.util.TimeZoneUtil;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.zone.ZoneRulesException;
import java.util.ArrayList;
import java.util.Calendar;

import org.slf4j.LoggerFactory;

/**
 * Holds the district and school schedule and determines whether school is currently in session.
 */
public class AxSchedule {
    String districtId = "";
    String districtTimeZone = "";
    Boolean followDistrictSchedule;
    Boolean districtReleased;
    Boolean monitorModeEnabled;
    Boolean isDayOff;
    HourRange schedule;
    String schoolId;
    String schoolAppList;
    Boolean schoolReleased;
    ArrayList<HourRange> schoolSchedule; // starting from monday, end at sunday

    public AxSchedule(DistrictModel districtModel) {
        districtId = districtModel.DistrictId;
        // Only the OFF and DISTRICT modes follow the district range; any other mode switches to
        // the school's own range for today in setSchoolSchedule.
        followDistrictSchedule = districtModel.AutoClassReleaseMode == Const.ReleaseMode.OFF
                || districtModel.AutoClassReleaseMode == Const.ReleaseMode.DISTRICT;
        districtTimeZone = districtModel.DistrictTimeZone;
        districtReleased = districtModel.SchoolReleased == AxTime.DISTRICT_RELEASED;
        // bit 0x10 of the district settings enables monitor mode
        monitorModeEnabled = DistrictModel.ENABLE_PARENT_MONITOR_DURING_SCHOOL_TIME == (DistrictModel.ENABLE_PARENT_MONITOR_DURING_SCHOOL_TIME & districtModel.DistrictSettings);

        final Pair<Integer, HourRange> districtSchedule =
                SchoolTimeUtil.unpackDistrictHours(districtModel.SchoolDayTime);
        final int daysExclusionMask = districtSchedule.first;
        final HourRange hoursExclusionMask = districtSchedule.second;
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so bit 0 of the mask is
        // Sunday. For example, Wednesday (4) tests bit 3. A clear bit marks today as a day off.
        isDayOff = (daysExclusionMask & (1 << (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1))) == 0;
        schedule = hoursExclusionMask;
    }

    /**
     * Decodes the time ranges of a school.
     *
     * @param schoolInfo school object.
     */
    public void setSchoolSchedule(SchoolModel schoolInfo) {
        schoolId = schoolInfo.SchoolId;
        schoolAppList = schoolInfo.AppList;
        schoolReleased = schoolInfo.SchoolLevelReleased == 1;

        // The list is rebuilt on every call. Index 0 is Monday and index 6 is Sunday, matching
        // DayOfWeek.getValue() - 1 below.
        schoolSchedule = new ArrayList<>();
        schoolSchedule.add(SchoolTimeUtil.unpackSchoolHours(schoolInfo.MonSchoolTime));
        schoolSchedule.add(SchoolTimeUtil.unpackSchoolHours(schoolInfo.TueSchoolTime));
        schoolSchedule.add(SchoolTimeUtil.unpackSchoolHours(schoolInfo.WedSchoolTime));
        schoolSchedule.add(SchoolTimeUtil.unpackSchoolHours(schoolInfo.ThuSchoolTime));
        schoolSchedule.add(SchoolTimeUtil.unpackSchoolHours(schoolInfo.FriSchoolTime));
        schoolSchedule.add(SchoolTimeUtil.unpackSchoolHours(schoolInfo.SatSchoolTime));
        schoolSchedule.add(SchoolTimeUtil.unpackSchoolHours(schoolInfo.SunSchoolTime));

        // In district mode the range set by the constructor stays in place; the school ranges are
        // stored but not applied.
        if (followDistrictSchedule) {
            return;
        }

        // ZoneId.of throws DateTimeException for an unrecognised id, and it is not caught here.
        LocalDate date = LocalDate.now(ZoneId.of(TimeZoneUtil.getTimeZone(districtTimeZone)));
        // ISO weekdays run from 1 (Monday) to 7 (Sunday), so Sunday gives index 6.
        int dayOfWeek = date.getDayOfWeek().getValue() - 1;
        schedule = schoolSchedule.get(dayOfWeek);
    }

    /**
     * Determines if a school is currently in session (or is within class hours) bases on
     * specified school hours.
     *
     * @return true, if school is in session, false otherwise.
     */
    public Boolean schoolInSession() {
        // A release always wins, before the day-off and hour checks.
        if (districtReleased) {
            return false;
        }

        if (isDayOff) {
            return false;
        }

        if (followDistrictSchedule) {
            // In district mode a 0 to 0 hour range, whatever its minutes, means in session all
            // day. In school mode an all-zero range means no class that day.
            if (schedule.getStartHour() == 0 && schedule.getEndHour() == 0) {
                return true;
            }
        } else if (schedule.getStartHour() == 0 && schedule.getStartMin() == 0
                && schedule.getEndHour() == 0 && schedule.getEndMin() == 0) {
            return false;
        }

        LocalTime startTime = LocalTime.of(schedule.getStartHour(), schedule.getStartMin());
        // The end minute is included whole: an end of 15:00 runs to 15:00:59.999999999, so
        // 15:00:30 still counts as in session, and an end of 23:59 does not wrap to midnight.
        LocalTime endTime = LocalTime.of(schedule.getEndHour(), schedule.getEndMin()).plus(1, ChronoUnit.MINUTES).minusNanos(1);
        LocalTime.now();
        LocalTime currentTime;

        try {
            // The clock is read in the district's zone. If the zone id is rejected, the error is
            // logged and the device zone is used instead.
            currentTime = LocalTime.now(ZoneId.of(TimeZoneUtil.getTimeZone(districtTimeZone)));
        } catch (ZoneRulesException e) {
            final org.slf4j.Logger logger = LoggerFactory.getLogger("LOG_FILE");
            logger.error(e.getMessage(), e);

            currentTime = LocalTime.now();

        } catch (DateTimeException e) {
            final org.slf4j.Logger logger = LoggerFactory.getLogger("LOG_FILE");
            logger.error(e.getMessage(), e);

            currentTime = LocalTime.now();
        }

        // The start is exclusive down to the nanosecond, so exactly 08:00:00.000 is not yet in
        // session.
        return currentTime.isAfter(startTime) && !currentTime.isAfter(endTime);
    }

    /**
     * Defines scenario when device is outside of specified school hours.
     *
     * @return true, if the device is outside of school hours, false, otherwise.
     */
    public Boolean outsideSchoolHours() {
        return !schoolInSession();
    }

    /**
     * @return start time followed by "am" or "pm".
     */
    public String getStartTimeString() {
        return schedule.getStartTimeString();
    }

    /**
     * @return end time followed by "am" or "pm".
     */
    public String getEndTimeString() {
        return schedule.getEndTimeString();
    }

    /**
     * Date time range.
     * @return start and end time hours and minutes.
     */
    public HourRange getScheduleRange() {
        // This returns the held instance, so its setters change this schedule.
        return schedule;
    }

    /**
     * School id.
     *
     * @return school identifier.
     */
    public String getSchoolId() {
        return schoolId;
    }

    /**
     * Check if the monitor mode is enabled
     * @return Whether or not the monitor mode is enabled
     */
    public boolean monitorModeEnabled() {
        return monitorModeEnabled;
    }
}
