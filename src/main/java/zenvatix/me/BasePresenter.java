/*
 * Defines what every presenter exposes: a cleanup hook plus two default helpers for failures from
 * network calls. isNetworkError logs the failure and reports whether it counts as a network error;
 * getNetworkErrorCode maps it to a Codes.Exception value on its own, without calling
 * isNetworkError.
 */
package zenvatix.me;

import zenvatix.me.common.Codes;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;
import retrofit2.Response;

public interface BasePresenter {

	void cleanup();

	default boolean isNetworkError(Throwable e) {
		Logger mLog = LoggerFactory.getLogger("LOG_FILE");
		if (e instanceof HttpException) {
			Response<?> response = ((HttpException) e).response();
			mLog.error("****HttpException****");
			mLog.error("Http Code: " + response.code());
			try {
				ResponseBody body= response.errorBody();
				if (body !=null) {
					// string() reads the whole body and can throw IOException, which is caught
					// below so logging never aborts the check.
					mLog.error("Response: " + body.string());
				}
			} catch (IOException ioe) {
				mLog.error(ioe.getMessage());
			}
			mLog.error("****HttpException End****");
			return true;
		}
		else if (e.getCause() instanceof UnknownHostException) {
			mLog.error("UnknownHostException", e);
			return true;
		}
		else if (e instanceof SocketTimeoutException) {
			mLog.error("SocketTimeOutException", e);
			return true;
		}
		else if (e instanceof IOException) {
			mLog.error("IOException", e);
			return true;
		}
		return false;
	}

	default int getNetworkErrorCode(Throwable e) {
		if (e instanceof HttpException) {
			return Codes.Exception.HTTP_EXCEPTION.code();
		}
		else if (e instanceof SocketTimeoutException) {
			return Codes.Exception.HTTP_TIMEOUT_EXCEPTION.code();
		}
		else if (e instanceof UnknownHostException || e.getCause() instanceof UnknownHostException) {
			return Codes.Exception.HTTP_UNKNOWN_HOST_EXCEPTION.code();
		}
		else {
			// Any other throwable, including one that isNetworkError rejects, falls back to the IO
			// code.
			return Codes.Exception.HTTP_IO_EXCEPTION.code();
		}
	}
}
