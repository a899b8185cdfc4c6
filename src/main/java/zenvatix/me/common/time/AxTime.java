/*
 * Decides whether a district's schools are in session right now and formats the day's start and
 * end times, all from packed schedule integers held in DistrictModel and AppCache. saveSchoolHours
 * merges each school's weekly hours into one widened range per weekday, cached under the district
 * id with the day index appended. isInSession then picks either the single district range or
 * today's merged entry, depending on the district's release mode. anySchoolInSession scans the
 * parent's districts with it. Two packing layouts exist, one read by parseDistrictTime and one by
 * parseSchoolTime, and packSchoolTime writes the latter.
 */
package zenvatix.me.common.time;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.SchoolModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Used for scheduled class dismissal.</p>
 */
public class AxTime {

    // Release mode helper values

    /**
     * The district is not currently released
     */
    public static final int DISTRICT_NOT_RELEASED = 0;

    /**
     * The district is currently released
     */
    public static final int DISTRICT_RELEASED = 1;

    // number of days in a week
    private static final int DAYS_WEEK = 7;

    private final int DAY_OFF = 0;
    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");
    private String mDistrictID;
    private AppCache mCache;
    private DistrictModel mDistrictModel;

    public AxTime(String districtID, AppCache cache) {
        mDistrictID = districtID;
        mCache = cache;

        // The district model is read once here, so isInSession works on this snapshot, whereas
        // getStartTime and getEndTime read release mode, zone and hours from the cache on every
        // call. isInSession reads this model's fields without a null check.
        mDistrictModel = cache.getDistrictInfo(districtID);
    }

    public static void saveSchoolHours(String districtID, SchoolModel schoolModel, AppCache cache) {
        // Index 0 is Sunday, so list positions match Calendar.DAY_OF_WEEK minus one, the day index
        // that schoolInSession, getStartTime and getEndTime append to build the same cache key.
        ArrayList<Integer> hoursOfWeek = new ArrayList<>(DAYS_WEEK);
        hoursOfWeek.add(schoolModel.SunSchoolTime);
        hoursOfWeek.add(schoolModel.MonSchoolTime);
        hoursOfWeek.add(schoolModel.TueSchoolTime);
        hoursOfWeek.add(schoolModel.WedSchoolTime);
        hoursOfWeek.add(schoolModel.ThuSchoolTime);
        hoursOfWeek.add(schoolModel.FriSchoolTime);
        hoursOfWeek.add(schoolModel.SatSchoolTime);

        for (int day = 0; day < hoursOfWeek.size(); day++) {
            // import from school hour 7 days of the week
            StartEndTime time = parseSchoolTime(hoursOfWeek.get(day));
            // Each day's merged range is stored under the district id with the day index appended,
            // e.g. district "12" on Monday uses key "121".
            StartEndTime districtTime = parseSchoolTime(cache.getDistrictTime(districtID + day));
            int schoolDistrictStart = districtTime.startHour * 60 + districtTime.startMinute;
            int schoolStart = time.startHour * 60 + time.startMinute;
            // A packed time of zero minutes counts as unset, so a midnight start is ignored; the
            // stored start becomes the earliest non-zero start seen, e.g. cached 8:30 and school
            // 8:00 give 8:00.
            if (schoolStart != 0) {
                if (schoolDistrictStart == 0) {
                    districtTime.startHour = time.startHour;
                    districtTime.startMinute = time.startMinute;

                } else if (schoolDistrictStart > schoolStart) {

                    districtTime.startHour = time.startHour;
                    districtTime.startMinute = time.startMinute;

                }
            }

            int schoolDistrictEnd = districtTime.endHour * 60 + districtTime.endMinute;
            int schooEnd = time.endHour * 60 + time.endMinute;
            // Ends widen the other way: the latest non-zero end wins, e.g. cached 15:00 and school
            // 15:30 give 15:30, so the stored range spans every school saved so far.
            if (schooEnd != 0) {
                if (schoolDistrictEnd == 0) {
                    districtTime.endHour = time.endHour;
                    districtTime.endMinute = time.endMinute;
                } else if (schoolDistrictEnd < schooEnd) {
                    districtTime.endHour = time.endHour;
                    districtTime.endMinute = time.endMinute;
                }
            }
            // Written back in the school layout, which schoolInSession and the per-school branch
            // of getStartTime and getEndTime parse again.
            cache.saveDistrictTime(districtID + day, packSchoolTime(districtTime));
        }
    }

