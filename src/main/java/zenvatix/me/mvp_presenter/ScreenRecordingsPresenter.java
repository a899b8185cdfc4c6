package zenvatix.me.mvp_presenter;

import android.view.View;

import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ScreenRecordModel;
import zenvatix.me.interfaces.IAsyncRecordDeleteCallback;
import zenvatix.me.interfaces.IAsyncRecordDownloadCallback;
import zenvatix.me.mvp_contract.ScreenRecordingsContract;
import zenvatix.me.service.AsyncRecordDelete;
import zenvatix.me.service.AsyncRecordDownload;
import zenvatix.me.service.BlobService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lists the screen recordings held in the section blob container of each district of the given
 * devices, downloads them into the app's recordings folder and deletes the selected ones.
 */
public class ScreenRecordingsPresenter implements ScreenRecordingsContract.Presenter,
        IAsyncRecordDownloadCallback, IAsyncRecordDeleteCallback {

    private ScreenRecordingsContract.View mView;
    private AppCache mCache;
    private CompositeDisposable mDisposables;
    private Logger mLog;

    private ArrayList<String> mDistricts;
    private ArrayList<ScreenRecordModel> mRecordings;
    private String mLocalDir = "";

    /**
     * AsyncRecordDelete reports a failed delete as null. Its tasks run one after another in the
     * order started, so the head of this queue is the recording each result belongs to.
     */
    private ArrayDeque<ScreenRecordModel> mPendingDeletes;

    public ScreenRecordingsPresenter(ScreenRecordingsContract.View view, AppCache cache, ArrayList<NotifyModel> devices) {
        mView = view;
        mCache = cache;
        mDistricts = new ArrayList<>();
        mRecordings = new ArrayList<>();
        mPendingDeletes = new ArrayDeque<>();
        mDisposables = new CompositeDisposable();
        mLog = LoggerFactory.getLogger("LOG_FILE");

        if (devices != null) {
            for (NotifyModel device : devices) {
                if (!mDistricts.contains(device.StudentDistrictId)) {
                    mDistricts.add(device.StudentDistrictId);
                }
            }
        }
    }

    /**
     * filePath is the app's local folder. Recordings are downloaded into its "recordings" folder,
     * the path BlobService gives each recording.
     */
    @Override
    public void loadLocalRecordings(String filePath) {
        mLocalDir = filePath;
        File recordingsDir = new File(filePath, "recordings");
        if (!recordingsDir.exists() && !recordingsDir.mkdirs()) {
            mLog.error("Failed to create recordings folder: " + recordingsDir.getPath());
        }
    }

    @Override
    public void loadRemoteRecordings() {
        // The blob listing is a blocking network call, so it runs on the io thread.
        mDisposables.add(Observable.fromIterable(mDistricts)
                .subscribeOn(Schedulers.io())
                .concatMap(id -> Observable.fromIterable(
                        BlobService.getScreenRecordingModels(id, mLocalDir, mCache.getBlobURI(id))))
                .doOnNext(this::setRecordingInfo)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordings -> {
                    mRecordings.clear();
                    mRecordings.addAll(recordings);
                    mView.showRecordings(mRecordings);
                    mView.toggleNoRecordingsTextVisibility(mRecordings.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> {
                    mLog.error("Failed to list recordings: " + e.getMessage());
                    mView.toggleNoRecordingsTextVisibility(mRecordings.isEmpty() ? View.VISIBLE : View.GONE);
                }));
    }

    /**
     * The device names each recording through the blob's metadata, under the names of the fields
     * BlobService leaves empty. Timestamp reads yyyy-MM-dd-HH-mm.
     */
    private void setRecordingInfo(ScreenRecordModel recording) {
        HashMap<String, String> metadata = recording.AzureBlob.getMetadata();
        recording.StudentId = metadata.get("StudentId");
        recording.StudentName = metadata.get("StudentName");
        recording.Timestamp = metadata.get("Timestamp");
    }

    @Override
    public void markRecordingSelected(int position) {
        ScreenRecordModel recording = mRecordings.get(position);
        recording.selected = !recording.selected;
        mView.notifyAdapterDataChanged();
    }

    @Override
    public int getRecordingCount() {
        return mRecordings.size();
    }

    @Override
    public ArrayList<ScreenRecordModel> getSelectedRecordings() {
        ArrayList<ScreenRecordModel> selected = new ArrayList<>();
        for (ScreenRecordModel recording : mRecordings) {
            if (recording.selected) {
                selected.add(recording);
            }
        }
        return selected;
    }

    @Override
    public void startFileDownloads() {
        for (ScreenRecordModel recording : mRecordings) {
            if (recording.Status != ScreenRecordModel.DownloadStatus.Completed) {
                recording.Status = ScreenRecordModel.DownloadStatus.Downloading;
                new AsyncRecordDownload(this).execute(recording);
            }
        }
        mView.notifyAdapterDataChanged();
    }

    @Override
    public void onPostExecuteDownload(ScreenRecordModel model) {
        if (model.Status == ScreenRecordModel.DownloadStatus.Failed) {
            mLog.error("Failed to download recording: " + model.FileName);
        }
        mView.notifyAdapterDataChanged();
    }

    @Override
    public void deleteRecording(ArrayList<ScreenRecordModel> selectedRecordings) {
        for (ScreenRecordModel recording : selectedRecordings) {
            mPendingDeletes.add(recording);
            new AsyncRecordDelete(this).execute(recording);
        }
    }

    @Override
    public void onPostExecuteDelete(ScreenRecordModel result) {
        ScreenRecordModel recording = mPendingDeletes.poll();
        if (result == null) {
            mView.showDeleteFailure(recording != null ? recording.FileName : "");
            return;
        }

        // The downloaded copy goes with the blob.
        new File(result.LocalFilePath).delete();
        mRecordings.remove(result);
        mView.deleteRecordingFromList(result);
        mView.toggleNoRecordingsTextVisibility(mRecordings.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
