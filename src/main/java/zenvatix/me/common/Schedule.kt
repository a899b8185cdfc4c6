package zenvatix.me.common

import zenvatix.me.common.time.AxTime
import zenvatix.me.common.time.StartEndTime
import zenvatix.me.datamodel.DistrictModel
import zenvatix.me.datamodel.SchoolModel

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * A release window given in minutes since midnight. An end earlier than the start falls on the
 * next day.
 */
class Schedule() {

    private var startCal = AxCalendar()
    private var endCal = AxCalendar()
    var duration = 0

    var startMinutes: Int = 0
        set(value) {
            field = value
            // startCal is always placed today.
            startCal = AxCalendar.minutesToCalendar(field, false)
            calculateTimes()
        }

    var endMinutes: Int = 0
        set(value) {
            field = value
            // endCal is computed against the current startMinutes and is not redone when
            // startMinutes changes later. Assign the start first.
            endCal = AxCalendar.minutesToCalendar(field, endMinutes < startMinutes)
            calculateTimes()
        }

    var expirationStamp: String = ""

    enum class Result {
        INVALID_TIME,
        INVALID_TIME_NEXT_DAY,
        SAME_START_END_TIME,
        WITHIN_DISTRICT_HOURS,
        END_TIME_BEFORE_CURRENT,
        TIMES_VALID,
        NO_MESSAGE
    }

    constructor(startTimeHour: Int, startTimeMinute: Int, endTimeHour: Int, endTimeMinute: Int):
            this() {
        // Start must be set before end so the next-day wrap of endCal is decided correctly.
        startMinutes = startTimeHour * 60 + startTimeMinute
        endMinutes = endTimeHour * 60 + endTimeMinute
    }

