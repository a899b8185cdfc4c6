/*
 * Contract for one device's screenshot updates. The presenter starts a normal or monitor-mode
 * update for a NotifyModel, can pause, resume, stop and clean up, and the view receives screenshot
 * bytes and starts its loop.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.BaseView;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.mvp_presenter.DevicePresenter;

public interface DeviceContract {

    public interface Presenter {
        void startDeviceUpdate(NotifyModel device);
        void startMonitorModeDeviceUpdate(NotifyModel device);

        void pauseUpdate();
        void resumeUpdate();
        void stopUpdate();
        void cleanup();
    }

    public interface View extends BaseView<DevicePresenter> {
        void updateScreenshot(byte[] bytesImage);
        void startUpdateLoop();
    }
}
