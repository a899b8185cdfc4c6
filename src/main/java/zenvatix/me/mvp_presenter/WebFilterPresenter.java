/*
 * Drives a web-filter screen: it loads a blacklist and a teacher record's URL list from
 * IApparentService, lets the user add, select and delete URLs, and sends a blacklist, or an empty
 * one, to districts or to one student. Requests run on the io scheduler, results reach the view on
 * the Android main thread, and each subscription joins one CompositeDisposable that cleanup()
 * disposes. queryFilterStatus stores the blacklist and then calls loadFilterURLs, which keeps the
 * teacher record in mTeacherModel; addFilter, deleteFilter and addDefaultSet edit that record,
 * send it with putTeacher and change mFilterModel only when the reply has a body.
 */
package zenvatix.me.mvp_presenter;

import android.view.View;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.StartClassModel;
import zenvatix.me.datamodel.TeacherModel;
import zenvatix.me.mvp_contract.WebFilterContract;
import zenvatix.me.mvp_model.WebFilterModel;
import zenvatix.me.service.IApparentService;
import zenvatix.me.util.StringClean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;
import retrofit2.Response;

public class WebFilterPresenter implements WebFilterContract.Presenter {
    /**
     * filterType only ever holds one of these two strings, and it is what getBlackList receives to
     * pick the blacklist format.
     */
    private final String USE_WEB_PROXY_FILTER_METHOD = "use-proxy-web-filter-method";
    private final String USE_UI_INSPECTION_WEB_FILTER_METHOD = "use-ui-inspection-web-filter-method";

    /**
     * Read only in the constructor, to choose filterType.
     */
    AppCache mCache;

    /**
     * Null until loadFilterURLs receives a teacher record; the same object is then edited in place
     * and sent back by every putTeacher call, so a failed request leaves its edited TeacherWebList
     * behind.
     */
    TeacherModel mTeacherModel;

    /**
     * These fields are set by field injection after the constructor returns, so the constructor
     * must not use them.
     */
    @Inject WebFilterContract.View mView;
    @Inject IApparentService mService;
    @Inject ParentModel mParent;
    @Inject WebFilterModel mFilterModel;

    /**
     * Failures of every request except queryFilterStatus go only to this logger; the view is not
     * told.
     */
    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");

    /**
     * Created in the constructor and shared by all requests; after cleanup() disposes it, any
     * request added later is disposed at once.
     */
    private CompositeDisposable mDisposables;

    private String filterType = USE_UI_INSPECTION_WEB_FILTER_METHOD;

    /**
     * filterType is fixed here from the cached proxy setting and is not reassigned anywhere else,
     * so a setting change takes effect only in a new presenter.
     */
    @Inject
    public WebFilterPresenter(AppCache cache) {
        mCache = cache;
        mDisposables = new CompositeDisposable();

        // The cached setting decides how the blacklist is formatted for the device
        if (mCache.getWebProxySetting())
            filterType = USE_WEB_PROXY_FILTER_METHOD;
        else filterType = USE_UI_INSPECTION_WEB_FILTER_METHOD;
    }

    @Override
    public void queryFilterStatus(boolean useApplyAssist) {
        // The old list is emptied before loading so stale URLs do not survive a reload, including
        // one that fails.
        mFilterModel.getURLList().clear();
        mView.showProgressBar(View.VISIBLE);

        // useApplyAssist picks the source: getApplyAssist gives a single record with a blacklist
        // field, getSectionNotify gives a list whose first entry is used.
        if (useApplyAssist)
            mDisposables.add(mService.getApplyAssist(mParent.ParentDistrictId,
                                                     mParent.ParentId,
                                                     mParent.ParentToken)
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(response -> {
                                         // An empty body makes requireNonNull throw inside the
                                         // success callback, before the blacklist is stored.
                                         String blacklist = Objects.requireNonNull(response.body()).WebBlacklist;
                                         mFilterModel.setBlacklist(blacklist);
                                         // The URL request starts only after the blacklist is
                                         // stored, so the two are always loaded in that order.
                                         loadFilterURLs();
                                     }, error -> mView.showProgressBar(View.GONE), () -> mView.showProgressBar(View.GONE)));
        else {
            mDisposables.add(mService.getSectionNotify(mParent.ParentDistrictId,
                                                       mParent.ParentId,
                                                       mParent.ParentId,
                                                       mParent.ParentToken)
                                     .subscribeOn(Schedulers.io())
                                     .observeOn(AndroidSchedulers.mainThread())
                                     .subscribe(response -> {
                                         // get(0) throws on an empty list, just as a missing body
                                         // does, so no blacklist is stored.
                                         NotifyModel model = Objects.requireNonNull(response.body()).get(0);
                                         mFilterModel.setBlacklist(model.WebBlacklist);
                                         loadFilterURLs();
                                     }, error -> mView.showProgressBar(View.GONE), () -> mView.showProgressBar(View.GONE)));
        }
    }

