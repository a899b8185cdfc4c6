/*
 * Persists the parent app's account, service, school-hours, session-state and settings values in
 * Android SharedPreferences, split across six named preference files chosen by the private
 * constants. Almost every public method follows one pattern: getEditor or getPreference opens the
 * named file, a key is built by joining an ID with a suffix or prefix, and a value is written or
 * read with a fixed fallback. A read of a missing key returns that method's default instead of
 * failing. Some writes use commit, which blocks until the file is on disk; others use apply, which
 * updates memory at once and writes to disk later.
 */
package zenvatix.me.common;

import android.content.Context;
import android.content.SharedPreferences;

import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.SchoolModel;

import java.util.ArrayList;
import java.util.TimeZone;

import javax.inject.Inject;

public class AppCache {

    /**
     * Names of the preference files, each passed to getSharedPreferences, so an entry written
     * under one name is never seen by a read under another.
     */
    private static String APP_SETTINGS = "appSettings";
    private static final String APP_STATES = "appStates";

    private static final String PARENT_ACCOUNT = "parentAccount";
    private static final String FIRST_TIME = "firstTime";
    private static final String SERVICE =  "service";
    private static final String SCHOOL_HOURS = "schoolHours";
    private static final String SCHOOL_SETTINGS = "schoolSettings";

    /**
     * Key parts joined to an ID, as a suffix or, for MMC_, as a prefix, so each district, teacher
     * or platform gets its own entry.
     */
    private final String SESSION_STARTED = "_sessionStarted";
    private final String SESSION_STARTED_FOR = "_sessionStartedFor";
    private final String MONITOR_WARNING_SHOWN = "monitorWarningShown";
    private final String PREFIX_MONITOR_MODE_CALLED = "MMC_";

    private final String AUTO_LOGIN = "autoLogin";
    private final String WEB_PROXY = "webProxy";

    /**
     * Suffixes joined after a teacher, district or school ID; for example, district "D7" with
     * _TIME gives the key "D7_TIME".
     */
    private final String _URI = "_URI";
    private final String _DISTRICTURI = "_DISTRICTURI";
    private final String SCHOOL_APP_LIST = "_SCHOOLAPPLIST";
    private final String _TIME = "_TIME";
    private final String _RELEASESTATE = "_RELEASESTATE";
    private final String _RELEASEMODE = "_RELEASEMODE";
    private final String _TIMEZONE = "_TIMEZONE";
    private final String _EARLYSTARTMIN = "_EARLYSTARTMIN";
    private final String _DISTRICTSETTINGS = "_DISTRICTSETTINGS";

    private Context mContext;

    /**
     * Dagger builds this through AppCache_Factory; the context is kept and opened anew on every
     * read and write.
     */
    @Inject
    public AppCache(Context context) {
        mContext = context;
    }

    /****************************************************************************
     *
     * ParentModel Functions
     *
     *****************************************************************************/

    public void saveParent(ParentModel parent) {
        // Writes every field of the model into the parentAccount file through one editor, and
        // commit blocks until it is written, so a getParent right after returns these values. The
        // password field goes under the HASH key, apart from the auto-login password that
        // saveParentPassword keeps.
        SharedPreferences.Editor editor = getEditor(PARENT_ACCOUNT);
        editor.putString(Key.Parent.ID, parent.ParentId);
        editor.putString(Key.Parent.FIRSTNAME, parent.ParentFirstName);
        editor.putString(Key.Parent.LASTNAME, parent.ParentLastName);
        editor.putString(Key.Parent.TOKEN, parent.ParentToken);
        editor.putString(Key.Parent.DISTRICT, parent.ParentDistrictId);
        editor.putString(Key.Parent.CHILDDISTRICTS, parent.ParentChildDistricts);
        editor.putString(Key.Parent.HASH, parent.ParentPassword);
        editor.putInt(Key.Parent.ACCOUNTSTATUS, parent.ParentAccountStatus);
        editor.putString(Key.Parent.ONENOTESHARES, parent.ParentOnenoteShares);
        editor.commit();
    }

