/*
 * Builds a fixed list of open-source credits once, when the fragment is created, and shows them in
 * a vertical RecyclerView with row dividers. onCreate fills mProjects, and onCreateView inflates
 * the layout, finds the list view and sets the action bar title. onViewCreated then wires the
 * layout manager, the divider and an AcknowledgeAdapter that is given mProjects, so the list must
 * be filled before the view is built.
 */
package zenvatix.me.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.adapters.AcknowledgeAdapter;
import zenvatix.me.parentapp.R;

import java.util.ArrayList;

public class AcknowledgementsFragment extends Fragment
{
	/**
	 * Plain holder for the three strings shown per credit. It is a non-static inner class, so each
	 * instance keeps a reference to the enclosing fragment.
	 */
	public class OSProjectAck
	{
		public String name;
		public String description;
		public String license;
	}

	/**
	 * Entries are appended in onCreate in the order written there. No code in this file removes or
	 * reorders them.
	 */
	ArrayList<OSProjectAck> mProjects = new ArrayList<OSProjectAck>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		OSProjectAck imgVwTch = new OSProjectAck();
		imgVwTch.name = "ImageViewTouch";
		imgVwTch.description = "ImageViewTouch is an android ImageView widget with zoom and pan capabilities by Alessandro Crugnola.";
		imgVwTch.license = "Released under the MIT License.";
		mProjects.add(imgVwTch);

		OSProjectAck gsonApch = new OSProjectAck();
		gsonApch.name = "google-gson";
		gsonApch.description = "Gson is a Java library that can be used to convert Java Objects into their JSON representation.";
		// The license text comes from a string resource. getString needs the fragment to be
		// attached to a context, which holds by the time onCreate runs.
		gsonApch.license = getString(R.string.ack_license_apache);
		mProjects.add(gsonApch);

		OSProjectAck acraApch = new OSProjectAck();
		acraApch.name = "ACRA";
		acraApch.description = "ACRA is a library enabling Android Application to automatically post their crash reports to a report server.";
		acraApch.license = getString(R.string.ack_license_apache);
		mProjects.add(acraApch);

		OSProjectAck flatcon = new OSProjectAck();
		flatcon.name = "flaticon.com";
		// The five lines are concatenated into one description string with newline separators, so
		// one credit covers several icon authors.
		flatcon.description = "Icons made by Freepik from www.flaticon.com\n" +
				"Icons made by Flat Icons from www.flaticon.com\n" +
				"Icons made by DinosoftLabs from www.flaticon.com\n" +
				"Icons made by prettycons from www.flaticon.com\n" +
				"Icons made by Roundicons from www.flaticon.com";
		flatcon.license = getString(R.string.ack_license_flaticons);
		mProjects.add(flatcon);
	}

	private RecyclerView mRecycler;
	private AcknowledgeAdapter mAdapter;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_acknowledgements, container, false);

		mRecycler = v.findViewById(R.id.recyclerViewAcknowledgements);

		// The cast requires the host activity to be an AppCompatActivity, because the title is set
		// on its support action bar.
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setTitle(R.string.titleAcknowledge);

		return v;
	}

	@Override
	public void onViewCreated(@NonNull View view,
	                          @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The default LinearLayoutManager is vertical, and the divider takes its orientation from
		// it, so divider lines fall between rows.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		DividerItemDecoration dividerItemDecoration = new
				DividerItemDecoration(mRecycler.getContext(), layoutManager.getOrientation());
		mRecycler.addItemDecoration(dividerItemDecoration);
		mRecycler.setLayoutManager(layoutManager);

		// The adapter is created only once the view exists, and it uses the list that onCreate
		// already filled.
		mAdapter = new AcknowledgeAdapter(mProjects);
		mRecycler.setAdapter(mAdapter);
	}
}
