/*
 * Holds the parameters of a screen recording command: an audit location, a capture interval in
 * seconds, a duration and start in minutes, and an expiration date-time string.
 */
package zenvatix.me.datamodel;

public class ScreenRecordCmd {

    public String ScreenAuditLocation = "";
    /**
     * The constructor never sets the resolution, so it stays 0 unless a caller assigns it.
     */
    public int ScreenAuditResolution = 0;

    public int RecordIntervalInSec = 0;
    public int RecordTimeInMin = 0;
    public int RecordStartTimeInMin = 0;

    public String ExpirationDateTime = "";

    public ScreenRecordCmd(String screenAuditlocation, int recordIntervalInSec, int recordTimeInMin, int recordStartTimeInMin, String expirationDateTime) {
        // A null location or expiration becomes an empty string, so both fields start non-null.
        // The int arguments are stored without range checks.
        this.ScreenAuditLocation = screenAuditlocation == null ? "" : screenAuditlocation;
        this.RecordIntervalInSec = recordIntervalInSec;
        this.RecordTimeInMin = recordTimeInMin;
        this.RecordStartTimeInMin = recordStartTimeInMin;
        this.ExpirationDateTime = expirationDateTime == null ? "" : expirationDateTime;
    }
}
