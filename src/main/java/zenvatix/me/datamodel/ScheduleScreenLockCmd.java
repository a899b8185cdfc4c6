package zenvatix.me.datamodel;

/**
 * Holds a scheduled lock as a start and a duration plus an expiry string and a message. The end is
 * start plus duration; for example, a start of 960 with a duration of 180 ends at 1140.
 */
public class ScheduleScreenLockCmd {
    public int ScheduleScreenLockStartTimeInMin;
    public int ScheduleScreenLockDurationInMin;
    public String ExpirationDateTime;
    public String ScheduleScreenLockMsg;

    public ScheduleScreenLockCmd(int startTimeInMin, int scheduleScreenLockDurationInMin, String expirationDateTime, String scheduleScreenLockMsg) {
        ScheduleScreenLockStartTimeInMin = startTimeInMin;
        ScheduleScreenLockDurationInMin = scheduleScreenLockDurationInMin;
        ExpirationDateTime = expirationDateTime;
        ScheduleScreenLockMsg = scheduleScreenLockMsg;
    }
}
