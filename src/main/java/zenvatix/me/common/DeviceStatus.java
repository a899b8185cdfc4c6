/*
 * Turns a last check-in timestamp, read as GMT in the form "MM/dd/yyyy h:mm:ss a", into three
 * public results that the constructor fills once: a display string in the default zone, whether
 * the check-in lies within five minutes of now, and the milliseconds since it. Each helper parses
 * the same string again with the shared mInputFormat, setting its zone to GMT first. Empty or
 * unparsable input gives the raw string, false and -1.
 */
package zenvatix.me.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceStatus {

    private long mTime;
    private Logger log = LoggerFactory.getLogger("LOG_FILE");
    private TimeZone mGMTTimeZone = TimeZone.getTimeZone("GMT");
    private SimpleDateFormat mInputFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.getDefault());

    public static final int LOST_CONTROL_DEADLINE = 1000*60*2; // two minutes for checkin, consider device lost control
    public static final int LOST_CONTROL_WARNING = 1000*20; // 20 seconds to start checkin, consider device lost control warning

    /**
     * In milliseconds this is 1000*60*5 = 300000, compared with the absolute gap in isCheckingIn.
     */
    public static final int CHECKIN_DEADLINE = 1000*60*5; // 5 minute for checkin, consider device gone missing
    /**
     * Holds -1 when the input is empty or unparsable, and a negative value when the timestamp is
     * ahead of the clock.
     */
    public long timePassed = 0; // Time passed from last checked-in
    public boolean checkingIn = false;
    public String localTime = "";


    public DeviceStatus(String lastTime) {
        localTime = convertToLocalTime(lastTime);
        checkingIn = isCheckingIn(lastTime);
        timePassed = timeSinceLastCheckIn(lastTime);
    }


    private boolean isCheckingIn(String lastTime) {
        if(lastTime.isEmpty()){
            //todo: when service returns empty lastTime, handle it
            return false;
        }

        try {
            mInputFormat.setTimeZone(mGMTTimeZone);
            Date lastDate = mInputFormat.parse(lastTime);
            // The Calendar round trip leaves the parsed epoch milliseconds unchanged, since epoch
            // time does not depend on the zone.
            Calendar c = Calendar.getInstance(mGMTTimeZone);
            c.setTimeInMillis(lastDate.getTime());
            long lastTimestamp = c.getTimeInMillis();

            c = Calendar.getInstance(mGMTTimeZone);
            long currentTimestamp = c.getTimeInMillis();
            // Math.abs lets a timestamp up to five minutes in the future count too; a check-in 3
            // minutes ago gives 180000, which is at most 300000, so the result is true.
            long diff = Math.abs(currentTimestamp - lastTimestamp);
            if(diff <= CHECKIN_DEADLINE) {
                return true;
            }
            else {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
    }

    private long timeSinceLastCheckIn(String lastTime) {
        if(lastTime.isEmpty()){
            //todo: when service returns empty lastTime, handle it
            return -1;
        }

        try {
            mInputFormat.setTimeZone(mGMTTimeZone);
            Date lastDate = mInputFormat.parse(lastTime);
            Calendar c = Calendar.getInstance(mGMTTimeZone);
            c.setTimeInMillis(lastDate.getTime());
            long lastTimestamp = c.getTimeInMillis();

            c = Calendar.getInstance(mGMTTimeZone);
            long currentTimestamp = c.getTimeInMillis();
            // This is not made absolute, unlike isCheckingIn, so the sign shows direction.
            return currentTimestamp - lastTimestamp;
        } catch (ParseException e) {
            return -1;
        }
    }


    private String convertToLocalTime(String lastTime) {
        try {
            mInputFormat.setTimeZone(mGMTTimeZone);
            Date lastDate = mInputFormat.parse(lastTime);
            // No zone is set on this format, so it prints in the default zone and drops the
            // seconds; 3:04:05 PM GMT shows as 10:04 AM in a zone five hours behind.
            SimpleDateFormat localFormat = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.getDefault());
            return localFormat.format(lastDate);
        } catch (ParseException e) {
            // Empty or unparsable input is shown as given.
            return lastTime;
        }
    }

}
