/*
 * Lists a parent's devices so one can be removed. loadDevices stores a ServiceHelper and starts a
 * caller-supplied thread. run(), the Runnable side of the class, queries each district in
 * ParentChildDistricts, collects the notify models and posts one LOAD_DEVICES message to mHandler.
 * handleMessage then shows an error or fills the view's list. deleteSelectedDevice executes a
 * prepared AsyncService, whose onPostExecute removes the named device, and
 * cancelPendingServiceCalls drops queued messages and interrupts the loader.
 */
package zenvatix.me.mvp_presenter;

import android.os.Handler;
import android.os.Message;

import zenvatix.me.common.Codes;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.interfaces.IAsyncServiceCallback;
import zenvatix.me.mvp_contract.RemoveDeviceContract;
import zenvatix.me.service.AsyncService;
import zenvatix.me.service.HttpRequest;
import zenvatix.me.service.ServiceCall;
import zenvatix.me.service.ServiceHelper;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RemoveDevicePresenter implements RemoveDeviceContract.Presenter, IAsyncServiceCallback, Handler.Callback, Runnable {

    // Message id for the result of loading the devices
    private static final int LOAD_DEVICES = 110;

    private final RemoveDeviceContract.View mView;
    private final ParentModel mParentModel;
    private ArrayList<NotifyModel> mDevices;

    private Thread mLoadDeviceThread;

    private ServiceHelper mServiceHelper;
    /**
     * Built with no Looper argument, so the Handler binds to the Looper of the thread that creates
     * the presenter, and handleMessage runs there.
     */
    private Handler mHandler = new Handler(this);

    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");

    public RemoveDevicePresenter(RemoveDeviceContract.View view, ParentModel parent) {
        mView = view;
        mParentModel = parent;
    }

    /**************************************************
     *
     * RemoveDeviceContract.Presenter Function Overrides
     *
     ***************************************************/

    @Override
    public void cancelPendingServiceCalls() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        // Queued messages are removed first, so a result already posted by run() is not delivered
        // to the view after cancelling.
        if (mLoadDeviceThread != null && mLoadDeviceThread.isAlive())
            mLoadDeviceThread.interrupt();
    }

    @Override
    public void loadDevices(ServiceHelper serviceHelper, Thread loadDevicesThread) {
        mServiceHelper = serviceHelper;
        mLoadDeviceThread = loadDevicesThread;
        mLoadDeviceThread.start();
    }

    @Override
    public void deleteSelectedDevice(AsyncService service) {
        service.execute();
    }

    /**************************************************
     *
     * Handler.Callback and IAsyncServiceCallback Function Overrides
     *
     ***************************************************/

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {
            case LOAD_DEVICES: {
                // run() sets arg1 only on failure, so any other value falls through to the success
                // branch.
                if (message.arg1 == Codes.Error.REMOVE_DEVICES_GET_DEVICES_FAILED.code()) {
                    mView.showError(message.arg1);
                    return true;
                }
                // obj is the list assembled in run(), hence the unchecked cast.
                mView.addDevicesToList((ArrayList<NotifyModel>) message.obj);
                mLog.info("Successfully loaded existing devices for removal.");
            } break;
        }
        // Every message counts as handled, including unknown what values.
        return true;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(HttpRequest.Response response, ServiceCall.RequestTag tag, String content) {
        if(response.result == HttpRequest.Result.FAILED){
            mView.showError(Codes.HttpRequest.REQUEST_FAILED.code());
            return;
        } else if(response.result == HttpRequest.Result.TIMEOUT_EXCEPTION) {
            mView.showError(Codes.Exception.HTTP_TIMEOUT_EXCEPTION.code());
            return;
        } else if(response.result == HttpRequest.Result.IO_EXCEPTION) {
            mView.showError(Codes.Exception.HTTP_IO_EXCEPTION.code());
            return;
        }
        // Reached only when none of the three failure results came back; content names the device
        // removed from the list.
        mLog.info("Successfully removed device: "+content);
        mView.removeDeviceFromList(content);
    }

    @Override
    public void run() {
        // One message is obtained up front, so the error path and the success path both send this
        // same instance with what already set.
        Message msg = mHandler.obtainMessage();
        msg.what = LOAD_DEVICES;

        // Blank entries are skipped but others are not trimmed: "a,,b " gives "a", "" (skipped)
        // and "b " with its trailing space.
        String[] districts = mParentModel.ParentChildDistricts.split(",");
        ArrayList<NotifyModel> allExistingDevicesFromAllChildren = new ArrayList<>();
        for (String district : districts) {
            if (district.trim().isEmpty())
                continue;
            // The first failing district ends the whole load, and devices gathered from earlier
            // districts are dropped.
            if (!mServiceHelper.getSectionStudents(district, mParentModel.ParentId)) {
                // If something went wrong, inform view of the error
                msg.arg1 = Codes.Error.REMOVE_DEVICES_GET_DEVICES_FAILED.code();
                mHandler.sendMessage(msg);
                return;
            }
            // The helper's notify list is read after each successful query, so devices are
            // appended in district order.
            allExistingDevicesFromAllChildren.addAll(mServiceHelper.getNotifyList());
        }
        msg.obj = allExistingDevicesFromAllChildren;
        mHandler.sendMessage(msg);
    }
}
