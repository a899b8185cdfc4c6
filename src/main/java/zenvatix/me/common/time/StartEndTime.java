package zenvatix.me.common.time;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Container class for a start and end time.
 */
public class StartEndTime {
    public int startHour;
    public int endHour;
    public int startMinute;
    public int endMinute;

    /**
     * Copy to string.
     *
     * @return date time casted as String.
     */
    @Override
    public String toString() {
        final LocalTime startTime = LocalTime.of(this.startHour, this.startMinute, 0, 0);
        final LocalTime endTime = LocalTime.of(this.endHour, this.endMinute, 0, 0);
        // "h:mm a" does not pad the hour; for example, "8:05 AM to 3:30 PM". LocalTime.of throws
        // if any field is out of range.
        final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("h:mm a");

        return String.format("%s to %s", startTime.format(formatter), endTime.format(formatter));
    }
}
