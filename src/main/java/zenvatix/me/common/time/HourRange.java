/*
 * A mutable start and end time of day held as hour and minute fields, with 12-hour formatting,
 * minute totals, comparisons of start or end times and value equality. An hour of 24 is stored as
 * 0 so that LocalTime accepts it.
 */
package zenvatix.me.common.time;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class HourRange {
    private int startHour;
    private int startMin;
    private int endHour;
    private int endMin;

    public HourRange(int startHour, int startMin, int endHour, int endMin) {
        this.startHour = startHour;
        this.startMin = startMin;
        // An end of 24:00 is stored as hour 0 because LocalTime.of rejects hour 24; the start hour
        // is kept as given here, while setStartHour normalizes it.
        this.endHour = endHour == 24 ? 0 : endHour;
        this.endMin = endMin;
    }

    /**
     * @return start time followed by "am" or "pm".
     */
    public String getStartTimeString() {
        return getTimeString(true);
    }

    /**
     * @return end time followed by "am" or "pm".
     */
    public String getEndTimeString() {
        return getTimeString(false);
    }

    private String getTimeString(Boolean gatherStartTimeString) {
        // LocalTime.of throws DateTimeException for out-of-range fields; "hh:mm a" pads the hour,
        // so 15:05 formats as 03:05 PM, with the marker taken from the default locale.
        return LocalTime.of(gatherStartTimeString ? startHour : endHour,
                gatherStartTimeString ? startMin : endMin, 0, 0)
                .format(DateTimeFormatter.ofPattern("hh:mm a"));
    }

    public int getStartTimeInMinutes() {
        // E.g. 8:30 gives 510; an end normalized from 24:00 gives 0.
        return startHour * 60 + startMin;
    }

    public int getEndTimeInMinutes() {
        return endHour * 60 + endMin;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMin() {
        return startMin;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMin() {
        return endMin;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour == 24 ? 0 : startHour;
    }

    public void setStartMin(int startMin) {
        this.startMin = startMin;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour == 24 ? 0 : endHour;
    }

    public void setEndMin(int endMin) {
        this.endMin = endMin;
    }

    public Boolean startTimeBefore(HourRange comparableRange) {
        // Equal ranges count as not before; otherwise only the start times are compared, so
        // identical starts also give false.
        if (this.equals(comparableRange)) {
            return false;
        }

        final LocalTime cachedStartTime = LocalTime.of(startHour, startMin, 0, 0);
        final LocalTime comparedStartTime = LocalTime.of(comparableRange.startHour,
                comparableRange.startMin, 0, 0);
        return cachedStartTime.isBefore(comparedStartTime);
    }

    public Boolean startTimeAfter(HourRange comparableRange) {
        // A plain negation, so identical starts, including fully equal ranges, count as after.
        return !this.startTimeBefore(comparableRange);
    }

    public Boolean endTimeBefore(HourRange comparableRange) {
        if (this.equals(comparableRange)) {
            return false;
        }

        // Compares end times only; an end at midnight, including one stored from 24:00, sorts
        // before every other end.
        final LocalTime cachedStartTime = LocalTime.of(this.getEndHour(), this.getEndMin(), 0, 0);
        final LocalTime comparedStartTime = LocalTime.of(comparableRange.getEndHour(),
                comparableRange.getEndMin(), 0, 0);
        return cachedStartTime.isBefore(comparedStartTime);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HourRange hourRange = (HourRange) o;
        // All four fields take part, as in hashCode, so equal ranges hash alike.
        return startHour == hourRange.startHour && startMin == hourRange.startMin && endHour == hourRange.endHour && endMin == hourRange.endMin;
    }

    @Override
    public int hashCode() {
        return Objects.hash(startHour, startMin, endHour, endMin);
    }
}
