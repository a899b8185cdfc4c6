/*
 * Builds a log entry that carries the parent's two identifiers alongside the platform, version and
 * log text.
 */
package zenvatix.me.datamodel;

public class ParentLogModel {
    public String  ParentId;
    public String  ParentDistrictId;
    public String AppPlatform;
    public int AppVersion;
    public String Log;

    /**
     * Dereferences parent, so a null parent throws NullPointerException.
     */
    public ParentLogModel(ParentModel parent, String appPlatform, int appVersion, String log) {
        ParentId = parent.ParentId;
        ParentDistrictId = parent.ParentDistrictId;
        AppPlatform = appPlatform;
        AppVersion = appVersion;
        Log = log;
    }
}
