/*
 * Backs the edit-account screen: checking the form fields, updating the parent's name and
 * password, and deleting the account. updateAccount and deleteAccount call the service on the IO
 * scheduler and handle the result on the main thread; they update the cache and navigate only
 * after a successful response. The IAsyncServiceCallback methods handle the same outcomes a second
 * way: onPostExecute maps failed requests to error codes, then branches on the request tag. Its
 * PUT_PARENT branch relies on mParentToUpdate having been set by updateAccount.
 */
package zenvatix.me.mvp_presenter;

import android.view.View;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Codes;
import zenvatix.me.common.ParentCrypto;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.interfaces.IAsyncServiceCallback;
import zenvatix.me.mvp_contract.EditAccountContract;
import zenvatix.me.service.HttpRequest;
import zenvatix.me.service.IApparentService;
import zenvatix.me.service.ServiceCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class EditAccountPresenter implements EditAccountContract.Presenter, IAsyncServiceCallback {

    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");
    private EditAccountContract.View mView;
    private AppCache mCache;
    private IApparentService mService;
    private CompositeDisposable mDisposables;
    /**
     * Set by updateAccount; it is saved to the cache only on success, whether through the Rx path
     * or through onPostExecute.
     */
    private ParentModel mParentToUpdate;

    public EditAccountPresenter(EditAccountContract.View view, AppCache cache) {
        mView = view;
        mCache = cache;
        mDisposables = new CompositeDisposable();

        // The presenter builds its own service from the cached base URL, and the RxJava2 adapter
        // is what lets service calls return observables for the methods below to subscribe to.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mCache.getServiceBaseURL())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        mService = retrofit.create(IApparentService.class);
    }

    @Override
    public EditAccountContract.VALIDATION_RESULT validateFields(String newPassword,
                                                                String confirmPassword,
                                                                String firstName,
                                                                String lastName) {

        // Blank fields are checked first, so a form with a blank field reports MISSING_FIELD even
        // when the passwords also differ; "abc", "abd", "x", "y" gives PASSWORD_CONFIRM_MISMATCH.
        // A null argument throws instead of returning a result.
        if (newPassword.isEmpty() ||
                confirmPassword.isEmpty() ||
                firstName.isEmpty() ||
                lastName.isEmpty())
        {
            return EditAccountContract.VALIDATION_RESULT.MISSING_FIELD;

        } else if (!newPassword.equals(confirmPassword)) {
            return EditAccountContract.VALIDATION_RESULT.PASSWORD_CONFIRM_MISMATCH;
        }

        return EditAccountContract.VALIDATION_RESULT.FIELDS_VALID;
    }

    @Override
    public void updateAccount(String password,
                              String confirmPassword,
                              String firstName,
                              String lastName) {

        mParentToUpdate = mCache.getParent();

        // The model carries the MD5 hash of the password, while the plain password goes to
        // saveParentPassword only after the server accepts the update.
        mParentToUpdate.ParentPassword = ParentCrypto.md5(password);
        mParentToUpdate.ParentFirstName = firstName;
        mParentToUpdate.ParentLastName = lastName;

        mDisposables.add(mService.putParent(mParentToUpdate.ParentToken, mParentToUpdate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> mView.showUpdateError())
                .subscribe(response -> {
                    // A non-successful HTTP status shows the same error as a stream failure but
                    // leaves the cache unchanged.
                    if (response.isSuccessful()) {
                        mLog.info("Successfully updated parent account.");
                        mView.showUpdateAccountSuccessToast();
                        mCache.saveParent(mParentToUpdate);
                        mCache.saveParentPassword(password);
                        mView.goBackToSettingsFragment();
                    } else {
                        mView.showUpdateError();
                    }
                }, error -> {
                    mLog.error(error.getMessage());
                }));
    }

    @Override
    public void deleteAccount(ParentModel parent) {
        mDisposables.add(mService.deleteParent(parent.ParentId, parent.ParentToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> mView.showDeleteError())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        mLog.info("Successfully deleted account " + parent.ParentId + "|" + parent.ParentDistrictId);
                        mView.showDeleteAccountSuccessToast();
                        // The cache is cleared only after a successful delete; a failed delete
                        // leaves the stored parent in place.
                        mCache.clearParentData();
                        mView.goBackToLoginScreen();
                    } else {
                        mView.showDeleteError();
                    }
                }, error -> mLog.error(error.getMessage())));
    }

    /* IAsyncServiceCallback implementation */

    @Override
    public void onPreExecute() {
        mView.showProgressBar(View.VISIBLE);
    }

    @Override
    public void onPostExecute(HttpRequest.Response response, ServiceCall.RequestTag requestTag, String newPassword) {

        mView.showProgressBar(View.INVISIBLE);

        // Each of the three failure results returns early after the progress bar is hidden, so the
        // tag switch only sees other results.
        if (response.result == HttpRequest.Result.FAILED) {
            mView.showError(Codes.HttpRequest.REQUEST_FAILED.code());
            return;
        }
        if (response.result == HttpRequest.Result.TIMEOUT_EXCEPTION) {
            mView.showError(Codes.Exception.HTTP_TIMEOUT_EXCEPTION.code());
            return;
        }
        if (response.result == HttpRequest.Result.IO_EXCEPTION) {
            mView.showError(Codes.Exception.HTTP_IO_EXCEPTION.code());
            return;
        }

        // Tags other than PUT_PARENT and DELETE_PARENT pass through the switch with no effect.
        switch (requestTag) {
            case PUT_PARENT:
                mLog.info("Parent account successfully updated.");
                mView.showUpdateAccountSuccessToast();
                mCache.saveParent(mParentToUpdate);
                mCache.saveParentPassword(newPassword);
                mView.goBackToSettingsFragment();
                break;

            case DELETE_PARENT:
                mLog.info("Parent account successfully deleted.");
                mView.showDeleteAccountSuccessToast();
                mCache.clearParentData();
                mView.goBackToLoginScreen();
                break;
        }
    }
}
