/*
 * Drives the home screen that lists the parent's devices and the bottom buttons that act on them.
 * On creation it builds HomePresenter through the Dagger component, then loads devices from the
 * server once the view exists. When the presenter calls beginUpdateLoop, the fragment picks one of
 * two modes. Monitor mode, used when a school is in session and monitoring is enabled, gets
 * HomeMonitorAdapter and disables most buttons. Normal mode gets HomeAdapter and the presenter's
 * update loop. Button taps and card taps go to the hosting activity through
 * HomeInteractionListener, and the monitorModeShown flag goes through AppCache so the monitor-mode
 * dialog is not shown twice in one visit.
 */
package zenvatix.me.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import zenvatix.me.adapters.HomeAdapter;
import zenvatix.me.adapters.HomeMonitorAdapter;
import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.di.AppModule;
import zenvatix.me.di.DaggerPresenterComponent;
import zenvatix.me.di.NetworkModule;
import zenvatix.me.di.ViewModule;
import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.mvp_contract.HomeContract;
import zenvatix.me.mvp_presenter.HomePresenter;
import zenvatix.me.parentapp.R;
import zenvatix.me.parentapp.databinding.FragmentMonitorBinding;

import java.util.ArrayList;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeFragment extends Fragment implements HomeContract.View,
        AdapterClickListener{

    /**
     * True once the monitor-mode dialog has been shown; it is copied into AppCache before leaving
     * for a device screen and merged back in onViewCreated.
     */
    private boolean monitorModeShown = false;
    private AppCache mCache;
    private ParentModel mParent;
    private HomePresenter mPresenter;
    private FragmentMonitorBinding binding;
    /**
     * At most one of mAdapter and mMonitorAdapter is non-null after beginUpdateLoop, which clears
     * both and then builds the one for the current mode.
     */
    private HomeAdapter mAdapter;
    private HomeMonitorAdapter mMonitorAdapter;
    private HomeInteractionListener mListener;
    private Logger mLog = LoggerFactory.getLogger("LOG_FILE");

    public HomeFragment() {}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement HomeInteractionListener; any other host makes attaching
        // throw a RuntimeException.
        if (context instanceof HomeInteractionListener) {
            mListener = (HomeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement HomeFragmentInter");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = new AppCache(getContext());
        // Resets the stored dialog flag so a new fragment instance shows the monitor-mode dialog
        // again if it applies.
        mCache.saveMonitorModeShownState(false);
        mParent = mCache.getParent();

        // Build the HomePresenter through the Dagger component
        setPresenter(DaggerPresenterComponent.builder()
                .appModule(new AppModule(requireActivity().getApplicationContext()))
                .viewModule(new ViewModule(this))
                .networkModule(new NetworkModule(mCache.getServiceBaseURL()))
                .build()
                .homePresenter());

        // On the first sign-in for this ParentId, the id is recorded and auto-login is switched
        // on; later sign-ins skip both.
        if (mCache.firstTimeSignIn(mParent.ParentId)) {
            mCache.markSignedIn(mParent.ParentId);
            mCache.saveAutoLogin(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentMonitorBinding.inflate(getLayoutInflater());
        // These handlers read mAdapter, which exists only in normal mode; in monitor mode
        // setOptionsEnabled(false) disables these buttons.
        binding.buttonWebFilter.setOnClickListener(v -> 
            mListener.onWebFilterButtonClicked(mAdapter.getDevices()));
        binding.buttonAppFilter.setOnClickListener(v -> 
            mListener.onAppFilterButtonClicked(mAdapter.getDevices()));
        // FragmentMonitorBinding has no field for this button, so it is looked up in the root.
        binding.getRoot().findViewById(R.id.buttonOneNote).setOnClickListener(v ->
            mListener.onOneNoteButtonClicked(mAdapter.getDevices()));
        binding.buttonScreenRecord.setOnClickListener(v -> {
            // Screen recording and clear-all act only when the presenter reports some school out
            // of session; otherwise the tap does nothing.
            if (mPresenter.anySchoolOutOfSession()) {
                mListener.onScreenRecordClicked(mAdapter.getDevices());
            }
        });
        binding.buttonClearAll.setOnClickListener(v -> {
            if (mPresenter.anySchoolOutOfSession())
                mPresenter.clearAll();
        });
        setToolbarTitle(getString(R.string.titleHome));
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog already shown by this instance stays shown when its view is recreated.
        monitorModeShown = monitorModeShown || mCache.getMonitorModeShown();
        // The load flag is true when the cache reports no session state and false otherwise; the
        // retry dialog in showLoadRetry repeats the same choice.
        if (!mCache.getSessionState()) {
            mPresenter.loadDevicesFromServer(true);
        } else {
            mPresenter.loadDevicesFromServer(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter's updates run only while the fragment is resumed: they resume here and
        // pause in onPause.
        mPresenter.resumeUpdate();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pauseUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached flag, then stops and cleans up the presenter, so nothing keeps
        // updating a destroyed view.
        mCache.saveMonitorModeShownState(false);
        mPresenter.stopUpdate();
        mPresenter.cleanup();
    }

    @Override
    public void setPresenter(HomePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showProgressBar(int visibility) {
        binding.progressBarDeviceLoading.setVisibility(visibility);
    }

    @Override
    public void showBottomBar(int visibility) {
        binding.linearLayoutBottomMenu.setVisibility(visibility);
    }

    @Override
    public void showLoadRetry() {
        AlertDialog loadErrDialog = new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.dialogTitleError)
                .setMessage(R.string.errorHomeLoadFailed)
                .setPositiveButton(R.string.buttonRetry, (dialog, which) -> {
                    if (!mCache.getSessionState()) {
                        mPresenter.loadDevicesFromServer(true);
                    } else {
                        mPresenter.loadDevicesFromServer(false);
                    }
                })
                .setNegativeButton(R.string.buttonCancel, null)
                .create();
        loadErrDialog.show();
    }

    @Override
    public void updateDeviceUI() {
        // Both adapters are checked because only the one for the current mode exists; this may
        // also be called before beginUpdateLoop, when neither exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mMonitorAdapter != null) {
            mMonitorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showClearAllMessage() {
        Toast toast = Toast.makeText(requireContext(), R.string.toastAllClear, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void beginUpdateLoop(ArrayList<NotifyModel> devices) {
        // Both adapters are dropped first so that adapterItemClicked and updateDeviceUI never use
        // the adapter left over from the other mode.
        mMonitorAdapter = null;
        mAdapter = null;
        // Monitor mode needs both conditions, a school in session and monitor mode enabled; if
        // either fails, the normal list and update loop are used.
        if (mPresenter.anySchoolInSession() && mPresenter.monitorModeEnabled()) {
            setToolbarTitle(getString(R.string.titleMonitorMode));
            setOptionsEnabled(false);

            if (!monitorModeShown) {
                AlertDialog dialog = new AlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.dialogMsgMonitorModeMain))
                        .setPositiveButton(R.string.buttonOk, null)
                        .create();
                dialog.show();
                monitorModeShown = true;
            }
            // The screen lock handler is rebound in each mode to read devices from whichever
            // adapter that mode creates.
            binding.buttonScreenLock.setOnClickListener(v ->
                    mListener.onScreenLockButtonClicked(mMonitorAdapter.getDevices()));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            binding.recyclerViewCard.setLayoutManager(layoutManager);
            mMonitorAdapter = new HomeMonitorAdapter(mCache, devices, requireContext(), this);
            binding.recyclerViewCard.setAdapter(mMonitorAdapter);
            // Monitor mode starts its own presenter updates instead of startDeviceUpdateLoop.
            mPresenter.turnOnMonitorMode();
        } else {
            setToolbarTitle(getString(R.string.titleHome));
            setOptionsEnabled(true);
            binding.buttonScreenLock.setOnClickListener(v ->
                    mListener.onScreenLockButtonClicked(mAdapter.getDevices()));
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            binding.recyclerViewCard.setLayoutManager(layoutManager);
            mAdapter = new HomeAdapter(getContext(), mCache, devices, this);
            binding.recyclerViewCard.setAdapter(mAdapter);
            mPresenter.startDeviceUpdateLoop();
        }
    }

    @Override
    public void checkTitleChange() {
        // Repeats the title, button and one-time dialog logic of beginUpdateLoop without
        // rebuilding adapters or starting updates.
        if (mPresenter.anySchoolInSession() && mPresenter.monitorModeEnabled()) {
            setToolbarTitle(getString(R.string.titleMonitorMode));
            setOptionsEnabled(false);

            if (!monitorModeShown) {
                AlertDialog dialog = new AlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.dialogMsgMonitorModeMain))
                        .setPositiveButton(R.string.buttonOk, null)
                        .create();
                dialog.show();
                monitorModeShown = true;
            }
        } else {
            setToolbarTitle(getString(R.string.titleHome));
            setOptionsEnabled(true);
        }
    }

    /**
     * Disabled buttons are also dimmed to 0.3 alpha; screen lock stays enabled at full alpha in
     * both states, so it is the one option left in monitor mode.
     */
    private void setOptionsEnabled(boolean enabled) {
        if (enabled) {
            binding.buttonWebFilter.setEnabled(true);
            binding.buttonAppFilter.setEnabled(true);
            binding.buttonScreenRecord.setEnabled(true);
            binding.buttonScreenLock.setEnabled(true);
            binding.buttonClearAll.setEnabled(true);
            // The OneNote button has no binding field, so it is found by id in the root view, as
            // in onCreateView.
            binding.getRoot().findViewById(R.id.buttonOneNote).setEnabled(true);

            binding.buttonWebFilter.setAlpha(1.0f);
            binding.buttonAppFilter.setAlpha(1.0f);
            binding.buttonScreenRecord.setAlpha(1.0f);
            binding.buttonScreenLock.setAlpha(1.0f);
            binding.buttonClearAll.setAlpha(1.0f);
            binding.getRoot().findViewById(R.id.buttonOneNote).setAlpha(1.0f);
        } else {
            binding.buttonWebFilter.setEnabled(false);
            binding.buttonAppFilter.setEnabled(false);
            binding.buttonScreenRecord.setEnabled(false);
            binding.buttonScreenLock.setEnabled(true);
            binding.buttonClearAll.setEnabled(false);
            binding.getRoot().findViewById(R.id.buttonOneNote).setEnabled(false);

            binding.buttonWebFilter.setAlpha(0.3f);
            binding.buttonAppFilter.setAlpha(0.3f);
            binding.buttonScreenRecord.setAlpha(0.3f);
            binding.buttonScreenLock.setAlpha(1.0f);
            binding.buttonClearAll.setAlpha(0.3f);
            binding.getRoot().findViewById(R.id.buttonOneNote).setAlpha(0.3f);
        }
    }

    private void setToolbarTitle(String title) {
        // Throws NullPointerException if the host activity has no support action bar.
        Objects.requireNonNull(Objects.requireNonNull(((AppCompatActivity) getActivity())
                .getSupportActionBar()))
                .setTitle(title);
    }

    @Override
    public void adapterItemClicked(View v, int cardPosition) {
        NotifyModel device = null;
        // mAdapter is checked first, then mMonitorAdapter; a position with no device, or no
        // adapter at all, ends the click without navigating.
        if (mAdapter != null) {
            device = mAdapter.getDeviceAt(cardPosition);
            if (device == null) return;
        } else if (mMonitorAdapter != null) {
            device = mMonitorAdapter.getDeviceAt(cardPosition);
            if (device == null) return;
        }
        if (device == null) return;
        // Stores the dialog flag before navigating so that, when the view is recreated on return,
        // onViewCreated does not show the monitor-mode dialog again.
        mCache.saveMonitorModeShownState(monitorModeShown);
        mListener.onHomeDeviceClicked(device);
    }

    // Show an error dialog telling that the school is in session
    private void showInSessionDialog(String deviceName) {
        // Logs and returns instead of showing a dialog when the fragment has no activity.
        if (getActivity() == null) {
            mLog.error("getActivity was null! Skip showing in session dialog.");
            return;
        }
        String msg = String.format(
                getString(R.string.errorSchoolInSession),
                deviceName
        );
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialogTitleError)
                .setMessage(msg)
                .setPositiveButton(R.string.buttonOk, null)
                .create();
        dialog.show();
    }

    /**
     * Each button hands the device list of the current adapter to the host; only
     * onHomeDeviceClicked receives a single device.
     */
    public interface HomeInteractionListener {
        void onHomeDeviceClicked(NotifyModel model);
        void onWebFilterButtonClicked(ArrayList<NotifyModel> devices);
        void onAppFilterButtonClicked(ArrayList<NotifyModel> devices);
        void onScreenRecordClicked(ArrayList<NotifyModel> devices);
        void onScreenLockButtonClicked(ArrayList<NotifyModel> devices);
        void onOneNoteButtonClicked(ArrayList<NotifyModel> devices);
    }
}
