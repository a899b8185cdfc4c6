/*
 * Shows and edits the signed-in parent's account, and confirms before deleting it. The parent
 * record is read from AppCache in onCreate, used to prefill the form in onCreateView, and then
 * handed to EditAccountPresenter. Button handlers send the form to the presenter, and the
 * presenter calls back through the EditAccountContract.View methods below to show progress,
 * errors, toasts and navigation. The presenter is built in onViewCreated, after the handlers are
 * attached, which works because those handlers only run on a later click.
 */
package zenvatix.me.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Codes;
import zenvatix.me.common.Const;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.mvp_contract.EditAccountContract;
import zenvatix.me.mvp_presenter.EditAccountPresenter;
import zenvatix.me.parentapp.R;
import zenvatix.me.util.DialogUtil;

import org.slf4j.LoggerFactory;

public class EditAccountFragment extends Fragment implements EditAccountContract.View {
    private TextView mTextViewAccountName;
    private EditText mEditTextPassword, mEditTextConfirm;
    private EditText mEditTextFirstName, mEditTextLastName;
    private ProgressBar mProgressBarEdit;

    private AppCache mCache;
    /**
     * Cached parent record loaded once in onCreate; its id and names prefill the form, and the
     * delete action passes it to the presenter.
     */
    private ParentModel mParent;
    private EditAccountPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = new AppCache(getContext());
        // Must run before onCreateView, which reads ParentId and the name fields from this object.
        mParent = mCache.getParent();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_edit_account, container, false);
        mTextViewAccountName = v.findViewById(R.id.textViewEmail);
        // The account name label shows ParentId and cannot be edited; the password fields start
        // empty while the name fields are prefilled.
        mTextViewAccountName.setText(mParent.ParentId);
        mEditTextPassword = v.findViewById(R.id.editTextPassword);
        mEditTextConfirm = v.findViewById(R.id.editTextConfirm);
        mEditTextFirstName = v.findViewById(R.id.editTextFirstName);
        mEditTextFirstName.setText(mParent.ParentFirstName);
        mEditTextLastName = v.findViewById(R.id.editTextLastName);
        mEditTextLastName.setText(mParent.ParentLastName);
        mProgressBarEdit = v.findViewById(R.id.progressBarUpdate);

        Button buttonDelete = v.findViewById(R.id.buttonDeleteAccount);
        buttonDelete.setOnClickListener(view -> {
            // Deletion needs a second tap on the dialog's positive button; the cancel button has
            // no listener, so it only closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.dialogTitleConfirm)
                    .setMessage(R.string.dialogMsgConfirmDeleteAccount)
                    .setPositiveButton(R.string.buttonDelete, (dialogInterface, i) ->
                            mPresenter.deleteAccount(mParent))
                    .setNegativeButton(R.string.buttonCancel, null)
                    .create();
            dialog.show();
        });
        Button buttonUpdate = v.findViewById(R.id.buttonUpdateAccount);
        buttonUpdate.setOnClickListener(view -> {
            // Passwords are taken exactly as typed, but names are trimmed, so a name of only
            // spaces reaches validation as an empty string.
            String pass = mEditTextPassword.getText().toString();
            String conf = mEditTextConfirm.getText().toString();
            String fname = mEditTextFirstName.getText().toString().trim();
            String lname = mEditTextLastName.getText().toString().trim();
            // The presenter validates first, and updateAccount runs only for FIELDS_VALID; any
            // other result goes to showUserChoiceError.
            EditAccountContract.VALIDATION_RESULT result = mPresenter.validateFields(pass, conf, fname, lname);
            if (result == EditAccountContract.VALIDATION_RESULT.FIELDS_VALID) {
                mPresenter.updateAccount(pass, conf, fname, lname);
            } else {
                showUserChoiceError(result);
            }
        });

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.titleEditAccount);

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreate; the click handlers above use mPresenter only when
        // tapped, and by then it has been set.
        mPresenter = new EditAccountPresenter(this, mCache);
    }

    @Override
    public void showProgressBar(int visibility) {
        // The null check lets the presenter call this before the view is inflated, or after it is
        // gone, without a crash.
        if (mProgressBarEdit != null) {
            mProgressBarEdit.setVisibility(visibility);
        }
    }

    @Override
    public void showUserChoiceError(EditAccountContract.VALIDATION_RESULT result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.dialogTitleError);
        builder.setPositiveButton(R.string.buttonOk, null);
        // Only the two known failure results produce a dialog; any other value, FIELDS_VALID
        // included, returns without showing anything.
        switch (result) {
            case MISSING_FIELD:
                builder.setMessage(R.string.errorAllFieldsRequired);
                break;
            case PASSWORD_CONFIRM_MISMATCH:
                builder.setMessage(R.string.errorPasswordConfirmMismatch);
                break;
            default:
                return;
        }
        builder.create().show();
    }

    @Override
    public void showError(int errorCode) {
        DialogUtil dialogUtil = new DialogUtil(getContext());
        dialogUtil.showError(Codes.getMessage(getActivity().getApplicationContext(), errorCode));
        LoggerFactory.getLogger("LOG_FILE").
            error(Codes.getMessage(getActivity().getApplicationContext(), errorCode));
    }

    @Override
    public void showUpdateAccountSuccessToast() {
        Toast.makeText(getContext(), R.string.toastUpdateAccountSuccess, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDeleteAccountSuccessToast() {
        Toast.makeText(getContext(), R.string.toastDeleteAccountSuccess, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goBackToSettingsFragment() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void goBackToLoginScreen() {
        // Sets a result code before finishing so the activity that started this one can tell the
        // account was deleted.
        getActivity().setResult(Const.ResultCode.RESULT_ACCOUNT_DELETED);
        getActivity().finish();
    }

    @Override
    public void showUpdateError() {
        // requireContext throws IllegalStateException if the fragment is no longer attached when
        // the presenter reports the failure.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialogTitleError)
                .setMessage(R.string.errorAccountUpdateFailure)
                .setPositiveButton(R.string.buttonOk, null)
                .create()
                .show();
    }

    @Override
    public void showDeleteError() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialogTitleError)
                .setMessage(R.string.errorAccountDeleteFailure)
                .setPositiveButton(R.string.buttonOk, null)
                .create()
                .show();
    }
}