    /**
     * Rebuilds the model from the parentAccount file; a missing string reads as empty and a
     * missing status as -1. The stored ID fills both of the first two constructor arguments, the
     * seventh and eighth are empty strings, and platform and version come from the service file,
     * so they read as "Missing Platform Data" and -1 unless saveAppPlatform and saveAppVersion ran
     * first.
     */
    public ParentModel getParent() {
        SharedPreferences preferences = getPreference(PARENT_ACCOUNT);
        String email = preferences.getString(Key.Parent.ID, "");
        String firstName = preferences.getString(Key.Parent.FIRSTNAME, "");
        String lastName = preferences.getString(Key.Parent.LASTNAME, "");
        String token = preferences.getString(Key.Parent.TOKEN, "");
        String hash = preferences.getString(Key.Parent.HASH, "");
        String districts = preferences.getString(Key.Parent.CHILDDISTRICTS, "");
        String district = preferences.getString(Key.Parent.DISTRICT, "");
        String onenoteShares = preferences.getString(Key.Parent.ONENOTESHARES,"");
        int accountStatus = preferences.getInt(Key.Parent.ACCOUNTSTATUS, -1);

        return new ParentModel(email, email, hash, firstName, lastName, token, "", "", district, districts, onenoteShares, getAppPlatform(), getAppVersion(), accountStatus);
    }

    /**
     * Wipes the whole parentAccount file, which also holds the auto-login user and password, the
     * device ID list and every first-time flag, so afterwards firstTimeSignIn answers true again
     * for each account.
     */
    public void clearParentData() {
        SharedPreferences.Editor editor = getEditor(PARENT_ACCOUNT);
        editor.clear();
        editor.apply();
    }

    /**
     * Kept under a settings key in the same file as the HASH entry from saveParent; an unset value
     * reads back as an empty string.
     */
    public void saveParentPassword(String password) {
        SharedPreferences.Editor editor = getEditor(PARENT_ACCOUNT);
        editor.putString(Key.Settings.AUTO_LOGIN_PASS, password);
        editor.commit();
    }

    public String getParentPassword() {
        SharedPreferences preferences = getPreference(PARENT_ACCOUNT);
        return preferences.getString(Key.Settings.AUTO_LOGIN_PASS, "");

    }

    public void saveParentEmail(String email) {
        SharedPreferences.Editor editor = getEditor(PARENT_ACCOUNT);
        editor.putString(Key.Settings.AUTO_LOGIN_USER, email);
        editor.commit();
    }

    public String getParentEmail() {
        SharedPreferences preferences = getPreference(PARENT_ACCOUNT);
        return preferences.getString(Key.Settings.AUTO_LOGIN_USER, "");
    }

    public void saveDeviceIds(ArrayList<NotifyModel> devices) {
        // Joins each device's StudentId with a trailing semicolon, so IDs "a" and "b" store
        // "a;b;", and an empty list stores an empty string. The literal "parentAccount" names the
        // same file as PARENT_ACCOUNT, and both branches commit, replacing any earlier list.
        SharedPreferences.Editor editor = getEditor("parentAccount");

        if (devices.isEmpty()) {
            editor.putString("currentDeviceIdList", "");
            editor.commit();
        }
        else {
            StringBuilder deviceIds = new StringBuilder();
            for (NotifyModel device: devices) {
                deviceIds.append(device.StudentId.concat(";"));
            }
            editor.putString("currentDeviceIdList", deviceIds.toString());
            editor.commit();
        }
    }

    public ArrayList<String> getParentChildDistricts() {
        // Splits the comma list that saveParent stored and drops empty pieces, so "d1,,d2," gives
        // [d1, d2] and a missing value gives an empty list.
        SharedPreferences preferences = getPreference(PARENT_ACCOUNT);
        String districts = preferences.getString(Key.Parent.CHILDDISTRICTS, "");

        if (districts == null) {
            return new ArrayList<>();
        }

        String[] districtArray = districts.split(",");
        ArrayList<String> dList = new ArrayList<>();
        for (String s : districtArray) {
            if (!s.isEmpty()) {
                dList.add(s);
            }
        }
        return dList;
    }

    public boolean firstTimeSignIn(String accountId) {
        // The key is "firstTime" plus the account ID; it reads true until markSignedIn writes
        // false for that account.
        SharedPreferences sp = getPreference(PARENT_ACCOUNT);
        return sp.getBoolean(FIRST_TIME + accountId, true);
    }

