/*
 * Two-step service callback: onPreExecute runs before a request, and onPostExecute gets the
 * response, the request tag that tells calls apart, and the response text.
 */
package zenvatix.me.interfaces;

import zenvatix.me.service.HttpRequest;
import zenvatix.me.service.ServiceCall;

public interface IAsyncServiceCallback {
    void onPreExecute();

    void onPostExecute(HttpRequest.Response response, ServiceCall.RequestTag tag, String responseData);
}
