/*
 * Bundles a screen-monitor location, a student id and a cloud refresh interval in seconds. All
 * three are copied from the constructor with no null or range checks.
 */
package zenvatix.me.datamodel;

public class ScreenMonitorCmd {

    public String ScreenMonitorLocation;
    public String StudentId;

    public int ScreenMonitorCloudRefreshIntervalInSec;

    public ScreenMonitorCmd(String location, String studentId, int cloudRefreshIntervalInSec) {
        this.ScreenMonitorLocation = location;
        this.StudentId = studentId;

        this.ScreenMonitorCloudRefreshIntervalInSec = cloudRefreshIntervalInSec;
    }
}
