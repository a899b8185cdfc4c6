/*
 * Loads a parent's child devices and their schools' schedules from the server, starts a parent
 * session when schools are out, and keeps the home screen current through RxJava polling loops.
 * loadDevicesFromServer runs initializeDistrict on an IO thread, which fills the device list in
 * HomeModel and the schedules list. It then sets devicesLoaded, which both start methods require
 * before they do anything. The atomic flags are shared by every loop: stopUpdate ends loops,
 * resumeUpdate pauses them, and updateCalled keeps a second loop from starting. Every subscription
 * goes into mDisposables, which cleanup disposes.
 */
package zenvatix.me.mvp_presenter;

import android.view.View;

import androidx.core.util.Pair;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.common.ScreenMonitor;
import zenvatix.me.common.time.AxSchedule;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.SchoolModel;
import zenvatix.me.datamodel.ScreenMonitorCmd;
import zenvatix.me.datamodel.SectionStudentModel;
import zenvatix.me.datamodel.StartClassModel;
import zenvatix.me.datamodel.TeacherModel;
import zenvatix.me.mvp_contract.HomeContract;
import zenvatix.me.mvp_model.HomeModel;
import zenvatix.me.service.BlobService;
import zenvatix.me.service.IApparentService;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class HomePresenter implements HomeContract.Presenter
{
    /**
     * Once true, the takeWhile in each loop ends that loop at its next tick; both start methods
     * set it back to false.
     */
    private AtomicBoolean stopUpdate;
    /**
     * Pause switch: while false, interval ticks are filtered out, but the loops stay subscribed
     * and resume as soon as it is set back to true.
     */
    private AtomicBoolean resumeUpdate;
    /**
     * Guards against a second poll loop; startUpdateLoop and startDeviceUpdateLoop both check it.
     */
    private AtomicBoolean updateCalled;
    /**
     * Set only after initializeDistrict caches the district; until then pauseUpdate and
     * resumeUpdate only toggle resumeUpdate and never touch ScreenMonitor.
     */
    private AtomicBoolean districtInfoSaved;
    /**
     * Set only on successful completion of loadDevicesFromServer; startUpdateLoop and
     * startDeviceUpdateLoop return immediately while it is false.
     */
    private boolean devicesLoaded;

    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");

    private HomeModel mHomeModel;

    private IApparentService mService;

    private AppCache mCache;

    private HomeContract.View mView;

    private ParentModel mParent;

    private CompositeDisposable mDisposables;

    /**
     * Holds at most one AxSchedule per school id; devices are matched to it by SchoolId, and a
     * device with no matching schedule is skipped by updateDevices, startDistrictAsNeeded,
     * downloadThumbnails and startParentMonitoringAsNeeded.
     */
    private ArrayList<AxSchedule> schedules;

    @Inject
    public HomePresenter(HomeContract.View view, AppCache cache, IApparentService service, HomeModel homeModel)
    {
        devicesLoaded = false;

        mView = view;
        mCache = cache;
        mService = service;
        mHomeModel = homeModel;
        mParent = mCache.getParent();
        mDisposables = new CompositeDisposable();
        resumeUpdate = new AtomicBoolean(false);
        stopUpdate = new AtomicBoolean(false);
        updateCalled = new AtomicBoolean(false);
        districtInfoSaved = new AtomicBoolean(false);

        schedules = new ArrayList<>();
    }

    @Override
    public void loadDevicesFromServer(Boolean startClass)
    {
        mView.showProgressBar(View.VISIBLE);

        List<String> childDistricts = new ArrayList<>(Arrays.asList(mParent.ParentChildDistricts.split(",")));
            // Emits the parent's single district id and runs the blocking initialization on an IO
            // thread. An empty id is filtered out, so the stream completes without initializing
            // anything. Early returns inside initializeDistrict do not throw, so completion, not
            // the retry path, still runs after a failed server call. Only a thrown exception
            // reaches the error handler.
            mDisposables.add(Observable
                    .just(mParent.ParentDistrictId)
                    .subscribeOn(Schedulers.io())
                    .filter(districtId -> !districtId.isEmpty())
                    .doOnNext(districtId -> initializeDistrict(districtId, startClass))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(districtId ->
                    {
                        mLog.info(districtId + " finished initialization.");
                    }, throwable ->
                    {
                        mLog.error(throwable.getMessage());
                        mView.showProgressBar(View.GONE);
                        mView.showLoadRetry();
                        mCache.saveSessionState(false);
                    },
                    () ->
                    {
                        mView.showProgressBar(View.GONE);
                        mView.showBottomBar(View.VISIBLE);
                        mCache.saveSessionState(true);
                        // Set before resumeUpdate and beginUpdateLoop so that the start methods'
                        // devicesLoaded guard passes.
                        devicesLoaded = true;
                        resumeUpdate();
                        mView.beginUpdateLoop(mHomeModel.getDevices());
                    }));
    }

    /**
     * Fetches the district, the parent's section students, each school, and optionally starts a
     * session, all with blocking calls. Any failed or empty response logs and returns, so later
     * steps, including copying blob URIs onto devices, are skipped for that district.
     */
    private void initializeDistrict(String districtId, boolean startClass)
    {
        mLog.info("Starting initialization for district: " + districtId);

        Response<DistrictModel> districtResponse = mService.getDistrict(districtId).blockingGet();
        if (!districtResponse.isSuccessful())
        {
            mLog.error("getDistrict call failed!");
            return;
        }
        else if (districtResponse.body() == null)
        {
            mLog.error("getDistrict response body is null.");
            return;
        }
        DistrictModel districtModel = districtResponse.body();
        // Stamps the id the district was fetched with onto the model before caching it.
        districtModel.DistrictId = districtId;
        mCache.saveDistrictInfo(districtModel);
        districtInfoSaved.set(true);

        Response<ArrayList<SectionStudentModel>> sectionStudentsResponse = mService.getSectionStudents(districtId, mParent.ParentId).blockingGet();
        if (!sectionStudentsResponse.isSuccessful())
        {
            mLog.error("getSectionStudents call failed! HTTP Code: " + sectionStudentsResponse.code());
            return;
        }
        else if (sectionStudentsResponse.body() == null)
        {
            mLog.error("getSectionStudents response body is null.");
            return;
        }

        // Clears the previous device list so that a repeated load does not duplicate devices.
        Collections.synchronizedList(mHomeModel.getDevices()).clear();
        for (SectionStudentModel SSModel : sectionStudentsResponse.body())
        {
            // Section entries without a student id produce no device.
            if (SSModel.StudentId.isEmpty()) continue;

            NotifyModel model = new NotifyModel(districtId, SSModel);
            mHomeModel.addDevice(model);

            // Resets the per-student flag so startParentMonitoringAsNeeded will call putStudent
            // again for this student.
            mCache.saveMonitorModeCalledOn(model.StudentId, false);
        }

        for (NotifyModel model : mHomeModel.getDevices())
        {
            // An empty school id becomes "parentschool". startParentMonitoringAsNeeded filters
            // that value out before calling putStudent.
            if (model.SchoolId.equals("")) model.SchoolId = "parentschool";

            if (model.StudentDistrictId.equals(districtId))
            {
                Response<SchoolModel> schoolResponse = mService.getSchool(districtId, model.SchoolId).blockingGet();
                if (!schoolResponse.isSuccessful())
                {
                    mLog.error("getSchool call failed!");
                    continue;
                }
                else if (schoolResponse.body() == null)
                {
                    mLog.error("getSchool response body is null.");
                    continue;
                }
                SchoolModel school = schoolResponse.body();
                AxSchedule schedule = new AxSchedule(districtModel);
                schedule.setSchoolSchedule(school);
                // Keeps one schedule per school; for example, two children at the same school add
                // only one entry.
                if (schedules.stream().noneMatch(s -> s.getSchoolId().equals(schedule.getSchoolId())))
                    schedules.add(schedule);

                mCache.saveSchoolInfo(school);
                mCache.saveSchoolAppList(model.SchoolId, school.AppList);
            }
        }

        // True when no schedule is outside school hours, including when the list is empty. The
        // session start and the blob URI copy are then skipped.
        if (allSchoolsInSession())
        {
            mCache.saveDistrictSessionState(districtId, false);
            mLog.info("Skipping " + districtId + " from starting because school is in session.");
            return;
        }

        // Posts a RESET_ALL / PARENT_SESSION_START command carrying a serialized ScreenMonitorCmd,
        // then caches the returned section blob URI for the district and marks its session as
        // started.
        if (startClass)
        {
            ScreenMonitorCmd cmd = new ScreenMonitorCmd(ApplyAssistModel.DEFAULT_SECTION_BLOB_SAS_URI, null, Const.Interval.REFRESH_CHILD_DEVICE);
            ApplyAssistModel model = new ApplyAssistModel(mParent.ParentId, ApplyAssistModel.RESET_ALL,  ApplyAssistModel.PARENT_SESSION_START, "", "", new Gson().toJson(cmd), "", "", "", "", "");

            Response<StartClassModel> startClassResponse = mService.postApplyAssist(districtId, mParent.ParentId, mParent.ParentToken, model).blockingFirst();
            if (!startClassResponse.isSuccessful())
            {
                mLog.error("postApplyAssist call failed!");
                return;
            }
            else if (startClassResponse.body() == null)
            {
                mLog.error("postApplyAssist response body is null.");
                return;
            }

            StartClassModel startClassModel = startClassResponse.body();
            mCache.saveBlobURI(districtId, startClassModel.SectionBlobSasUri);
            mCache.saveDistrictSessionState(districtId, true);
        }

        // Gives each device in this district the cached blob URI; when startClass is false this is
        // whatever URI was cached earlier.
        for (NotifyModel model : mHomeModel.getDevices())
        {
            if (model.StudentDistrictId.equals(districtId))
                model.BlobSasUri = mCache.getBlobURI(districtId);
        }
    }

    /**
     * allSchoolsInSession and anySchoolOutOfSession are exact complements, and
     * anyChildrenOutOfSchool is the same negation. On an empty list allSchoolsInSession is true
     * and anySchoolInSession is false.
     */
    public boolean allSchoolsInSession() { for (AxSchedule schedule : schedules) if (schedule.outsideSchoolHours()) return false; return true; }
    public boolean anySchoolInSession() { for (AxSchedule schedule : schedules) if (schedule.schoolInSession()) return true; return false; }
    public boolean anySchoolOutOfSession() { for (AxSchedule schedule : schedules) if (schedule.outsideSchoolHours()) return true; return false; }
    /**
     * An unknown school id yields false here and an empty string from getScheduleEndStr.
     */
    public boolean schoolInSession(String schoolId) { Optional<AxSchedule> schedule = schedules.stream().filter(s -> s.getSchoolId().equals(schoolId)).findFirst(); if (!schedule.isPresent()) return false; return schedule.get().schoolInSession(); }
    private boolean anyChildrenOutOfSchool() { return !allSchoolsInSession(); }
    public String getScheduleEndStr(String schoolId) { Optional<AxSchedule> schedule = schedules.stream().filter(s -> s.getSchoolId().equals(schoolId)).findFirst(); if (!schedule.isPresent()) return ""; return schedule.get().getEndTimeString(); }

    @Override
    public void clearAll()
    {
        List<String> childDistricts = new ArrayList<>(Arrays.asList(mParent.ParentChildDistricts.split(",")));

        // Posts a ClearAll command for each non-empty entry of the comma-separated district list;
        // for example, "d1,,d2" yields d1 and d2. Results are handled on the main thread, a
        // non-success response passes its error body text to isNetworkError, and completion shows
        // the clear-all message.
        mDisposables.add(Observable.fromIterable(childDistricts)
            .filter(districtId -> !districtId.isEmpty())
            .subscribeOn(Schedulers.io())
            .map(districtId -> {
                ApplyAssistModel model = new ApplyAssistModel(mParent.ParentId, ApplyAssistModel.ClearAll,  ApplyAssistModel.PARENT_SESSION_START, "", "", "", "", "", "", "", "");
                Response response = mService.postApplyAssist(districtId, mParent.ParentId, mParent.ParentToken, model).blockingFirst();
                return new Pair<>(districtId, response);
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(pair ->
            {
                if (pair.second == null)
                {
                    mLog.error("ClearAll response body empty for " + pair.first);
                    return;
                }

                if (pair.second.isSuccessful())
                {
                    mLog.info(pair.first + " clear all success.");
                }
                else
                {
                    isNetworkError(new Throwable(pair.second.errorBody().string()));
                }
            },
            this::isNetworkError,
            () -> mView.showClearAllMessage()));
    }

    @Override
    public void startUpdateLoop()
    {
        if (!devicesLoaded) return;
        // updateCalled is shared with startDeviceUpdateLoop, so a loop from either method blocks
        // the other. It is cleared only by the error paths and by the monitor-mode loop's
        // completion.
        if (updateCalled.get()) return;

        mLog.info("Started home update loop.");
        resumeUpdate.set(true);
        stopUpdate.set(false);

        // Ticks every REFRESH_PARENT_DEVICE ms, starting at once. The loop ends when stopUpdate is
        // set or when every school is in session. Each unpaused tick emits every cached child
        // district and refreshes the device UI once per district. On completion, if a school is in
        // session and updates are not paused, the view is asked to begin its own update loop.
        mDisposables.add(Observable
            .interval(0, Const.Interval.REFRESH_PARENT_DEVICE, TimeUnit.MILLISECONDS)
            .takeWhile(l -> !stopUpdate.get())
            .filter(l -> resumeUpdate.get())
            .takeWhile(l -> anyChildrenOutOfSchool())
            .flatMap(l -> Observable.fromIterable(mCache.getParentChildDistricts()))
            .doOnError(error ->
            {
                // On error, clears the guard and restarts the loop immediately.
                updateCalled.set(false);
                startUpdateLoop();
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(() ->
            {
                if (anySchoolInSession() && resumeUpdate.get())
                    mView.beginUpdateLoop(mHomeModel.getDevices());
            })
            .subscribe(districtId -> mView.updateDeviceUI(),
                error -> mLog.error(error.getMessage()),
                () -> {}));

        // Set after subscribing, so a call made while the loop is running returns early.
        updateCalled.set(true);
    }

    /**
     * Caches the district's read URI for monitor-mode images, then tries to start
     * startDeviceUpdateLoop. That start returns early if a loop is already marked running.
     */
    private void getDistrictBlobUri()
    {
        // doOnComplete runs after onNext, so when the call succeeds the URI is already cached
        // before startDeviceUpdateLoop runs on the IO thread. An unsuccessful response caches
        // nothing but still completes and tries the start.
        mDisposables.add(mService
            .getTeacher(mParent.ParentDistrictId, mParent.ParentId, mParent.ParentPassword)
            .subscribeOn(Schedulers.io())
            .doOnComplete(this::startDeviceUpdateLoop)
            .subscribe(response -> {
                if (response.isSuccessful())
                {
                    TeacherModel teacherModel = response.body();
                    mCache.saveDistrictBlobURI(mParent.ParentDistrictId, teacherModel.DistrictSecureBlobSasReadUri);
                }
            }, error -> mLog.error(error.getMessage()))
        );
    }

    private void downloadThumbnails(NotifyModel model)
    {
        // Skips devices without a schedule. A monitor-mode image is used only while the school is
        // in session and the district enables monitoring; otherwise the regular image is
        // downloaded.
        Optional<AxSchedule> schedule = schedules.stream().filter(s -> s.getSchoolId().equals(model.SchoolId)).findFirst();
        if (!schedule.isPresent()) return;

        if (schedule.get().schoolInSession() && monitorModeEnabled())
            BlobService.downloadMonitorModeImage(model, mCache.getDistrictBlobURI(mParent.ParentDistrictId));
        else
            BlobService.downloadImage(model);
    }

    /**
     * Same guards as startUpdateLoop. Unlike that loop, it has no schedule-based end and runs
     * until stopUpdate is set or an error occurs.
     */
    public void startDeviceUpdateLoop()
    {
        if (!devicesLoaded) return;
        if (updateCalled.get()) return;

        mLog.info("Started home update loop.");
        resumeUpdate.set(true);
        stopUpdate.set(false);

        // On each unpaused tick, every device with a student id goes through session start,
        // monitoring, notification refresh and thumbnail download, in that order. These blocking
        // steps run on the interval's computation thread. Then, on the main thread, the title is
        // checked and the UI refreshed once per device.
        mDisposables.add(Observable
            .interval(0, Const.Interval.REFRESH_PARENT_DEVICE, TimeUnit.MILLISECONDS)
            .takeWhile(l -> !stopUpdate.get())
            .filter(l -> resumeUpdate.get())
            .flatMap(l -> Observable.fromIterable(mHomeModel.getDevices()))
            .filter(model -> !model.StudentId.isEmpty())
            .doOnNext(this::startDistrictAsNeeded)
            .doOnNext(this::startParentMonitoringAsNeeded)
            .doOnNext(this::updateDevices)
            .doOnNext(this::downloadThumbnails)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(model -> mView.checkTitleChange())
            .subscribe(model -> mView.updateDeviceUI(),
                error ->
                {
                    mLog.error(error.getMessage());
                    mLog.info("restarting update loop 2");
                    // Clearing the guard first lets the restart pass its check.
                    updateCalled.set(false);
                    startDeviceUpdateLoop();
                },
                () -> {}));

        updateCalled.set(true);
    }

    // Update loop for the time monitor mode is enabled and a school is in session
    private void startMonitorModeUpdateLoop()
    {
        mDisposables.add(Observable
            .interval(0, Const.Interval.REFRESH_PARENT_DEVICE, TimeUnit.MILLISECONDS)
            .takeWhile(l -> !stopUpdate.get())
            .filter(l -> resumeUpdate.get())
            .takeWhile(l -> anySchoolInSession() && monitorModeEnabled())
            .flatMap(l -> Observable.fromIterable(mHomeModel.getDevices()))
            .filter(model -> !model.StudentId.isEmpty())
            .doOnNext(this::startDistrictAsNeeded)
            .doOnNext(this::updateDevices)
            .doOnNext(model -> BlobService.downloadMonitorModeImage(model, mCache.getDistrictBlobURI(mParent.ParentDistrictId)))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete(() ->
            {
                if (anyChildrenOutOfSchool())
                {
                    updateCalled.set(false);
                    String[] districts = mParent.ParentChildDistricts.split(",");
                    for (String district : districts) mCache.saveDistrictSessionState(district, false);
                    mView.beginUpdateLoop(mHomeModel.getDevices());
                }
            })
            .subscribe(districtId -> mView.updateDeviceUI(),
                error -> mLog.error(error.getMessage())));
    }

    /**
     * Calls putStudent at most once per student while monitor mode is on and the school is in
     * session; the cached flag suppresses repeats on later ticks. The completion block runs even
     * when the filter drops the model, so the flags are set whether or not putStudent ran.
     */
    private void startParentMonitoringAsNeeded(NotifyModel model)
    {
        // Check to see if monitor mode needs to be called
        Optional<AxSchedule> schedule = schedules.stream().filter(s -> s.getSchoolId().equals(model.SchoolId)).findFirst();
        if (!schedule.isPresent()) return;
        AxSchedule axSchedule = schedule.get();

        if (axSchedule.monitorModeEnabled()
                && axSchedule.schoolInSession()
                && !mCache.getMonitorModeCalledOn(model.StudentId))
        {
            mDisposables.add(Observable
                .just(model)
                .filter(m -> !m.SchoolId.isEmpty() && !m.SchoolId.equals("parentschool"))
                .subscribeOn(Schedulers.io())
                .flatMap(m -> mService.putStudent(mParent.ParentDistrictId, m.SchoolId, m.StudentId, ""))
                .subscribe(response ->
                {
                    if (response.isSuccessful()) mLog.info("putStudent successful");
                }, error -> mLog.error(error.getMessage()),
                () -> {
                    getDistrictBlobUri();
                    mCache.saveMonitorModeCalledOn(model.StudentId, true);
                    // Marking the session as not started lets startDistrictAsNeeded start a
                    // session again once school hours end.
                    mCache.saveSessionNotStartedFor(model.StudentId, true);
                }));
        }
    }

    @Override
    public void turnOnMonitorMode()
    {
        // Sends putStudent for every device with a non-empty school id; flatMap does not keep the
        // calls in order. On completion, fetches the district blob URI, which then tries to start
        // the device loop.
        mDisposables.add(Observable
            .fromIterable(mHomeModel.getDevices())
            .doOnNext(model -> { if (model.SchoolId.trim().isEmpty()) mLog.info("school not found for " + model.StudentId); })
            .filter(m -> !m.SchoolId.isEmpty())
            .subscribeOn(Schedulers.io())
            .flatMap(m -> mService.putStudent(mParent.ParentDistrictId, m.SchoolId, m.StudentId, ""))
            .subscribe(response ->
            {
                if (response.isSuccessful()) mLog.info("putStudent successful");
            }, error -> mLog.error(error.getMessage()),
            this::getDistrictBlobUri));
    }

    public boolean monitorModeEnabled()
    {
        DistrictModel model = mCache.getDistrictInfo(mParent.ParentDistrictId);
        // Bit test: true only when the district settings contain the
        // parent-monitor-during-school-time bit.
        return (model.DistrictSettings & DistrictModel.ENABLE_PARENT_MONITOR_DURING_SCHOOL_TIME) != 0;
    }

    @Override
    public void pauseUpdate() {
        // The flag is cleared first, so loops stop processing even when the method returns early
        // below.
        resumeUpdate.set(false);
        mLog.info("Home update loop paused.");

        if (!districtInfoSaved.get()) return;

        // ScreenMonitor is stopped only when district info is cached and at least one school is
        // outside hours.
        if (allSchoolsInSession())
        {
            return;
        }

        new ScreenMonitor(mCache, mParent, mService).stop();
        mLog.info("Screen monitor stopped.");
    }

    @Override
    public void resumeUpdate() {
        // Mirrors pauseUpdate: the flag is set at once, and ScreenMonitor starts only when
        // district info is cached and some school is outside hours.
        resumeUpdate.set(true);
        mLog.info("Home update loop resumed.");

        if (!districtInfoSaved.get()) return;

        if (allSchoolsInSession())
        {
            return;
        }

        new ScreenMonitor(mCache, mParent, mService).start();
        mLog.info("Screen monitor started.");
    }

    @Override
    public void stopUpdate() {
        // Loops see this at their next tick and complete; updateCalled is left as it is.
        stopUpdate.set(true);
        mLog.info("Home update loop stopped.");
    }

    private void updateDevices(NotifyModel model)
    {
        // Runs once per device per tick and always queries the parent's district. It uses the
        // monitor endpoint when that device's school is in session and monitoring is enabled.
        // Results are tagged with that district and merged together with its cached blob URI.
        Optional<AxSchedule> schedule = schedules.stream().filter(s -> s.getSchoolId().equals(model.SchoolId)).findFirst();
        if (!schedule.isPresent()) return;
        AxSchedule axSchedule = schedule.get();

        Response<ArrayList<NotifyModel>> notifyResponse;
        String districtId = mParent.ParentDistrictId;

        if (axSchedule.schoolInSession() && monitorModeEnabled())
            notifyResponse = mService.getSectionMonitorNotify(districtId, mParent.ParentId, mParent.ParentId, mParent.ParentToken).blockingFirst();
        else
            notifyResponse = mService.getSectionNotify(districtId, mParent.ParentId, mParent.ParentId, mParent.ParentToken).blockingFirst();

        if (!notifyResponse.isSuccessful())
        {
            mLog.error("getSectionNotify failed for district " + districtId + ". Http Code: " + notifyResponse.code());
            return;
        }
        else if (notifyResponse.body() == null)
        {
            mLog.error("getSectionNotify body is null.");
            return;
        }

        ArrayList<NotifyModel> list = notifyResponse.body();
        for (NotifyModel m : list) m.StudentDistrictId = districtId;
        mHomeModel.updateDevices(list, mCache.getBlobURI(districtId));
    }

    private void startDistrictAsNeeded(NotifyModel model)
    {
        Optional<AxSchedule> schedule = schedules.stream().filter(s -> s.getSchoolId().equals(model.SchoolId)).findFirst();
        if (!schedule.isPresent()) return;
        AxSchedule axSchedule = schedule.get();

        String districtId = mParent.ParentDistrictId;

        // Per-student state transitions: outside hours with monitoring on resets the putStudent
        // flag, and in session with monitoring off marks the session as not started.
        if (axSchedule.monitorModeEnabled() && axSchedule.outsideSchoolHours())
            mCache.saveMonitorModeCalledOn(model.StudentId, false);

        if (!axSchedule.monitorModeEnabled() && axSchedule.schoolInSession())
            mCache.saveSessionNotStartedFor(model.StudentId, true);

        // For example, when a school moves from in session to outside hours, the first tick finds
        // sessionNotStarted true, posts a session start and clears the flag, so later ticks skip
        // this block until the flag is set again.
        if (axSchedule.outsideSchoolHours())
        {
            if (mCache.sessionNotStartedFor(model.StudentId))
            {
                ScreenMonitorCmd cmd = new ScreenMonitorCmd(ApplyAssistModel.DEFAULT_SECTION_BLOB_SAS_URI, null, Const.Interval.REFRESH_CHILD_DEVICE);
                ApplyAssistModel applyModel = new ApplyAssistModel(mParent.ParentId, ApplyAssistModel.RESET_ALL,  ApplyAssistModel.PARENT_SESSION_START, "", "", new Gson().toJson(cmd), "", "", "", "", "");

                Response<StartClassModel> response = mService.postApplyAssist(districtId, mParent.ParentId, mParent.ParentToken, applyModel).blockingFirst();
                if (!response.isSuccessful())
                {
                    mLog.error("postApplyAssist call failed!");
                    return;
                }
                else if (response.body() == null)
                {
                    mLog.error("postApplyAssist response body is null.");
                    return;
                }

                StartClassModel startClassModel = response.body();
                mCache.saveBlobURI(districtId, startClassModel.SectionBlobSasUri);
                mCache.saveDistrictSessionState(districtId, true);
                mCache.saveSessionNotStartedFor(model.StudentId, false);

                // Every device gets the new URI, not only devices in this district.
                for (NotifyModel m : Collections.synchronizedList(mHomeModel.getDevices()))
                {
                    m.BlobSasUri = mCache.getBlobURI(districtId);
                }

                new ScreenMonitor(mCache, mParent, mService).start();
                mLog.info("Screen monitor started from startDistrictAsNeeded.");
            }
        }
    }

    @Override
    public void cleanup()
    {
        // Disposing the composite ends all loops, and RxJava disposes anything added to it
        // afterwards, so this presenter cannot restart its loops.
        if (mDisposables != null) mDisposables.dispose();
        if (mHomeModel != null) mHomeModel.clearDevices();
    }
}
