/*
 * Deletes a screen recording's blob in storage on a background thread and reports back on the UI
 * thread. doInBackground uses only the first model passed. It returns that model after a
 * successful delete, or null when no model was given or the storage call threw. onPostExecute
 * hands that value straight to the callback, so null means nothing was deleted.
 */
package zenvatix.me.service;

import android.os.AsyncTask;

import zenvatix.me.datamodel.ScreenRecordModel;
import zenvatix.me.interfaces.IAsyncRecordDeleteCallback;

import com.microsoft.azure.storage.StorageException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AsyncRecordDelete extends AsyncTask<ScreenRecordModel, Void, ScreenRecordModel> {
    private IAsyncRecordDeleteCallback mCallback;

    public AsyncRecordDelete(IAsyncRecordDeleteCallback callback) {
        mCallback = callback;
    }

    @Override
    protected ScreenRecordModel doInBackground(ScreenRecordModel... params) {
        ScreenRecordModel screenRecord;

        if (params.length > 0) {
            screenRecord = params[0];

            try {
                screenRecord.AzureBlob.delete();
            } catch (StorageException e) {
                Logger logger = LoggerFactory.getLogger("LOG_FILE");

                logger.error(e.getMessage());

                return null;
            }
        } else {
            return null;
        }

        return screenRecord;
    }

    @Override
    protected void onPostExecute(ScreenRecordModel screenRecordModel) {
        super.onPostExecute(screenRecordModel);

        mCallback.onPostExecuteDelete(screenRecordModel);
    }
}