    public static AxTime anySchoolInSession(AppCache cache) {
        // Returns the first district in session, in the cache's iteration order, or null when none
        // is.
        for (String district : cache.getParentChildDistricts()) {
            AxTime axTime = new AxTime(district, cache);
            if (axTime.isInSession()) {
                return axTime;
            }
        }
        return null;
    }

    public boolean isInSession() {
        // First check district releas mode overriding
        if(mDistrictModel.SchoolReleased == DISTRICT_RELEASED) {
            return false;
        }

        // OFF and DISTRICT both use the single district range; any other mode uses the per-day
        // ranges merged by saveSchoolHours.
        if (mDistrictModel.AutoClassReleaseMode == Const.ReleaseMode.OFF
                || mDistrictModel.AutoClassReleaseMode == Const.ReleaseMode.DISTRICT) {
            return districtInSession();
        } else { // per school
            return schoolInSession();
        }
    }

    private boolean districtInSession() {
        if (mDistrictModel.SchoolDayTime == 0) {
            return false;
        }
        // TimeZone.getTimeZone falls back to GMT for an unknown id, so a bad zone string shifts
        // the day and minute rather than failing.
        TimeZone timeZone = TimeZone.getTimeZone(mDistrictModel.DistrictTimeZone);
        // district time information
        Calendar cal = new GregorianCalendar(timeZone);
        cal.setTime(getCurrentTime().getTime());
        // Day 0 is Sunday; currentTime is minutes since midnight in the district zone, e.g. 14:05
        // gives 845.
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int currentTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);
        // Bits 16 to 23 of the packed value hold the school-day mask, bit 0 for Sunday, so Monday
        // to Friday is 0x3E.
        if (((mDistrictModel.SchoolDayTime & 0x00ff0000) >> 16 & (1 << day)) == 0) {
            // current day is not a school day
            return false;
        }

        StartEndTime time = parseDistrictTime(mDistrictModel.SchoolDayTime);

        int startTime = time.startHour * 60 + time.startMinute;
        int endTime = time.endHour * 60 + time.endMinute;

