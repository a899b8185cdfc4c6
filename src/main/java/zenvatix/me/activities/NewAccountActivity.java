/*
 * Sign-up screen acting as the view side of a presenter contract. onCreate inflates the layout,
 * wires the fields and button, then creates the presenter with an AppCache. A button click reads
 * and normalises the fields and has the presenter validate them, then either asks it to create the
 * account or shows a field error dialog. The presenter then drives the screen through the contract
 * methods, ending with goBackToLoginActivity, which returns the new email to the caller.
 */
package zenvatix.me.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Codes;
import zenvatix.me.common.Const;
import zenvatix.me.mvp_contract.NewAccountContract;
import zenvatix.me.mvp_presenter.NewAccountPresenter;
import zenvatix.me.parentapp.R;
import zenvatix.me.util.DialogUtil;
import zenvatix.me.util.EmailUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewAccountActivity extends AppCompatActivity implements
        NewAccountContract.View {

    private EditText mEditTextEmail;
    private EditText mEditTextPassword;
    private EditText mEditTextPasswordConfirm;
    private EditText mEditTextFirstName;
    private EditText mEditTextLastName;
    private ProgressBar mProgressBarNewAccount;
    private Button mButtonCreateNewAccount;

    /**
     * Set in onCreate after initializeUI. The click listener reads it only when the button is
     * pressed, by which time it has been set.
     */
    private NewAccountPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initializeUI();

        AppCache mCache = new AppCache(this);
        setPresenter(new NewAccountPresenter(this, mCache));

        Logger logger = LoggerFactory.getLogger("LOG_FILE");
        logger.info("Entered New Account Activity");
    }

    @Override
    public void setPresenter(NewAccountPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showProgressBar(int visibility) {
        // Passed straight to setVisibility, so callers must pass View.VISIBLE, INVISIBLE or GONE.
        mProgressBarNewAccount.setVisibility(visibility);
    }

    @Override
    public void showError(int error) {
        DialogUtil dialogUtil = new DialogUtil(this);
        // The integer code is turned into text by Codes.getMessage, and the same text is both
        // shown in a dialog and written to the LOG_FILE logger.
        dialogUtil.showError(Codes.getMessage(getApplicationContext(), error));

        Logger logger = LoggerFactory.getLogger("LOG_FILE");
        logger.error(Codes.getMessage(getApplicationContext(), error));
    }

    @Override
    public void showNewAccountSuccessToast() {
        Toast.makeText(this, R.string.toastNewAccountSuccess, Toast.LENGTH_LONG).show();
    }

    @Override
    public void goBackToLoginActivity() {
        Intent returnIntent = new Intent();
        // Normalised the same way as at submission (lowercased, then trimmed), so the returned id
        // matches the email sent for the new account.
        returnIntent.putExtra("newAccountId", mEditTextEmail.getText().toString().toLowerCase().trim());
        // Const.ResultCode.RESULT_OK is 1, which equals Activity.RESULT_FIRST_USER, not
        // Activity.RESULT_OK. The caller must check for 1.
        setResult(Const.ResultCode.RESULT_OK, returnIntent);
        finish();
    }

    private void initializeUI() {
        mEditTextEmail = findViewById(R.id.editTextEmail);
        mEditTextPassword = findViewById(R.id.editTextPassword);
        mEditTextPasswordConfirm = findViewById(R.id.editTextPasswordConfirm);
        mEditTextFirstName = findViewById(R.id.editTextFirstName);
        mEditTextLastName = findViewById(R.id.editTextLastName);
        mProgressBarNewAccount = findViewById(R.id.progressBarNewAccount);
        mButtonCreateNewAccount = findViewById(R.id.buttonCreateNewAccount);
        mButtonCreateNewAccount.setOnClickListener(view -> {

            // Getting entered values
            EmailUtil emailUtil = new EmailUtil();
            // Email is lowercased and trimmed and names are trimmed. Passwords are kept exactly as
            // typed, so surrounding spaces count and the confirm comparison sees the raw text.
            String email = mEditTextEmail.getText().toString().toLowerCase().trim();
            String password = mEditTextPassword.getText().toString();
            String passwordConfirm = mEditTextPasswordConfirm.getText().toString();
            String firstName = mEditTextFirstName.getText().toString().trim();
            String lastName = mEditTextLastName.getText().toString().trim();

            // Validating entered values
            NewAccountContract.VALIDATION_RESULT validationResult =
                    mPresenter.validateFields(emailUtil, email, password,
                                              passwordConfirm, firstName, lastName);

            // Only FIELDS_VALID goes on to account creation; any other result is shown in a dialog
            // and nothing is sent.
            if(validationResult == NewAccountContract.VALIDATION_RESULT.FIELDS_VALID) {
                mPresenter.createNewAccount(email, password, passwordConfirm, firstName, lastName);
            } else {
                showInvalidFieldError(validationResult);
            }
        });
    }

    /**
     * Show the appropriate dialog to the user with the correct error message based on the passed
     * error
     * @param errorCode the error to display in the dialog
     */
    private void showInvalidFieldError(NewAccountContract.VALIDATION_RESULT errorCode) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getString(R.string.dialogTitleError));
        alertDialogBuilder.setPositiveButton(getString(R.string.buttonOk), null);
        // A result outside these three cases leaves the message unset, so the dialog shows only
        // the title and OK button.
        switch(errorCode) {
            case MISSING_FIELD:
                alertDialogBuilder.setMessage(getString(R.string.errorAllFieldsRequired));
                break;
            case NOT_AN_EMAIL:
                alertDialogBuilder.setMessage(getString(R.string.errorNotValidEmail));
                break;
            case PASSWORD_CONFIRM_MISMATCH:
                alertDialogBuilder.setMessage(getString(R.string.errorPasswordConfirmMismatch));
                break;
        }
        alertDialogBuilder.create().show();
    }
}
