/*
 * Groups the app's result codes into four enums, where each constant holds one int that code()
 * returns. Exception and Error values, along with FORGOT_PASSWORD_RESET, hold string resource IDs
 * that getMessage turns into text through a Context.
 */
package zenvatix.me.common;

import android.content.Context;

import zenvatix.me.parentapp.R;

public class Codes {

    public enum Exception {
        HTTP_IO_EXCEPTION(R.string.errorIOException),
        HTTP_TIMEOUT_EXCEPTION(R.string.errorTimeoutException),
        HTTP_EXCEPTION(R.string.errorHttpException),
        HTTP_UNKNOWN_HOST_EXCEPTION(R.string.errorUnknownHostException);

        private final int mErrorCode;

        Exception(final int errorCode){
            mErrorCode = errorCode;
        }

        public int code() {
            return mErrorCode;
        }
    }

    public enum Error {
        NO_DATA(R.string.errorNoData),
        CORRUPT_DATA(R.string.errorCorruptData),
        ACCOUNT_EXISTS(R.string.errorAccountExists),
        FORGOT_PASSWORD_REQUEST_FAILED(R.string.errorForgotPasswordRequestFailed),

        SCREEN_LOCK_LOAD_FAILED(R.string.errorScreenLockLoadFailed),
        SCREEN_LOCK_ADD_FAILED(R.string.errorScreenLockAddFailed),
        SCREEN_LOCK_REMOVE_FAILED(R.string.errorScreenLockRemoveFailed),
        SCREEN_LOCK_APPLY_FAILED(R.string.errorScreenLockApplyLockFailed),
        SCREEN_LOCK_UNLOCK_APPLY_FAILED(R.string.errorScreenLockApplyUnlockFailed),

        REMOVE_DEVICES_GET_DEVICES_FAILED(R.string.errorRemoveDevicesGetDevicesFailed),

        SCREEN_RECORD_START_FAILED(R.string.errorScreenRecordStartFailed),
        SCREEN_RECORD_STOP_FAILED(R.string.errorScreenRecordStopFailed),

        SCHEDULE_SCREEN_LOCK_LOCK_FAILED(R.string.errorScheduleScreenLockFailed),
        SCHEDULE_SCREEN_LOCK_UNLOCK_FAILED(R.string.errorScheduleScreenLockUnlockFailed),

        LOGIN_SIGNIN_ATTEMPTS_FAILED(R.string.errorLoginExceededSignInAttempts),
        LOGIN_NETWORK_REQUEST_FAILED(R.string.errorLoginNetworkRequestFailed),
        LOGIN_ACCOUNT_DELETED(R.string.errorLoginAccountDeleted),

        SERVICE_UNAVAILABLE(R.string.errorServiceUnavailable);

        private final int mErrorCode;

        Error(final int errorCode){
            this.mErrorCode = errorCode;
        }

        public final int code()
        {
            return this.mErrorCode;
        }
    }

    /**
     * The numbers 3000–3002 mark a request's progress; they are not resource IDs, so they have no
     * text through getMessage.
     */
    public enum  HttpRequest {
        REQUEST_AWAITING(3000),
        REQUEST_SUCCEEDED(3001),
        REQUEST_FAILED(3002);

        private final int mErrorCode;

        HttpRequest(final int errorCode) {
            this.mErrorCode = errorCode;
        }

        public final int code() {
            return this.mErrorCode;
        }
    }

    /**
     * Mixes one string resource ID with plain numbers 9001–9006, so only FORGOT_PASSWORD_RESET has
     * text that getMessage can return.
     */
    public enum Success {
        FORGOT_PASSWORD_RESET(R.string.dialogMsgForgotPasswordSuccess),
        SCREEN_LOCK_APPLY(9001),
        SCREEN_UNLOCK_APPLY(9002),
        SCREEN_RECORD_START(9003),
        SCREEN_RECORD_STOP(9004),
        SCHEDULE_LOCK_OK(9005),
        SCHEDULE_UNLOCK_OK(9006);

        private final int mStatusCode;

        Success(final int statusCode) {
            this.mStatusCode = statusCode;
        }

        public int code() {
            return this.mStatusCode;
        }
    }

    // Get the message associated with the given code
    public static String getMessage(Context context, int messageCode) {
        // Passes the code straight to Context.getString, which throws Resources.NotFoundException
        // for an int that isn't a string resource.
        return context.getString(messageCode);
    }
}
