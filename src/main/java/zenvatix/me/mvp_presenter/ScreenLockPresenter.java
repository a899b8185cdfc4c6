/*
 * Drives the screen-lock screen. It loads the saved lock messages and the web list from the
 * server, lets the user add or remove a message, and locks or unlocks a chosen set of devices.
 * Each server call runs on the io scheduler and reports back on the Android main thread, where the
 * view is updated. Message edits go to the server first, and the local ScreenLockModel changes
 * only after the server accepts them. Every subscription goes into one CompositeDisposable, which
 * cleanup disposes.
 */
package zenvatix.me.mvp_presenter;

import android.view.View;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Codes;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.StartClassModel;
import zenvatix.me.datamodel.TeacherModel;
import zenvatix.me.mvp_contract.ScreenLockContract;
import zenvatix.me.mvp_model.ScreenLockModel;
import zenvatix.me.service.IApparentService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;
import retrofit2.Response;

public class ScreenLockPresenter implements ScreenLockContract.Presenter {

    private ScreenLockContract.View mView;
    /**
     * Read from the cache once at construction. Its district id, id, password and token are the
     * credentials for every request here.
     */
    private ParentModel mParent;
    private IApparentService mService;
    private Logger mLog;
    /**
     * Holds every subscription this presenter starts so that cleanup can cancel them together.
     */
    private CompositeDisposable mDisposables;
    /**
     * Local copy of the saved lock messages, kept in step with the server by loadMessages,
     * addLockMessage and removeLockMessage.
     */
    private ScreenLockModel mLockModel;

    // Saved Messages
    private String mLockMessage = "";
    private String mDelimitedLockMessage = "";
    // The saved web list, sent back unchanged with each edit of the lock messages
    private String mWebList = "";

    // selected devices
    private ArrayList<NotifyModel> mDevices;

    @Inject
    public ScreenLockPresenter(ScreenLockContract.View view, AppCache cache, IApparentService service,
                               ScreenLockModel model) {
        mView = view;
        mParent = cache.getParent();
        mService = service;
        mLockModel = model;

        mDisposables = new CompositeDisposable();
        // Both presenters in this document log through this same named logger, so their entries
        // land in one log.
        mLog = LoggerFactory.getLogger("LOG_FILE");
    }

