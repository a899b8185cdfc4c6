/*
 * Holds district-wide timing and settings values plus a parent blob URI, which starts empty.
 */
package zenvatix.me.datamodel;

public class DistrictModel {
    /**
     * The value 16 is the single bit 1 << 4.
     */
    public static int ENABLE_PARENT_MONITOR_DURING_SCHOOL_TIME = 16;
    public String DistrictId;
    public int SchoolDayTime;
    public int SchoolReleased;
    public int AutoClassReleaseMode;
    public int DistrictSettings;
    public String DistrictTimeZone;

    public String ParentSectionBlobSasUri;

    /**
     * ParentSectionBlobSasUri is not a parameter; the constructor leaves it empty.
     */
    public DistrictModel(String districtId, int schoolDayTime, int schoolReleased, int autoClassReleaseMode,
                         int districtSettings, String districtTimeZone) {
        DistrictId = districtId;
        SchoolDayTime = schoolDayTime;
        SchoolReleased = schoolReleased;
        AutoClassReleaseMode = autoClassReleaseMode;
        DistrictSettings = districtSettings;
        DistrictTimeZone = districtTimeZone;
        ParentSectionBlobSasUri = "";
    }
}