    /**
     * Reads the teacher record, keeps it for later writes and shows its URL list; this request
     * passes the parent password where the others pass the token.
     */
    @Override
    public void loadFilterURLs() {
        mDisposables.add(mService.getTeacher(mParent.ParentDistrictId,
                                             mParent.ParentId,
                                             mParent.ParentPassword)
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(response -> {
                                     // requireNonNull throws before mTeacherModel is assigned, so
                                     // an empty reply keeps any earlier record.
                                     String urls = Objects.requireNonNull(response.body()).TeacherWebList;
                                     mTeacherModel = response.body();
                                     mFilterModel.setInitialURLs(urls);
                                     mView.showStartingURLs(mFilterModel.getURLList());
                                 }, error -> mLog.error(error.getMessage()),
                                 () -> {
                                     // Defaults are added only when mFilterModel reports empty;
                                     // addDefaultSet edits mTeacherModel, so it relies on a record
                                     // having been stored by the success callback.
                                     if (mFilterModel.isEmpty())
                                         addDefaultSet();
                                 }));
    }

    /**
     * Sends the default URL list to the server first and adds it to the local model only after a
     * reply with a body.
     */
    private void addDefaultSet() {

        mTeacherModel.TeacherWebList = mFilterModel.getDefaultURLs();

        mDisposables.add(mService.putTeacher(mParent.ParentDistrictId,
                                             mParent.ParentToken,
                                             mTeacherModel)
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .doOnSuccess(response -> {
                                     // A null body is turned into an HttpException so that the
                                     // error callback logs it and the success callback, which
                                     // would alter the local list, is skipped.
                                     if (response.body() == null) {
                                         throw new HttpException(response);
                                     }
                                 })
                                 .subscribe(response -> {
                                     mFilterModel.addDefaultURLs();
                                     mView.updateFilterList();
                                 }, error -> mLog.error(error.getMessage())));
    }

    @Override
    public void itemSelected(int index)
    {
        // Toggles, so selecting the same index twice leaves it unselected.
        mFilterModel.toggleSelection(index);
    }

    @Override
    public void addFilter(String url) {
        // Lowercasing and trimming come first, so for example "  Example.COM " becomes
        // "example.com" before stripHttpAndWww runs; duplicates are then detected on this
        // normalized form.
        String cleanUrl = StringClean.stripHttpAndWww(
                url.toLowerCase().trim());

        if (mFilterModel.contains(cleanUrl)) {
            mView.showDuplicateError();
            return;
        }

        // Without the teacher record from loadFilterURLs there is no list to send.
        if (mTeacherModel == null) return;

        // The server gets the list already including the new URL; the local list gains it only
        // after the reply has a body.
        mTeacherModel.TeacherWebList = mFilterModel.getFilterListWith(cleanUrl);

        mDisposables.add(mService.putTeacher(mParent.ParentDistrictId,
                                             mParent.ParentToken,
                                             mTeacherModel)
                                 .subscribeOn(Schedulers.io())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .doOnSuccess(response -> {
                                     if (response.body() == null) {
                                         throw new HttpException(response);
                                     }
                                 })
                                 .subscribe(response -> {
                                     // The view refreshes only when addFilterURL reports that the
                                     // entry was added.
                                     if (mFilterModel.addFilterURL(cleanUrl))
                                         mView.updateFilterList();
                                 }, error -> mLog.error(error.getMessage())));
    }

    @Override
    public void applyFilter(ArrayList<String> districts) {
        // Built once before subscribing, so every district receives the same string; an empty
        // districts list sends nothing yet still completes and shows the applied toast.
        String blackList = mFilterModel.getBlackList(filterType);

        // One blocking request is sent per district, in list order, as clearFilter does.
        mDisposables.add(Observable.fromIterable(districts)
                                   .subscribeOn(Schedulers.io())
                                   .doOnNext(districtId -> {
                                       // A new request body is built per district, all carrying
                                       // the same blacklist.
                                       ApplyAssistModel assistModel = getAssistModel(blackList);
                                       Response<StartClassModel> response =
                                               mService.postApplyAssist(districtId,
                                                                        mParent.ParentId,
                                                                        mParent.ParentToken,
                                                                        assistModel)
                                                       .blockingFirst();

                                       // With a null body, doOnComplete is skipped and no toast
                                       // appears; the error is logged.
                                       if (response.body() == null) {
                                           // The throw ends the stream, so the remaining districts
                                           // are not sent, while districts already handled keep
                                           // the new blacklist.
                                           throw new HttpException(response);
                                       }
                                   })
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .doOnComplete(() -> mView.showFilterAppliedToast())
                                   .subscribe(districtId -> mLog.info("Applied blacklist: " + blackList),
                                              error -> mLog.error(error.getMessage())));
    }

