/*
 * Contract for creating an account. The presenter checks email, matching passwords and names
 * through an IEmailValidator, then creates the account. The view shows progress, errors and a
 * success toast, or returns to login.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.BaseView;
import zenvatix.me.interfaces.IEmailValidator;
import zenvatix.me.mvp_presenter.NewAccountPresenter;

public interface NewAccountContract {

    interface View extends BaseView<NewAccountPresenter> {
        void goBackToLoginActivity();
        void showProgressBar(int show);
        void showError(int resID);
        void showNewAccountSuccessToast();
    }
    public interface Presenter {
        VALIDATION_RESULT validateFields(IEmailValidator validator, String email, String passwordText, String confirmPasswordText, String firstName, String lastName);

        void createNewAccount(String email, String passwordText, String confirmPasswordText, String firstName, String lastName);
    }
    /**
     * Returned by validateFields; unlike the edit-account result it has NOT_AN_EMAIL, since this
     * form takes an email.
     */
    enum VALIDATION_RESULT{
        MISSING_FIELD, NOT_AN_EMAIL, PASSWORD_CONFIRM_MISMATCH, FIELDS_VALID
    }
}
