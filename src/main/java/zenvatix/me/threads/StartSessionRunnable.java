/*
 * Runs off the main thread to prepare a parent's session. For each district in the parent's
 * comma-separated district string, it loads district, student and school data through the service
 * helper, starts the class where asked, and records each district's session state in the cache. It
 * then fetches the notify list, stores device ids from it, and posts the list and the helper's
 * student-to-school map to the handler as an INIT_SESSION message. The handler hears nothing until
 * every district has been handled.
 */
package zenvatix.me.threads;

import android.os.Handler;
import android.os.Message;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.common.DistrictHours;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.service.ServiceHelper;

import java.util.ArrayList;

public class StartSessionRunnable implements Runnable {

    private Handler mHandler;
    private ParentModel mParent;
    private ServiceHelper mServiceHelper;
    private boolean mStartClass;
    private AppCache mCache;

    public StartSessionRunnable(Handler handler, ParentModel parent,
                               ServiceHelper serviceHelper, AppCache cache, boolean startClass) {
        mHandler = handler;
        mParent = parent;
        mServiceHelper = serviceHelper;
        mStartClass = startClass;
        mCache = cache;
    }

    @Override
    public void run() {

        // 0. start the class for each of the districts
        for (String district : mParent.ParentChildDistricts.split(",")) {
            // The three helper calls short-circuit in order, so a district whose data fails to
            // load is skipped and gets no saved session state.
            if (!district.isEmpty()
                    && mServiceHelper.getDistrict(district)
                    && mServiceHelper.getSectionStudents(district, mParent.ParentId)
                    && mServiceHelper.getSchools(district)) {

                DistrictHours districtHours = new DistrictHours(mCache);
                if (districtHours.districtInProgress(district)) {
                    // District is already in progress, so it is not started here
                    mCache.saveDistrictSessionState(district, false);
                } else {
                    // When mStartClass is false, no class is started and no state is saved, yet
                    // the token step below still runs.
                    if (mStartClass) {
                        boolean started = mServiceHelper.startClass(district, mParent);
                        if (started) {
                            mCache.saveDistrictSessionState(district, true);
                        } else {
                            mCache.saveDistrictSessionState(district, false);
                            // Moving on to the next district means a failed start never reaches
                            // setStudentSasToken.
                            continue;
                        }
                    }
                    mServiceHelper.setStudentSasToken(district);
                }
            }
        }
        // Saved as true even when every district was skipped or failed to start.
        mCache.saveSessionState(true);

        // 1. Get the student list from the server
        ArrayList<NotifyModel> serverList = mServiceHelper.getNotifyList();

        // Save the deviceIds in cache
        mCache.saveDeviceIds(serverList);

        Message message = mHandler.obtainMessage();
        message.getData().putParcelableArrayList("notifyList", serverList);
        message.getData().putSerializable("studentIdToSchoolMap", mServiceHelper.mStudentIdToSchool);

        message.what = Const.Message.INIT_SESSION;
        mHandler.sendMessage(message);
    }
}