    public void markSignedIn(String accountId) {
        SharedPreferences.Editor editor = getEditor(PARENT_ACCOUNT);
        editor.putBoolean(FIRST_TIME + accountId, false);
        editor.apply();
    }

    /****************************************************************************
     *
     * Region, Tokens and Version Functions
     *
     ******************************************************************************/

    public void saveBlobURI(String teacherId, String uri) {
        // The key is the teacher ID plus "_URI". District URIs use "_DISTRICTURI", so a teacher
        // and a district with the same ID keep separate entries; a missing entry reads as an empty
        // string.
        SharedPreferences.Editor editor = getEditor(SERVICE);
        editor.putString(teacherId.concat(_URI), uri);
        editor.apply();
    }

    public String getBlobURI(String teacherId) {
        SharedPreferences preference = getPreference(SERVICE);
        return preference.getString(teacherId.concat(_URI), "");
    }

    public void saveDistrictBlobURI(String districtId, String uri) {
        SharedPreferences.Editor editor = getEditor(SERVICE);
        editor.putString(districtId.concat(_DISTRICTURI), uri);
        editor.apply();
    }

    public String getDistrictBlobURI(String districtId) {
        SharedPreferences preference = getPreference(SERVICE);
        return preference.getString(districtId.concat(_DISTRICTURI), "");
    }

    public void saveGeolocation(String geolocation) {
        SharedPreferences.Editor editor = getEditor(SERVICE);
        editor.putString("geolocation", geolocation);
        editor.apply();
    }

    public String getGeolocation() {
        SharedPreferences preference = getPreference(SERVICE);
        return preference.getString("geolocation", "");
    }

    @Deprecated
    public void saveServiceURL(String geolocation) {
        // Stores the region's address under a key equal to the region name, and any other region
        // is stored under "North America". getServiceURL reads the key named by getGeolocation, so
        // for a saved geolocation such as "Asia" it finds no "Asia" entry and falls back to the
        // North America address anyway.
        SharedPreferences.Editor editor = getEditor(SERVICE);
        switch(geolocation) {
            case "Oceania":
                editor.putString("Oceania", Const.Service.url("https://region-au.service.example"));
                break;
            case "North America":
                editor.putString("North America", Const.Service.url("https://region-na.service.example"));
                break;
            case "Europe":
                editor.putString("Europe", Const.Service.url("https://region-eu.service.example"));
                break;

            default:
                editor.putString("North America", Const.Service.url("https://region-na.service.example"));
                break;
        }
        editor.apply();
    }

    public void saveServiceBaseURL(String base) {
        // getServiceBaseURL returns an empty string while this is unset; getDefaultBaseURL gives a
        // North America address independent of this entry.
        SharedPreferences.Editor editor = getEditor(SERVICE);
        editor.putString("appBaseURL", base);
        editor.apply();
    }

    @Deprecated
    public String getServiceURL() {
        SharedPreferences preference = getPreference(SERVICE);
        return preference.getString(getGeolocation(), Const.Service.url("https://region-na.service.example"));
    }

    public String getServiceBaseURL() {
        SharedPreferences preference = getPreference(SERVICE);
        return preference.getString("appBaseURL", "");
    }

    public void saveAppPlatform(String platform) {
        SharedPreferences.Editor editor = getEditor(SERVICE);
        editor.putString("appPlatform", platform);
        editor.commit();
    }

    public String getAppPlatform() {
        SharedPreferences preferences = getPreference(SERVICE);
        // This fallback text is what getParent passes into the model when no platform was saved.
        return preferences.getString("appPlatform", "Missing Platform Data");
    }

    public void saveAppVersion(int version) {
        SharedPreferences.Editor editor = getEditor(SERVICE);
        editor.putInt("appVersion", version);
        editor.commit();
    }

    public int getAppVersion() {
        SharedPreferences preferences = getPreference(SERVICE);
        return preferences.getInt("appVersion", -1);
    }

     /****************************************************************************
     *
     * District Hours Functions
     *
     *****************************************************************************/

    public int getDistrictTime(String districtId) {
        // Uses the same key as the _TIME entry that saveDistrictInfo writes; unset reads as 0 here
        // and in getDistrictInfo.
        SharedPreferences preference = getPreference(SCHOOL_HOURS);
        return preference.getInt(districtId.concat(_TIME), 0);
    }

