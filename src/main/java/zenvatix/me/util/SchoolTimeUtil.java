/*
 * Unpacks integer-encoded hours into a HourRange. The district layout carries a weekday mask plus
 * 4-bit minute fields in 5-minute steps, while the school layout holds hours and minutes in whole
 * bytes.
 */
package zenvatix.me.util;

import androidx.core.util.Pair;

import zenvatix.me.common.time.HourRange;

public class SchoolTimeUtil {
    private static final int DISTRICT_MIN_UNIT = 5;

    public  static Pair<Integer, HourRange> unpackDistrictHours(int time)
    {
        // bits 16-23 hold the weekday mask, the rest holds the hour range

        int weekdayMask = (time & 0xff0000) >> 16;

        int startHour = (time & 0x0000ff00) >> 8;
        // The top four bits count 5-minute steps, so 3 there means 15 minutes, and the largest
        // value gives 75.
        int startMin = ((time >> 28) & 0xf) * DISTRICT_MIN_UNIT;

        int endHour = (time & 0xff);
        int endMin = ((time >> 24) & 0xf) * DISTRICT_MIN_UNIT;

        HourRange hour = new HourRange(startHour, startMin, endHour, endMin);

        return new Pair<>(weekdayMask, hour);
    }

    public static HourRange unpackSchoolHours(int time)
    {
        int startHour= (time & 0x0000ff00) >> 8;
        int startMin = (time & 0x000000ff);
        int endHour= (time & 0xff000000) >> 24;
        int endMin = (time & 0x00ff0000) >> 16;

        return new HourRange(startHour, startMin,endHour, endMin);
    }
}
