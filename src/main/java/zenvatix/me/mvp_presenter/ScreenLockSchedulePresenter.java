/*
 * Schedules, shows and clears a timed screen lock. It targets one student when mStudentId is
 * non-empty, and whole districts when it is empty. The constructor works out today's and
 * tomorrow's start and end limits from the district list. setSchedule must run before
 * validateStartEndTime or scheduleLock(String), because both read mSchedule. checkLockStatus reads
 * any stored lock in each district and either shows it or, if it has expired, calls cancelLock.
 * scheduleLock and cancelLock post one request per district in order. A parallel path keeps a
 * parent-level apply list in the static ScheduleApplyManager.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.AxCalendar;
import zenvatix.me.common.Codes;
import zenvatix.me.common.Schedule;
import zenvatix.me.common.ScheduleApplyManager;
import zenvatix.me.common.time.StartEndTime;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.ParentScheduleApplyModel;
import zenvatix.me.datamodel.ScheduleApplyCmd;
import zenvatix.me.datamodel.ScheduleScreenLockCmd;
import zenvatix.me.datamodel.StartClassModel;
import zenvatix.me.mvp_contract.ScreenLockScheduleContract;
import zenvatix.me.service.IApparentService;
import zenvatix.me.util.TimeUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class ScreenLockSchedulePresenter implements ScreenLockScheduleContract.Presenter {

    private ScreenLockScheduleContract.View mView;
    private AppCache mCache;
    private IApparentService mService;
    private ParentModel mParent;
    private CompositeDisposable mDisposables;
    private Logger mLog;
    private Gson mGson;

    /**
     * District ids. Every per-district request loops over them in list order.
     */
    private ArrayList<String> mDistricts;
    /**
     * Set by setSchedule and null until then.
     */
    private Schedule mSchedule;
    /**
     * Start and end limits for today. They are computed once in the constructor and not refreshed.
     */
    private StartEndTime mDistrictTime;
    /**
     * The same limits for the following day.
     */
    private StartEndTime mDistrictTimeNextDay;

    /**
     * Becomes true when a current schedule is found or posted, and false after a successful
     * cancel. It is exposed through lockInProgress.
     */
    private boolean mLockInProgress = false;
    private String mSelectedMessage = "";
    /**
     * Empty means all students of each district. Otherwise requests and lookups target this one
     * student.
     */
    private String mStudentId = "";

    @Inject
    public ScreenLockSchedulePresenter(ScreenLockScheduleContract.View view, AppCache cache,
                                       IApparentService service, Gson gson, ArrayList<String> districts, String studentId) {
        this.mView = view;
        this.mCache = cache;
        this.mService = service;
        this.mDistricts = districts;
        this.mParent = cache.getParent();
        this.mStudentId = studentId;

        this.mGson = gson;
        this.mDisposables = new CompositeDisposable();

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives today's
        // index. For example, Tuesday is 3, which gives 2 here and 3 on the next line for the
        // following day.
        mDistrictTime = Schedule.Companion.getStartEndTime(mCache, mDistricts, AxCalendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        mDistrictTimeNextDay = Schedule.Companion.getStartEndTime(mCache, mDistricts, AxCalendar.getInstance().get(Calendar.DAY_OF_WEEK));

        this.mLog = LoggerFactory.getLogger("LOG_FILE");
    }

    @Override
    public void setSchedule(Schedule schedule) {
        this.mSchedule = schedule;
    }

    @Override
    public boolean lockInProgress() {
        return mLockInProgress;
    }

    /**
     * Delegates to the schedule, passing both days' limits and the given open times.
     */
    @Override
    public Schedule.Result validateStartEndTime(HashMap<String, DistrictModel> openTimes) {
        return mSchedule.conflictsWith(mDistrictTime, mDistrictTimeNextDay, openTimes);
    }

    /**
     * shouldDisplayCurrentDay picks today's or tomorrow's limits, and isStartTime picks the start
     * or the end of that pair.
     */
    @Override
    public String getStartEndTime(boolean shouldDisplayCurrentDay, boolean isStartTime) {
        return shouldDisplayCurrentDay ? TimeUtil.getTimeString(mDistrictTime, isStartTime) : TimeUtil.getTimeString(mDistrictTimeNextDay, isStartTime);
    }

    /**
     * Reads the parent's stored apply list and hands the view the command chosen for this student
     * and key. The view is updated only when the call succeeds and the list is non-empty. The
     * progress bar is switched off on error or completion either way.
     */
    public void getLockStatus(String key) {
        mView.enableProgressBar(true);
        mDisposables.add(mService.getParentScheduleApply(mParent.ParentDistrictId,
                mParent.ParentId, mParent.ParentToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        ParentScheduleApplyModel model = response.body();
                        if (model != null && model.ScheduleApplyList != null && !model.ScheduleApplyList.isEmpty()) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic element type,
                            // which a plain ArrayList.class would lose, so Gson builds
                            // ScheduleApplyCmd items.
                            Type listType = new TypeToken<ArrayList<ScheduleApplyCmd>>() {
                            }.getType();
                            ArrayList<ScheduleApplyCmd> applyList = gson.fromJson(model.ScheduleApplyList, listType);
                            ScheduleApplyCmd appliedCmd = ScheduleApplyManager.applyRecentStatus(mStudentId, key, applyList);
                            mView.setScheduleInProgress(appliedCmd);
                        }
                    }
                }, e -> {
                    mLog.error("Get lock status failed: " + e.getMessage());
                    mView.enableProgressBar(false);
                }, () -> {
                    mView.enableProgressBar(false);
                }));

    }


    /**
     * Deletes the parent's apply list on the server. If the local manager then removed at least
     * one entry for this student and key, the remaining list is posted back so the server keeps
     * the other entries. The nested post is added to the same composite as the outer call.
     */
    public void clearLockSchedule(String key) {
        mView.enableProgressBar(true);
        mDisposables.add(mService.deleteParentScheduleApply(mParent.ParentDistrictId,
                mParent.ParentId, mParent.ParentToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        if (ScheduleApplyManager.deleteSchedule(mStudentId, key) > 0) {
                            Gson gson = new Gson();
                            // If the manager's list is null, "" is serialized in its place.
                            ParentScheduleApplyModel model = new ParentScheduleApplyModel(mParent.ParentId, mParent.ParentDistrictId, gson.toJson(ScheduleApplyManager.applyList == null ? "" : ScheduleApplyManager.applyList));
                            mDisposables.add(mService.postParentScheduleApply(mParent.ParentDistrictId,
                                    mParent.ParentId, mParent.ParentToken, model)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(postResponse -> {
                                        if (postResponse.isSuccessful()) {
                                            // Runs only after the server has accepted the
                                            // rewritten list.
                                            ScheduleApplyManager.postParentScheduleApplyAfterDelete(mStudentId);
                                        }
                                    }, error -> {
                                        mLog.error("Post parent after delete lock failed.: " + error.getMessage());
                                        mView.enableProgressBar(false);
                                    }, () -> {
                                        mView.enableProgressBar(false);
                                        mView.clearLockMessage();
                                    }));
                        }
                        // Runs whenever the delete succeeds, whether or not a repost follows.
                        mView.clearLockMessage();
                    }
                }, e -> {
                    mLog.error("Delete lock schedule failed.: " + e.getMessage());
                    mView.enableProgressBar(false);
                    mView.showError(Codes.Error.SCHEDULE_SCREEN_LOCK_UNLOCK_FAILED.code());
                }, () -> {
                    mView.enableProgressBar(false);
                }));
    }

    /**
     * Asks each district in turn for a stored lock and turns each lock found into a UI update. A
     * district that fails, returns no body or has no lock emits nothing. A thrown error ends the
     * loop and is only logged. When several districts hold locks, each later one updates the view
     * again.
     */
    @Override
    public void checkLockStatus() {
        mDisposables.add(Observable.fromIterable(mDistricts)
                .subscribeOn(Schedulers.io())
                .concatMap(id -> {
                    ScheduleScreenLockCmd model;
                    if (!mStudentId.isEmpty()) { // single student
                        Response<ArrayList<NotifyModel>> res = mService.getSectionNotify(id, mParent.ParentId,
                                mParent.ParentId, mParent.ParentToken).blockingFirst();
                        if (!res.isSuccessful()) {
                            mLog.error("Failed to get lock status for: " + id);
                            return Observable.empty();
                        }
                        if (res.body() == null) {
                            mLog.error("Lock status response body null: " + id);
                            return Observable.empty();
                        }
                        ArrayList<NotifyModel> studentList = res.body();
                        model = null;
                        // only the first entry for the student is considered
                        for (NotifyModel item : studentList) {
                            if (item.StudentId.equals(mStudentId)) {
                                // An empty ScheduleScreenLock string leaves model null, which the
                                // check below reports as no lock.
                                if (!item.ScheduleScreenLock.isEmpty()) {
                                    model = mGson.fromJson(item.ScheduleScreenLock, ScheduleScreenLockCmd.class);
                                }
                                break;
                            }
                        }
                        if (model == null) {
                            mLog.info("No current locks scheduled.");
                            return Observable.empty();
                        }
                    } else { // whole district
                        // With no student set, the schedule is read as a JSON string from the
                        // district-wide apply-assist record.
                        Response<ApplyAssistModel> res = mService.getApplyAssist(id, mParent.ParentId, mParent.ParentToken).blockingFirst();
                        if (!res.isSuccessful()) {
                            mLog.error("Failed to get lock status for: " + id);
                            return Observable.empty();
                        }
                        if (res.body() == null) {
                            mLog.error("Lock status response body null: " + id);
                            return Observable.empty();
                        }
                        ApplyAssistModel assistModel = res.body();
                        // Gson returns null for a null or empty string, and that null is how a
                        // district with no schedule is detected below.
                        model = mGson.fromJson(assistModel.ScheduleScreenLock, ScheduleScreenLockCmd.class);
                        if (model == null) {
                            mLog.info("No current locks scheduled.");
                            return Observable.empty();
                        }
                    }
                    return Observable.just(model);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((model) -> {
                    AxCalendar expirationTime = AxCalendar.Companion.expirationStringToCal(model.ExpirationDateTime.split("-")); // date time saved on server
                    AxCalendar curTime = new AxCalendar();

                    // A lock that expires exactly now still counts as active. For example,
                    // expiration 15:00:00.000 against a current time of 15:00:00.000 passes the >=
                    // test. An active lock also disables the time pickers.
                    if (expirationTime.getTimeInMillis() >= curTime.getTimeInMillis()) { // have a schedule
                        mLockInProgress = true;
                        AxCalendar scheduledStartTime = AxCalendar.Companion.minutesToCalendar(model.ScheduleScreenLockStartTimeInMin, false);

                        mView.setLockStatusMessage(scheduledStartTime, expirationTime);
                        mView.setTimePickers(scheduledStartTime, expirationTime);
                        mView.setScheduleButton(mLockInProgress);
                        mView.setScheduledLockMessage(model.ScheduleScreenLockMsg);
                        mView.enableProgressBar(false);
                        mView.enableTimePickers(false);
                        mView.setScheduleButton(mLockInProgress);

                    } else {
                        // cancelLock posts to every district, not only the one whose lock expired.
                        // Its success handler also resets the pickers and the status.
                        cancelLock(); // clear expired lock
                        mView.setScheduledLockMessage("");
                        mView.setScheduleButton(false); // reset lock unlock button
                    }
                }, e -> {
                    mLog.error("Lock record status failed: " + e.getMessage());
                }));
    }

    /**
     * Adds the command to the manager's shared apply list and posts the whole serialized list for
     * the given parent. On success it records the target: targetAll when no student is set,
     * otherwise this student in targetStudentList.
     */
    public void scheduleLock(String id, ScheduleApplyCmd cmd, ParentModel parent) {
        Gson gson = new Gson();
        // The local list changes before the post, so it already holds cmd when the request is
        // sent.
        ScheduleApplyManager.addScheduleApply(cmd);
        ParentScheduleApplyModel model = new ParentScheduleApplyModel(parent.ParentId, parent.ParentDistrictId, gson.toJson(ScheduleApplyManager.applyList == null ? "" : ScheduleApplyManager.applyList));

        mDisposables.add(mService.postParentScheduleApply(parent.ParentDistrictId,
                parent.ParentId, parent.ParentToken, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        if (mStudentId.isEmpty()) { // all students
                            ScheduleApplyManager.targetAll = true;
                        } else {// single student
                            // Keeps a student from being listed twice when a lock is scheduled
                            // more than once.
                            if (!ScheduleApplyManager.targetStudentList.contains(mStudentId)) {
                                ScheduleApplyManager.targetStudentList.add(mStudentId);
                            }
                        }
                        mLog.info("Scheduled lock.");
                        mView.setScheduledMessages(cmd.Comment);
                    }
                }, e -> mLog.error("Failed to schedule lock! " + e.getMessage())));
    }

    /**
     * Posts the current schedule with the chosen message to each district in order. Each
     * district's reply is handled on its own. A non-success response logs its error body and shows
     * the lock error. A success marks the lock in progress and shows its start and end. An
     * exception from a call ends the loop and is only logged, so later districts are not tried.
     */
    @Override
    public void scheduleLock(String selectedMessage) {
        mSelectedMessage = selectedMessage;

        mDisposables.add(
                Observable.fromIterable(mDistricts)
                        .subscribeOn(Schedulers.io())
                        .concatMap((id) -> {
                            // Set the screenlock model to send to server
                            ScheduleScreenLockCmd rec = new ScheduleScreenLockCmd(mSchedule.getStartMinutes(), mSchedule.getDuration(),
                                    mSchedule.getExpirationStamp(), mSelectedMessage);
                            ApplyAssistModel model = new ApplyAssistModel(mParent.ParentPrimaryId, ApplyAssistModel.ScreenLock,
                                    ApplyAssistModel.PARENT_SESSION_START, "", "", "", "", mGson.toJson(rec, ScheduleScreenLockCmd.class), "", "", "");

                            // The raw response is passed on unchecked, so HTTP failures reach the
                            // subscriber as items rather than as errors.
                            Response<StartClassModel> res = mService.postApplyAssist(
                                    id, mStudentId, mParent.ParentId, mParent.ParentToken, model).blockingFirst();

                            mGson.toJson(model);

                            return Observable.just(res);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((res) -> {
                            if (!res.isSuccessful()) {
                                if (res.errorBody() != null) {
                                    // string() reads the body through to its end, so it can be
                                    // read only once.
                                    mLog.error(res.errorBody().string());
                                }
                                mLog.error("Failed to schedule lock!");
                                mView.showError(Codes.Error.SCHEDULE_SCREEN_LOCK_LOCK_FAILED.code());
                            } else {
                                // update UI values
                                mLockInProgress = true;
                                mView.setScheduleButton(true);

                                // The times shown come from the local schedule, not from the
                                // server reply.
                                AxCalendar startTime = AxCalendar.Companion.minutesToCalendar(mSchedule.getStartMinutes(), false);
                                AxCalendar endTime = AxCalendar.Companion.minutesToCalendar(mSchedule.getEndMinutes(), false);

                                mView.setLockStatusMessage(startTime, endTime);
                                mView.setScheduledLockMessage(mSelectedMessage);
                                mLog.info("Succesfully scheduled screen lock");
                            }
                        }, (e) -> {
                            mLog.error("Failed to schedule lock! " + e.getMessage());
                        })
        );
    }

    /**
     * Runs district by district like scheduleLock. Each successful reply clears the in-progress
     * flag and resets the pickers, status text, message and button. A failed reply shows the
     * unlock error and leaves them unchanged. checkLockStatus also calls this when a stored lock
     * has expired.
     */
    @Override
    public void cancelLock() {
        mDisposables.add(
                Observable.fromIterable(mDistricts)
                        .subscribeOn(Schedulers.io())
                        .concatMap((id) -> {
                            // Send an empty screenlock model to clear the schedule
                            ApplyAssistModel model = new ApplyAssistModel(mParent.ParentPrimaryId, ApplyAssistModel.ScreenLock,
                                    ApplyAssistModel.PARENT_SESSION_START, "", "", "", "", "", "", "", "");

                            // Blocking is allowed on the io scheduler, and concatMap waits for
                            // each district before starting the next.
                            return Observable.just(mService.postApplyAssist(
                                    id, mStudentId, mParent.ParentId, mParent.ParentToken, model).blockingFirst());
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((res) -> {
                            if (!res.isSuccessful()) {
                                if (res.errorBody() != null) {
                                    mLog.error(res.errorBody().string());
                                }
                                mLog.error("Failed to clear lock.");
                                mView.showError(Codes.Error.SCHEDULE_SCREEN_LOCK_UNLOCK_FAILED.code());
                            } else {
                                mLockInProgress = false;
                                mView.resetTimePickers();
                                mView.resetLockStatus();
                                mView.setScheduledLockMessage(""); // clear message box
                                mView.setScheduleButton(false); // reset lock unlock button

                                mLog.info("Successfully cleared scheduled lock.");
                            }
                        }, (e) -> {
                            mLog.error("Failed to clear scheduled lock! " + e.getMessage());
                        })

        );
    }

    private void setDistrictTime() {

    }


}
