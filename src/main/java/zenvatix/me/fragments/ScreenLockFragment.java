/*
 * Lets a parent pick a saved lock message, then lock, unlock or schedule a lock on the devices
 * passed in the arguments, while the presenter does the loading and network work. The host
 * activity must implement ScreenLockInteractionListener, which onAttach checks, and it receives
 * schedule requests. The presenter is built in onViewCreated and asked at once to load messages.
 * It then calls back through the view methods here to fill the list, show errors, toggle the
 * progress and retry views, and finish. Lock and unlock are refused while the first device's
 * school is in session, and the presenter is cleaned up on each pause.
 */
package zenvatix.me.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.adapters.ScreenLockAdapter;
import zenvatix.me.common.AppCache;
import zenvatix.me.common.Codes;
import zenvatix.me.common.time.AxSchedule;
import zenvatix.me.common.time.AxTime;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.di.AppModule;
import zenvatix.me.di.DaggerPresenterComponent;
import zenvatix.me.di.NetworkModule;
import zenvatix.me.di.ViewModule;
import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.mvp_contract.ScreenLockContract;
import zenvatix.me.mvp_presenter.ScreenLockPresenter;
import zenvatix.me.parentapp.R;
import zenvatix.me.util.DialogUtil;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment: Allows user to select a screen lock message which is displayed when screen is locked.
 */