    public void saveDistrictTime(String districtId, int releaseTime) {
        SharedPreferences.Editor editor = getEditor(SCHOOL_HOURS);
        editor.putInt(districtId.concat(_TIME), releaseTime);
        editor.apply();
    }

    public void saveSchoolInfo(SchoolModel si) {
        // Every field goes under "school_<SchoolId>_" plus a field name, so school "42" on Monday
        // becomes "school_42_mon" and schools never overwrite each other; getSchoolInfo must build
        // the same prefix.
        SharedPreferences.Editor editor = getEditor(SCHOOL_HOURS);

        String SCHOOL_PREFIX = "school_" + si.SchoolId + "_";
        editor.putString(SCHOOL_PREFIX.concat("id"), si.SchoolId);
        editor.putString(SCHOOL_PREFIX.concat("name"), si.SchoolName);
        editor.putString(SCHOOL_PREFIX.concat("appList"), si.AppList);
        editor.putInt(SCHOOL_PREFIX.concat("mon"), si.MonSchoolTime);
        editor.putInt(SCHOOL_PREFIX.concat("tue"), si.TueSchoolTime);
        editor.putInt(SCHOOL_PREFIX.concat("wed"), si.WedSchoolTime);
        editor.putInt(SCHOOL_PREFIX.concat("thu"), si.ThuSchoolTime);
        editor.putInt(SCHOOL_PREFIX.concat("fri"), si.FriSchoolTime);
        editor.putInt(SCHOOL_PREFIX.concat("sat"), si.SatSchoolTime);
        editor.putInt(SCHOOL_PREFIX.concat("sun"), si.SunSchoolTime);
        editor.putInt(SCHOOL_PREFIX.concat("released"), si.SchoolLevelReleased);
        editor.apply();
    }

    public SchoolModel getSchoolInfo(String schoolId) {
        // The returned SchoolId comes from storage, not from the argument, so it is empty when
        // nothing was saved; the days then read 0 and released reads -1.
        SharedPreferences preferences = getPreference(SCHOOL_HOURS);

        String SCHOOL_PREFIX = "school_" + schoolId + "_";

        SchoolModel si = new SchoolModel();
        si.SchoolId = preferences.getString(SCHOOL_PREFIX.concat("id"), "");
        si.SchoolName = preferences.getString(SCHOOL_PREFIX.concat("name"), "");
        si.AppList = preferences.getString(SCHOOL_PREFIX.concat("appList"), "");

        si.MonSchoolTime = preferences.getInt(SCHOOL_PREFIX.concat("mon"), 0);
        si.TueSchoolTime = preferences.getInt(SCHOOL_PREFIX.concat("tue"), 0);
        si.WedSchoolTime = preferences.getInt(SCHOOL_PREFIX.concat("wed"), 0);
        si.ThuSchoolTime = preferences.getInt(SCHOOL_PREFIX.concat("thu"), 0);
        si.FriSchoolTime = preferences.getInt(SCHOOL_PREFIX.concat("fri"), 0);
        si.SatSchoolTime = preferences.getInt(SCHOOL_PREFIX.concat("sat"), 0);
        si.SunSchoolTime = preferences.getInt(SCHOOL_PREFIX.concat("sun"), 0);
        si.SchoolLevelReleased = preferences.getInt(SCHOOL_PREFIX.concat("released"), -1);

        return si;
    }

    public void clearHoursInfo() {
        // Clears the whole schoolHours file: school info, district info, release states and modes.
        // The app lists kept in schoolSettings stay.
        SharedPreferences.Editor editor = getEditor(SCHOOL_HOURS);
        editor.clear();
        editor.apply();
    }

    public void saveDistrictReleaseState(String teacherId, int lastState) {
        SharedPreferences.Editor editor = getEditor(SCHOOL_HOURS);
        editor.putInt(teacherId.concat(_RELEASESTATE), lastState);
        editor.apply();
    }

    /**
     * Reads the same key form as the release state in saveDistrictInfo, but a missing entry gives
     * -1 here and 0 in getDistrictInfo.
     */
    public int getDistrictReleaseState(String teacherId) {
        SharedPreferences preference = getPreference(SCHOOL_HOURS);
        return preference.getInt(teacherId.concat(_RELEASESTATE), -1);
    }