    /**
     * Calculate duration and the expiration date time.
     */
    private fun calculateTimes() {
        when {
            endMinutes == startMinutes -> {
                duration = 0
            }
            endMinutes > startMinutes -> {
                duration = endMinutes - startMinutes
            }
            else -> {
                // Wraps past midnight. For example, start 1320 (22:00) and end 120 (02:00) give
                // 1440 - 1320 + 120 = 240 minutes.
                duration = 24 * 60 - startMinutes + endMinutes
            }
        }
        // Starts from today at the start time, with seconds kept from now, then adds duration.
        // 22:00 plus 240 minutes gives 02:00 the next day.
        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, startMinutes / 60)
        cal.set(Calendar.MINUTE, startMinutes % 60)
        cal.timeZone = TimeZone.getDefault()
        cal.add(Calendar.MINUTE, duration)
        // Fields are joined by '-' without zero padding, for example year-3-7-2-0. The order
        // matches AxCalendar.expirationStringToCal.
        expirationStamp = String.format(Locale.getDefault(),
            "%d-%d-%d-%d-%d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,  //ensure the correct range of 1-12
            cal.get(Calendar.DAY_OF_MONTH),
            cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE))
    }

    /**
     * Rules are checked in order and the first match decides the result.
     */
    fun conflictsWith(district: StartEndTime,
                      districtNextDay: StartEndTime,
                      districtMap: HashMap<String, DistrictModel>): Schedule.Result {
        // Today's district window is placed today and the next-day window tomorrow. Comparisons
        // are inclusive at both ends.
        val startDistrictCal =
        AxCalendar.minutesToCalendar(district.startHour * 60 + district.startMinute,false)
        val startDistrictNextDayCal =
        AxCalendar.minutesToCalendar(districtNextDay.startHour * 60 + districtNextDay.startMinute, true)
        val endDistrictCal =
        AxCalendar.minutesToCalendar(district.endHour * 60 + district.endMinute,false)
        val endDistrictNextDayCal =
        AxCalendar.minutesToCalendar(districtNextDay.endHour * 60 + districtNextDay.endMinute, true)

        //Start and end time cannot be same.
        if (endCal.timeInMillis == startCal.timeInMillis) {
            return Result.SAME_START_END_TIME
        }

        //All districts are fully released.
        if (allDistrictsReleased(districtMap)) {
            return Result.TIMES_VALID;
        }

        //Check if start or end times intersect with district times.
        if (startCal.isGreaterOrEqual(startDistrictCal) && startCal.isLessThanOrEqual(endDistrictCal)) {
            return Result.INVALID_TIME
        }
        if (endCal.isGreaterOrEqual(startDistrictCal) && endCal.isLessThanOrEqual(endDistrictCal)) {
            return Result.INVALID_TIME
        }
        if (endDistrictCal.isGreaterOrEqual(startCal) && endDistrictCal.isLessThanOrEqual(endCal)) {
            return Result.INVALID_TIME
        }

        val currentCal = AxCalendar()

        //If the end date time falls on the same day as current cal, do not allow to proceed if time already passed.
        if (currentCal.isSameDay(endCal) && endCal.isLessThanOrEqual(currentCal)) {
            return Result.END_TIME_BEFORE_CURRENT
        }

        //For holidays, vacations, skip rest of the checks.
        if (expirationFallsIntoDayOff(endCal, districtMap)) {
            if (currentCal.isGreaterOrEqual(endCal)) {
                return Result.END_TIME_BEFORE_CURRENT
            }
            return Result.TIMES_VALID
        }

        //If the end date time is the same day as district start time for next day then we need to verify that release ends
        //before that time. The only exception is when all districts are released which has been checked already.
        if (endCal.isSameDay(startDistrictNextDayCal)) {
            // Only reached when the window ends on the day the next-day district window is placed.
            if (endCal.isGreaterOrEqual(startDistrictNextDayCal) && endCal.isLessThanOrEqual(endDistrictNextDayCal)) {
                return Result.INVALID_TIME_NEXT_DAY
            }
            //If district time start and end times for next day are same then return valid.
            if (startDistrictNextDayCal.compareTo(endDistrictNextDayCal) == 0) {
                return Result.TIMES_VALID;
            }
           //If district end time next day intersects with schedule start and end times, return invalid.
            if (endDistrictNextDayCal.isGreaterOrEqual(startCal) && endDistrictNextDayCal.isLessThanOrEqual(endCal)) {
                return Result.INVALID_TIME_NEXT_DAY
            }
        }
        //If district start and end times for current day are the same, then return valid.
       if (startDistrictCal.compareTo(endDistrictCal) == 0) {
             return Result.TIMES_VALID;
       }
        return Result.TIMES_VALID;
    }


    companion object {

        /**
         * @param expiration Expiration time as AxCalendar.
         * @param districtMap Descriptor of School days.
         */
        fun expirationFallsIntoDayOff(expiration: AxCalendar, districtMap: HashMap<String, DistrictModel>): Boolean {
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, giving 0..6 here. Bits 16-23 of SchoolDayTime
            // form the weekly mask. For Monday, dayInt is 1, which tests bit 17.
            val dayInt = expiration.get(Calendar.DAY_OF_WEEK) - 1
            for ((_, model) in districtMap) {
                val schoolDayMask = (model.SchoolDayTime and 0xFF0000) shr 16
                // One district with school on that day makes it a school day.
                if ((schoolDayMask and (1 shl dayInt)) != 0) {
                    return false;
                }
            }
            return true;
        }


        fun allDistrictsReleased(districtMap: HashMap<String, DistrictModel>): Boolean {
            for ((_, model) in districtMap) {
                // Only the exact value 1 counts as released.
                if (model.SchoolReleased != AxTime.DISTRICT_RELEASED) {
                    return false
                }
            }
            return true
        }

        fun getStartEndTime(cache: AppCache, districts: ArrayList<String>, dayToRetrieve: Int): StartEndTime {
            val startEndTime = StartEndTime()

            for (districtId in districts) {
                // OFF and DISTRICT read the district-wide time. Other modes read the per-day key,
                // made by concatenating districtId and dayToRetrieve as a string. The results are
                // combined across all districts into one value.
                when (cache.getAutoReleaseMode(districtId)) {
                    Const.ReleaseMode.OFF, Const.ReleaseMode.DISTRICT -> {
                        getMaxTime(cache.getDistrictTime(districtId), startEndTime, false);
                    }
                    else -> {
                        //          Retrieve the school time stored for the requested day.
                        getMaxTime(cache.getDistrictTime(districtId + dayToRetrieve), startEndTime, true);
                    }
                }
            }

            return startEndTime
        }

        /**
         * Get min/max start/end time for the given day of week.
         * @param districtId Target district id.
         * @param schoolToTime HashMap containing the schoolModels.
         */
        fun getMinMaxTimeRange(cache: AppCache,
                               districtId: String,
                               schoolToTime: HashMap<String, SchoolModel>,
                               dayOfWeek: Int): StartEndTime {

            val districtModel = cache.getDistrictInfo(districtId)
            // In DISTRICT mode, schoolToTime is not consulted.
            if (districtModel.AutoClassReleaseMode == Const.ReleaseMode.DISTRICT) {
                return AxTime.parseDistrictTime(districtModel.SchoolDayTime)
            }
            // An empty schoolToTime returns StartEndTime() unchanged.
            val result = StartEndTime()
            for ((_, schoolModel) in schoolToTime) {
                //Pack and parse the school's start and end time for the given day of week.
                // The later start and the later end are kept, each hour with its minute.
                getMaxTime(getPackedSchoolTime(dayOfWeek, schoolModel), result, true)
            }
            return result
        }

        /**
         * Get min/max start/end time for the next day.
         * @param districtId Target district id.
         * @param schoolToTime HashMap containing the schoolModels.
         */
        fun getMinMaxTimeRangeNextDay(cache: AppCache,
                                      districtId: String,
                                      schoolToTime: HashMap<String, SchoolModel>): StartEndTime {

            val districtModel = cache.getDistrictInfo(districtId)
            if (districtModel.AutoClassReleaseMode == Const.ReleaseMode.DISTRICT) {
                return AxTime.parseDistrictTime(districtModel.SchoolDayTime)
            }

            val result = StartEndTime()

            for ((_, schoolModel) in schoolToTime) {

                //Pack and parse the school's start and end time for next day of week.
                val calendar = Calendar.getInstance()
                // Adding to DAY_OF_WEEK moves the date forward one day, so Saturday wraps to
                // Sunday.
                calendar.add(Calendar.DAY_OF_WEEK, 1)
                val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                getMaxTime(getPackedSchoolTime(dayOfWeek, schoolModel), result, true)
            }
            return result
        }

        fun getEarliestSchoolTime(schoolIdToTime: HashMap<String, Int>)
        {

        }
        /**
         * day takes Calendar.SUNDAY..SATURDAY (1-7). Any other value gives 0.
         */
        private fun getPackedSchoolTime(day: Int, schoolModel: SchoolModel): Int {
            return when(day) {
                Calendar.SUNDAY -> schoolModel.SunSchoolTime
                Calendar.MONDAY -> schoolModel.MonSchoolTime
                Calendar.TUESDAY -> schoolModel.TueSchoolTime
                Calendar.WEDNESDAY -> schoolModel.WedSchoolTime
                Calendar.THURSDAY -> schoolModel.ThuSchoolTime
                Calendar.FRIDAY -> schoolModel.FriSchoolTime
                Calendar.SATURDAY -> schoolModel.SatSchoolTime
                else -> 0
            }
        }

        /**
         * Compare start and end time of school or district vs the start and end time for the selected day.
         * @param bitPackedSchoolTime school or district bit packed time
         * @param maxTime Will contain the maximum start time and maximum end time of the looped intervals.
         */
        private fun getMaxTime(bitPackedSchoolTime: Int, maxTime: StartEndTime, schoolParse: Boolean) {
            val time = if (schoolParse) {
                AxTime.parseSchoolTime(bitPackedSchoolTime)
            } else {
                AxTime.parseDistrictTime(bitPackedSchoolTime)
            }
            // A later hour brings its own minute; an equal hour keeps the larger minute.
            if (time.startHour > maxTime.startHour
                    || time.startHour == maxTime.startHour && time.startMinute > maxTime.startMinute) {
                maxTime.startHour = time.startHour
                maxTime.startMinute = time.startMinute
            }
            if (time.endHour > maxTime.endHour
                    || time.endHour == maxTime.endHour && time.endMinute > maxTime.endMinute) {
                maxTime.endHour = time.endHour
                maxTime.endMinute = time.endMinute
            }
        }
    }
}
