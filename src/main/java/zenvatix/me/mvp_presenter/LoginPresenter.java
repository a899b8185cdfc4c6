package zenvatix.me.mvp_presenter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.util.Pair;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Codes;
import zenvatix.me.common.Const;
import zenvatix.me.common.HttpStatus;
import zenvatix.me.datamodel.ForgotPasswordModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.interfaces.IEmailValidator;
import zenvatix.me.mvp_contract.LoginContract;
import zenvatix.me.mvp_model.LoginModel;
import zenvatix.me.service.IApparentService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View mView;
    private AppCache mCache;
    private LoginModel mLoginModel;
    private IApparentService mService;
    ArrayList<String> baseURLs = new ArrayList<>();
    private Disposable getParentDisposable;
    private Disposable putParentDisposable;
    private Disposable forgotPasswordDisposable;
    private Observable<Pair<String, Response<Void>>> baseUrlObservable;
    private CompositeDisposable mDisposable;
    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");

    @Inject
    public LoginPresenter(LoginContract.View view, AppCache cache, IApparentService service) {
        mDisposable = new CompositeDisposable();
        mView = view;
        mCache = cache;
        mService = service;

        // Add each APs base URL to the baseURLs list
        baseURLs.add(Const.Service.url("https://region1.api.example"));
        baseURLs.add(Const.Service.url("https://regionau1.api.example"));
        baseURLs.add(Const.Service.url("https://region2.api.example"));
    }

    /**************************************************
     *
     * LoginContract.Presenter Function Overrides
     *
     ***************************************************/

    @Override
    public LoginContract.VALIDATION signInFieldsValid(IEmailValidator emailValidator, String email, String password) {
        // Ensure fields are not empty
        if (email.isEmpty() || password.isEmpty()) {
            return LoginContract.VALIDATION.NO_EMAIL_OR_PASSWORD;
        } else {
            if (!emailValidator.isValidEmail(email))
                return LoginContract.VALIDATION.NOT_AN_EMAIL;
        }
        return LoginContract.VALIDATION.FIELDS_VALID;
    }

    /***
     * In order to log into an account we need to determine which AP the parent's account
     * exists on. This is achieved by iterating over the list of available AP's and querying
     * each one with the parent's email. The first AP that answers the query successfully is
     * set as the base URL before proceeding to the login.
     */
    @Override
    public void checkBaseURLSignIn(String parentEmail) {
        // If the email field is empty, proceed without attempting to set a new URL.
        if (parentEmail.isEmpty()){
            mView.proceedToLogin();
            return;
        }

        mView.showProgressBar(VISIBLE);

        mDisposable.add(Observable.fromIterable(baseURLs).distinct() // Const.Service.url can make them one address
                .subscribeOn(Schedulers.io()) // Operations up to this point happen on background thread
                .concatMapDelayError(baseURL -> {
                    Response<Void> check;
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(baseURL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    IApparentService service = retrofit.create(IApparentService.class);
                    // Blocking is OK, as we are already on a background thread
                    check = service.getServiceQuery(parentEmail).blockingGet();
                    return Observable.just(new Pair<>(baseURL, check));
                })
                .filter(pair -> pair.second.isSuccessful()) // Matching base URL can be identified by a successful request
                .take(1) // The first region that answers ends the probe; an unreachable one fails it only if none does
                .observeOn(AndroidSchedulers.mainThread()) // Operations past this point occur on the main UI thread
                .subscribe(pair -> {
                    if (pair.second.isSuccessful() && !mView.baseURLSet()) {
                        mView.setBaseURL(pair.first);
                        mView.proceedToLogin();
                    } else {
                        mView.proceedToLogin();
                    }
                }, error -> {
                    mLog.error(error.getMessage());
                    mView.showProgressBar(GONE);
                    if (isNetworkError(error)){
                        mView.showNetworkError(getNetworkErrorCode(error));
                    }
                }, () -> {
                    mView.showProgressBar(GONE);
                    if (!mView.baseURLSet())
                        mView.proceedToLogin();
                }));
    }

    /***
     * Called by the UI to check if the user has the right credentials to log into the application.
     * In order to check, we retrieve the ParentModel from the service by parent email and password,
     * then let the LoginModel check the returned parent against the input credentials.
     * @param email the email entered into the email field by the user
     * @param password the password entered into the password field by the user
     */
    @Override
    public void validateCredential(String email, String password) {

        mLog.info("Attempting login with ID: "+email);
        mView.showProgressBar(VISIBLE);
        mLoginModel = new LoginModel(email,
                password,
                mCache.getAppPlatform(),
                mCache.getAppVersion());
        getParentDisposable = mService.getParent(mLoginModel.getEmail(), mLoginModel.getPassword())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> mView.showProgressBar(GONE))
                .subscribe(response -> {
                            if(!response.isSuccessful()){
                                // The server answered with an error code
                                if (response.code() >= 300 && response.code() <= 502)
                                    mView.showError(Codes.Error.LOGIN_NETWORK_REQUEST_FAILED.code());
                                else if (response.code() >= HttpStatus.SERVICE_UNAVAILABLE)
                                    mView.showError(Codes.Error.SERVICE_UNAVAILABLE.code());
                                return;
                            }
                            ParentModel parent = response.body();
                            if (parent == null)
                                parent = new ParentModel();
                            parent.AppPlatform = mCache.getAppPlatform();
                            parent.AppVersion = mCache.getAppVersion();
                            if(parent.ParentStatusCode == 10){
                                mView.showError(Codes.Error.LOGIN_ACCOUNT_DELETED.code());
                                return;
                            }
                            else if (parent.ParentStatusCode == 3){
                                mView.showError(Codes.Error.LOGIN_SIGNIN_ATTEMPTS_FAILED.code());
                                return;
                            }
                            else if (mLoginModel.credentialsAreValid(parent)) {
                                mLog.info("Credentials valid. Logging in with "+parent.ParentId);
                                // Add parent credential to preferences and go to main VIEW
                                mCache.saveParent(parent);
                                mView.saveCredentialFromFields();
                                mView.clearCredentialFromFields();
                                reportPlatformVersion(parent);
                            } else {
                                mView.showWrongUsernameOrPasswordToast();
                            }
                        },
                        error -> {
                            // Hide the main view overlay
                            mView.showProgressBar(GONE);
                            if (error instanceof SocketTimeoutException) {
                                mView.showError(Codes.Exception.HTTP_TIMEOUT_EXCEPTION.code());
                            } else if (error instanceof IOException) {
                                mView.showError(Codes.Exception.HTTP_IO_EXCEPTION.code());
                            }
                        });
    }

    /***
     * Called by the UI to check which BaseURL to use when sending a new password to a user. Parent
     * passwords can only be recovered from the same base URL where the account exists. In order to
     * check, we iterate over each base URL in a background thread and query each one with the
     * user provided email address. The first base URL answering successfully is the one to use.
     * @param parentEmail the parent provided email to use in the query
     */
    @Override
    public void checkBaseURLForgotPassword(String parentEmail) {
        // If the email field is empty, proceed without attempting to set a new URL.
        if (parentEmail.isEmpty()){
            mView.proceedToForgotPassword();
            return;
        }
        mView.showProgressBar(VISIBLE);
        mDisposable.add(getBaseURLQueryPair(parentEmail)
                .doOnError(error -> mView.showProgressBar(GONE))
                .subscribe(pair -> {
                    if (pair.second.isSuccessful()) {
                        mView.setBaseURL(pair.first);
                        mView.proceedToForgotPassword();
                    }
                }, error -> mLog.error(error.getMessage()), () -> {
                    // As for sign-in: with no region answering, the default address is asked.
                    mView.showProgressBar(GONE);
                    if (!mView.baseURLSet())
                        mView.proceedToForgotPassword();
                }));
    }

    @Override
    public void sendForgotPassword(String parentEmail) {
        mView.showProgressBar(VISIBLE);
        forgotPasswordDisposable = mService.postForgotPassword(new ForgotPasswordModel(parentEmail))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> mView.showProgressBar(GONE))
                .subscribe(response -> {
                    if (response.isSuccessful())
                        mView.showSuccessDialog(Codes.Success.FORGOT_PASSWORD_RESET.code());
                    else
                        mView.showError(Codes.Error.FORGOT_PASSWORD_REQUEST_FAILED.code());
                }, error -> {
                    // Hide the main view overlay
                    mView.showProgressBar(GONE);
                    if (error instanceof SocketTimeoutException) {
                        mView.showError(Codes.Exception.HTTP_TIMEOUT_EXCEPTION.code());
                    } else if (error instanceof IOException) {
                        mView.showError(Codes.Exception.HTTP_IO_EXCEPTION.code());
                    }
                });
    }

    @Override
    public LoginContract.VALIDATION forgotPasswordRequestValid(IEmailValidator emailValidator, String email) {
        if (email.isEmpty()) {
            return LoginContract.VALIDATION.MISSING_EMAIL_FOR_PASSWORD_REQUEST;
        } else if (!emailValidator.isValidEmail(email)) {
            return LoginContract.VALIDATION.NOT_AN_EMAIL;
        }
        return LoginContract.VALIDATION.FIELDS_VALID;
    }

    @Override
    public void cleanup() {
        if (getParentDisposable != null)
            getParentDisposable.dispose();
        if (putParentDisposable != null)
            putParentDisposable.dispose();
        if (forgotPasswordDisposable != null)
            forgotPasswordDisposable.dispose();
        if (mDisposable != null)
            mDisposable.dispose();
    }

    /**************************************************
     *
     * Helper Methods
     *
     ***************************************************/

    private Observable<Pair<String, Response<Void>>> getBaseURLQueryPair(String parentEmail) {
        return Observable.fromIterable(baseURLs).distinct() // Const.Service.url can make them one address
                .subscribeOn(Schedulers.io()) // Operations up to this point happen on background thread
                .concatMapDelayError(baseURL -> {
                    Response<Void> check;
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(baseURL)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                    IApparentService service = retrofit.create(IApparentService.class);
                    // Blocking is OK, as we are already on a background thread
                    check = service.getServiceQuery(parentEmail).blockingGet();
                    return Observable.just(new Pair<>(baseURL, check));
                })
                .filter(pair -> pair.second.isSuccessful()) // Matching base URL can be identified by a successful request
                .take(1) // The first region that answers ends the probe; an unreachable one fails it only if none does
                .observeOn(AndroidSchedulers.mainThread()); // Operations past this point occur on the main UI thread
    }

    private void reportPlatformVersion(ParentModel parentModel) {
        // Report platform and version of the app to the server
        putParentDisposable = mService.putParent(parentModel.ParentToken, parentModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        mView.goHome();
                    } else {
                        mLog.warn("Failed to report app platform and version.");
                        mView.goHome();
                    }
                }, error ->  {
                    if (error instanceof SocketTimeoutException) {
                        mLog.warn("SocketTimeoutException on app platform report.");
                    } else if (error instanceof IOException) {
                        mLog.warn("IOException on app platform report.");
                    }
                    // The sign-in itself succeeded, so the report's failure does not hold it up.
                    mView.goHome();
                });
    }
}