    /**
     * Fetches the teacher record. Its lock list seeds the model, and its web list is kept for
     * later edits. On failure the progress bar hides and the retry control shows, so the user can
     * call this again.
     */
    @Override
    public void loadMessages() {  // load list of saved lock messages
        mLog.info("Loading screen lock messages from server...");
        mDisposables.add(
                mService.getTeacher(mParent.ParentDistrictId, mParent.ParentId, mParent.ParentPassword)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    // The body is checked before each read. With no body, both the
                                    // lock list and the web list fall back to "" instead of
                                    // raising an error.
                                    String lockList = response.body() != null ? response.body().TeacherScreenLockList : "";
                                    // Must be stored before any add or remove, because putTeacher
                                    // sends it back. Until this succeeds, the field still holds
                                    // its initial value.
                                    mWebList = response.body() != null ? response.body().TeacherWebList : "";
                                    mLockModel.setMessagesOnLoad(lockList);
                                    // The view is given the model's parsed list, not the raw
                                    // string from the server.
                                    mView.showLockMessages(mLockModel.getMessagesOnLoad());
                                    mView.showLockOptions(View.VISIBLE);
                                    mView.setProgressBarVisibility(View.GONE);
                                    mView.setRetryVisibility(View.GONE);
                                },
                                e -> {
                                    mView.setProgressBarVisibility(View.GONE);
                                    mView.setRetryVisibility(View.VISIBLE);
                                    handleErrors(e, Codes.Error.SCREEN_LOCK_LOAD_FAILED.code());
                                }
                        )
        );
    }

    /**
     * Sends the same lock message to every device in order, with one blocking postApplyAssist per
     * device on the io thread. A response without a body becomes an HttpException, which ends the
     * stream. Devices after the failing one are not posted, devices before it stay locked, and the
     * completion toast is skipped. The view toasts and finishes only when every device succeeds.
     */
    @Override
    public void lockScreen(ArrayList<NotifyModel> devices, String message) {
        ArrayList<NotifyModel> lockList = devices;
        String lockMessage = message;

        mLog.info("Starting screen lock.");

        mDisposables.add(
                Observable.fromIterable(lockList)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(lock -> {
                            // Writes the message into the caller's NotifyModel objects, so the
                            // list passed in is changed as a side effect.
                            lock.ScreenLockMessage = lockMessage;
                            ApplyAssistModel assistModel = getLockAssistModel(lockMessage);

                            // blockingFirst is allowed here because doOnNext runs on the io
                            // scheduler. It waits for each reply before the next device is taken.
                            Response<StartClassModel> res = mService.postApplyAssist(lock.StudentDistrictId, lock.StudentId,
                                    mParent.ParentId, mParent.ParentToken, assistModel).blockingFirst();

                            if (res.body() == null) {
                                throw new HttpException(res);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (lock) -> {
                                    // Runs once per device that passed, after the switch to the
                                    // main thread.
                                    mLog.info("Applied lock on " + lock.StudentId);
                                },
                                (e) -> {
                                    mView.setProgressBarVisibility(View.GONE);
                                    handleErrors(e, Codes.Error.SCREEN_LOCK_APPLY_FAILED.code());
                                },
                                () -> {
                                    mLog.info("Screen lock completed.");
                                    mView.toastAndFinish(Codes.Success.SCREEN_LOCK_APPLY.code());
                                }
                        )
        );
    }

    /**
     * Works like lockScreen but with an empty message. Each device's ScreenLockMessage is cleared
     * and the same kind of request is posted. A failure on one device stops the rest and shows the
     * unlock error code instead of the completion toast.
     */
    @Override
    public void unlockScreen(ArrayList<NotifyModel> devices) {
        ArrayList<NotifyModel> unlockList = devices;

        mLog.info("Starting screen unlock.");

        mDisposables.add(
                Observable.fromIterable(unlockList)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(unlock -> {
                            unlock.ScreenLockMessage = "";
                            ApplyAssistModel assistModel = getLockAssistModel("");

                            Response<StartClassModel> res = mService.postApplyAssist(unlock.StudentDistrictId, unlock.StudentId,
                                    mParent.ParentId, mParent.ParentToken, assistModel).blockingFirst();

                            if (res.body() == null) {
                                throw new HttpException(res);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (unlock) -> {
                                    mLog.info("Applied unlock on " + unlock.StudentId);
                                },
                                (e) -> {
                                    mView.setProgressBarVisibility(View.GONE);
                                    handleErrors(e, Codes.Error.SCREEN_LOCK_UNLOCK_APPLY_FAILED.code());
                                },
                                () -> {
                                    mLog.info("Screen unlock completed.");
                                    mView.toastAndFinish(Codes.Success.SCREEN_UNLOCK_APPLY.code());
                                }
                        )
        );
    }

    /**
     * Appends a message and saves the whole delimited list to the server. The local model is
     * updated only after success, so the local and server lists do not drift. Example: with saved
     * messages A and B and new message C, the server gets the model's delimited string for A and B
     * with C concatenated directly after it. Any separator must therefore already be part of that
     * string.
     */
    @Override
    public void addLockMessage(String message) {
        mLog.info("Adding lock message.");

        mView.setProgressBarVisibility(View.VISIBLE);
        String delimitedMessage = mLockModel.getDelimitedMessages()
                .concat(message);

        // The current web list is included so that this update does not replace it on the server.
        TeacherModel model = new TeacherModel(mParent.ParentId, delimitedMessage, mWebList);
        mDisposables.add(
                mService.putTeacher(mParent.ParentDistrictId, mParent.ParentToken, model)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(res -> {
                            // A reply without a body is raised as an HttpException. It then
                            // reaches the error consumer like a network failure, and the local
                            // model is left unchanged.
                            if (res.body() == null) {
                                throw new HttpException(res);
                            }
                        })
                        .subscribe(
                                res -> {
                                    mView.setProgressBarVisibility(View.GONE);
                                    mLockModel.addLockMessage(message);
                                    mView.updateMessageList();
                                },
                                e -> {
                                    mView.setProgressBarVisibility(View.GONE);
                                    handleErrors(e, Codes.Error.SCREEN_LOCK_ADD_FAILED.code());
                                }
                        )
        );
    }

    /**
     * Sends the delimited string the model returns for this message. The message is removed
     * locally only once the server confirms, so after a failure the local list still shows it.
     */
    @Override
    public void removeLockMessage(String message) {
        mLog.info("Removing lock message.");

        mView.setProgressBarVisibility(View.VISIBLE);
        String delimitedMessages = mLockModel.getDelimitedMessages(message);

        TeacherModel model = new TeacherModel(mParent.ParentId, delimitedMessages, mWebList);

        mDisposables.add(
                mService.putTeacher(mParent.ParentDistrictId, mParent.ParentToken, model)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess(res -> {
                            if (res.body() == null) {
                                throw new HttpException(res);
                            }
                        })
                        .subscribe(
                                res -> {
                                    mView.setProgressBarVisibility(View.GONE);
                                    mLockModel.removeLockMessage(message);
                                    mView.updateMessageList();

                                },
                                e -> {
                                    mView.setProgressBarVisibility(View.GONE);
                                    handleErrors(e, Codes.Error.SCREEN_LOCK_REMOVE_FAILED.code());
                                }
                        )
        );
    }

    /**
     * A network failure shows a code taken from the exception. Anything else is logged with its
     * stack trace and shows the caller's operation-specific code, for example
     * SCREEN_LOCK_ADD_FAILED from addLockMessage.
     */
    private void handleErrors(Throwable e, int errorCode) {
        if (isNetworkError(e)) {
            mView.showRequestFailed(getNetworkErrorCode(e));
        } else {
            mLog.error("Unknown Exception", e);
            mView.showRequestFailed(errorCode);
        }
    }

    /**
     * Builds the request for both lock and unlock: the parent id, a fixed "72" value, the
     * session-start constant and the message, followed by seven empty fields.
     */
    private ApplyAssistModel getLockAssistModel(String message) {
        return new ApplyAssistModel(
                mParent.ParentId,
                Integer.toString(72),
                ApplyAssistModel.PARENT_SESSION_START,
                message,
                "", "", "", "", "", "", ""
        );
    }

    /**
     * Disposes every pending request so that no callback touches the view afterwards. A disposed
     * CompositeDisposable also disposes anything added to it later, so nothing started after
     * cleanup will run.
     */
    @Override
    public void cleanup() {
        if (mDisposables != null) {
            mDisposables.dispose();
        }
    }
}
