/*
 * Drives the record screen's scheduling. It checks a chosen Schedule against district hours read
 * at construction, and for each district in mDistricts it sends a recording command, sends an
 * empty one to clear it, or reads the stored command back. Each pass streams the districts through
 * concatMap on an io thread with blocking service calls, so districts go one at a time in list
 * order and their results reach the main thread in that order. Those results set
 * mRecordingInProgress and the view's pickers, button, status text and progress bar. The view must
 * call setSchedule before startRecording, and every subscription is kept in mDisposables.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.AxCalendar;
import zenvatix.me.common.Codes;
import zenvatix.me.common.Const;
import zenvatix.me.common.Schedule;
import zenvatix.me.common.time.StartEndTime;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.ScreenRecordCmd;
import zenvatix.me.datamodel.StartClassModel;
import zenvatix.me.mvp_contract.ScreenRecordContract;
import zenvatix.me.service.IApparentService;
import zenvatix.me.util.JsonUtil;
import zenvatix.me.util.ScheduleUtil;
import zenvatix.me.util.TimeUtil;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * Starts, checks and stops a scheduled screen recording for each district in mDistricts. A
 * non-empty mStudentId targets that one device; an empty one targets every device.
 */
public class ScreenRecordPresenter implements ScreenRecordContract.Presenter {

    private ScreenRecordContract.View mView;
    private AppCache mCache;
    private IApparentService mService;
    private ParentModel mParent;
    private CompositeDisposable mDisposables;
    private Logger mLog;
    private Gson mGson;
    private JsonUtil mJsonUtil;

    /**
     * The district list built by the fragment; every start, stop and status pass walks it in
     * order.
     */
    private ArrayList<String> mDistricts;
    /**
     * Null until setSchedule is called; startRecording reads it for the command and for the status
     * text.
     */
    private Schedule mSchedule;
    /**
     * Earliest start and latest end across mDistricts for today, used both for validation and for
     * the error text.
     */
    private StartEndTime mDistrictTime;
    private StartEndTime mDistrictTimeNextDay;

    /**
     * True after a successful start, or after a status read that finds an unexpired recording;
     * false after a successful stop.
     */
    private boolean mRecordingInProgress = false;
    private String mStudentId = "";

    @Inject
    public ScreenRecordPresenter(ScreenRecordContract.View view, AppCache cache,
                                 IApparentService service, Gson gson, ArrayList<String> districts, String studentId) {
        this.mView = view;
        this.mCache = cache;
        this.mService = service;
        this.mDistricts = districts;
        // Read once here; its ids and token go into every request this presenter sends.
        this.mParent = cache.getParent();
        this.mStudentId = studentId;

        this.mGson = gson;
        this.mJsonUtil = new JsonUtil();
        this.mDisposables = new CompositeDisposable();

        // Today's earliest start and latest end over all districts, and the next day's hours read
        // with the raw DAY_OF_WEEK as the lock-schedule presenter does. Both are fixed at
        // construction.
        mDistrictTime = ScheduleUtil.getStartEndTime(mCache, mDistricts);
        mDistrictTimeNextDay = Schedule.Companion.getStartEndTime(mCache, mDistricts, AxCalendar.getInstance().get(Calendar.DAY_OF_WEEK));

        this.mLog = LoggerFactory.getLogger("LOG_FILE");
    }

    @Override
    public void setSchedule(Schedule schedule) {
        this.mSchedule = schedule;
    }

    @Override
    public boolean recordingInProgress() {
        return mRecordingInProgress;
    }

    @Override
    public Schedule.Result validateStartEndTime(Schedule schedule, HashMap<String, DistrictModel> districtModelHashMap) {
        // Delegates to Schedule.conflictsWith with today's and the next day's hours and the
        // district models; the fragment treats any result other than TIMES_VALID as an error.
        return schedule.conflictsWith(mDistrictTime, mDistrictTimeNextDay, districtModelHashMap);
    }

    @Override
    public String getEarliestStartString() {
        // Comes from the same mDistrictTime as the check, so the error text matches the hours that
        // failed it.
        return TimeUtil.getTimeString(mDistrictTime, true);
    }

    @Override
    public String getLatestEndString() {
        return TimeUtil.getTimeString(mDistrictTime, false);
    }

