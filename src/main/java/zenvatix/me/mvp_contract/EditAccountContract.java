/*
 * Contract for editing or deleting a parent account. The presenter checks name and password fields
 * into a VALIDATION_RESULT, then updates or deletes the account. The view shows progress, errors
 * and success toasts, and returns to settings or login.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.datamodel.ParentModel;

public interface EditAccountContract {

    interface View {
        void showProgressBar(int show);
        void goBackToSettingsFragment();
        void goBackToLoginScreen();
        void showUserChoiceError(VALIDATION_RESULT validationResult);
        void showDeleteError();
        void showUpdateError();
        void showDeleteAccountSuccessToast();
        void showUpdateAccountSuccessToast();
        void showError(int resID);
    }
    public interface Presenter {
        EditAccountContract.VALIDATION_RESULT validateFields(String newPassword, String confirmPassword, String firstName, String lastName);
        void updateAccount(String password, String confirmPassword, String firstName, String lastName);
        void deleteAccount(ParentModel parentModel);

    }
    /**
     * Result of validateFields; a result other than FIELDS_VALID reaches the view through
     * showUserChoiceError.
     */
    enum VALIDATION_RESULT{
        MISSING_FIELD, PASSWORD_CONFIRM_MISMATCH, FIELDS_VALID
    }
}
