package zenvatix.me.common

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone

/**
 * Uses the device default time zone and locale, and starts at the moment of construction.
 */
class AxCalendar: GregorianCalendar(TimeZone.getDefault(), Locale.getDefault()) {

    /**
     * @param cal - The Calendar instance compared.
     * @return True if this Calendar instance is greater than [cal] or equal. Otherwise, false.
     */
    fun isGreaterOrEqual(cal: Calendar): Boolean =  (this.timeInMillis >= cal.timeInMillis)

    /**
     * @param cal - The Calendar instance compared.
     * @return True if this Calendar instance is less than [cal] or equal. Otherwise, false.
     */
    fun isLessThanOrEqual(cal: Calendar): Boolean = (this.timeInMillis <= cal.timeInMillis)

    /**
     * @param cal - The Calendar instance compared.
     * @return True if this Calendar instance represents the same day as [cal]. False otherwise.
     */
    fun isSameDay(cal: Calendar): Boolean = (this.get(Calendar.YEAR) == cal.get(Calendar.YEAR) &&
            this.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR))

    /**
     *  Get time in minutes.
     */
    fun timeInMinutes(): Int = get(Calendar.HOUR_OF_DAY) * 60 + get(Calendar.MINUTE)

    companion object {

        // Builds a time on today's date from minutes since midnight, with seconds and milliseconds
        // cleared. For example, 510 becomes 08:30:00.000. gainDay moves the result to tomorrow.
        fun minutesToCalendar(minutes: Int, gainDay: Boolean): AxCalendar {
            val cal = AxCalendar()
            cal.set(Calendar.HOUR_OF_DAY, minutes / 60)
            cal.set(Calendar.MINUTE, minutes % 60)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            if (gainDay) {
                cal.add(Calendar.DAY_OF_MONTH, 1)
            }
            return cal
        }

        // Expects at least five numeric parts: year, month 1-12, day, hour, minute. This is the
        // order of Schedule.expirationStamp split on '-'. Fewer parts or non-numeric text throw.
        // Milliseconds keep their value from construction.
        fun expirationStringToCal(expirationStr: Array<String>): AxCalendar {
            val cal = AxCalendar()
            cal.set(expirationStr[0].toInt(),
                expirationStr[1].toInt() - 1,
                expirationStr[2].toInt(),
                expirationStr[3].toInt(),
                expirationStr[4].toInt(), 0)
            return cal
        }

    }

}
