/*
 * Reads and updates a school's hours held in AppCache, formats them as 12-hour strings and decides
 * whether the current minute falls inside them. The auto-release mode picks the source: OFF and
 * DISTRICT use one packed value under the bare school id, and any other mode uses a per-weekday
 * value under the school id with a day index from 0 (Sunday) to 6 appended. saveSchoolHoursToCache
 * writes those weekday entries, widening each to the earliest start and latest end seen. Unpacking
 * goes through TimeUtil, except in districtInProgress_districtMode, which decodes the bits itself.
 */
package zenvatix.me.common;

import zenvatix.me.common.time.StartEndTime;
import zenvatix.me.datamodel.SchoolModel;
import zenvatix.me.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class DistrictHours {


    /**
     * All reads and writes of hours and release state in this class go through this cache.
     */
    private AppCache mCache;

    /**
     * When a school's release state equals this value, neither mode reports it as in progress.
     */
    public static final int DISTRICT_RELEASED = 1; //district is released if it is not on schedule
    private static final int DAYS_WEEK = 7;



    public DistrictHours(AppCache appCache) {
        mCache = appCache;
    }

    /**
     * return the district start-end hours in localtime in string format.
     * @param schoolId
     * @return start and end time strings, e.g. "8:00 AM"
     */
    public String[] getStartEndHourString(String schoolId) {

        String start, end;
        String startAMPM, endAMPM;
        String startMinStr, endMinStr;
        StartEndTime districtTime;

        int mode = mCache.getAutoReleaseMode(schoolId);

        // The same mode test is used in districtInProgress, so the hours shown here are the ones
        // checked there.
        if(mode == Const.ReleaseMode.OFF || mode == Const.ReleaseMode.DISTRICT) {
            districtTime = TimeUtil.parseDistrictTime(mCache.getDistrictTime(schoolId));
        }
        else {
            int time;
            GregorianCalendar calendar = new GregorianCalendar();
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            dayOfWeek -= 1; // NOTE: Calendar.DAY_OF_WEEK is from 1 to 7: 1 is Sunday and 7 is Saturday
            // The key is plain string concatenation, so school "s1" on Wednesday reads "s13";
            // saveSchoolHoursToCache writes the same keys.
            time = mCache.getDistrictTime(schoolId+dayOfWeek);
            districtTime = TimeUtil.parseSchoolTime(time);
        }

        startMinStr = minuteStr(districtTime.startMinute);
        endMinStr = minuteStr(districtTime.endMinute);

        // am|pm, decided on the 24-hour value
        if(districtTime.startHour < 12 ) {
            startAMPM = " AM";
        }
        else {
            startAMPM = " PM";
        }

        if(districtTime.endHour < 12) {
            endAMPM = " AM";
        }
        else {
            endAMPM = " PM";
        }

        // hour part
        if(districtTime.startHour >= 13) {
            districtTime.startHour -= 12;
        }
        if(districtTime.endHour >= 13) {
            districtTime.endHour -= 12;
        }
        // Only hours of 13 and up were reduced, so 15:30 prints "3:30 PM", 12:00 prints "12:00 PM"
        // and 0:05 prints "0:05 AM".
        start = ""+districtTime.startHour;
        end = "" + districtTime.endHour;

        return new String[] {start+":"+startMinStr+startAMPM, end+":"+endMinStr+endAMPM};
    }
    /**
     * Pads to two digits: 0 gives "00", 7 gives "07", 45 gives "45".
     */
    private String minuteStr(int min) {
        if(min == 0) {
            return "00";
        }
        else if(min < 10) {
            return String.format("%02d", min);
        }
        else {
            return ""+min;
        }

    }


    /**
     * merge the school's hours of each weekday into the cached district hours
     * @param schooldID
     * @param model
     */
    public void saveSchoolHoursToCache(String schooldID, SchoolModel model) {
        // The list starts with Sunday, so each list index equals the weekday suffix of the cache
        // key.
        ArrayList<Integer> schoolSchedulesPerDay =
                new ArrayList<Integer>(DAYS_WEEK);

        schoolSchedulesPerDay.add(model.SunSchoolTime);
        schoolSchedulesPerDay.add(model.MonSchoolTime);
        schoolSchedulesPerDay.add(model.TueSchoolTime);
        schoolSchedulesPerDay.add(model.WedSchoolTime);
        schoolSchedulesPerDay.add(model.ThuSchoolTime);
        schoolSchedulesPerDay.add(model.FriSchoolTime);
        schoolSchedulesPerDay.add(model.SatSchoolTime);

        // for each day, get start, end hour
        for(int dayIndex = 0; dayIndex < DAYS_WEEK; dayIndex++) {

            // normal case
            int schoolDayTime = schoolSchedulesPerDay.get(dayIndex);
            StartEndTime schoolTime = TimeUtil.parseSchoolTime(schoolDayTime);
            int districtDayTime = mCache.getDistrictTime(schooldID+dayIndex);
            StartEndTime districtTime = TimeUtil.parseSchoolTime(districtDayTime);

            // start time
            int districts = districtTime.startHour*60+districtTime.startMinute;
            int school = schoolTime.startHour*60+schoolTime.startMinute;

            // Starts are compared in minutes since midnight, with 0 taken as no value. A school
            // start of 0 leaves the cached start, and a cached start of 0 takes the school's.
            // Otherwise the earlier start wins: cached 8:30 (510) against school 7:45 (465) gives
            // 7:45.
            if(school == 0) {
                // do nothing
            }
            else if(districts == 0) {
                // school(start not 0) not 0 but district(start) is 0
                districtTime.startHour = schoolTime.startHour;
                districtTime.startMinute = schoolTime.startMinute;
            }
            else if(districts>school) {
                // districts start > school start
                districtTime.startHour = schoolTime.startHour;
                districtTime.startMinute = schoolTime.startMinute;
            }

            // end time
            districts = districtTime.endHour*60+districtTime.endMinute;
            school = schoolTime.endHour*60+schoolTime.endMinute;

            // Ends follow the same rule, but the later end wins: cached 15:00 (900) against school
            // 15:30 (930) gives 15:30.
            if(school == 0) {
                // do nothing
            }
            else if( districts == 0) {
                // school(end not 0) not 0 but district(end) is 0
                districtTime.endHour = schoolTime.endHour;
                districtTime.endMinute = schoolTime.endMinute;
            }
            else if(districts < school) {
                // school end > districtend
                districtTime.endHour = schoolTime.endHour;
                districtTime.endMinute = schoolTime.endMinute;
            }


            // Because the merged value is written back, successive calls build up the earliest
            // start and latest end across every model saved for that school.
            mCache.saveDistrictTime(schooldID + dayIndex, TimeUtil.packSchoolTime(districtTime));
        }
    }



    // return : true-curTime in district hours or false
    public boolean districtInProgress(String schoolID){
        int mode = mCache.getAutoReleaseMode(schoolID);

        if(mode == Const.ReleaseMode.OFF || mode == Const.ReleaseMode.DISTRICT) {
            return districtInProgress_districtMode(schoolID);
        }
        else {
            return districtInProgress_schoolMode(schoolID);
        }
    }

    private boolean districtInProgress_districtMode(String schoolID) {
        if(mCache.getDistrictReleaseState(schoolID) == DISTRICT_RELEASED) {
            return false;
        }

        int districtTime = mCache.getDistrictTime(schoolID);
        // A packed value of 0 is taken to mean that no hours are set.
        if(districtTime == 0) {
            return false;
        }

        // Packed layout:
        // bits 28-31: start minute / 5, bits 24-27: end minute / 5,
        // bits 16-23: weekday flags, bits 8-15: start hour, bits 0-7: end hour
        int weekday_mask = 0xff << 16;
        int hour_start_mask = 0xff << 8;
        int hour_end_mask = 0xff;



        int hour_start = (districtTime&hour_start_mask)>>8;
        int hour_end = (districtTime&hour_end_mask);
        // The minute fields store minutes divided by 5, so a stored 6 means 30. The & 0xf after
        // each shift drops the sign bits that >> copies in when bit 31 is set.
        int minute_start = (districtTime >>28)&0xf;
        int minute_end = (districtTime>>24)&0xf;

        GregorianCalendar calendar = new GregorianCalendar();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        dayOfWeek -= 1; // NOTE: Calendar.DAY_OF_WEEK is from 1 to 7: 1 is Sunday and 7 is Saturday
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        // check week days
        int weekDays = (districtTime&weekday_mask)>>16;
        // Bit 0 is Sunday and bit 6 is Saturday, matching the adjusted dayOfWeek; Monday to Friday
        // would be 0x3E.
        if((weekDays& (1<<dayOfWeek)) == 0) {
            return false;
        }

        // Set curTime, startTime, and endTime as the unit "minute"
        int startTime = hour_start*60+minute_start*5;
        int endTime = hour_end*60+minute_end*5;
        int curTime = currentHour*60+currentMinute;

        // Both ends are inclusive: with 8:00 (480) to 15:00 (900), 15:00 matches and 15:01 (901)
        // does not. A window whose end is earlier than its start never matches.
        if(curTime>=startTime && curTime<=endTime) {
            return true;
        }
        else {
            return false;
        }

    }

    private boolean districtInProgress_schoolMode(String schoolID) {
        if(mCache.getDistrictReleaseState(schoolID) == DISTRICT_RELEASED) {
            return false;
        }

        GregorianCalendar calendar = new GregorianCalendar();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);//1-Sunday
        dayOfWeek -= 1; // NOTE: -1 to get Sun=0 to Sat=6
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The cache key already picks today's entry, so no weekday mask is needed.
        int time = mCache.getDistrictTime(schoolID+dayOfWeek);
        StartEndTime schoolTime = TimeUtil.parseSchoolTime(time);

        int startH = schoolTime.startHour;
        int endH= schoolTime.endHour;
        int startM = schoolTime.startMinute;
        int endM= schoolTime.endMinute;


        int curTime = hour*60+minute;
        int startTime = startH*60+startM;
        int endTime = endH*60+endM;
        if(curTime>= startTime && curTime<=endTime) {
            return true;
        }
        else {
            return false;
        }
    }

}
