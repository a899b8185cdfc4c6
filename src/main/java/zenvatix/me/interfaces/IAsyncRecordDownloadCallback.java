/*
 * Callback handed the ScreenRecordModel once an asynchronous record download has finished.
 */
package zenvatix.me.interfaces;

import zenvatix.me.datamodel.ScreenRecordModel;

public interface IAsyncRecordDownloadCallback {
    void onPostExecuteDownload(ScreenRecordModel model);
}
