/*
 * Runs one HTTP call described by a ServiceCall off the UI thread. The callback's onPreExecute
 * fires first on the UI thread, HttpRequest sends the verb, URL and body in the background, and
 * onPostExecute returns the response with the call's tag and extra data, so one callback can route
 * several calls.
 */
package zenvatix.me.service;

import android.os.AsyncTask;

import zenvatix.me.interfaces.IAsyncServiceCallback;

public class AsyncService extends AsyncTask<Void, Void, HttpRequest.Response> {
    private IAsyncServiceCallback mCallback;
    private HttpRequest mHttpRequest;
    private ServiceCall mServiceCall;

    public AsyncService(HttpRequest httpRequest, ServiceCall serviceCall, IAsyncServiceCallback callback) {
        mHttpRequest = httpRequest;
        mServiceCall = serviceCall;
        mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onPreExecute();
    }

    @Override
    protected HttpRequest.Response doInBackground(Void... voids) {
        return mHttpRequest.sendRequest(mServiceCall.getVerb(), mServiceCall.getRequestURL(), mServiceCall.getPostBody());
    }

    @Override
    protected void onPostExecute(HttpRequest.Response response) {
        mCallback.onPostExecute(response, mServiceCall.getTag(), mServiceCall.getExtraData());
    }
}
