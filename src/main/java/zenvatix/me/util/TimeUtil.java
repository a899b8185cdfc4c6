/*
 * StartEndTime helpers: picking the earlier start or later end of two values, formatting a time as
 * 12-hour text, and converting between StartEndTime and the packed school and district integers.
 */
package zenvatix.me.util;

import zenvatix.me.common.time.StartEndTime;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    public static StartEndTime getEarlierTime(StartEndTime timeA, StartEndTime timeB) {

        // Both times sit on the same fixed calendar day, so only hour and minute decide, and timeA
        // wins a tie.
        GregorianCalendar calenderA = new GregorianCalendar(2018, 1, 1, timeA.startHour, timeA.startMinute);
        GregorianCalendar calenderB = new GregorianCalendar(2018, 1, 1, timeB.startHour, timeB.startMinute);

        if (calenderA.getTimeInMillis() <= calenderB.getTimeInMillis()) {
            return timeA;
        }

        return timeB;

    }

    public static StartEndTime getLaterTime(StartEndTime timeA, StartEndTime timeB) {

        // Compares end times only, and timeA wins a tie.
        GregorianCalendar calenderA = new GregorianCalendar(2018, 1, 1, timeA.endHour, timeA.endMinute);
        GregorianCalendar calenderB = new GregorianCalendar(2018, 1, 1, timeB.endHour, timeB.endMinute);

        if (calenderA.getTimeInMillis() >= calenderB.getTimeInMillis()) {
            return timeA;
        }

        return timeB;
    }

    public static String getTimeString(StartEndTime time, boolean isStartTime) {
        int hour = -1;
        int minute = -1;

        if (isStartTime) {
            hour = time.startHour;
            minute = time.startMinute;
        } else {
            hour = time.endHour;
            minute = time.endMinute;
        }

        // Hour 12 gets PM and stays 12, while hour 0 becomes 12 AM, e.g. 13:05 gives "1:05 PM".
        String am_pm = hour < 12 ? " AM" : " PM";

        if (hour >= 13) {
            hour = hour - 12;
        }

        hour = hour == 0 ? 12 : hour;

        return hour + ":" + minuteStr(minute) + am_pm;
    }

    public static String minuteStr(int minute) {
        if (minute == 0) { // ":MM" rather than ":M"
            return "00";
        } else if (minute < 10) {
            return String.format(Locale.getDefault(), "%02d", minute);
        }
        return String.valueOf(minute);
    }

    public static StartEndTime parseSchoolTime(int time) {

        StartEndTime time_schedule = new StartEndTime();

        // A zero value returns a default StartEndTime without decoding.
        if (time == 0) {
            return time_schedule;
        }

        // Start hour sits in bits 8-15, start minute in bits 0-7, end minute in bits 16-23 and end
        // hour in bits 24-31, so 0x111E0800 gives 8:00 to 17:30.
        int startHour = (time & 0x0000ff00) >> 8;
        int startMinute = (time & 0x000000ff);

        int endHour = (time & 0xff000000) >> 24;
        int endMinute = (time & 0x00ff0000) >> 16;

        time_schedule.startHour = startHour;
        time_schedule.startMinute = startMinute;

        time_schedule.endHour = endHour;
        time_schedule.endMinute = endMinute;

        return time_schedule;
    }

    public static StartEndTime parseDistrictTime(int time) {

        StartEndTime time_schedule = new StartEndTime();

        if (time == 0) {
            return time_schedule;
        }

        int startHour = (time & 0x0000ff00) >> 8;
        // Start minute sits in bits 28-31 and end minute in bits 24-27 as 5-minute steps, and the
        // end hour is in the low byte.
        int startMinute = ((time >> 28) & 0xf) * 5;

        int endHour = (time & 0xff);
        int endMinute = ((time >> 24) & 0xf) * 5;

        time_schedule.startHour = startHour;
        time_schedule.startMinute = startMinute;

        time_schedule.endHour = endHour;
        time_schedule.endMinute = endMinute;

        return time_schedule;

    }

    /**
     * The inverse of parseSchoolTime; each field must fit in a byte, or it spills into its
     * neighbour.
     */
    public static int packSchoolTime(StartEndTime time) {

        int startHour = time.startHour;
        int startMinute = time.startMinute;
        int endHour = time.endHour;
        int endMinute = time.endMinute;

        // Hours use the 24-hour clock
        return (startHour << 8) | startMinute | (endHour << 24) | (endMinute << 16);
    }

    public static GregorianCalendar getCurrentTime() {
        return new GregorianCalendar(TimeZone.getDefault());
    }

}
