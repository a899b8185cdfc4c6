/*
 * Shows a student device's web browsing history and lets a parent apply or clear a web filter for
 * a URL. A polling stream ticks off the main thread and fetches fresh notify data from the
 * service. It copies the matching device's history string into the passed-in model, then parses
 * that string into WebRecord rows and pushes them to the view on the main thread. The resumeUpdate
 * and stopUpdate flags, set by pauseUpdate, resumeUpdate and stopUpdate, gate and end that stream.
 * Each filter change sends one blocking request and reports success with a toast, and every
 * subscription lives in one CompositeDisposable that cleanup disposes.
 */
package zenvatix.me.mvp_presenter;

import android.os.Handler;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.common.time.AxTime;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.StartClassModel;
import zenvatix.me.datamodel.WebRecord;
import zenvatix.me.interfaces.PresenterUpdater;
import zenvatix.me.mvp_contract.WebHistoryContract;
import zenvatix.me.service.IApparentService;
import zenvatix.me.service.ServiceHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;
import retrofit2.Response;

public class WebHistoryPresenter implements WebHistoryContract.Presenter, PresenterUpdater {
    private Logger mLog;
    private Thread mUpdateLoop;
    private WebHistoryContract.View mView;
    private ParentModel mParent;
    private NotifyModel mDevice;
    private IApparentService mService;
    private Handler mHandler;
    private ServiceHelper mServiceHelper;
    private CompositeDisposable mDisposables;
    private AppCache mCache;

    @Inject
    public WebHistoryPresenter(WebHistoryContract.View view, ParentModel parent, IApparentService service, AppCache cache) {
        // Logs through the logger named LOG_FILE rather than a per-class logger.
        mLog = LoggerFactory.getLogger("LOG_FILE");
        mView = view;
        mParent = parent;
        mService = service;
        // Holds every stream this presenter starts so cleanup can end them together; once
        // disposed, it disposes anything added later at once, so no loop or filter request runs
        // after cleanup.
        mDisposables = new CompositeDisposable();
        mCache = cache;
    }
    
    @Override
    public ArrayList<WebRecord> getExistingHistory(String webHistory) {
        // Entries are separated by semicolons and fields within an entry by commas; an empty
        // entry, from a leading or doubled semicolon, is skipped.
        String[] urlTimePairs = webHistory.split(";");
        ArrayList<WebRecord> result = new ArrayList<>(urlTimePairs.length);
        
        for (String pair : urlTimePairs) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] urlTime = pair.split(",");
            
