/*
 * Holds a parent account: ids, credentials, names, district links, platform, version and status
 * counters. The no-argument constructor fills strings with "" and uses -1 for version and account
 * status. The full constructor sets each field from its parameters. Both constructors start the
 * status code and failed sign-in count at 0.
 */
package zenvatix.me.datamodel;

public class ParentModel {

    public String ParentId;
    public String ParentPrimaryId;
    public String ParentPassword;
    public String ParentFirstName;
    public String ParentLastName;
    public String AddChildDistrictId;
    public String RemoveChildDistrictId;
    public String ParentToken;
    public String ParentDistrictId;
    public String ParentChildDistricts;
    public String ParentOnenoteShares;
    public String AppPlatform;
    public int AppVersion;

    public int ParentAccountStatus;
    public int ParentStatusCode;
    public int ParentFailedSignInAttempt;

    public ParentModel() {
        ParentId = "";
        ParentPrimaryId = "";
        ParentPassword = "";
        ParentFirstName = "";
        ParentLastName = "";
        AddChildDistrictId = "";
        RemoveChildDistrictId = "";
        ParentToken = "";
        ParentDistrictId = "";
        ParentChildDistricts = "";
        ParentOnenoteShares = "";
        AppPlatform = "";
        // -1 marks both values as not yet set, distinct from any real zero.
        AppVersion = -1;
        ParentAccountStatus = -1;
        ParentStatusCode = 0;
        ParentFailedSignInAttempt = 0;
    }

    /**
     * The parameter order differs from the field order: parentToken comes before
     * addChildDistrictId and removeChildDistrictId, so check positions when calling.
     */
    public ParentModel(String parentId, String parentPrimaryId, String parentPassword,
                       String parentFirstName, String parentLastName, String parentToken,
                       String addChildDistrictId, String removeChildDistrictId, String parentDistrictId,
                       String parentChildDistricts, String parentOnenoteShares, String appPlatform,
                       int appVersion, int parentAccountStatus) {
        ParentId = parentId;
        ParentPrimaryId = parentPrimaryId;
        ParentPassword = parentPassword;
        ParentFirstName = parentFirstName;
        ParentLastName = parentLastName;
        AddChildDistrictId = addChildDistrictId;
        RemoveChildDistrictId = removeChildDistrictId;
        ParentToken = parentToken;
        ParentDistrictId = parentDistrictId;
        ParentChildDistricts = parentChildDistricts;
        ParentOnenoteShares = parentOnenoteShares;
        AppPlatform = appPlatform;
        AppVersion = appVersion;
        ParentAccountStatus = parentAccountStatus;
        // Neither counter is a parameter; every new instance starts them at zero.
        ParentStatusCode = 0;
        ParentFailedSignInAttempt = 0;
    }
}
