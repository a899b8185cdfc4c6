/*
 * Contract for the home screen's device list. The presenter loads devices from the server, runs an
 * update loop with start, pause, resume and stop, and clears all. The view updates device UI, the
 * bottom bar, progress and a retry prompt.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.BasePresenter;
import zenvatix.me.BaseView;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.mvp_presenter.HomePresenter;

import java.util.ArrayList;

public interface HomeContract {

    public interface View extends BaseView<HomePresenter> {

        void checkTitleChange();

        void updateDeviceUI();

        void showBottomBar(int visibility);

        /**
         * Gives the view the loaded devices together with the signal to begin its update loop over
         * them.
         */
        void beginUpdateLoop(ArrayList<NotifyModel> devices);

        void showLoadRetry();

        void showProgressBar(int show);

        void showClearAllMessage();
    }

    public interface Presenter extends BasePresenter {
        void clearAll();

        void turnOnMonitorMode();

        void loadDevicesFromServer(Boolean startClass);

        void startUpdateLoop();

        void pauseUpdate();

        void resumeUpdate();

        void stopUpdate();
    }
}
