package zenvatix.me.common;

import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.ScreenMonitorCmd;
import zenvatix.me.datamodel.StartClassModel;
import zenvatix.me.service.IApparentService;
import zenvatix.me.service.ServiceCall;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * Asks the service to have the parent's devices push screenshots to the blob location the
 * thumbnails are read from, or to stop. start() and stop() cover all of the parent's devices,
 * start(device) and stop(device) one device. The request is sent on an io thread and its result
 * is only logged.
 */
public class ScreenMonitor {

    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");

    private AppCache mCache;
    private ParentModel mParent;
    private IApparentService mService;

    @Inject
    public ScreenMonitor(AppCache cache, ParentModel parent, IApparentService service) {
        mCache = cache;
        mParent = parent;
        mService = service;
    }

    public void start() {
        String districtId = mParent.ParentDistrictId;
        post(districtId, null, getScreenMonitorCmd(districtId, null), ServiceCall.RequestTag.POST_APPLY_SCREEN_MONITOR);
    }

    public void stop() {
        // An empty command cancels monitoring, as the other apply types are cleared.
        post(mParent.ParentDistrictId, null, "", ServiceCall.RequestTag.POST_APPLY_SCREEN_MONITOR_CANCEL_ALL);
    }

    public void start(NotifyModel device) {
        String districtId = device.StudentDistrictId;
        post(districtId, device.StudentId, getScreenMonitorCmd(districtId, device.StudentId), ServiceCall.RequestTag.POST_APPLY_SCREEN_MONITOR_SINGLE);
    }

    public void stop(NotifyModel device) {
        post(device.StudentDistrictId, device.StudentId, "", ServiceCall.RequestTag.POST_APPLY_SCREEN_MONITOR_CANCEL_SINGLE);
    }

    private String getScreenMonitorCmd(String districtId, String studentId) {
        // Screenshots go to the district's section blob, where the thumbnails are downloaded from.
        String location = mCache.getBlobURI(districtId);
        if (location.isEmpty()) {
            location = ApplyAssistModel.DEFAULT_SECTION_BLOB_SAS_URI;
        }
        return new Gson().toJson(new ScreenMonitorCmd(location, studentId, Const.Interval.REFRESH_CHILD_DEVICE));
    }

    private void post(String districtId, String studentId, String screenMonitor3, ServiceCall.RequestTag tag) {
        ApplyAssistModel model = new ApplyAssistModel(mParent.ParentId, ApplyAssistModel.ScreenMonitoring, ApplyAssistModel.PARENT_SESSION_START, "", "", screenMonitor3, "", "", "", "", "");

        Observable<Response<StartClassModel>> request = (studentId == null)
                ? mService.postApplyAssist(districtId, mParent.ParentId, mParent.ParentToken, model)
                : mService.postApplyAssist(districtId, studentId, mParent.ParentId, mParent.ParentToken, model);

        request.subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        mLog.info(tag + " applied.");
                    } else {
                        mLog.error(tag + " failed. Http Code: " + response.code());
                    }
                }, error -> mLog.error(tag + " failed. " + error.getMessage()));
    }
}