            // time and url
            if (urlTime.length == 2) {
                // The first of two fields is the time; changeTimeFormat turns it into display
                // form, or into an empty string if it fails to parse.
                String time = changeTimeFormat(urlTime[0]);
                String url = urlTime[1];
                WebRecord record = new WebRecord(url, time);
                result.add(record);
            }
            // start time, end time and further fields
            else if (urlTime.length == 6) {
                // With six fields, the first two are start and end times and the fifth is the URL;
                // the record gets empty strings for its last two arguments, and the third, fourth
                // and sixth fields do not reach it.
                String startTime = changeTimeFormat(urlTime[0]);
                String endTime = changeTimeFormat(urlTime[1]);
                String program = urlTime[2];
                String url = urlTime[4];
                String friendlyName = urlTime[5];
                WebRecord record = new WebRecord(startTime, endTime, url, "", "");
                result.add(record);
            }
            else {
                // Any other field count is logged and left out of the result, including a count
                // that String.split shortened by dropping empty trailing fields.
                mLog.info("Found invalid url and time pair! Skipping...");
            }
        }
        
        return result;
    }
    
    @Override
    public void startWebHistoryUpdateLoop(NotifyModel device) {
        mLog.info("Starting web history update loop.");
        
        // Both flags are reset so that a loop started after stopUpdate runs, and is not paused
        // from its first tick.
        resumeUpdate.set(true);
        stopUpdate.set(false);
        // The first tick fires at once, then every REFRESH_PARENT_DEVICE milliseconds. takeWhile
        // completes the stream on the first tick after stopUpdate sets its flag, while filter only
        // skips ticks during a pause. updateWebHistory blocks on the network and rewrites
        // device.WebHistory in place, and only then is the same device handed to the main thread
        // to be parsed and shown. An exception from the fetch reaches the error handler, which
        // logs it, and the stream then ends.
        mDisposables.add(
                Observable.interval(0, Const.Interval.REFRESH_PARENT_DEVICE, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .takeWhile(tick -> !stopUpdate.get())
                        .filter(tick -> resumeUpdate.get())
                        .flatMap(tick -> Observable.just(device))
                        .doOnNext(this::updateWebHistory)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                deviceUpdated -> mView.updateWebList(getExistingHistory(deviceUpdated.WebHistory)),
                                throwable -> mLog.error(throwable.getMessage()),
                                () -> { }
                        ));
    }
    
    @Override
    public void applyFilter(String url, NotifyModel device) {
        // One-shot request: the blocking post runs in doOnNext on the io scheduler, and a response
        // without a body becomes an HttpException, so the error handler runs instead of the toast.
        // District, parent id and token come from the parent model; only the student id comes from
        // the device.
        mDisposables.add(
                Observable.just(device)
                .subscribeOn(Schedulers.io())
                .doOnNext(dev -> {
                    ApplyAssistModel assistModel = getAssistModel(url);
                    Response<StartClassModel> response = mService.postApplyAssist(
                            mParent.ParentDistrictId,
                            dev.StudentId,
                            mParent.ParentId,
                            mParent.ParentToken,
                            assistModel
                    ).blockingFirst();
        
                    if (response.body() == null) {
                        throw new HttpException(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        dev -> {
                            mLog.info("Applied blacklist from web history: " + url);
                            mView.showFilterAppliedToast();
                        },
                        throwable -> mLog.error(throwable.getMessage())
                )
        );
    }
    
    @Override
    public void clearFilter(NotifyModel device) {
        // Same flow as applyFilter, but the assist model carries an empty URL; success logs the
        // student id and shows the cleared toast.
        mDisposables.add(
                Observable.just(device)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(dev -> {
                            ApplyAssistModel assistModel = getAssistModel("");
                            Response<StartClassModel> response = mService.postApplyAssist(
                                    mParent.ParentDistrictId,
                                    dev.StudentId,
                                    mParent.ParentId,
                                    mParent.ParentToken,
                                    assistModel
                            ).blockingFirst();
            
                            if (response.body() == null) {
                                throw new HttpException(response);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                dev -> {
                                    mLog.info("Cleared blacklist from webhistory on " + dev.StudentId);
                                    mView.showFilterClearedToast();
                                },
                                throwable -> mLog.error(throwable.getMessage())
                        )
        );
    }
    
    /**
     * Builds a web-filter assist request at parent session start, with the parent id first, the
     * URL as the ninth argument and empty strings for every other text field.
     */
    private ApplyAssistModel getAssistModel(String url) {
        return new ApplyAssistModel(
                mParent.ParentId, ApplyAssistModel.WebFilter,
                ApplyAssistModel.PARENT_SESSION_START, "", "", "", "", "",
                url, "", ""
        );
    }
    
    @Override
    public void pauseUpdate() {
        // Only clears the flag the loop's filter reads; ticks keep coming and are dropped until
        // resumeUpdate sets it again.
        resumeUpdate.set(false);
        mLog.info("WebHistory update loop paused.");
    }
    
    @Override
    public void resumeUpdate() {
        resumeUpdate.set(true);
        mLog.info("WebHistory update loop resumed.");
    }
    
    @Override
    public void stopUpdate() {
        // Ends the loop at its next tick; the stream completes, so resumeUpdate cannot restart it
        // and startWebHistoryUpdateLoop must be called again.
        stopUpdate.set(true);
        mLog.info("WebHistory update loop stopped.");
    }
    
    @Override
    public void cleanup() {
        if (mDisposables != null) {
            mDisposables.dispose();
        }
        mLog.info("Stopping web history update loop.");
    }
    
    /**
     * Fetches the notify list for the model's district and copies the matching device's history
     * string into the model; it returns nothing, so the caller sees the result only through the
     * changed model.
     */
    private void updateWebHistory(NotifyModel model) {
        Response<ArrayList<NotifyModel>> response;
    
        // Monitor mode picks the section-monitor endpoint; both calls take the same arguments,
        // with the parent primary id passed twice, and both block the calling thread.
        if (isMonitorMode()) {
            response = mService.getSectionMonitorNotify(
                    model.StudentDistrictId,
                    mParent.ParentPrimaryId,
                    mParent.ParentPrimaryId,
                    mParent.ParentToken).blockingFirst();
        } else {
            response = mService.getSectionNotify(
                    model.StudentDistrictId,
                    mParent.ParentPrimaryId,
                    mParent.ParentPrimaryId,
                    mParent.ParentToken).blockingFirst();
        }
        
        // On a failed or bodiless response the model keeps its previous history, so the view shows
        // the same list again on this tick.
        if (!response.isSuccessful()) {
            mLog.error("getSectionNotify failed for device " + model.StudentId);
            return;
        }
        
        if (response.body() == null) {
            mLog.error("getSectionNotify body is null.");
            return;
        }
    
        for (NotifyModel device : response.body()) {
            // The model's district id is copied onto each returned device before the equals check,
            // so that field is the same on both sides when they are compared.
            device.StudentDistrictId = model.StudentDistrictId;
            // An empty history from the server never overwrites a known one; if several devices
            // match, the last one in the list wins.
            if (device.equals(model) && !device.WebHistory.isEmpty()) {
                model.WebHistory = device.WebHistory;
            }
        }
    }
    
    /**
     * Monitor mode needs both the district setting bit and a school currently in session; when the
     * bit is clear the session check is never made.
     */
    public boolean isMonitorMode() {
        DistrictModel district = mCache.getDistrictInfo(mParent.ParentDistrictId);
        
        // Bitwise test of one setting flag: a zero result means that bit is clear, whatever other
        // settings are set.
        if((district.DistrictSettings & DistrictModel.ENABLE_PARENT_MONITOR_DURING_SCHOOL_TIME) == 0) {
            return false;
        }
        
        return AxTime.anySchoolInSession(mCache) != null;
    }
    
    // Change time format from 2019-01-28 1:45:33 to Jan 28, 2019
    // at 1:45 PM
    private String changeTimeFormat(String time) {
        // Empty input returns empty without any parsing.
        if (time.isEmpty()) {
            return "";
        }
        String date = null;
        try {
            // Input hours use H, the 0 to 23 clock, while output uses h with an AM or PM marker,
            // so an input hour of 13 is shown as 1 with PM; month names and the marker follow the
            // default locale.
            SimpleDateFormat oldDateFormat = new SimpleDateFormat("yyyy-MM-dd H:mm:ss", Locale.getDefault());
            oldDateFormat.setTimeZone(TimeZone.getDefault());
            Date dateObject = oldDateFormat.parse(time);
            SimpleDateFormat newDateFormat = new SimpleDateFormat("MMM dd, yyyy 'at' h:mm a", Locale.getDefault());
            date = newDateFormat.format(dateObject);
        } catch (ParseException | IllegalArgumentException e) {
            // A string that does not match the input pattern is logged and yields an empty string,
            // so one bad time does not fail the whole list.
            mLog.error(e.getMessage());
        }
        
        return date == null ? "" : date;
    }
}
