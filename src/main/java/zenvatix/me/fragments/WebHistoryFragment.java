/*
 * Shows one device's web history, taken from the "notifyModel" argument, and lets the user open an
 * entry in a browser, block the selected entries or clear the device's filter. The presenter is
 * built in onViewCreated and seeded with the history already stored on the device. It then runs an
 * update loop that pushes fresh lists into updateWebList. onResume and onPause pause and resume
 * that loop, and onDestroy stops it and cleans it up.
 */
package zenvatix.me.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.adapters.WebHistoryAdapter;
import zenvatix.me.common.AppCache;
import zenvatix.me.common.time.AxSchedule;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.WebRecord;
import zenvatix.me.di.AppModule;
import zenvatix.me.di.DaggerPresenterComponent;
import zenvatix.me.di.DataModelModule;
import zenvatix.me.di.NetworkModule;
import zenvatix.me.di.ViewModule;
import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.interfaces.IAdapterSelectionClickListener;
import zenvatix.me.mvp_contract.WebHistoryContract;
import zenvatix.me.mvp_presenter.WebHistoryPresenter;
import zenvatix.me.parentapp.R;

import java.util.ArrayList;

public class WebHistoryFragment extends Fragment implements WebHistoryContract.View, AdapterClickListener, IAdapterSelectionClickListener {

    private RecyclerView mRecyclerViewWebHistory;

    private WebHistoryAdapter mAdapter;

    private WebHistoryPresenter mPresenter;

    /**
     * Supplies the school for the schedule checks, the stored history for the first list and the
     * target for apply and clear.
     */
    private NotifyModel mDevice;

    private AppCache mCache;

    public WebHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCache = new AppCache(getContext());
        if(getArguments() != null) {
            mDevice = getArguments().getParcelable("notifyModel");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_web_history, container, false);
        mRecyclerViewWebHistory = view.findViewById(R.id.recyclerViewWebHistory);
        Button buttonWebHistoryLock = view.findViewById(R.id.buttonWebHistoryLock);
        buttonWebHistoryLock.setOnClickListener(v -> {
            // Blocking is refused while the device's school is in session; the schedule starts
            // from the parent's district and is narrowed to that school.
            AxSchedule sched = new AxSchedule(mCache.getDistrictInfo(mCache.getParent().ParentDistrictId));
            sched.setSchoolSchedule(mCache.getSchoolInfo(mDevice.SchoolId));
            if(sched.schoolInSession()) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.dialogTitleError)
                        .setMessage(String.format(getString(R.string.errorSchoolInSession), sched.getEndTimeString()))
                        .setPositiveButton(R.string.buttonOk, null)
                        .show();
                return;
            }
            // At least one history entry must be selected before anything is sent.
            if(mAdapter.getSelectionCount() == 0){
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.dialogTitleError)
                        .setMessage(R.string.errorSelectOnePlusFilter)
                        .setPositiveButton(R.string.buttonOk, null)
                        .create()
                        .show();
                return;
            }
            // The proxy setting picks which key the adapter uses to build the delimited string of
            // selected sites, so the sent filter matches the device's blocking method.
            String key = mCache.getWebProxySetting() ?
                    "use-proxy-web-filter-method" :
                    "use-ui-inspection-web-filter-method";
            String filter = mAdapter.getDelimitedSelections(key);
            mPresenter.applyFilter(filter, mDevice);
        });
        Button buttonWebHistoryUnlock = view.findViewById(R.id.buttonWebHistoryUnlock);
        buttonWebHistoryUnlock.setOnClickListener(v -> {
            AxSchedule sched = new AxSchedule(mCache.getDistrictInfo(mCache.getParent().ParentDistrictId));
            sched.setSchoolSchedule(mCache.getSchoolInfo(mDevice.SchoolId));
            if(sched.schoolInSession()) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.dialogTitleError)
                        .setMessage(String.format(getString(R.string.errorSchoolInSession), sched.getEndTimeString()))
                        .setPositiveButton(R.string.buttonOk, null)
                        .show();
                return;
            }
            // Unlocking needs no selection; it clears the filter for the whole device after the
            // same session check.
            mPresenter.clearFilter(mDevice);
        });
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(R.string.titleWebHistory);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here rather than in onCreate, so mPresenter stays null if the view is never
        // created, which onDestroy checks for.
        mPresenter = DaggerPresenterComponent.builder()
                .appModule(new AppModule(requireActivity()))
                .viewModule(new ViewModule(this))
                .networkModule(new NetworkModule(mCache.getServiceBaseURL()))
                .dataModelModule(new DataModelModule())
                .build()
                .webHistoryPresenter();

        // The list is first filled from the history already on the device, before any update
        // arrives.
        ArrayList<WebRecord> webRecords = mPresenter.getExistingHistory(mDevice.WebHistory);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerViewWebHistory.getContext(),
                DividerItemDecoration.VERTICAL);
        mRecyclerViewWebHistory.addItemDecoration(dividerItemDecoration);
        mRecyclerViewWebHistory.setLayoutManager(llm);
        mAdapter = new WebHistoryAdapter(webRecords, this, this);
        mRecyclerViewWebHistory.setAdapter(mAdapter);
        // The loop starts only after the adapter is set, because updateWebList writes into
        // mAdapter.
        mPresenter.startWebHistoryUpdateLoop(mDevice);
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Stops the update loop before cleanup, and only when onViewCreated actually created the
        // presenter.
        if(mPresenter != null) {
            mPresenter.stopUpdate();
            mPresenter.cleanup();
        }
    }

    @Override
    public void setPresenter(WebHistoryPresenter presenter) {
        // Replaces the presenter built in onViewCreated with the one passed in.
        mPresenter = presenter;
    }

    @Override
    public void updateWebList(ArrayList<WebRecord> data) {
        // The adapter's data set is replaced first, and notifyDataSetChanged then redraws every
        // row from the new list.
        mAdapter.updateDataSet(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFilterAppliedToast() {
        // Unlike the filter screen, applying here keeps the history open so the list can go on
        // updating.
        Toast.makeText(requireContext(), R.string.toastWebFilterApplied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFilterClearedToast() {
        Toast.makeText(requireContext(), R.string.toastWebFilterCleared, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void adapterItemClicked(View view, int position) {
        WebRecord record = mAdapter.getRecordAt(position);
        String url = record.url;
        // Need to add `http://` to url if absent, for valid intent
        if(!(record.url.startsWith("http://") || record.url.startsWith("https://"))){
            url = new StringBuilder(record.url)
                    .insert(0, "http://")
                    .toString();
        }
        // ACTION_VIEW with the parsed URI lets the system choose an app that can open the link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Sets the position of the list item that was selected
     * @param view The view that was selected
     * @param position The adapter position that was selected
     */
    @Override
    public void onSelection(View view, int position) {
        // The adapter keeps the selection that the lock button reads through getSelectionCount and
        // getDelimitedSelections.
        mAdapter.setSelected(position);
    }
}
