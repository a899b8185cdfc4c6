/*
 * Lists site filters and lets the user select, add, remove, apply or clear them for the devices
 * passed in the "notifyList" argument. The presenter is built through Dagger in onCreate and asked
 * for the filter status once the view exists. It calls back into showStartingURLs,
 * updateFilterList, the toasts and the error dialogs. The click handlers are reached from the
 * bound layout through binding.setView(this). Before any change is sent to the presenter, each
 * handler checks the filter selection and whether school is in session.
 */
package zenvatix.me.fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.adapters.WebFilterAdapter;
import zenvatix.me.common.AppCache;
import zenvatix.me.common.time.AxSchedule;
import zenvatix.me.common.time.AxTime;
import zenvatix.me.datamodel.FilterModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.di.AppModule;
import zenvatix.me.di.DaggerPresenterComponent;
import zenvatix.me.di.ModelsModule;
import zenvatix.me.di.NetworkModule;
import zenvatix.me.di.ViewModule;
import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.mvp_contract.WebFilterContract;
import zenvatix.me.mvp_presenter.WebFilterPresenter;
import zenvatix.me.parentapp.R;
import zenvatix.me.parentapp.databinding.FragmentWebFilterBinding;

import java.util.ArrayList;

public class WebFilterFragment extends Fragment implements WebFilterContract.View, AdapterClickListener {

    /**
     * Created in onCreate before the presenter, because setPresenter reads the service base URL
     * from it; it also supplies district, school and parent data for the schedule checks.
     */
    private AppCache mCache;
    private FragmentWebFilterBinding binding;
    private RecyclerView mRecyclerView;
    private WebFilterAdapter mAdapter;
    /**
     * The add and select-filter dialogs are built once in onCreateView and reused, so the add
     * dialog keeps its EditText and any text typed into it.
     */
    private AlertDialog mRemoveDialog, mAddDialog, mSelectFilterDialog;
    private WebFilterPresenter mPresenter;
    private EditText editTextAddFilter;
    private ProgressBar mProgressBar;
    /**
     * One entry targets a single student; more than one switches apply and clear to the parent's
     * child districts.
     */
    private ArrayList<NotifyModel> mDevices;

