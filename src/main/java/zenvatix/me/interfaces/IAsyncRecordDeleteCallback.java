/*
 * Callback handed the ScreenRecordModel once an asynchronous record delete has finished.
 */
package zenvatix.me.interfaces;

import zenvatix.me.datamodel.ScreenRecordModel;

public interface IAsyncRecordDeleteCallback {
    void onPostExecuteDelete(ScreenRecordModel result);
}
