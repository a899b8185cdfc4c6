/*
 * Login screen that collects an email and password and hands the sign-in, forgot-password and
 * service-URL checks to a LoginPresenter, which talks back through the LoginContract.View methods.
 * onCreate resets the session flag and the chosen service URL in AppCache, builds a presenter
 * against the default base URL, and starts sign-in at once when auto-login has filled in both
 * fields. setBaseURL saves a service URL and rebuilds the presenter against it. proceedToLogin
 * validates the fields and sends the email with an MD5 of the password. goHome opens
 * NavigateActivity for a result, and any return from it ends the session.
 */
package zenvatix.me.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Codes;
import zenvatix.me.common.Const;
import zenvatix.me.common.ParentCrypto;
import zenvatix.me.di.AppModule;
import zenvatix.me.di.DaggerPresenterComponent;
import zenvatix.me.di.NetworkModule;
import zenvatix.me.di.ViewModule;
import zenvatix.me.mvp_contract.LoginContract;
import zenvatix.me.mvp_presenter.LoginPresenter;
import zenvatix.me.parentapp.R;
import zenvatix.me.service.ServiceCall;
import zenvatix.me.util.DialogUtil;
import zenvatix.me.util.EmailUtil;
import zenvatix.me.util.SysInfoUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginActivity extends AppCompatActivity implements LoginContract.View {
    private EditText mEditTextEmail;
    private EditText mEditTextPassword;
    private ProgressBar mProgressBarSignIn;
    private AppCache mCache;
    private Dialog geolocationDialog;
    /**
     * Replaced whenever setBaseURL runs; the click handlers read this field at click time instead
     * of capturing one instance, so they always use the latest presenter.
     */
    private LoginPresenter mPresenter;
    /**
     * Region names, added in onCreate in the order they are to be checked.
     */
    private final ArrayList<String> mGeolocations = new ArrayList<>();
    /**
     * Uses the "LOG_FILE" logger name, the same name the support link passes to EmailUtil when it
     * offers to mail the log.
     */
    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLog.info("LoginActivityStarted");

        //cache values that don't change and are global
        // have them here so that if a different url is selected and they get initialized again
        mCache = new AppCache(this);
        mCache.saveAppPlatform(SysInfoUtil.getPlatformVersion());
        mCache.saveAppVersion(SysInfoUtil.getAppVersion(getPackageManager(), getPackageName()));

        //so they shouldn't be logged in at this point
        mCache.saveSessionState(false);
        //so they'll be re-prompted for their service url after logging out
        mCache.saveServiceBaseURL(null);

        //who we are checking first in the geolocations
        mGeolocations.add("North America");
        mGeolocations.add("Oceania");

        // Must come after the AppCache is created, since initializeUI reads the auto-login setting
        // from it, and before the check below, which reads the password field that initializeUI
        // fills in.
        initializeUI();
        setTitle("");

        // ServiceCall and the presenter's NetworkModule both start on the default base URL until
        // setBaseURL moves them to another one.
        ServiceCall.withServiceURL(mCache.getDefaultBaseURL());
        mPresenter = DaggerPresenterComponent.builder().appModule(new AppModule(getApplicationContext())).viewModule(new ViewModule(this)).networkModule(new NetworkModule(mCache.getDefaultBaseURL())).build().loginPresenter();

        // Auto sign-in needs auto-login enabled and both filled-in fields non-empty. The email is
        // tested after trimming, so a cached email of only spaces becomes "" and skips auto
        // sign-in, while the password is tested as it was stored.
        if (mCache.autoLoginEnabled() && !getLoginEmail().isEmpty() && !mEditTextPassword.getText().toString().isEmpty()) {
            mPresenter.checkBaseURLSignIn(getLoginEmail());
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forgets hours info and any service URL chosen earlier each time this screen comes back
        // to the foreground, the same reset that onCreate does.
        mCache.clearHoursInfo();
        mCache.saveServiceBaseURL(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the current presenter release what it holds before the activity goes away.
        if (mPresenter != null) mPresenter.cleanup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Const.RequestCode.RETURN_FROM_NEW_ACCOUNT) {
            if (resultCode == Const.ResultCode.RESULT_OK) {
                // A new account returns its id in the newAccountId extra, and that id fills the
                // email field.
                String email = data.getStringExtra("newAccountId");
                mEditTextEmail.setText(email);
                //no blank passwords
                mEditTextPassword.setText("");
            }
        } else if (requestCode == Const.RequestCode.RETURN_FROM_HOME) {
            // Any return from the home screen ends the session, whatever the result code.
            mCache.saveSessionState(false);
            //they were explicitly signed out
            if (resultCode == Const.ResultCode.RESULT_ACCOUNT_DELETED) {
                mEditTextEmail.setText("");
                mEditTextPassword.setText("");
            }
        }
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showWrongUsernameOrPasswordToast() {
        Toast.makeText(this, R.string.toastWrongUserOrPass, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(int errorCode) {
        DialogUtil dialog = new DialogUtil(this);
        // The code is turned into text with Codes.getMessage, then shown in a dialog and also
        // written to the log.
        dialog.showError(Codes.getMessage(getApplicationContext(), errorCode));
        mLog.error(Codes.getMessage(getApplicationContext(), errorCode));
    }

    @Override
    public void showSuccessDialog(int messageCode) {
        DialogUtil dialog = new DialogUtil(this);
        dialog.showOkMessage(Codes.getMessage(getApplicationContext(), messageCode));
    }

    @Override
    public void saveCredentialFromFields() {
        // Stores the email trimmed and lowercased and the password exactly as typed; initializeUI
        // reads both back when auto-login is on.
        mCache.saveParentEmail(getLoginEmail());
        mCache.saveParentPassword(mEditTextPassword.getText().toString());
    }

    @Override
    public void clearCredentialFromFields() {
        // With auto-login on, the fields are kept because they show the cached credentials.
        if (!mCache.autoLoginEnabled()) {
            mEditTextEmail.setText("");
            mEditTextPassword.setText("");
        }
    }

    @Override
    public void showProgressBar(int visibility) {
        mProgressBarSignIn.setVisibility(visibility);
    }

    @Override
    public void goHome() {
            /* start your next activity */
        Intent intent = new Intent(LoginActivity.this, NavigateActivity.class);
        startActivityForResult(intent, Const.RequestCode.RETURN_FROM_HOME);
    }

    @Override
    public void setBaseURL(String defaultBaseURL) {
        //they've entered a url that we know is valid via network call
        mCache.saveServiceBaseURL(defaultBaseURL);
        // The new presenter's NetworkModule reads the URL back from the cache, so the save on the
        // line above has to happen first.
        ServiceCall.withServiceURL(defaultBaseURL);
        mPresenter = DaggerPresenterComponent.builder().appModule(new AppModule(getApplicationContext())).viewModule(new ViewModule(this)).networkModule(new NetworkModule(mCache.getServiceBaseURL())).build().loginPresenter();
    }

    @Override
    public boolean baseURLSet() {
        // An empty cached string means no service URL has been chosen yet.
        return (!mCache.getServiceBaseURL().isEmpty());
    }

    @Override
    public void proceedToLogin() {
        String loginEmail = getLoginEmail();
        String password = mEditTextPassword.getText().toString();

        EmailUtil mEmailValidator = new EmailUtil();
        // The presenter decides whether the fields are valid; only FIELDS_VALID goes on, and any
        // other result goes to showInvalidFieldError.
        LoginContract.VALIDATION validation = mPresenter.signInFieldsValid(mEmailValidator, loginEmail, password);

        if (validation == LoginContract.VALIDATION.FIELDS_VALID) {
            // The progress bar appears before the request goes out, and the password is sent as
            // its MD5 hash, not as typed.
            showProgressBar(View.VISIBLE);
            mPresenter.validateCredential(loginEmail, ParentCrypto.md5(password));
        } else {
            showInvalidFieldError(validation);
        }
    }

    @Override
    public void proceedToForgotPassword() {
        String loginEmail = getLoginEmail();
        EmailUtil mEmailValidator = new EmailUtil();
        // Only the email is checked for this request; the password field plays no part.
        LoginContract.VALIDATION validation = mPresenter.forgotPasswordRequestValid(mEmailValidator, loginEmail);
        if (validation == LoginContract.VALIDATION.FIELDS_VALID) {
            mPresenter.sendForgotPassword(loginEmail);
        } else {
            showInvalidFieldError(validation);
        }
    }

    @Override
    public void showNetworkError(int errorCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setMessage(int) treats errorCode as a string resource id, unlike showError, which turns
        // the code into text with Codes.getMessage.
        builder.setTitle(R.string.dialogTitleError).setMessage(errorCode).setPositiveButton(R.string.buttonOk, null).show();
    }

    private void initializeUI() {
        //init the login screen views
        setContentView(R.layout.activity_login);
        mEditTextEmail = findViewById(R.id.editTextEmail);
        mEditTextPassword = findViewById(R.id.editTextPassword);
        //if we're auto-logging in, prefill
        if (mCache.autoLoginEnabled()) {
            mEditTextEmail.setText(mCache.getParentEmail());
            mEditTextPassword.setText(mCache.getParentPassword());
        }

        Button signInButton = findViewById(R.id.buttonSignIn);
        // Sign-in starts with the presenter's base URL check rather than calling proceedToLogin
        // directly.
        signInButton.setOnClickListener(v -> mPresenter.checkBaseURLSignIn(getLoginEmail()));

        TextView forgotPasswordTextView = findViewById(R.id.textViewForgotPassword);
        forgotPasswordTextView.setOnClickListener(v -> mPresenter.checkBaseURLForgotPassword(getLoginEmail()));

        TextView createAccountTextView = findViewById(R.id.textViewCreateAccount);
        // Opened for a result so that onActivityResult can fill in the new account's email.
        createAccountTextView.setOnClickListener(v -> startActivityForResult(new Intent(LoginActivity.this, NewAccountActivity.class), Const.RequestCode.RETURN_FROM_NEW_ACCOUNT));

        TextView supportTextView = findViewById(R.id.textViewSupport);
        supportTextView.setOnClickListener(v -> {
            //first we show a quick version of support
            Uri uri = Uri.parse("https://support-portal.example/appChat");
            Intent websiteIntent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity returns null when no app can open the link, and startActivity would
            // then throw ActivityNotFoundException.
            if (websiteIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(websiteIntent);
            }
            //then offer to send the log by email
            EmailUtil.startEmailIntent(LoginActivity.this, "LOG_FILE", mCache.getGeolocation());
        });

        mProgressBarSignIn = findViewById(R.id.progressBarSignIn);
    }


    private void showInvalidFieldError(LoginContract.VALIDATION validation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialogTitleError));
        builder.setPositiveButton(getString(R.string.buttonOk), null);
        // Callers pass only results other than FIELDS_VALID; a value with no case leaves the
        // dialog with just its title and OK button.
        switch (validation) {
            case NO_EMAIL_OR_PASSWORD:
                builder.setMessage(getString(R.string.errorMissingEmailOrPassword));
                break;
            case NOT_AN_EMAIL:
                builder.setMessage(getString(R.string.errorNotValidEmail));
                break;
            case MISSING_EMAIL_FOR_PASSWORD_REQUEST:
                builder.setMessage(getString(R.string.errorMissingEmailForPasswordRequest));
                break;
        }
        builder.create().show();
    }

    private String getLoginEmail() {
        return mEditTextEmail.getText().toString().trim().toLowerCase();
    }
}