    public void saveAutoReleaseMode(String teacherId, int mode) {
        SharedPreferences.Editor editor = getEditor(SCHOOL_HOURS);
        editor.putInt(teacherId.concat(_RELEASEMODE), mode);
        editor.apply();
    }

    public int getAutoReleaseMode(String teacherId) {
        // A missing entry gives -1 here, but Const.ReleaseMode.DISTRICT in getDistrictInfo.
        SharedPreferences preference = getPreference(SCHOOL_HOURS);
        return preference.getInt(teacherId.concat(_RELEASEMODE), -1);
    }

    public TimeZone getDistrictTimeZone(String teacherId) {
        // Reads the zone ID stored under the ID plus "_TIMEZONE". TimeZone.getTimeZone answers an
        // ID it doesn't recognise with GMT, whereas getDistrictInfo falls back to
        // "America/Los_Angeles".
        SharedPreferences preference = getPreference(SCHOOL_HOURS);
        String TZ = preference.getString(teacherId.concat(_TIMEZONE), "");
        return TimeZone.getTimeZone(TZ);
    }


    public void saveDistrictInfo(DistrictModel di) {
        // The locals reuse the field names, so this. is needed to reach each suffix field; without
        // it concat would refer to the local in its own initializer, which does not compile.
        // Commit blocks until all five entries are written.
        SharedPreferences.Editor editor = getEditor(SCHOOL_HOURS);
        String _RELEASEMODE = di.DistrictId.concat(this._RELEASEMODE);
        String _RELEASESTATE = di.DistrictId.concat(this._RELEASESTATE);
        String _TIME = di.DistrictId.concat(this._TIME);
        String _TIMEZONE = di.DistrictId.concat(this._TIMEZONE);
        String _DISTRICTSETTINGS = di.DistrictId.concat(this._DISTRICTSETTINGS);

        editor.putInt(_RELEASEMODE, di.AutoClassReleaseMode);
        editor.putInt(_RELEASESTATE, di.SchoolReleased);
        editor.putInt(_TIME, di.SchoolDayTime);
        editor.putInt(_DISTRICTSETTINGS, di.DistrictSettings);
        editor.putString(_TIMEZONE, di.DistrictTimeZone);

        editor.commit();
    }

    public DistrictModel getDistrictInfo(String districtId) {
        // Builds its keys the same way as saveDistrictInfo. For a district never saved it returns
        // time 0, state 0, mode DISTRICT (1), settings 0 and zone "America/Los_Angeles".
        SharedPreferences preference = getPreference(SCHOOL_HOURS);
        String _TIME = districtId.concat(this._TIME);
        String _RELEASESTATE = districtId.concat(this._RELEASESTATE);
        String _RELEASEMODE = districtId.concat(this._RELEASEMODE);
        String _TIMEZONE = districtId.concat(this._TIMEZONE);
        String _DISTRICTSETTINGS = districtId.concat(this._DISTRICTSETTINGS);

        int time = preference.getInt(_TIME, 0);
        int state = preference.getInt(_RELEASESTATE, 0);
        int mode = preference.getInt(_RELEASEMODE, Const.ReleaseMode.DISTRICT);
        int settings = preference.getInt(_DISTRICTSETTINGS, 0);
        String districtTimeZone = preference.getString(_TIMEZONE, "America/Los_Angeles");

        return new DistrictModel(districtId, time, state, mode, settings, districtTimeZone);
    }

    public void saveSchoolAppList(String schoolId, String apps) {
        // This list lives in the schoolSettings file, separate from the AppList field that
        // saveSchoolInfo puts in schoolHours, so the two are set and cleared independently.
        SharedPreferences.Editor editor = getEditor(SCHOOL_SETTINGS);
        editor.putString(schoolId + SCHOOL_APP_LIST, apps);
        editor.apply();
    }

    public String getSchoolAppList(String schoolId) {
        SharedPreferences preference = getPreference(SCHOOL_SETTINGS);
        return preference.getString(schoolId + SCHOOL_APP_LIST, "");
    }

    /****************************************************************************
     *
     * App State Functions
     *
     *****************************************************************************/

