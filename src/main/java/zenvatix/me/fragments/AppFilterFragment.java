/*
 * Lets a parent block, allow or clear app filters for one student device or for a group of devices
 * passed in as the "notifyList" argument. onCreate reads the devices and builds a Dagger
 * AppFilterPresenter. onViewCreated asks the presenter for the current filter status, per section
 * for several devices or per student for one. The presenter answers through showApps, updateList,
 * showProgressBar and the message methods. The data-bound layout receives this fragment as its
 * view, and the three click handlers refuse to act while the first device's school is in session.
 */
package zenvatix.me.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import zenvatix.me.adapters.AppFilterAdapter;
import zenvatix.me.common.AppCache;
import zenvatix.me.common.time.AxSchedule;
import zenvatix.me.common.time.AxTime;
import zenvatix.me.datamodel.AppFilter;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.di.AppModule;
import zenvatix.me.di.DaggerPresenterComponent;
import zenvatix.me.di.NetworkModule;
import zenvatix.me.di.ViewModule;
import zenvatix.me.mvp_contract.AppFilterContract;
import zenvatix.me.mvp_presenter.AppFilterPresenter;
import zenvatix.me.parentapp.R;
import zenvatix.me.parentapp.databinding.FragmentAppFilterBinding;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppFilterFragment extends Fragment implements AppFilterContract.View
{
	private AppFilterPresenter mPresenter;

	private AppFilterAdapter mAdapter;
	private ArrayList<NotifyModel> mDevices;
	private RecyclerView mRecyclerView;
	private AppCache mCache;
	private ProgressBar mProgressBar;
	/**
	 * The logger is named "LOG_FILE" rather than after the class. In this file only
	 * showInSessionDialog writes to it.
	 */
	private Logger log = LoggerFactory.getLogger("LOG_FILE");

	private FragmentAppFilterBinding binding;

	public AppFilterFragment()
	{
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The cache is created before setPresenter runs, because setPresenter reads the service
		// base URL from it.
		mCache = new AppCache(requireContext());

		if (getArguments() != null)
		{
			// The device list comes only from this parcelable argument. Without arguments,
			// mDevices is never assigned here.
			mDevices = requireArguments().getParcelableArrayList("notifyList");
		}

		//Needs to be here so we can start showing getting filter status.
		//Dagger
		setPresenter(mPresenter);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// The layout is inflated through data binding with attachToRoot false. The next line sets
		// the layout's view variable to this fragment.
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_app_filter, container, false);
		binding.setView(this);
		View root = binding.getRoot();

		mRecyclerView = binding.appFilterRecyclerView;
		mProgressBar = binding.filterProgressBar;

		//Set single Toolbar title.
		ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
		// The support action bar can be null, so the title is set only when one exists.
		if (actionBar != null)
		{
			actionBar.setTitle(R.string.titleAppFilter);
		}

		return root;
	}

	@Override
	public void onViewCreated(@NonNull View view,
	                          @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Collects distinct school ids in first-seen order. For example, devices at schools A, A
		// and B give [A, B].
		ArrayList<String> schoolIds = new ArrayList<>();

		for (NotifyModel n : mDevices)
		{
			if (!schoolIds.contains(n.SchoolId))
			{
				schoolIds.add(n.SchoolId);
			}
		}
		// With more than one device, only the school ids are queried. With exactly one device, its
		// StudentId is sent along with its school list. With zero devices, no query is made.
		if (mDevices.size() > 1)
		{
			mPresenter.queryAppFilterStatusSection(schoolIds);
		}
		else if (mDevices.size() == 1)
		{
			mPresenter.queryAppFilterStatusStudent(mDevices.get(0).StudentId, schoolIds);
		}
	}

	@Override
	public void showApps(ArrayList<AppFilter> appList)
	{
		// Called by the presenter with the list to show. Each call installs a fresh layout
		// manager, divider and adapter around that list.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		DividerItemDecoration dividerItemDecoration = new
				DividerItemDecoration(mRecyclerView.getContext(), layoutManager.getOrientation());
		mRecyclerView.addItemDecoration(dividerItemDecoration);
		mRecyclerView.setLayoutManager(layoutManager);

		mAdapter = new AppFilterAdapter(appList);
		mRecyclerView.setAdapter(mAdapter);
	}

	@Override
	public void updateList()
	{
		// This relies on showApps having already created mAdapter, and it refreshes every row
		// rather than specific positions.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void showFilterAppliedToast()
	{
		Toast.makeText(requireContext(), R.string.toastAppFilterApplied, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showFilterClearedToast()
	{
		Toast.makeText(requireContext(), R.string.toastAppFilterCleared, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showFilterNoneSelectedToast()
	{
		// Despite the method name, this shows a modal error dialog. Its OK button has a null
		// listener, so it only dismisses the dialog.
		new AlertDialog.Builder(requireContext())
				.setTitle(R.string.dialogTitleError)
				.setMessage(R.string.toastAppFilterNoneSelected)
				.setPositiveButton(R.string.buttonOk, null)
				.show();
	}

	@Override
	public void showProgressBar(int visibility)
	{
		// The value is passed straight to setVisibility, so callers must supply a View visibility
		// constant such as View.VISIBLE or View.GONE.
		mProgressBar.setVisibility(visibility);
	}

	@Override
	public void setPresenter(AppFilterPresenter presenter)
	{
		//Dagger
		AppModule appModule = new AppModule(requireActivity());
		ViewModule viewModule = new ViewModule(this);
		NetworkModule networkModule = new NetworkModule(mCache.getServiceBaseURL());
		// Each call builds a new component whose view module wraps this fragment and whose network
		// module targets the cached service base URL. The presenter argument is not read; the
		// built presenter replaces mPresenter.
		mPresenter = DaggerPresenterComponent.builder()
				.appModule(appModule)
				.viewModule(viewModule)
				.networkModule(networkModule)
				.build()
				.appFilterPresenter();
	}

	public void onBlockClick()
	{
		// The schedule is built from the parent's district before the size check. Only the first
		// device's school then decides whether the action is allowed.
		AxSchedule axSchedule = new AxSchedule(mCache.getDistrictInfo(mCache.getParent().ParentDistrictId));
		// With an empty device list, the click does nothing.
		if (mDevices.size() == 0)
		{
			return;
		}

		axSchedule.setSchoolSchedule(mCache.getSchoolInfo(mDevices.get(0).SchoolId));
		// While school is in session, an error dialog with the school's end time formatted into
		// the message is shown, and nothing is sent to the presenter.
		if (axSchedule.schoolInSession())
		{
			new AlertDialog.Builder(requireContext())
					.setTitle(R.string.dialogTitleError)
					.setMessage(String.format(getString(R.string.errorSchoolInSession),
							axSchedule.getEndTimeString()))
					.setPositiveButton(R.string.buttonOk, null)
					.show();
		}
		else
		{
			// If nothing is selected, an error dialog is shown instead of sending an empty block
			// request.
			if (mPresenter.noFiltersSelected())
			{
				showFilterNoneSelectedToast();
			}
			else
			{
				// Several devices use the group call. A single device passes its StudentId.
				if (mDevices.size() > 1)
				{
					mPresenter.block();
				}
				else if (mDevices.size() == 1)
				{
					mPresenter.block(mDevices.get(0).StudentId);
				}
			}
		}
	}

	public void onAllowClick()
	{
		AxSchedule axSchedule = new AxSchedule(mCache.getDistrictInfo(mCache.getParent().ParentDistrictId));
		if (mDevices.size() == 0)
		{
			return;
		}

		axSchedule.setSchoolSchedule(mCache.getSchoolInfo(mDevices.get(0).SchoolId));
		// This uses the same in-session gate as blocking: the first device's school schedule
		// decides, and the user gets an end-time dialog instead of a request.
		if (axSchedule.schoolInSession())
		{
			new AlertDialog.Builder(requireContext())
					.setTitle(R.string.dialogTitleError)
					.setMessage(String.format(getString(R.string.errorSchoolInSession),
							axSchedule.getEndTimeString() ))
					.setPositiveButton(R.string.buttonOk, null)
					.show();
		}
		else
		{
			// Allowing also needs at least one selected filter. Otherwise the no-selection dialog
			// is shown.
			if (mPresenter.noFiltersSelected())
			{
				showFilterNoneSelectedToast();
			}
			else
			{
				if (mDevices.size() > 1)
				{
					mPresenter.allow();
				}
				else if (mDevices.size() == 1)
				{
					mPresenter.allow(mDevices.get(0).StudentId);
				}
			}
		}
	}

	public void onClearClick()
	{
		AxSchedule axSchedule = new AxSchedule(mCache.getDistrictInfo(mCache.getParent().ParentDistrictId));
		if (mDevices.size() == 0)
		{
			return;
		}

		axSchedule.setSchoolSchedule(mCache.getSchoolInfo(mDevices.get(0).SchoolId));
		// Clearing shares the in-session gate but has no no-selection check, so it goes to the
		// presenter even when nothing is selected.
		if (axSchedule.schoolInSession())
		{
			new AlertDialog.Builder(requireContext())
					.setTitle(R.string.dialogTitleError)
					.setMessage(String.format(getString(R.string.errorSchoolInSession),
							axSchedule.getEndTimeString() ))
					.setPositiveButton(R.string.buttonOk, null)
					.show();
		}
		else
		{
			// As with block and allow, the group call is used for several devices and the
			// per-student call for exactly one.
			if (mDevices.size() > 1)
			{
				mPresenter.clearFilter();
			}
			else if (mDevices.size() == 1)
			{
				mPresenter.clearFilter(mDevices.get(0).StudentId);
			}
		}
	}

	@Override
	public void showInSessionDialog(AxTime schoolEndTime)
	{
		Activity activity = getActivity();
		// When the fragment is not attached, the call is logged and dropped, because
		// requireContext below would throw in that state.
		if (activity == null)
		{
			log.error("getActivity was null! Skip showing in session dialog.");
			return;
		}

		// The end time comes from the AxTime passed by the caller, not from a locally built
		// schedule.
		String msg = String.format(getString(R.string.errorSchoolInSession), schoolEndTime.getEndTime());
		new AlertDialog.Builder(requireContext())
				.setTitle(R.string.dialogTitleError)
				.setMessage(msg)
				.setPositiveButton(R.string.buttonOk, null)
				.create()
				.show();
	}
}