    @Override
    public void startRecording() {
        // The bar is switched off by the completion or error handler, not once per district.
        mView.enableProgressBar(true);
        mDisposables.add(
                Observable.fromIterable(mDistricts)
                        .subscribeOn(Schedulers.io())
                        .concatMap((id) -> {
                            // The device uploads its recordings to the district's section blob
                            // container, which the recordings screen lists.
                            ScreenRecordCmd rec = new ScreenRecordCmd(mCache.getBlobURI(id), Const.Interval.RECORD_INTERVAL_SEC,
                                    mSchedule.getDuration(), mSchedule.getStartMinutes(), mSchedule.getExpirationStamp());
                            // The record command's JSON goes in the seventh argument, which
                            // stopRecording sends empty to clear it.
                            ApplyAssistModel model = new ApplyAssistModel(mParent.ParentPrimaryId, ApplyAssistModel.ScheduleScreenAuditCombo,
                                    ApplyAssistModel.PARENT_SESSION_START, "", "", "", mGson.toJson(rec, ScreenRecordCmd.class), "", "", "", "");

                            // The post blocks on the io thread; a thrown network error ends the
                            // whole stream through the error handler, so later districts are not
                            // sent.
                            return Observable.just(postApplyAssist(id, model));
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((res) -> {
                            // Each district's response is handled on its own: a failed one shows
                            // an error and the next district still runs. Example: with districts
                            // [A, B], if A fails and B succeeds, the error is shown and then the
                            // recording is marked as in progress.
                            if (!res.isSuccessful()) {
                                mLog.error("Failed to start recording!");
                                mView.showError(Codes.Error.SCREEN_RECORD_START_FAILED.code(), res.message());
                            } else {
                                mRecordingInProgress = true;
                                mView.setRecordingButton(true);
                                mView.enableTimePickers(false);

                                // The status text uses the schedule's own start minutes and
                                // expiration stamp, not the server's reply.
                                AxCalendar startTime = AxCalendar.Companion.minutesToCalendar(mSchedule.getStartMinutes(), false);
                                // The expiration stamp is split on "-" into parts for the
                                // calendar.
                                AxCalendar endTime = AxCalendar.Companion.expirationStringToCal(mSchedule.getExpirationStamp().split("-"));
                                mView.setRecordingInProgressMessage(startTime, endTime);
                                mLog.info("Successfully scheduled screen recording.");
                            }
                        }, (e) -> {
                            mLog.error("Failed to start recording! " + e.getMessage());
                            // onComplete does not run after onError, so this handler must clear
                            // the bar itself.
                            mView.enableProgressBar(false);
                            mView.showError(Codes.Error.SCREEN_RECORD_START_FAILED.code(), e.getMessage());
                        }, () -> mView.enableProgressBar(false))
        );
    }

    @Override
    public void stopRecording() {
        mView.enableProgressBar(true);
        mDisposables.add(
                Observable.fromIterable(mDistricts)
                        .subscribeOn(Schedulers.io())
                        .concatMap((id) -> {
                            // Send an empty record command to clear the recording
                            ApplyAssistModel model = new ApplyAssistModel(mParent.ParentPrimaryId, ApplyAssistModel.ScheduleScreenAuditCombo,
                                    ApplyAssistModel.PARENT_SESSION_START, "", "", "", "", "", "", "", "");

                            // Sent to the same target as the start, chosen by mStudentId in
                            // postApplyAssist.
                            return Observable.just(postApplyAssist(id, model));
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((res) -> {
                            // As with start, each district is handled on its own, so one success
                            // resets the controls even if another district failed.
                            if (!res.isSuccessful()) {
                                mLog.error("Failed to stop recording.");
                                mView.showError(Codes.Error.SCREEN_RECORD_STOP_FAILED.code(), res.message());
                            } else {
                                mRecordingInProgress = false;
                                // Puts the view back into the idle state the fragment sets up when
                                // it is created.
                                mView.resetTimePickers();
                                mView.resetRecordingStatus();
                                mView.enableTimePickers(true);
                                mView.setRecordingButton(false);
                                mLog.info("Successfully stopped screen recording.");
                            }
                        }, (e) -> {
                            mLog.error("Failed to stop recording! " + e.getMessage());
                            mView.enableProgressBar(false);
                            mView.showError(Codes.Error.SCREEN_RECORD_STOP_FAILED.code(), e.getMessage());
                        }, () -> mView.enableProgressBar(false))
        );
    }

    @Override
    public void getRecordingStatus() {
        // mStudentId chooses between the single-device read and the whole-district read; the empty
        // filename applies no location filter.
        getRecordingStatus(mStudentId, "");
    }

    /**
     * deviceToken is the student id to ask about, or empty for the whole district. A non-empty
     * filename counts only a recording that goes to that blob location.
     */
    @Override
    public void getRecordingStatus(String deviceToken, String filename) {
        mView.enableProgressBar(true);
        // concatMap keeps districts in order. A district with no recording emits nothing, so the
        // last one emitted decides what is shown.
        mDisposables.add(Observable.fromIterable(mDistricts)
                .subscribeOn(Schedulers.io())
                .concatMap(id -> {
                    ScreenRecordCmd model = null;
                    if (!deviceToken.isEmpty()) { // single device
                        // Lists the district's devices, and the command is read from the first one
                        // whose StudentId matches.
                        Response<ArrayList<NotifyModel>> res = mService.getSectionNotify(id, mParent.ParentId,
                                mParent.ParentId, mParent.ParentToken).blockingFirst();
                        if (!res.isSuccessful() || res.body() == null) {
                            mLog.error("Failed to get recording status for: " + id);
                            return Observable.empty();
                        }
                        // With no match, model stays null and the district emits nothing.
                        for (NotifyModel item : res.body()) {
                            if (deviceToken.equals(item.StudentId)) {
                                model = mJsonUtil.getScreenRecordCmd(item.ScheduleScreenAudit);
                                break;
                            }
                        }
                    } else { // whole district
                        Response<ApplyAssistModel> res = mService.getApplyAssist(id, mParent.ParentId, mParent.ParentToken).blockingFirst();
                        if (!res.isSuccessful() || res.body() == null) {
                            mLog.error("Failed to get recording status for: " + id);
                            return Observable.empty();
                        }
                        // Gson returns null for an empty string, which stopRecording() leaves.
                        model = mJsonUtil.getScreenRecordCmd(res.body().ScheduleScreenAudit);
                    }
                    // Example: filename "a" against a command whose ScreenAuditLocation is "b"
                    // emits nothing for that district.
                    if (model == null || (!filename.isEmpty() && !filename.equals(model.ScreenAuditLocation))) {
                        mLog.info("No current recordings scheduled.");
                        return Observable.empty();
                    }
                    return Observable.just(model);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((model) -> {
                    // ExpirationDateTime is split on "-" the same way as at start.
                    AxCalendar expirationTime = AxCalendar.Companion.expirationStringToCal(model.ExpirationDateTime.split("-"));
                    AxCalendar curTime = new AxCalendar();

                    // The >= comparison keeps a recording that expires at this very millisecond as
                    // active.
                    if (expirationTime.getTimeInMillis() >= curTime.getTimeInMillis()) { // have a recording
                        mRecordingInProgress = true;
                        AxCalendar scheduledStartTime = AxCalendar.Companion.minutesToCalendar(model.RecordStartTimeInMin, false);

                        mView.setRecordingInProgressMessage(scheduledStartTime, expirationTime);
                        mView.setTimePickers(scheduledStartTime, expirationTime);
                        mView.enableTimePickers(false);
                        mView.setRecordingButton(true);
                    } else {
                        // This starts a new stop pass over all districts, which clears the command
                        // there and resets the controls; it runs once for each emitted district
                        // whose recording has expired.
                        stopRecording(); // clear expired recording
                    }
                }, e -> {
                    mLog.error("Recording status failed: " + e.getMessage());
                    // Without this call the bar would stay on, since onComplete does not follow
                    // onError.
                    mView.enableProgressBar(false);
                }, () -> mView.enableProgressBar(false)));
    }

    /**
     * One device is sent its own command; with no student id the command goes to the whole
     * district.
     */
    private Response<StartClassModel> postApplyAssist(String districtId, ApplyAssistModel model) {
        // Blocks until the first response; the callers run it inside concatMap on the io thread.
        if (mStudentId.isEmpty()) {
            return mService.postApplyAssist(districtId, mParent.ParentId, mParent.ParentToken, model).blockingFirst();
        }
        return mService.postApplyAssist(districtId, mStudentId, mParent.ParentId, mParent.ParentToken, model).blockingFirst();
    }
}
