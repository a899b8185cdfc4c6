/*
 * Holds app-wide constants in nested classes, plus Service.url, which lets one system property
 * replace any service address. The values are grouped by use: intervals, message numbers, request
 * and result codes, log names, release modes, QR student fields, message results and weekday bit
 * masks.
 */
package zenvatix.me.common;

public class Const {

    public static class Service {
        // The system property zenvatix.serviceURL points every service address at one host, such as the stand-in on
        // this machine; unset, each address stays as written.
        public static String url(String address) {
            return System.getProperty("zenvatix.serviceURL", address);
        }
    }

    /**
     * Units differ by name: RECORD_INTERVAL_SEC is in seconds and UPDATE_HOURS_DELAY is in
     * milliseconds (3600000 = 60 × 60 × 1000); the others carry no unit here.
     */
    public static class Interval {
        public static final int REFRESH_PARENT_DEVICE = 7000;
        public static final int REFRESH_CHILD_DEVICE = 9;
        public static final int RECORD_INTERVAL_SEC = 60;
        public static final int UPDATE_CHILDREN_DELAY = 100;
        public static final int UPDATE_HOURS_DELAY = 3600000; //1 hour
    }

    public static class ID {
        public static final String PARENT_SCHOOL = "parentschool";
    }

    public static class Dummy {
        public static final String ADD_DEVICE_ID = "ZENVATIX_APPARENT_ADD_DEVICE_ID";
    }

    /**
     * Consecutive, distinct numbers from 100 to 115; a new entry needs a number not yet taken.
     */
    public static class Message {
        public static final int INIT_SESSION = 100;
        public static final int HOME_UPDATE_LOOP = 101;
        public static final int DEVICE_UPDATE_LOOP = 102;
        public static final int WEB_UPDATE_LOOP = 103;
        public static final int SCREEN_LOCK_LOAD = 104;
        public static final int SCREEN_LOCK_LOCK = 105;
        public static final int SCREEN_LOCK_UNLOCK = 106;
        public static final int SCREEN_LOCK_ADD = 107;
        public static final int SCREEN_LOCK_REMOVE = 108;
        public static final int QR_CODE_SCAN = 109;
        public static final int GET_SECTION_STUDENTS = 110;
        public static final int SCREEN_RECORD_START = 111;
        public static final int SCREEN_RECORD_STOP = 112;
        public static final int GET_RECORD_MODELS_FROM_CLOUD = 113;
        public static final int SCHEDULE_SCREEN_LOCK = 114;
        public static final int SCHEDULE_SCREEN_UNLOCK = 115;
    }

    public static class RequestCode {
        public static final int RETURN_FROM_NEW_ACCOUNT = 1;
        public static final int RETURN_FROM_HOME = 2;
        public static final int RETURN_FROM_VIDEO_PLAYER = 3;
    }

    /**
     * These are not Android's Activity.RESULT_OK, which is -1, so a result set under one scheme
     * must be checked against the same scheme.
     */
    public static class ResultCode {
        public static final int RESULT_OK = 1;
        public static final int RESULT_ACCOUNT_DELETED = 2;
    }

    public static class Logs {
        public static final String ROOT = "ROOT";
        public static final String USAGE = "USAGE_FILE";
        public static final String LOG = "LOG_FILE";
    }

    /**
     * AppCache.getDistrictInfo uses DISTRICT (1) as its fallback release mode. These fields are
     * not final, so they are not constant expressions and cannot serve as switch case labels.
     */
    public static class ReleaseMode {
        public static int OFF = 0;
        public static int DISTRICT = 1;
        public static int SCHOOL = 2;
        public static int PERIOD = 3;
    }

    /**
     * Seven distinct values from 0 to 6, one for each named field; they are not final either.
     */
    public static class QRStudentData {
        public static int URL = 0;
        public static int DISTRICT = 1;
        public static int SCHOOL = 2;
        public static int STUDENTID = 3;
        public static int GRADE = 4;
        public static int FIRST_NAME = 5;
        public static int LAST_NAME = 6;
    }

    public static class MessageResult {
        public static final int SUCCESS = 0;
        public static final int PARENT_CHILD_DISTRICT_EMPTY = 1;
        public static final int GET_SECTION_NOTIFY_FAILED = 2;
        public static final int GET_TEACHER_FAILED = 3;
        public static final int ADD_LOCK_MESSAGE_FAILED = 4; //Failed to add section lock message
        public static final int POST_APPLY_FAILED = 5; //Failed to apply lock
        public static final int QR_CODE_FOUND = 6; //QR code found
        public static final int QR_CODE_NOT_DETECTED = 7; //QR code not yet detected
        public static final int QR_CODE_INVALID = 8; //QR code data is invalid
    }

    /**
     * One bit per weekday with Sunday lowest, so days combine by OR and are tested by AND:
     * MON_MASK | WED_MASK | FRI_MASK = 0x02 | 0x08 | 0x20 = 0x2A, and 0x2A & TUE_MASK is 0, so
     * Tuesday is not set. All seven days together give 0x7F.
     */
    public static class DayMask {
        public static final int SUN_MASK = 0x01;
        public static final int MON_MASK = 0x02;
        public static final int TUE_MASK = 0x04;
        public static final int WED_MASK = 0x08;
        public static final int THU_MASK = 0x10;
        public static final int FRI_MASK = 0x20;
        public static final int SAT_MASK = 0x40;

    }
}