    /**
     * Targets one student in the parent's own district through the postApplyAssist overload that
     * takes a student id.
     */
    @Override
    public void applyFilter(String studentId) {
        String blackList = mFilterModel.getBlackList(filterType);

        mDisposables.add(Observable.just(studentId)
                                   .subscribeOn(Schedulers.io())
                                   .doOnNext(id -> {
                                       ApplyAssistModel assistModel = getAssistModel(blackList);
                                       // blockingFirst makes the call synchronous on the io
                                       // thread, which keeps the body check below in the same step
                                       // as the request.
                                       Response<StartClassModel> response =
                                               mService.postApplyAssist(mParent.ParentDistrictId,
                                                                        id,
                                                                        mParent.ParentId,
                                                                        mParent.ParentToken,
                                                                        assistModel)
                                                       .blockingFirst();

                                       if (response.body() == null) {
                                           throw new HttpException(response);
                                       }
                                   })
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .doOnComplete(() -> mView.showFilterAppliedToast())
                                   .subscribe(id -> mLog.info("Applied blacklist: " + blackList),
                                              error -> mLog.error(error.getMessage())));
    }

    /**
     * Clears the blacklist on each district by sending an empty blacklist with an empty student
     * id, one district after another.
     */
    @Override
    public void clearFilter(ArrayList<String> districts) {
        mDisposables.add(Observable.fromIterable(districts)
                                   .subscribeOn(Schedulers.io())
                                   .doOnNext(districtId -> {
                                       ApplyAssistModel assistModel = getAssistModel("");
                                       Response<StartClassModel> response =
                                               mService.postApplyAssist(districtId,
                                                                        "",
                                                                        mParent.ParentId,
                                                                        mParent.ParentToken,
                                                                        assistModel)
                                                       .blockingFirst();

                                       if (response.body() == null) {
                                           throw new HttpException(response);
                                       }
                                   })
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .doOnComplete(() -> mView.showFilterClearedToast())
                                   .subscribe(districtId -> {
                                       // This runs once per district that succeeded, so the local
                                       // blacklist is cleared and the list redrawn that many
                                       // times; a failure partway still leaves earlier clears
                                       // applied.
                                       mLog.info("Cleared blacklist" +
                                                 " on " + districtId);
                                       mFilterModel.clearBlacklist();
                                       mView.updateFilterList();
                                   }, error -> mLog.error(error.getMessage())));
    }

    /**
     * Sends an empty blacklist for one student in the parent's district.
     */
    @Override
    public void clearFilter(String studentId) {
        mDisposables.add(Observable.just(studentId)
                                   .subscribeOn(Schedulers.io())
                                   .doOnNext(id -> {
                                       ApplyAssistModel assistModel = getAssistModel("");
                                       Response<StartClassModel> response =
                                               mService.postApplyAssist(mParent.ParentDistrictId,
                                                                        id,
                                                                        mParent.ParentId,
                                                                        mParent.ParentToken,
                                                                        assistModel)
                                                       .blockingFirst();

                                       if (response.body() == null) {
                                           throw new HttpException(response);
                                       }
                                   })
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .doOnComplete(() -> mView.showFilterClearedToast())
                                   .subscribe(id -> {
                                       // Local state is cleared only after the server accepts the
                                       // empty blacklist, so a failed request leaves the shown
                                       // list as it was.
                                       mLog.info("Cleared blacklist" +
                                                 " on " + id);
                                       mFilterModel.clearBlacklist();
                                       mView.updateFilterList();
                                   }, error -> mLog.error(error.getMessage())));
    }

    @Override
    public void deleteFilter() {
        // With nothing selected there is nothing to remove, so no request is sent.
        if (mFilterModel.noFiltersSelected()) return;

        // The list sent excludes the selected URLs, while the local model still holds them until
        // the reply arrives.
        mTeacherModel.TeacherWebList = mFilterModel.getFilterListWithoutSelected();

        mDisposables.add(mService.putTeacher(
                mParent.ParentDistrictId,
                mParent.ParentToken,
                mTeacherModel)
                                 .subscribeOn(Schedulers.io())
                                 .doOnSuccess(response -> {
                                     // Placed before observeOn, this check runs on the io thread;
                                     // a null body skips removal so the selection survives for
                                     // another attempt.
                                     if (response.body() == null) {
                                         throw new HttpException(response);
                                     }

                                 })
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(response -> {
                                     mFilterModel.removeSelectedFilters();
                                     mView.updateFilterList();
                                 }, error -> mLog.error(error.getMessage())));
    }

    @Override
    public boolean noFiltersSelected() {
        // Zero selected items means deleteFilter would send nothing.
        return mFilterModel.getSelectionCount() == 0;
    }

    /**
     * Wraps a blacklist in a web-filter parent-session-start request for the current parent; every
     * other text field is an empty string, and clearFilter passes an empty string as the blacklist
     * too.
     */
    private ApplyAssistModel getAssistModel(String blacklist) {
        return new ApplyAssistModel(mParent.ParentId,
                                    ApplyAssistModel.WebFilter,
                                    ApplyAssistModel.PARENT_SESSION_START,
                                    "",
                                    "",
                                    "",
                                    "",
                                    "",
                                    blacklist,
                                    "",
                                    "");
    }

    @Override
    public void cleanup() {
        if (mDisposables == null) return;
        // Disposing cancels pending requests so their callbacks no longer touch the view.
        if (!mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
    }
}
