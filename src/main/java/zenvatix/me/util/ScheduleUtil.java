/*
 * Works out a day's session window and schedule checks from packed times stored per district in
 * AppCache. getStartEndTime chooses between a district-wide window and a per-weekday school window
 * by each district's release mode. Both windows take the earliest start and the latest end through
 * TimeUtil. The other methods test weekday bits in the packed values for days off, check release
 * state, build expiration strings, and compare or convert Calendar times by month, day, hour and
 * minute.
 */
package zenvatix.me.util;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.common.DistrictHours;
import zenvatix.me.common.time.StartEndTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleUtil {
    public enum SCHEDULE_RESULT {
        INVALID_TIME,
        SAME_START_END_TIME,
        WITHIN_DISTRICT_HOURS,
        END_TIME_BEFORE_CURRENT,
        TIMES_VALID,
        NO_MESSAGE,
    }

    /**
     * Starts from the district-mode window and switches to the school-mode window once any
     * district uses SCHOOL or PERIOD release mode. The school window always covers the whole id
     * list, not just that district.
     */
    public static StartEndTime getStartEndTime(AppCache cache,  ArrayList<String> districtIds) {
        StartEndTime district_time = getStartEndTime_districtMode(cache, districtIds);
        StartEndTime school_time = null;

        for (String id : districtIds) {
            int releaseMode = cache.getAutoReleaseMode(id);
            boolean useSchoolMode = (releaseMode == Const.ReleaseMode.SCHOOL)
                || (releaseMode == Const.ReleaseMode.PERIOD);

            if (!useSchoolMode) {
                continue;
            }

            // Recomputed with the same arguments for each matching district, so the result does
            // not depend on which district triggered it.
            school_time = getStartEndTime_schoolMode(cache, districtIds);
        }

        if (school_time == null) { // No sections in School mode
            return district_time;
        }

        return school_time;
    }

    // to get the earliest start time and latest end time of all the selected sections.
    // Any sections added may extend this day's hour
    private static StartEndTime getStartEndTime_schoolMode(AppCache cache,  ArrayList<String> districtIds) {
        StartEndTime sectionTime = new StartEndTime();

        // An empty list gives a fresh StartEndTime with its default fields.
        if (districtIds.size() == 0) {
            return sectionTime;
        }

        // The result runs from 0 for Sunday to 6 for Saturday and is appended to the id to form
        // the cache key, e.g. id "d1" on a Tuesday reads key "d12".
        int weekday = GregorianCalendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 1 = Sunday ... 7 = Saturday

        Iterator<String> iterator = districtIds.iterator();
        // The first id seeds the running minimum, and later ids containing "parentdistrict" are
        // left out of the comparison.
        StartEndTime first = TimeUtil.parseSchoolTime(cache.getDistrictTime(iterator.next() + weekday));  // assuming there is always one section from previous step
        while (iterator.hasNext()) {
            String districtId = iterator.next();
            if (districtId.contains("parentdistrict")) {
                continue;
            }

            StartEndTime next = TimeUtil.parseSchoolTime(cache.getDistrictTime(districtId + weekday));
            // getEarlierTime compares start times only and keeps its first argument on a tie.
            first = TimeUtil.getEarlierTime(first, next);
        }

        Iterator<String> iterator_end = districtIds.iterator();
        // A second pass over the same ids tracks the latest end time in the same way.
        StartEndTime last = TimeUtil.parseSchoolTime(cache.getDistrictTime(iterator_end.next() + weekday));  // assuming there is always one section from previous step
        while (iterator_end.hasNext()) {
            String districtId = iterator_end.next();
            if (districtId.contains("parentdistrict")) {
                continue;
            }

            StartEndTime next = TimeUtil.parseSchoolTime(cache.getDistrictTime(districtId + weekday));
            last = TimeUtil.getLaterTime(last, next);
        }

        // Combines the start of the earliest-starting id with the end of the latest-ending one,
        // e.g. 8:00-15:00 and 9:00-16:30 give 8:00-16:30.
        StartEndTime sessionTime = new StartEndTime();
        sessionTime.startHour = first.startHour;
        sessionTime.startMinute = first.startMinute;
        sessionTime.endHour = last.endHour;
        sessionTime.endMinute = last.endMinute;

        return sessionTime;
    }

    // to get the earliest start time and latest end time from all the districts.
    // Any sections added may extend this day's hour
    private static StartEndTime getStartEndTime_districtMode(AppCache cache, ArrayList<String> districtIds) {
        StartEndTime sectionTime = new StartEndTime();

        if (districtIds.size() == 0) {
            return sectionTime;
        }

        Iterator<String> iterator = districtIds.iterator();
        // District values are read under the plain id, with no weekday suffix, and decoded with
        // the 5-minute district layout.
        StartEndTime first = TimeUtil.parseDistrictTime(cache.getDistrictTime(iterator.next()));  // assuming there is always one section from previous step
        while (iterator.hasNext()) {
            String districtId = iterator.next();
            if (districtId.contains("parentdistrict")) {
                continue;
            }

            StartEndTime next = TimeUtil.parseDistrictTime(cache.getDistrictTime(districtId));
            first = TimeUtil.getEarlierTime(first, next);
        }

        Iterator<String> iterator_end = districtIds.iterator();
        StartEndTime last = TimeUtil.parseDistrictTime(cache.getDistrictTime(iterator_end.next()));  // assuming there is always one section from previous step
        while (iterator_end.hasNext()) {
            String districtId = iterator_end.next();
            if (districtId.contains("parentdistrict")) {
                continue;
            }

            StartEndTime next = TimeUtil.parseDistrictTime(cache.getDistrictTime(districtId));
            last = TimeUtil.getLaterTime(last, next);
        }

        StartEndTime sessionTime = new StartEndTime();
        sessionTime.startHour = first.startHour;
        sessionTime.startMinute = first.startMinute;
        sessionTime.endHour = last.endHour;
        sessionTime.endMinute = last.endMinute;

        return sessionTime;
    }

    /**
     * Returns true only when no listed district has the expiration's weekday bit set; one district
     * open that day is enough for false, and an empty list counts as no day off.
     */
    public static boolean expirationFallsIntoDayOff(AppCache cache, Calendar expiration, ArrayList<String> districtIds) {
        if (districtIds.size() == 0) {
            return false;
        }

        int weekday = expiration.get(Calendar.DAY_OF_WEEK) - 1; // 1 = Sunday ... 7 = Saturday

        for (String districtId : districtIds) {
            int days = cache.getDistrictTime(districtId);

            // bits 16-23 hold the valid weekdays
            int valid_days = (0xff0000 & days) >> 16;

            // Bit n of the mask stands for weekday n, with Sunday as 0, e.g. a mask of 0x3E sets
            // bits 1 to 5, so weekday 6 gives 0.
            int valid_day = valid_days & (1 << weekday);

            if (valid_day != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Applies the same weekday-bit test as expirationFallsIntoDayOff to the current date.
     */
    public static boolean todayIsDayOff(AppCache cache, ArrayList<String> districtIds) {
        if (districtIds.size() == 0) {
            return false;
        }

        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 1 = Sunday ... 7 = Saturday

        for (String district : districtIds) {

            int days = cache.getDistrictTime(district);
            int valid_days = (0xff0000 & days) >> 16;
            int valid_day = valid_days & (1 << weekday);

            if (valid_day != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Empty ids and ids containing "parentdistrict" are skipped; an empty list returns false,
     * while a list of only skipped ids returns true.
     */
    public static boolean allDistrictsReleased(AppCache cache, ArrayList<String> districtIds) {
        if (districtIds.size() == 0) {
            return false;
        }

        for (String districtId : districtIds) {
            if (districtId.isEmpty() || districtId.contains("parentdistrict")) {
                continue;
            }

            if (cache.getDistrictReleaseState(districtId) != DistrictHours.DISTRICT_RELEASED) {
                return false;
            }
        }

        return true;
    }

    // Make an expiration date from a given timeInMinutes being the start time
    // plus the given duration in minutes
    public static String makeExpirationDate(int timeInMinutes, int duration) {
        // Starts from today's date, so adding the duration can roll into the next day, month or
        // year, e.g. 1410 minutes (23:30) plus 60 gives 0:30 on the next day.
        Calendar sessionExpiration = GregorianCalendar.getInstance();
        sessionExpiration.set(Calendar.HOUR_OF_DAY, timeInMinutes / 60);
        sessionExpiration.set(Calendar.MINUTE, timeInMinutes % 60);
        sessionExpiration.setTimeZone(TimeZone.getDefault());
        sessionExpiration.add(Calendar.MINUTE, duration);
        int year = sessionExpiration.get(Calendar.YEAR);
        int month = sessionExpiration.get(Calendar.MONTH) + 1;
        int day = sessionExpiration.get(Calendar.DAY_OF_MONTH);
        int hour = sessionExpiration.get(Calendar.HOUR_OF_DAY);
        int minute = sessionExpiration.get(Calendar.MINUTE);

        // Fields are not zero-padded, so 9:05 ends the string as 9-5.
        return String.format(Locale.getDefault(), "%d-%d-%d-%d-%d", year, month, day, hour, minute);
    }

    /**
     * Gives today's date with hour and minute set from minutes since midnight, e.g. 545 gives
     * 9:05.
     */
    public static Calendar minutesToCalendar(int minutes) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutes / 60);
        calendar.set(Calendar.MINUTE, minutes % 60);
        calendar.setTimeZone(TimeZone.getDefault());
        return calendar;
    }

    public static int calendarToMinutes(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /**
     * Compares month, then day of month, then minutes of the day; the year is not read.
     */
    public static boolean isGreaterOrEqualTo(Calendar calendarA, Calendar calendarB) {
        if (calendarA.get(Calendar.MONTH) > calendarB.get(Calendar.MONTH)) {
            return true;
        } else if (calendarA.get(Calendar.MONTH) < calendarB.get(Calendar.MONTH)) {
            return false;
        }

        if (calendarA.get(Calendar.DAY_OF_MONTH) > calendarB.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }

        int valueA = calendarA.get(Calendar.HOUR_OF_DAY) * 60 + calendarA.get(Calendar.MINUTE);
        int valueB = calendarB.get(Calendar.HOUR_OF_DAY) * 60 + calendarB.get(Calendar.MINUTE);

        // When B falls on a later day of the same month, a day's minutes are added to B so A's
        // time of day cannot outweigh it, e.g. A at 23:00 on day 4 against B at 1:00 on day 5
        // compares 1380 with 1500 and returns false.
        if (calendarB.get(Calendar.DAY_OF_MONTH) > calendarA.get(Calendar.DAY_OF_MONTH)) {
            valueB = valueB + 24 * 60;
        }

        if (valueA < valueB) {
            return false;
        }

        return true;
    }

    /**
     * Mirrors isGreaterOrEqualTo: a later day on A adds 1440 to A, so A compares as later whatever
     * its time of day.
     */
    public static boolean isLessThanOrEqualTo(Calendar calendarA, Calendar calendarB) {
        if (calendarA.get(Calendar.MONTH) < calendarB.get(Calendar.MONTH)) {
            return true;
        } else if (calendarA.get(Calendar.MONTH) > calendarB.get(Calendar.MONTH)) {
            return false;
        }

        if (calendarA.get(Calendar.DAY_OF_MONTH) < calendarB.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }

        int valueA = calendarA.get(Calendar.HOUR_OF_DAY) * 60 + calendarA.get(Calendar.MINUTE);
        int valueB = calendarB.get(Calendar.HOUR_OF_DAY) * 60 + calendarB.get(Calendar.MINUTE);

        if (calendarA.get(Calendar.DAY_OF_MONTH) > calendarB.get(Calendar.DAY_OF_MONTH)) {
            valueA = valueA + 24 * 60;
        }

        if (valueA > valueB) {
            return false;
        }

        return true;
    }

    /**
     * Only the day of month is compared, so equal day numbers in different months count as the
     * same day.
     */
    public static boolean isSameDay(Calendar calendarA, Calendar calendarB) {
        return calendarA.get(Calendar.DAY_OF_MONTH) == calendarB.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Counts minutes forward from minutesNow to minutesBefore, wrapping past midnight: 600 and 540
     * give 1440-600+540 = 1380, while 540 and 600 give 60.
     */
    public static int durationInMinutes(int minutesNow, int minutesBefore) {
        if (minutesBefore == minutesNow) {
            return 0;
        }

        if (minutesBefore > minutesNow) {
            return minutesBefore - minutesNow;
        }

        return 24 * 60 - minutesNow + minutesBefore;
    }
}
