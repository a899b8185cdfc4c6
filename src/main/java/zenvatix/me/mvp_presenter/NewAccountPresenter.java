/*
 * Checks the sign-up form, then sends a new parent record to the server and turns the reply into
 * view updates. createNewAccount does not call validateFields itself, so the caller has to run
 * that check first. The record is posted through AsyncService with this presenter as the
 * IAsyncServiceCallback. onPreExecute shows the progress bar, and onPostExecute hides it, maps
 * transport failures and bad replies to error codes, and on success shows a toast and returns to
 * the login screen.
 */
package zenvatix.me.mvp_presenter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Codes;
import zenvatix.me.common.HttpStatus;
import zenvatix.me.common.ParentCrypto;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.interfaces.IAsyncServiceCallback;
import zenvatix.me.interfaces.IEmailValidator;
import zenvatix.me.mvp_contract.NewAccountContract;
import zenvatix.me.service.AsyncService;
import zenvatix.me.service.HttpRequest;
import zenvatix.me.service.ServiceCall;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class NewAccountPresenter implements NewAccountContract.Presenter, IAsyncServiceCallback {

    private NewAccountContract.View mView;
    private AppCache mCache;

    public NewAccountPresenter(NewAccountContract.View view, AppCache cache) {
        mView = view;
        mCache = cache;
    }

    /**************************************************
     *
     * NewAccountContract.Presenter Function Overrides
     *
     ***************************************************/

    @Override
    public NewAccountContract.VALIDATION_RESULT validateFields(IEmailValidator emailValidator, String emailField, String passwordField, String passwordConfirmField, String firstNameField, String lastNameField) {
        // Ensure all fields are not empty
        if (emailField.isEmpty() || passwordField.isEmpty() || passwordConfirmField.isEmpty() || firstNameField.isEmpty() || lastNameField.isEmpty()) {
            // Emptiness is checked first, so a blank email is reported as MISSING_FIELD rather
            // than NOT_AN_EMAIL.
            return NewAccountContract.VALIDATION_RESULT.MISSING_FIELD;
        } else {
            // Ensure email is valid
            if (!emailValidator.isValidEmail(emailField)){
                return NewAccountContract.VALIDATION_RESULT.NOT_AN_EMAIL;
            } else if (!passwordField.equals(passwordConfirmField)){
                // The passwords are compared with equals, so case matters. A bad email with
                // mismatched passwords still yields NOT_AN_EMAIL, because the email is checked
                // first.
                return NewAccountContract.VALIDATION_RESULT.PASSWORD_CONFIRM_MISMATCH;
            }
        }
        return NewAccountContract.VALIDATION_RESULT.FIELDS_VALID;
    }

    /**
     * The email doubles as both of the first two constructor values, and the password goes out
     * only as its ParentCrypto.md5 hash.
     */
    @Override
    public void createNewAccount(String emailField, String passwordField, String passwordConfirmField, String firstNameField, String lastNameField) {
        // user's email will be used as parentId
        // The password is hashed before it is sent
        ParentModel parent = new ParentModel(emailField,
                emailField,
                ParentCrypto.md5(passwordField),
                firstNameField,
                lastNameField,
                "", "", "", "", "", "",
                mCache.getAppPlatform(),
                mCache.getAppVersion(),
                0);
        // The ServiceCall is set up with postParent before AsyncService gets it, with this
        // presenter passed as the callback for the outcome.
        ServiceCall call = new ServiceCall();
        call.postParent(parent);
        new AsyncService(new HttpRequest(), call, this).execute();
    }

    /**************************************************
     *
     * IAsyncServiceCallback Function Overrides
     *
     ***************************************************/

    @Override
    public void onPreExecute() {
        // Paired with the first step of onPostExecute, which hides the bar again on every path.
        mView.showProgressBar(VISIBLE);
    }

    @Override
    public void onPostExecute(HttpRequest.Response response, ServiceCall.RequestTag tag, String content) {
        // Hide the main view overlay no matter what
        mView.showProgressBar(GONE);
        // Each transport failure returns early, so no parsing is tried on a request that never got
        // a reply.
        if(response.result == HttpRequest.Result.FAILED){
            mView.showError(Codes.HttpRequest.REQUEST_FAILED.code());
            return;
        } else if(response.result == HttpRequest.Result.TIMEOUT_EXCEPTION) {
            mView.showError(Codes.Exception.HTTP_TIMEOUT_EXCEPTION.code());
            return;
        } else if(response.result == HttpRequest.Result.IO_EXCEPTION) {
            mView.showError(Codes.Exception.HTTP_IO_EXCEPTION.code());
            return;
        }
        // A successful response has to carry data
        if (response.code == HttpStatus.OK && response.data.length <= 0) {
            mView.showError(Codes.Error.NO_DATA.code());
            return;
        }
        String data = new String(response.data);
        Gson gson = new Gson();
        ParentModel newAccount;
        try {
            newAccount = gson.fromJson(data, ParentModel.class);
            // A ParentStatusCode of 1 in the returned record is shown as ACCOUNT_EXISTS; any other
            // value counts as a created account.
            if (newAccount.ParentStatusCode == 1) {
                // Check if account exists already
                mView.showError(Codes.Error.ACCOUNT_EXISTS.code());
                return;
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON is reported as CORRUPT_DATA instead of escaping the callback.
            mView.showError(Codes.Error.CORRUPT_DATA.code());
            return;
        }
        // Reached only when the reply parsed and its status code was not 1.
        mView.showNewAccountSuccessToast();
        mView.goBackToLoginActivity();
    }
}
