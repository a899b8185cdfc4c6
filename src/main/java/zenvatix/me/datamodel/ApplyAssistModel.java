/*
 * Holds command bit values, the preset sums built from them, and one apply request for a section.
 */
package zenvatix.me.datamodel;

public class ApplyAssistModel {
    /**
     * Every value here is zero or a distinct power of two, so a sum never carries and equals the
     * bitwise OR of its parts.
     */
    public final static int PARENT_SESSION_END = 0;
    public final static int SLM = 8;
    public final static int CLS = 64;
    public final static int APW = 1;
    public final static int APB = 8192;
    public final static int WBB = 16384;
    public final static int PARENT_SESSION_START = 2;
    public final static int SM3 = 131072;
    public final static int SSA = 262144;
    public final static int SSL = 524288;

    /**
     * For example, this is 8 + 64 + 131072 = 131144. The others are 131136, 524360, 262208, 16448
     * and 8257.
     */
    public final static String RESET_ALL = String.valueOf(SLM + CLS + SM3);
    public final static String ScreenMonitoring = String.valueOf(CLS + SM3);
    public final static String ScreenLock = String.valueOf(SLM + CLS + SSL);
    public final static String ScheduleScreenAuditCombo = String.valueOf(SSA + CLS);
    public final static String WebFilter = String.valueOf(CLS + WBB);
    public final static String AppFilter = String.valueOf(APW + APB + CLS);
    /**
     * Adding 64 + 8 + 524288 + 1 + 8192 + 16384 gives 548937.
     */
    public final static String ClearAll = String.valueOf(CLS + SLM + SSL + APW + APB + WBB);

    public static String DEFAULT_SECTION_BLOB_SAS_URI = "DefaultSectionBlobSasUri";
    public String SectionId;
    public String ApplyType;
    public int    SectionStarted;
    public String ScreenLockMessage;
    public String ScreenAudit;
    public String ScreenMonitor3;
    public String ScheduleScreenAudit;
    public String ScheduleScreenLock;
    public String WebBlacklist;
    public String SectionBlobSasUri;
    public String AppWhitelist;
    public String AppBlacklist;

    /**
     * The parameters follow the field order, except that SectionBlobSasUri is not a parameter and
     * always starts as an empty string.
     */
    public ApplyAssistModel(String sectionId, String applyType, int sectionStarted, String screenLockMessage,
                            String screenAudit, String screenMonitor3, String scheduleScreenAudit, String scheduleScreenLock,
                            String webBlacklist, String appWhitelist, String appBlacklist) {
        SectionId = sectionId;
        ApplyType = applyType;
        SectionStarted = sectionStarted;
        ScreenLockMessage = screenLockMessage;
        ScreenAudit = screenAudit;
        ScreenMonitor3 = screenMonitor3;
        ScheduleScreenAudit = scheduleScreenAudit;
        ScheduleScreenLock = scheduleScreenLock;
        WebBlacklist = webBlacklist;
        SectionBlobSasUri = "";
        AppWhitelist = appWhitelist;
        AppBlacklist = appBlacklist;
    }
}