public class ScreenLockFragment extends Fragment
        implements ScreenLockContract.View, AdapterClickListener {

    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");
    /**
     * Devices to act on, read from the "notifyList" argument; stays null when the fragment has no
     * arguments.
     */
    private ArrayList<NotifyModel> mDevices;
    /**
     * Source of the parent, district and school info used by the school-session guard, and of the
     * service base URL used to build the presenter.
     */
    private AppCache mCache;

    private ProgressBar progressBarMsgLoad;
    private RecyclerView mRecyclerView;
    private LinearLayout mLinearLockOptions;
    private Button mRetryButton;

    /**
     * Created in showLockMessages and holds the current selection; the button handlers treat an
     * empty selected message as nothing selected.
     */
    private ScreenLockAdapter mAdapter;

    /**
     * Set in onViewCreated through setPresenter; every click handler that calls it relies on the
     * view having been created first.
     */
    private ScreenLockPresenter mPresenter;

    /**
     * Recreated each time the add dialog opens, so the OK handler reads the text from the field
     * shown in that dialog.
     */
    private EditText editTextAddMessage;

    private ScreenLockInteractionListener mListener;

    public ScreenLockFragment() {
    }

    /**
     * Implemented by the host activity, which takes over when a lock is to be scheduled for the
     * given devices with the chosen message.
     */
    public interface ScreenLockInteractionListener {
        void onScheduleLockButtonClicked(ArrayList<NotifyModel> list, String message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means mListener is set before any view exists, so the schedule button
        // can call it without a null check.
        if (context instanceof ScreenLockInteractionListener) {
            mListener = (ScreenLockInteractionListener) context;
        }
        else {
            throw new RuntimeException(context.toString()
                    + " must implement ScreenLockInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDevices = getArguments().getParcelableArrayList("notifyList");
        }
        mCache = new AppCache(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_screen_lock, container, false);

        mRecyclerView = rootView.findViewById(R.id.recyclerViewLockMsg);
        mLinearLockOptions = rootView.findViewById(R.id.linearLayoutLockOptions);

        mRetryButton = rootView.findViewById(R.id.buttonScreenLockLoadRetry);
        // Retry hides itself and shows the progress bar before reloading; the presenter is
        // expected to restore these views through the view callbacks.
        mRetryButton.setOnClickListener(v -> {
            setRetryVisibility(View.GONE);
            setProgressBarVisibility(View.VISIBLE);
            mPresenter.loadMessages();
        });

        Button buttonAdd = rootView.findViewById(R.id.buttonAdd);
        buttonAdd.setOnClickListener(v -> {
            editTextAddMessage = new EditText(getContext());

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
            dialogBuilder.setTitle(R.string.dialogTitleAddLockMessage);
            dialogBuilder.setView(editTextAddMessage);

            dialogBuilder.setPositiveButton(R.string.buttonOk, (dialog, which) -> {
                // Input is trimmed first, so a message of only spaces counts as empty and never
                // reaches the presenter.
                String input = editTextAddMessage.getText().toString().trim();
                if (input.isEmpty()) {
                    showUserChoiceError(ScreenLockContract.EMPTY_MESSAGE_NOT_ALLOWED);
                    return;
                }
                mPresenter.addLockMessage(input);
            });
            dialogBuilder.setNegativeButton(R.string.buttonCancel, null);
            dialogBuilder.create().show();
        });
        Button buttonRemove = rootView.findViewById(R.id.buttonRemove);
        buttonRemove.setOnClickListener(v -> {
            String selectedMsg = mAdapter.getSelectedMessage();
            if (selectedMsg.isEmpty()) {
                showUserChoiceError(ScreenLockContract.NO_MESSAGE_SELECTED);
                return;
            }
            // Long messages are shortened for the confirmation text: a 25-character message shows
            // its first 20 characters plus "...", while one of 20 characters or fewer is shown
            // whole.
            String displayMsg = (selectedMsg.length() > 20)
                    ? selectedMsg.substring(0, 20) + "..."
                    : selectedMsg;
            String confirmMsg =
                    String.format(getString(R.string.dialogMsgConfirmRemoveLockMsg), displayMsg);

            new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.dialogTitleConfirm)
                    .setMessage(confirmMsg)
                    .setPositiveButton(R.string.buttonOk, (dialog, which) -> {
                        // The selection is read again when OK is pressed, so the message removed
                        // is whichever one is selected at that moment.
                        String msg = mAdapter.getSelectedMessage();
                        mPresenter.removeLockMessage(msg);
                    })
                    .setNegativeButton(R.string.buttonCancel, null)
                    .create().show();
        });

        Button buttonLock = rootView.findViewById(R.id.buttonLock);
        buttonLock.setOnClickListener(v -> {
            // Prevent locking device during school hours
            AxSchedule schedule = new AxSchedule(
                    mCache.getDistrictInfo(mCache.getParent().ParentDistrictId));
            // With no devices the click does nothing; this check must come before get(0) below.
            if (this.mDevices.size() == 0) {
                return;
            }
            // Only the first device's school schedule decides whether the lock is refused, so
            // every device in the list is judged by that one school.
            schedule.setSchoolSchedule(mCache.getSchoolInfo(mDevices.get(0).SchoolId));
            // While school is in session, an error naming the session end time is shown and no
            // lock request is sent.
            if (schedule.schoolInSession()) {
                new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                        .setTitle(R.string.dialogTitleError)
                        .setMessage(String.format(getString(R.string.errorSchoolInSession),
                                schedule.getEndTimeString()))
                        .setPositiveButton(R.string.buttonOk, null)
                        .show();
                return;
            }

            String selectedMsg = mAdapter.getSelectedMessage();
            if (selectedMsg.isEmpty()) {
                showUserChoiceError(ScreenLockContract.NO_MESSAGE_SELECTED);
            } else {
                // The whole device list goes to the presenter with the chosen message; on success
                // it reports back through toastAndFinish.
                mPresenter.lockScreen(mDevices, selectedMsg);
            }
        });
        Button buttonUnlock = rootView.findViewById(R.id.buttonUnlock);
        buttonUnlock.setOnClickListener(v -> {
            // Same school-session guard as the lock button, applied before unlocking; unlocking
            // needs no message to be selected.
            AxSchedule schedule = new AxSchedule(
                    mCache.getDistrictInfo(mCache.getParent().ParentDistrictId));
            if (this.mDevices.size() == 0) {
                return;
            }
            schedule.setSchoolSchedule(mCache.getSchoolInfo(mDevices.get(0).SchoolId));
            if (schedule.schoolInSession()) {
                new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                        .setTitle(R.string.dialogTitleError)
                        .setMessage(String.format(getString(R.string.errorSchoolInSession),
                                schedule.getEndTimeString()))
                        .setPositiveButton(R.string.buttonOk, null)
                        .show();
                return;
            }

            mPresenter.unlockScreen(mDevices);
        });
        Button buttonScheduleLock = rootView.findViewById(R.id.buttonScheduleLock);
        buttonScheduleLock.setOnClickListener((View v) -> {
            // Does nothing until showLockMessages has created the adapter; unlike lock and unlock
            // it skips the school-session check and leaves scheduling to the host activity.
            if (mAdapter != null) {
                String input = mAdapter.getSelectedMessage();
                if (input.trim().isEmpty()) {
                    new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.dialogTitleError))
                        .setMessage(getString(R.string.dialogMsgSelectLockScheduleMessage))
                        .setPositiveButton(getString(R.string.buttonOk), null)
                        .show();
                    return;
                }
                mListener.onScheduleLockButtonClicked(mDevices, mAdapter.getSelectedMessage());
            }
        });

        progressBarMsgLoad = rootView.findViewById(R.id.progressBarMsgLoad);

        // The host must be an AppCompatActivity for this cast; the title is set only when it has
        // an action bar.
        ActionBar actionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.titleScreenLock);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is wired through Dagger with this fragment as its view and a network
        // module pointed at the cached service base URL, so it can only be built after onCreate
        // has set mCache.
        ScreenLockPresenter presenter =
                DaggerPresenterComponent.builder()
                        .appModule(new AppModule(requireActivity().getApplicationContext()))
                        .viewModule(new ViewModule(this))
                        .networkModule(new NetworkModule(mCache.getServiceBaseURL()))
                        .build()
                        .screenLockPresenter();
        setPresenter(presenter);

        // Get the saved messages to display them as selectable options
        mPresenter.loadMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            // Cleanup runs on each pause, and the presenter is not rebuilt on resume; messages
            // load again only when the view is recreated or retry is pressed.
            mPresenter.cleanup();
        }
    }

    @Override
    public void setPresenter(ScreenLockPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Update the list of lock messages in the recycler view.
     */
    @Override
    public void updateMessageList() {
        // The guard covers calls that arrive before showLockMessages has created the adapter.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLockMessages(ArrayList<String> msgList) {
        // Each call builds a fresh layout manager and adapter over msgList, with this fragment
        // passed in as the adapter's click listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mRecyclerView.getContext(),
                        DividerItemDecoration.VERTICAL);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ScreenLockAdapter(msgList, this);
        mRecyclerView.setAdapter(mAdapter);
    }
    @Override
    public void showUserChoiceError(int errorCode) {
        // Every error dialog gets the error title and an OK button; the switch fills in message
        // text only for the codes it lists.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.dialogTitleError);
        builder.setPositiveButton(R.string.buttonOk, null);
        switch (errorCode) {
            case ScreenLockContract.NO_MESSAGE_SELECTED: { //User selection error
                builder.setMessage(R.string.errorSelectMessage);
                break;
            }
        }
        builder.create().show();
    }

    @Override
    public void showRequestFailed(int errorMsg) {
        // errorMsg is a string resource id, resolved against the activity before the text is
        // handed to DialogUtil.
        Context context = requireActivity();
        DialogUtil dialogUtil = new DialogUtil(context);
        String errStr = context.getString(errorMsg);
        dialogUtil.showError(errStr);
    }

    @Override
    public void toastAndFinish(int code) {
        // Lock and unlock success codes each get their own toast and any other code shows none,
        // but the fragment is popped from the back stack in every case.
        if (code == Codes.Success.SCREEN_LOCK_APPLY.code()) {
            Toast.makeText(getContext(), getString(R.string.toastScreenLockSuccess),
                    Toast.LENGTH_SHORT).show();
        } else if (code == Codes.Success.SCREEN_UNLOCK_APPLY.code()) {
            Toast.makeText(getContext(), getString(R.string.toastScreenUnlockSuccess),
                    Toast.LENGTH_SHORT).show();
        }
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    private void showInSessionDialog(AxTime schoolEndTime) {
        // Checking getActivity first means a call after the fragment is detached only logs,
        // instead of requireContext throwing; the message embeds the end time from schoolEndTime.
        if (getActivity() == null) {
            mLog.error("getActivity was null! Skip showing in session dialog.");
            return;
        }
        String endTime = schoolEndTime.getEndTime();
        String errorMsg = String.format(getString(R.string.errorSchoolInSession), endTime);
        new androidx.appcompat.app.AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialogTitleError)
                .setMessage(errorMsg)
                .setPositiveButton(R.string.buttonOk, null)
                .create().show();
    }

    @Override
    public void showLockOptions(int visibility) {
        // Receives one of the View visibility constants from the presenter and applies it to the
        // whole block of lock action buttons.
        mLinearLockOptions.setVisibility(visibility);
    }

    @Override
    public void setRetryVisibility(int visibility) {
        mRetryButton.setVisibility(visibility);
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        progressBarMsgLoad.setVisibility(visibility);
    }

    @Override
    public void adapterItemClicked(View v, int clickedPosition) {
        // Records the tapped row as the selection and redraws all rows, so the previously selected
        // row is repainted as well.
        mAdapter.updateSelectedPosition(clickedPosition);
        mAdapter.notifyDataSetChanged();
    }
}
