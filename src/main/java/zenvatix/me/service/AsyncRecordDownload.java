/*
 * Downloads a screen recording's blob to its LocalFilePath on a background thread, then hands the
 * same model to the callback on the UI thread. The model's Status carries the outcome: Unknown
 * while running, Completed on success, Failed if storage or file I/O throws, with the exception
 * message logged.
 */
package zenvatix.me.service;

import android.os.AsyncTask;

import zenvatix.me.datamodel.ScreenRecordModel;
import zenvatix.me.interfaces.IAsyncRecordDownloadCallback;

import com.microsoft.azure.storage.StorageException;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncRecordDownload extends AsyncTask<ScreenRecordModel, Void, ScreenRecordModel> {
    private IAsyncRecordDownloadCallback mCallback;

    public AsyncRecordDownload(IAsyncRecordDownloadCallback callback) {
        mCallback = callback;
    }

    @Override
    protected ScreenRecordModel doInBackground(ScreenRecordModel... params) {
        ScreenRecordModel screenRecord = params.length == 1 ? params[0] : null;

        screenRecord.Status = ScreenRecordModel.DownloadStatus.Unknown;

        try {
            screenRecord.AzureBlob.downloadToFile(screenRecord.LocalFilePath);

            screenRecord.Status = ScreenRecordModel.DownloadStatus.Completed;
        } catch (StorageException e) {
            screenRecord.Status = ScreenRecordModel.DownloadStatus.Failed;

            Logger logger = LoggerFactory.getLogger("LOG_FILE");

            logger.error(e.getMessage());
        } catch (IOException e) {
            screenRecord.Status = ScreenRecordModel.DownloadStatus.Failed;

            Logger logger = LoggerFactory.getLogger("LOG_FILE");

            logger.error(e.getMessage());
        }

        // The model is returned on failure too, so the callback must read Status rather than test
        // for null, unlike the delete task.
        return screenRecord;
    }

    @Override
    protected void onPostExecute(ScreenRecordModel screenRecordModel) {
        super.onPostExecute(screenRecordModel);

        mCallback.onPostExecuteDownload(screenRecordModel);
    }
}
