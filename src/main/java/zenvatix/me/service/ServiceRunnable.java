package zenvatix.me.service;

import android.os.Handler;
import android.os.Message;

public class ServiceRunnable implements Runnable  {
    // Used to communicate result back to main activity
    private Handler mHandler;

    // Used to get URL and PostBody Data
    private ServiceCall mServiceCall;

    // Used to send the request
    private HttpRequest mHttpRequest;

    public ServiceRunnable(Handler aHandler, ServiceCall aServiceCall, HttpRequest aHttpRequest) {
        mHandler = aHandler;
        mServiceCall = aServiceCall;
        mHttpRequest = aHttpRequest;
    }

    @Override
    public void run() {
        // send request
        HttpRequest.Response response =
                mHttpRequest.sendRequest(mServiceCall.getVerb(), mServiceCall.getRequestURL(), mServiceCall.getPostBody());

        // create a message to communicate the result
        final Message message = mHandler.obtainMessage();
        message.obj = response;

        // store the type of mTag
        message.getData().putString("requestTag", mServiceCall.getTag().name());
        message.getData().putString("extraData", mServiceCall.getExtraData());

        // send the result back to UI
        mHandler.sendMessage(message);
    }
}
