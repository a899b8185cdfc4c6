/*
 * Shows the recordings of the districts of the devices passed under "notifyList", through a
 * ScreenRecordingsPresenter made in onCreate. onCreateView wires the list and buttons, has the
 * presenter ready the local recordings folder, and then has it list the blobs. When the listing
 * arrives, showRecordings installs an adapter over the presenter's list and starts the downloads.
 * Presenter callbacks then refresh rows, remove deleted ones and show errors, and taps on rows
 * toggle selection in the presenter.
 */
package zenvatix.me.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import zenvatix.me.adapters.RecordingsAdapter;
import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ScreenRecordModel;
import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.mvp_contract.ScreenRecordingsContract;
import zenvatix.me.mvp_presenter.ScreenRecordingsPresenter;
import zenvatix.me.parentapp.R;
import zenvatix.me.parentapp.databinding.FragmentRecordingsBinding;
import zenvatix.me.util.DialogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the screen recordings of the given devices' districts. Tapping a recording marks it; the
 * selected one can be played once downloaded, and the selected ones deleted.
 */
public class ScreenRecordingsFragment extends Fragment implements ScreenRecordingsContract.View, AdapterClickListener {

    private ScreenRecordingsPresenter mPresenter;
    /**
     * Null until the first listing arrives, which is why notifyAdapterDataChanged checks it.
     */
    private RecordingsAdapter mAdapter;

    private FragmentRecordingsBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays null without arguments; the presenter then has no districts and lists nothing.
        ArrayList<NotifyModel> devices = null;
        if (getArguments() != null) {
            devices = getArguments().getParcelableArrayList("notifyList");
        }

        mPresenter = new ScreenRecordingsPresenter(this, new AppCache(getContext()), devices);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        binding = FragmentRecordingsBinding.inflate(inflater, container, false);
        binding.recyclerViewRecordings.setLayoutManager(new LinearLayoutManager(getContext()));

        binding.buttonPlayRecording.setOnClickListener(v -> playSelectedRecording());
        binding.buttonDeleteRecording.setOnClickListener(v -> {
            ArrayList<ScreenRecordModel> selected = mPresenter.getSelectedRecordings();
            // Nothing is sent when no row is selected.
            if (!selected.isEmpty()) {
                mPresenter.deleteRecording(selected);
            }
        });

        // Must come first, because it stores the folder path that the listing uses to form each
        // recording's local file.
        mPresenter.loadLocalRecordings(requireContext().getFilesDir().getAbsolutePath());
        mPresenter.loadRemoteRecordings();

        return binding.getRoot();
    }

    /**
     * Plays the first selected recording that has finished downloading, through whichever app
     * views video.
     */
    private void playSelectedRecording() {
        // Rows still downloading or failed are skipped; if no selected row is complete, the tap
        // does nothing.
        for (ScreenRecordModel recording : mPresenter.getSelectedRecordings()) {
            if (recording.Status == ScreenRecordModel.DownloadStatus.Completed) {
                // FileProvider maps the local file to a content URI under this authority, which a
                // provider in the app must declare.
                Uri uri = FileProvider.getUriForFile(requireContext(),
                        requireContext().getPackageName() + ".fileprovider", new File(recording.LocalFilePath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                // Without the read grant, the viewing app could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, Const.RequestCode.RETURN_FROM_VIDEO_PLAYER);
                return;
            }
        }
    }

    @Override
    public void adapterItemClicked(View view, int position) {
        // The position is used as an index into the presenter's recordings list, which
        // showRecordings handed to the adapter.
        mPresenter.markRecordingSelected(position);
    }

    @Override
    public void showRecordings(ArrayList<ScreenRecordModel> recordings) {
        // A new adapter replaces the old one each time a listing arrives.
        mAdapter = new RecordingsAdapter(getContext(), recordings, this);
        binding.recyclerViewRecordings.setAdapter(mAdapter);
        // Downloads start only after the adapter exists, so their progress callbacks have rows to
        // refresh.
        mPresenter.startFileDownloads();
    }

    @Override
    public void notifyAdapterDataChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showOutOfMemoryError() {
        DialogUtil dialogUtil = new DialogUtil(getContext());
        dialogUtil.showError(getString(R.string.errorRecordingsOutOfSpace));
    }

    @Override
    public void toggleNoRecordingsTextVisibility(int visibility) {
        binding.textViewNoRecordings.setVisibility(visibility);
    }

    @Override
    public void deleteRecordingFromList(ScreenRecordModel record) {
        // Called after the presenter has removed the recording from its own list; the adapter is
        // then refreshed as a whole.
        mAdapter.removeRecording(record);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showDeleteFailure(String process) {
        DialogUtil dialogUtil = new DialogUtil(getContext());
        // process is the failed recording's file name, or empty when no pending entry was left.
        dialogUtil.showError(String.format(getString(R.string.errorRecordingDeleteFailed), process));
    }
}