    public void saveDistrictSessionState(String districtId, boolean started) {
        // The key is the district ID plus "_sessionStarted"; saveSessionState uses the bare suffix
        // as the key for one app-wide flag in the same file.
        SharedPreferences.Editor editor = getEditor(APP_STATES);
        editor.putBoolean(districtId.concat(SESSION_STARTED), started);
        editor.apply();
    }

    public boolean getDistrictSessionState(String districtId) {
        SharedPreferences preference = getPreference(APP_STATES);
        return preference.getBoolean(districtId.concat(SESSION_STARTED), false);
    }

    public void saveSessionState(boolean started) {
        SharedPreferences.Editor editor = getEditor(APP_STATES);
        editor.putBoolean(SESSION_STARTED, started);
        editor.apply();
    }

    public boolean getSessionState() {
        SharedPreferences preference = getPreference(APP_STATES);
        return preference.getBoolean(SESSION_STARTED, false);
    }

    public void saveSessionNotStartedFor(String districtId, boolean notStartedFor) {
        // Stores the flag exactly as given under the ID plus "_sessionStartedFor"; an unset flag
        // reads false.
        SharedPreferences.Editor editor = getEditor(APP_STATES);
        editor.putBoolean(districtId.concat(SESSION_STARTED_FOR), notStartedFor);
        editor.apply();
    }

    public boolean sessionNotStartedFor(String districtId) {
        SharedPreferences preference = getPreference(APP_STATES);
        return preference.getBoolean(districtId.concat(SESSION_STARTED_FOR), false);
    }

    public void saveMonitorModeShownState(boolean shown) {
        SharedPreferences.Editor editor = getEditor(APP_STATES);
        editor.putBoolean(MONITOR_WARNING_SHOWN, shown);
        editor.apply();
    }

    public boolean getMonitorModeShown() {
        SharedPreferences preference = getPreference(APP_STATES);
        return preference.getBoolean(MONITOR_WARNING_SHOWN, false);
    }

    public boolean getMonitorModeCalledOn(String platform) {
        // The key is "MMC_" plus the platform, so each platform keeps its own flag, which is false
        // until saved.
        SharedPreferences preference = getPreference(APP_STATES);
        return preference.getBoolean(PREFIX_MONITOR_MODE_CALLED + platform, false);
    }

    public void saveMonitorModeCalledOn(String platform, boolean shown) {
        SharedPreferences.Editor editor = getEditor(APP_STATES);
        editor.putBoolean(PREFIX_MONITOR_MODE_CALLED + platform, shown);
        editor.apply();
    }

    /****************************************************************************
     *
     * User Settings Functions
     *
     *****************************************************************************/

    public void saveAutoLogin(boolean checked) {
        // Both user settings live in appSettings and read false until saved.
        SharedPreferences.Editor editor = getEditor(APP_SETTINGS);
        editor.putBoolean(AUTO_LOGIN, checked);
        editor.apply();
    }

    public boolean autoLoginEnabled() {
        SharedPreferences preference = getPreference(APP_SETTINGS);
        return preference.getBoolean(AUTO_LOGIN, false);
    }

    public void saveWebProxySetting(boolean enabled) {
        SharedPreferences.Editor editor = getEditor(APP_SETTINGS);
        editor.putBoolean(WEB_PROXY, enabled);
        editor.apply();
    }

    public boolean getWebProxySetting() {
        SharedPreferences preference = getPreference(APP_SETTINGS);
        return preference.getBoolean(WEB_PROXY, false);
    }

    /****************************************************************************
     *
     * App Cache Functions
     *
     *****************************************************************************/

    public boolean contains(String key, String data) {
        // key names the preference file and data names the entry, so contains("appStates",
        // "monitorWarningShown") tells whether saveMonitorModeShownState has stored a value.
        // Callers pass the file name as a string because the constants are private.
        SharedPreferences prefs = getPreference(key);
        return prefs.contains(data);
    }

    private SharedPreferences getPreference(String key) {
        // MODE_PRIVATE keeps the file to this app, and Android returns one SharedPreferences
        // object per name within the process, so repeated lookups share state.
        return mContext.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor(String key) {
        // Each call returns a fresh editor, so changes made in separate methods never share a
        // pending batch.
        return getPreference(key).edit();
    }

    public String getDefaultBaseURL() {
        // Applies the same system-property override as the stored addresses, through
        // Const.Service.url.
        return Const.Service.url("https://region-na.service.example");
    }
}