        // Both ends are inclusive to the minute: for 8:30 to 15:00 (510 to 900), 15:00 is in
        // session and 15:01 is not.
        return currentTime >= startTime && currentTime <= endTime;
    }

    private boolean schoolInSession() {
        if (mDistrictModel.SchoolDayTime == 0) {
            return false;
        }
        TimeZone timeZone = TimeZone.getTimeZone(mDistrictModel.DistrictTimeZone);
        // district time information
        Calendar cal = new GregorianCalendar(timeZone);
        cal.setTime(getCurrentTime().getTime());
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        int currentTime = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE);

        int daysMasked = (mDistrictModel.SchoolDayTime & 0x00ff0000) >> 16;
        if ((daysMasked & (1 << day)) == 0) {
            return false;
        } else { // current day
            // A second calendar in the district zone, read at a slightly later instant, gives the
            // day index for the cache key.
            cal = new GregorianCalendar(timeZone);
            // check if has school class
            StartEndTime time = parseSchoolTime(mCache.getDistrictTime(mDistrictModel.DistrictId
                    + (cal.get(Calendar.DAY_OF_WEEK) - 1)));

            // Uses the range that saveSchoolHours merged for this weekday; a zero entry parses as
            // 0:00 to 0:00, so only the first minute after midnight counts as in session.
            int startTime = time.startHour * 60 + time.startMinute;
            int endTime = time.endHour * 60 + time.endMinute;

            return currentTime >= startTime && currentTime <= endTime;
        }
    }

    public GregorianCalendar getCurrentTime() {
        // Each call gives a new calendar at the current instant in the device's default zone;
        // callers re-zone it as they need.
        return new GregorianCalendar(TimeZone.getDefault());
    }

    public String getStartTime() {
        int releaseMode = mCache.getAutoReleaseMode(mDistrictID);
        TimeZone timeZone = mCache.getDistrictTimeZone(mDistrictID);
        Calendar cal = new GregorianCalendar(timeZone);

        StartEndTime time;
        // District mode reads the district-layout value under the bare district id, while
        // per-school mode reads today's school-layout entry under the id plus day index.
        if (releaseMode == Const.ReleaseMode.OFF || releaseMode == Const.ReleaseMode.DISTRICT) {
            time = parseDistrictTime(mCache.getDistrictTime(mDistrictID));
        } else {
            time = parseSchoolTime(mCache.getDistrictTime(mDistrictID + (cal.get(Calendar.DAY_OF_WEEK) - 1)));
        }
        // The district wall time is set on today's date in the district zone and then read back in
        // the device zone, e.g. 8:00 in a zone three hours ahead of the device shows as 5:00.
        cal.set(Calendar.HOUR_OF_DAY, time.startHour);
        cal.set(Calendar.MINUTE, time.startMinute);

        // convert to current timezone
        Calendar current = getCurrentTime();
        current.setTime(cal.getTime());

        StartEndTime startEndTime = new StartEndTime();
        startEndTime.startHour = current.get(Calendar.HOUR_OF_DAY);
        startEndTime.startMinute = current.get(Calendar.MINUTE);
        int startHour = startEndTime.startHour;
        // Converts to 12-hour form: hour 0 becomes 12, 13 to 23 drop by 12, and 1 to 12 stay, e.g.
        // 14:05 gives "2:05 PM" and 0:30 gives "12:30 AM".
        if (startHour < 1 || startHour >= 13) startHour = Math.abs(startHour - 12);
        int startMinute = startEndTime.startMinute;

        final String amOrPm = startEndTime.startHour < 12 ? " AM" : " PM";
        return String.valueOf(startHour) + ":" +
                String.format(Locale.getDefault(), "%02d", startMinute) + amOrPm;
    }

    /**
     * Mirrors getStartTime, using the end hour and minute instead.
     */
    public String getEndTime() {
        int releaseMode = mCache.getAutoReleaseMode(mDistrictID);
        TimeZone timeZone = mCache.getDistrictTimeZone(mDistrictID);
        Calendar cal = new GregorianCalendar(timeZone);

        StartEndTime time;
        if (releaseMode == Const.ReleaseMode.OFF || releaseMode == Const.ReleaseMode.DISTRICT) {
            time = parseDistrictTime(mCache.getDistrictTime(mDistrictID));
        } else {
            time = parseSchoolTime(mCache.getDistrictTime(mDistrictID + (cal.get(Calendar.DAY_OF_WEEK) - 1)));
        }
        cal.set(Calendar.HOUR_OF_DAY, time.endHour);
        cal.set(Calendar.MINUTE, time.endMinute);

        // convert to current timezone
        Calendar current = getCurrentTime();
        current.setTime(cal.getTime());

        StartEndTime startEndTime = new StartEndTime();
        startEndTime.endHour = current.get(Calendar.HOUR_OF_DAY);
        startEndTime.endMinute = current.get(Calendar.MINUTE);
        int endHour = startEndTime.endHour;
        if (endHour < 1 || endHour >= 13) endHour = Math.abs(endHour - 12);
        int endMinute = startEndTime.endMinute;

        final String amOrPm = startEndTime.endHour < 12 ? " AM" : " PM";
        return String.valueOf(endHour) + ":" + String.format(Locale.getDefault(), "%02d", endMinute) + amOrPm;
    }

    public static StartEndTime parseDistrictTime(int districtDayTime) {
        StartEndTime time = new StartEndTime();
        // Zero means no schedule and yields all-zero times.
        if (districtDayTime == 0) return time;
        // District layout: start hour in bits 8 to 15, end hour in bits 0 to 7, start and end
        // minutes as 5-minute steps in bits 28 to 31 and 24 to 27, day mask in 16 to 23; e.g.
        // 0x603E080F decodes to 8:30 to 15:00, Monday to Friday.
        time.startHour = (districtDayTime & 0xff00) >> 8;
        time.endHour = districtDayTime & 0xff;
        time.startMinute = (districtDayTime >> 28 & 0x000f) * 5;
        time.endMinute = (districtDayTime >> 24 & 0x000f) * 5;

        return time;
    }

    public static StartEndTime parseSchoolTime(int schoolDayTime) {
        StartEndTime time = new StartEndTime();
        if (schoolDayTime == 0) return time;
        // School layout gives each field one byte: start minute in bits 0 to 7, start hour 8 to
        // 15, end minute 16 to 23, end hour 24 to 31; e.g. 0x0F00081E decodes to 8:30 to 15:00.
        time.startHour = (schoolDayTime & 0xff00) >> 8;
        time.startMinute = schoolDayTime & 0xff;

        time.endHour = (schoolDayTime & 0xff000000) >> 24;
        time.endMinute = (schoolDayTime & 0x00ff0000) >> 16;

        return time;
    }

    /**
     * Packs a school time range into an integer.
     */
    private static int packSchoolTime(StartEndTime time) {
        // The inverse of parseSchoolTime, so for valid hours and minutes, packing and then parsing
        // returns the same four fields.
        int startTime = (time.startHour << 8) | (time.startMinute);
        int endTime = (time.endHour << 24) | (time.endMinute << 16);

        return startTime | endTime;
    }
}
