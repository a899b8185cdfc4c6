/*
 * Contract for locking screens with a message. The presenter loads, adds and removes saved lock
 * messages and locks or unlocks the active devices. The view shows the messages, progress, a retry
 * option, lock options and errors.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.BasePresenter;
import zenvatix.me.BaseView;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.mvp_presenter.ScreenLockPresenter;

import java.util.ArrayList;

public interface ScreenLockContract {
    /**
     * Int codes for message-choice errors, matching the int parameter of the view's
     * showUserChoiceError.
     */
    int EMPTY_MESSAGE_NOT_ALLOWED = 1;
    int NO_MESSAGE_SELECTED = 0;

    public interface Presenter extends BasePresenter {
        void loadMessages();

        void removeLockMessage(String message);
        void addLockMessage(String message);
        /**
         * Takes the full active device list plus one lock message.
         */
        void lockScreen(ArrayList<NotifyModel> activeDeviceList, String message);

        /**
         * Takes only the device list, with no message.
         */
        void unlockScreen(ArrayList<NotifyModel> activeDeviceList);
    }

    public interface View extends BaseView<ScreenLockPresenter> {
        void showLockMessages(ArrayList<String> messages);

        void setRetryVisibility(int visible);

        void setProgressBarVisibility(int visible);

        void updateMessageList();

        void showRequestFailed(int errorCode);

        void toastAndFinish(int code);

        void showUserChoiceError(int error);

        void showLockOptions(int visibility);
    }
}
