/*
 * Contract for sign-in and password reset. The presenter checks fields with an IEmailValidator
 * into a VALIDATION value, resolves a server base URL from the parent email, then checks
 * credentials or sends a reset request. The view shows progress, errors and success, stores or
 * clears the typed credentials, or goes home.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.BasePresenter;
import zenvatix.me.BaseView;
import zenvatix.me.interfaces.IEmailValidator;
import zenvatix.me.mvp_presenter.LoginPresenter;

public interface LoginContract {

    public interface View extends BaseView<LoginPresenter> {
        /**
         * Reports whether a server base URL is already set; setBaseURL stores one built from a
         * hostname.
         */
        boolean baseURLSet();

        void showProgressBar(int show);

        void showNetworkError(int resID);

        void showError(int resID);

        void proceedToForgotPassword();

        void proceedToLogin();

        void setBaseURL(String hostname);

        void showWrongUsernameOrPasswordToast();

        void showSuccessDialog(int type);

        void goHome();

        void saveCredentialFromFields();

        void clearCredentialFromFields();
    }

    public interface Presenter extends BasePresenter {
        void validateCredential(String username, String password);

        void checkBaseURLSignIn(String parentEmail);

        void checkBaseURLForgotPassword(String parentEmail);

        void sendForgotPassword(String email);

        VALIDATION signInFieldsValid(IEmailValidator validator, String userEmail, String userPass);

        VALIDATION forgotPasswordRequestValid(IEmailValidator validator, String userEmail);
    }

    /**
     * Shared result type of signInFieldsValid and forgotPasswordRequestValid, with FIELDS_VALID as
     * the passing case.
     */
    public enum VALIDATION {
        MISSING_EMAIL_FOR_PASSWORD_REQUEST, NO_EMAIL_OR_PASSWORD, NOT_AN_EMAIL, FIELDS_VALID
    }
}
