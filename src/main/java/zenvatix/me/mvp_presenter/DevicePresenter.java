/*
 * Refreshes one child device's status and screenshot for a parent on a timer, switching between an
 * out-of-school loop and a school-hours monitor-mode loop. Each start method subscribes an RxJava
 * interval that, on every tick, reads the shared mDevice, refreshes it through blocking service
 * calls and posts its ThumbnailData to the view on the main thread. A loop ends when its schedule
 * condition fails or stopUpdate is called, and its completion handler may then ask the view to
 * start a loop again. pauseUpdate, resumeUpdate and stopUpdate only flip atomic flags that the
 * running stream reads, and cleanup disposes every subscription.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.common.ScreenMonitor;
import zenvatix.me.common.time.AxSchedule;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.ScreenMonitorCmd;
import zenvatix.me.datamodel.StartClassModel;
import zenvatix.me.mvp_contract.DeviceContract;
import zenvatix.me.service.BlobService;
import zenvatix.me.service.IApparentService;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class DevicePresenter implements DeviceContract.Presenter {

    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");

    private DeviceContract.View mView;
    private AppCache mCache;
    private ParentModel mParent;
    private NotifyModel mDevice;
    private IApparentService mService;

    /**
     * Holds every loop subscription so that cleanup can dispose them together; once it is
     * disposed, RxJava disposes anything added later immediately.
     */
    private CompositeDisposable mDisposables;
    private AxSchedule mSchedule;

    /**
     * The view writes these flags and the interval thread reads them, hence atomic: stopUpdate
     * ends the stream at its next tick, resumeUpdate set false drops ticks without ending the
     * stream, and updateCalled blocks a second normal loop.
     */
    private AtomicBoolean stopUpdate;
    private AtomicBoolean resumeUpdate;
    private AtomicBoolean updateCalled;

    @Inject
    public DevicePresenter(DeviceContract.View view, AppCache cache, IApparentService service) {
        mView = view;
        mCache = cache;
        mParent = mCache.getParent();
        mService = service;
        mDisposables = new CompositeDisposable();
        resumeUpdate = new AtomicBoolean();
        stopUpdate = new AtomicBoolean();
        updateCalled = new AtomicBoolean(false);
        mSchedule = new AxSchedule(mCache.getDistrictInfo(mParent.ParentDistrictId));
    }

    @Override
    public void startDeviceUpdate(NotifyModel device) {
        // A repeat call while a normal loop runs does nothing, even with a different device; the
        // flag is cleared by the error handler and by both completion branches.
        if (updateCalled.get()) {
            return;
        }

        mDevice = device;

        // gets screenshot of device at a predefined interval
        int interval = Const.Interval.REFRESH_PARENT_DEVICE;    // 7 seconds

        mLog.info("Started device update loop.");

        resumeUpdate.set(true);
        stopUpdate.set(false);

        // The interval emits on RxJava's computation scheduler, so the blocking calls in doOnNext
        // run off the main thread, and flatMap re-reads mDevice on each tick. The stop check comes
        // before the pause filter, so a stop ends the loop even while it is paused; the schedule
        // check comes after it, so the loop only notices school hours once it is resumed. retry(3)
        // resubscribes the whole chain from tick 0, and the error handler runs only when an error
        // occurs after three retries.
        mDisposables.add(Observable.interval(0, interval, TimeUnit.MILLISECONDS)
                .takeWhile(i -> !stopUpdate.get())
                .filter(i -> resumeUpdate.get())
                .takeWhile(i -> mSchedule.outsideSchoolHours())
                .flatMap(i -> Observable.just(mDevice))
                .filter(d -> !d.StudentId.isEmpty())
                .doOnNext(this::startDistrictAsNeeded)
                .doOnNext(this::updateDevice)
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        d -> {
                            mView.updateScreenshot(d.ThumbnailData);
                        },

                        error -> {
                            mLog.error(error.getMessage());
                            // The next startDeviceUpdate, when the view comes back, starts over.
                            updateCalled.set(false);
                        },

                        () -> {
                            mLog.info("Normal mode device update observable completed.");
                            // If school is now in session with monitor mode on, every district in
                            // the comma-separated child list is marked inactive and the screen
                            // monitor is stopped; otherwise the view gets a one-byte image and
                            // only the parent's district is marked inactive.
                            if (mSchedule.schoolInSession() && mSchedule.monitorModeEnabled()) {
                                updateCalled.set(false);
                                for (String id : mParent.ParentChildDistricts.split(",")) {
                                    mCache.saveDistrictSessionState(id, false);
                                }
                                mLog.info("Going to monitor mode update loop.");
                                stopScreenMonitor();
                                mView.startUpdateLoop();
                            } else {
                                mView.updateScreenshot(new byte[]{0});
                                mCache.saveDistrictSessionState(mParent.ParentDistrictId, false);
                                updateCalled.set(false);
                                mView.startUpdateLoop();
                            }
                        })
        );

        updateCalled.set(true);
    }

    @Override
    public void startMonitorModeDeviceUpdate(NotifyModel device) {
        // This method has no updateCalled guard and no empty-StudentId filter, so each call adds
        // another subscription.
        mDevice = device;

        // gets screenshot of device at a predefined interval
        int interval = Const.Interval.REFRESH_PARENT_DEVICE;    // 7 seconds

        mLog.info("Started monitor mode device update loop.");

        resumeUpdate.set(true);
        stopUpdate.set(false);

        // Lives while school is in session with monitor mode on; each tick downloads the monitor
        // image using the parent district's cached blob URI.
        mDisposables.add(Observable.interval(0, interval, TimeUnit.MILLISECONDS)
                .takeWhile(i -> !stopUpdate.get())
                .filter(i -> resumeUpdate.get())
                .takeWhile(i -> mSchedule.schoolInSession() && mSchedule.monitorModeEnabled())
                .flatMap(i -> Observable.just(mDevice))
                .doOnNext(this::updateDevice)
                .doOnNext(d -> BlobService.downloadMonitorModeImage(d, mCache.getDistrictBlobURI(mParent.ParentDistrictId)))
                .retry(3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        d -> mView.updateScreenshot(d.ThumbnailData),
                        error -> mLog.error("startMonitorModeDeviceUpdate", error),
                        () -> {
                            mLog.info("Monitor mode device update observable completed.");
                            // Only an end caused by school hours being over marks the district
                            // inactive and restarts the view's loop; an end caused by stopUpdate,
                            // or by monitor mode being switched off during session, does nothing
                            // more.
                            if (mSchedule.outsideSchoolHours()) {
                                updateCalled.set(false);
                                mCache.saveDistrictSessionState(mParent.ParentDistrictId, false);
                                mLog.info("Going back to normal update loop.");
                                mView.startUpdateLoop();
                            }
                        }
                )
        );
    }

    private void startScreenMonitor() {
        new ScreenMonitor(mCache, mParent, mService).start(mDevice);
    }

    private void stopScreenMonitor() {
        new ScreenMonitor(mCache, mParent, mService).stop(mDevice);
    }

    public boolean inSchoolHours() {
        return mSchedule.schoolInSession();
    }

    public boolean monitorModeEnabled() {
        return mSchedule.monitorModeEnabled();
    }

    public String getSchoolStartTimeStr() {
        return mSchedule.getStartTimeString();
    }

    public String getSchoolEndTimeStr() {
        return mSchedule.getEndTimeString();
    }

    /**
     * Takes the times from the school info cached under the device's SchoolId; the loops read the
     * schedule on each tick, so the change applies at the next one.
     */
    public void setSchoolSchedule(NotifyModel device) {
        mSchedule.setSchoolSchedule(mCache.getSchoolInfo(device.SchoolId));
    }

    @Override
    public void pauseUpdate() {
        // Outside school hours pausing also stops the screen monitor, and resumeUpdate starts it
        // again.
        resumeUpdate.set(false);
        if (mSchedule.outsideSchoolHours()) {
            new ScreenMonitor(mCache, mParent, mService).stop(mDevice);
        }
        mLog.info("Device update loop paused.");
    }

    @Override
    public void resumeUpdate() {
        resumeUpdate.set(true);
        if (mSchedule.outsideSchoolHours()) {
            new ScreenMonitor(mCache, mParent, mService).start(mDevice);
        }
        mLog.info("Device update loop resumed.");
    }

    @Override
    public void stopUpdate() {
        // The stream completes at its next tick, which runs its completion handler too.
        stopUpdate.set(true);
        mLog.info("Device update loop stopped.");
    }

    @Override
    public void cleanup() {
        if (mDisposables != null) {
            mDisposables.dispose();
        }
    }

    private void updateDevice(NotifyModel device) {

        String districtId = mParent.ParentDistrictId;

        Response<ArrayList<NotifyModel>> response;

        // blockingFirst waits on the interval thread for the first response, from the monitor
        // endpoint during monitor-mode sessions and from the notify endpoint otherwise.
        if (mSchedule.schoolInSession() && mSchedule.monitorModeEnabled()) {
            response = mService.getSectionMonitorNotify(
                    device.StudentDistrictId,
                    mParent.ParentPrimaryId,
                    mParent.ParentPrimaryId,
                    mParent.ParentToken).blockingFirst();
        } else {
            response = mService.getSectionNotify(
                    device.StudentDistrictId,
                    mParent.ParentPrimaryId,
                    mParent.ParentPrimaryId,
                    mParent.ParentToken).blockingFirst();
        }

        // On a failed or empty response mDevice keeps its previous values, and the tick still
        // reaches the view with them.
        if (!response.isSuccessful()) {
            mLog.error("getSectionNotify failed for device " + device.StudentId);
            return;
        }

        if (response.body() == null) {
            mLog.error("getSectionNotify body is null.");
            return;
        }

        // Only LastCheckIn and a non-empty WebHistory are copied from the matching entry, so an
        // empty history does not erase the last known one.
        for (NotifyModel d : response.body()) {
            if (d.StudentId.equals(mDevice.StudentId)) {
                mDevice.LastCheckIn = d.LastCheckIn;
                if (!d.WebHistory.isEmpty()) {
                    mDevice.WebHistory = d.WebHistory;
                }
            }
        }

        if (mSchedule.outsideSchoolHours()) {
            BlobService.downloadImage(mDevice);
        }
    }

    private void startDistrictAsNeeded(NotifyModel device) {

        String districtId = mParent.ParentDistrictId;

        // Acts only when the cache shows the district session as inactive, so after one successful
        // start later ticks skip the request, while a failed start leaves the state false and the
        // next tick tries again.
        if (!mSchedule.outsideSchoolHours()) return;    // only care if outside school hours

        if (!mCache.getDistrictSessionState(districtId)) {

            // The screen-monitor command, carrying the default blob SAS URI and the child refresh
            // interval, is sent as Gson JSON in the request's sixth argument.
            ScreenMonitorCmd screenMonitorCmd = new ScreenMonitorCmd(ApplyAssistModel.DEFAULT_SECTION_BLOB_SAS_URI, null, Const.Interval.REFRESH_CHILD_DEVICE);
            ApplyAssistModel applyAssistModel = new ApplyAssistModel(
                    mParent.ParentId,
                    ApplyAssistModel.RESET_ALL,
                    ApplyAssistModel.PARENT_SESSION_START,
                    "",
                    "",
                    new Gson().toJson(screenMonitorCmd),
                    "",
                    "",
                    "",
                    "",
                    ""
            );

            Response<StartClassModel> response = mService.postApplyAssist(
                    mParent.ParentDistrictId,
                    mParent.ParentId,
                    mParent.ParentToken,
                    applyAssistModel).blockingFirst();

            if (!response.isSuccessful()) {
                mLog.error("postApplyAssist call failed!");
                return;
            }

            if (response.body() == null) {
                mLog.error("postApplyAssist response body is null.");
                return;
            }

            StartClassModel sessionInfo = response.body();

            // Marking the session active is what stops later requests; the new blob URI is stored
            // per district and copied onto the device before the monitor starts.
            mCache.saveBlobURI(districtId, sessionInfo.SectionBlobSasUri);
            mCache.saveDistrictSessionState(districtId, true);

            mDevice.BlobSasUri = mCache.getBlobURI(districtId);

            startScreenMonitor();

            mLog.info("Device presenter: district was restarted as needed.");
        }
    }
}
