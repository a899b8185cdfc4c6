/*
 * Contract for removing devices. The presenter loads devices with a ServiceHelper and a thread,
 * deletes the selected one through an AsyncService and can cancel pending calls. The view adds
 * devices, removes one by hardware ID, or shows an error.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.service.AsyncService;
import zenvatix.me.service.ServiceHelper;

import java.util.ArrayList;

public interface RemoveDeviceContract {

    public interface Presenter {

        void cancelPendingServiceCalls();

        void deleteSelectedDevice(AsyncService asyncService);

        void loadDevices(ServiceHelper serviceHelper, Thread loadDevicesThread);
    }

    public interface View {
        void showError(int error);

        void addDevicesToList(ArrayList<NotifyModel> devices);

        void removeDeviceFromList(String hardwareID);
    }
}