    public WebFilterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache must be assigned before setPresenter runs, since the network module is built
        // from mCache.getServiceBaseURL().
        mCache = new AppCache(getContext());
        if(getArguments() != null) {
            mDevices = getArguments().getParcelableArrayList("notifyList");
        }
        // setPresenter ignores its argument and builds a fresh presenter from the Dagger
        // component.
        setPresenter(mPresenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_filter, container, false);
        View view = binding.getRoot();
        binding.setView(this);
        mRecyclerView = binding.webFilterRecyclerView;
        // The add dialog's input is created in code rather than inflated; the visible-password
        // variation stops keyboards from autocorrecting or suggesting words in the typed site
        // text.
        editTextAddFilter = new EditText(getContext());
        editTextAddFilter.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mAddDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialogTitleAddSiteFilter)
                .setView(editTextAddFilter)
                .setMessage(R.string.dialogMsgMultiFilter)
                .setPositiveButton(R.string.buttonAdd, (dialog, which) -> {
                    // Input is trimmed first, so "  " becomes "" and the dialog just closes
                    // without calling the presenter.
                    String filter = editTextAddFilter.getText().toString().trim();
                    if(filter.isEmpty()){
                        return;
                    }
                    // A non-null AxTime means some school is in session; its end time goes into
                    // the error dialog and the filter is not added.
                    AxTime time = AxTime.anySchoolInSession(mCache);
                    if(time != null) {
                        showInSessionError(time);
                        return;
                    }
                    mPresenter.addFilter(filter);
                })
                .setNegativeButton(R.string.buttonCancel, null)
                .create();

        // Shared by onFilterClick and onRemoveClick when the presenter reports that no filter is
        // selected.
        mSelectFilterDialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialogTitleError)
                .setMessage(R.string.errorSelectFilter)
                .setPositiveButton(R.string.buttonOk, null)
                .create();

        mProgressBar = binding.filterProgressBar;

        // The title is set only when the hosting activity has a support action bar.
        ActionBar actionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(R.string.titleWebFilter);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter receives a group flag: two or more devices give true and a single device
        // gives false.
        mPresenter.queryFilterStatus(mDevices.size() > 1);
    }

    @Override
    public void setPresenter(WebFilterPresenter presenter) {

        // ViewModule(this) hands this fragment to the presenter as its view, and NetworkModule
        // points the presenter's calls at the cached service base URL.
        mPresenter = DaggerPresenterComponent.builder()
                .appModule(new AppModule(requireActivity()))
                .viewModule(new ViewModule(this))
                .modelsModule(new ModelsModule())
                .networkModule(new NetworkModule(mCache.getServiceBaseURL()))
                .build()
                .webFilterPresenter();
    }

    @Override
    public void showStartingURLs(ArrayList<FilterModel> data) {
        // Called by the presenter once the filter list is loaded; the adapter gets this fragment
        // as its click listener, so row taps reach adapterItemClicked.
        LinearLayoutManager llm = new LinearLayoutManager(getContext());

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);

        mRecyclerView.addItemDecoration(dividerItemDecoration);

        mRecyclerView.setLayoutManager(llm);


        mAdapter = new WebFilterAdapter(data, this);

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void updateFilterList() {
        // Redraws every row after the presenter has changed the list it passed to
        // showStartingURLs.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a Filter applied toast with gravity to the center
     */
    @Override
    public void showFilterAppliedToast() {
        Toast toast = Toast.makeText(requireContext(), R.string.toastWebFilterApplied, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        // After a successful apply the fragment pops itself off the back stack, returning to the
        // previous screen; the cleared toast below leaves the screen open.
        requireActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Shows a filter cleared toast with gravity to the center
     */
    @Override
    public void showFilterClearedToast() {
        Toast toast = Toast.makeText(requireContext(), R.string.toastWebFilterCleared, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows an error dialog for a duplicate filter entry
     */
    @Override
    public void showDuplicateError() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialogTitleError)
                .setMessage(R.string.errorDuplicateURLFilter)
                .setPositiveButton(R.string.buttonOk, (dialog, which) -> {
                    // Pressing OK reopens the add dialog, which still holds the duplicate text so
                    // it can be edited.
                    mAddDialog.show();
                })
                .create()
                .show();
    }

    @Override
    public void showInSessionError(AxTime time) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialogTitleError)
                .setMessage(String.format(getString(R.string.errorSchoolInSession), time.getEndTime()))
                .setPositiveButton(R.string.buttonOk, null)
                .create()
                .show();
    }

    /**
     * Sets the ProgressBar to visible or invisible
     * @param visibility Whether ProgressBar should be visible or invisible
     */
    @Override
    public void showProgressBar(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    /**
     * Handles when the user has selected a filter entry
     * @param view The view that was selected
     * @param position The adapter position that was selected
     */
    @Override
    public void adapterItemClicked(View view, int position) {
        // The presenter tracks selection by position; redrawing all rows lets the selection state
        // shown in each row follow it.
        mPresenter.itemSelected(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the Add Filter dialog
     */
    public void onAddClick() {
        mAddDialog.show();
    }

    /**
     * Applies the Filter to the Parent's selected Student (or Group if that option is chosen)
     */
    public void onFilterClick() {
        // Requires at least one selected filter. The session check uses only the first device's
        // school schedule, layered on the parent's district schedule. With no devices, nothing
        // happens.
        if(mPresenter.noFiltersSelected()){
            mSelectFilterDialog.show();
            return;
        }
        AxSchedule sched = new AxSchedule(mCache.getDistrictInfo(mCache.getParent().ParentDistrictId));
        if(mDevices.size() == 0) {
            return;
        }
        else {
            sched.setSchoolSchedule(mCache.getSchoolInfo(mDevices.get(0).SchoolId));
            if(sched.schoolInSession()) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.dialogTitleError)
                        .setMessage(String.format(getString(R.string.errorSchoolInSession), sched.getEndTimeString()))
                        .setPositiveButton(R.string.buttonOk, null)
                        .show();
                return;
            }
        }
        // For example, two devices apply to mCache.getParentChildDistricts(), while one device
        // applies to its StudentId.
        if(mDevices.size() > 1) {
            mPresenter.applyFilter(mCache.getParentChildDistricts());
        }
        else {
            mPresenter.applyFilter(mDevices.get(0).StudentId);
        }
    }

    /**
     * Removes the Filter from the Parent's selected Student (or Group if that option is chosen)
     */
    public void onClearFilterClick() {
        // Unlike applying, clearing does not require a selected filter; it runs the same
        // first-device schedule check and the same single-versus-group choice of target.
        AxSchedule sched = new AxSchedule(mCache.getDistrictInfo(mCache.getParent().ParentDistrictId));
        if(mDevices.size() == 0) {
            return;
        }
        else {
            sched.setSchoolSchedule(mCache.getSchoolInfo(mDevices.get(0).SchoolId));
            if(sched.schoolInSession()) {
                new AlertDialog.Builder(requireContext())
                        .setTitle(R.string.dialogTitleError)
                        .setMessage(String.format(getString(R.string.errorSchoolInSession), sched.getEndTimeString()))
                        .setPositiveButton(R.string.buttonOk, null)
                        .show();
                return;
            }
        }
        if(mDevices.size() > 1) {
            mPresenter.clearFilter(mCache.getParentChildDistricts());
        }
        else {
            mPresenter.clearFilter(mDevices.get(0).StudentId);
        }
    }

    /**
     * Removes one or more selected Filters from the Parent's selected Student(s)
     */
    public void onRemoveClick() {
        // Removal uses the cache-wide AxTime.anySchoolInSession check rather than the first
        // device's schedule, then asks for confirmation before the presenter deletes its selected
        // filters.
        if(mPresenter.noFiltersSelected()){
            mSelectFilterDialog.show();
            return;
        }
        AxTime time = AxTime.anySchoolInSession(mCache);
        if(time != null) {
            showInSessionError(time);
            return;
        }
        String message = getString(R.string.dialogMsgRemoveURL);
        String title = getString(R.string.dialogTitleRemoveSiteFilter);
        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.buttonRemove, (dialog, which) -> mPresenter.deleteFilter())
                .setNegativeButton(R.string.buttonCancel, null)
                .create()
                .show();
    }
}
