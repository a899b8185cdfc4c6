package zenvatix.me.mvp_contract;

import zenvatix.me.BasePresenter;
import zenvatix.me.BaseView;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.WebRecord;
import zenvatix.me.mvp_presenter.WebHistoryPresenter;

import java.util.ArrayList;

public interface WebHistoryContract {

    public interface Presenter extends BasePresenter {
        void startWebHistoryUpdateLoop(NotifyModel device);
        /**
         * Returns the records held in a device's web history string.
         */
        ArrayList<WebRecord> getExistingHistory(String webHistory);
        /**
         * applyFilter takes a URL and the device model, while clearFilter takes only the model.
         */
        void applyFilter(String url, NotifyModel selectedDevice);
        void clearFilter(NotifyModel selectedDevice);
    }

    public interface View extends BaseView<WebHistoryPresenter> {
        void updateWebList(ArrayList<WebRecord> webRecords);
        void showFilterAppliedToast();
        void showFilterClearedToast();
    }
}
