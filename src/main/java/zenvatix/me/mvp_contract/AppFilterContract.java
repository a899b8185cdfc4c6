package zenvatix.me.mvp_contract;

import zenvatix.me.BasePresenter;
import zenvatix.me.BaseView;
import zenvatix.me.common.time.AxTime;
import zenvatix.me.datamodel.AppFilter;
import zenvatix.me.mvp_presenter.AppFilterPresenter;

import java.util.ArrayList;

/**
 * A holder class. Nested interfaces are implicitly static, so no instance is needed.
 */
public class AppFilterContract {


    public interface Presenter extends BasePresenter {
        /**
         * Lets the view show showFilterNoneSelectedToast instead of sending an empty filter.
         */
        boolean noFiltersSelected();
        void loadApps(ArrayList<String> monitorSchools);

        void queryAppFilterStatusSection(ArrayList<String> monitorSchools);
        /**
         * The per-student query takes a student ID in addition to the monitored schools.
         */
        void queryAppFilterStatusStudent(String studentId, ArrayList<String> monitorSchools);
        /**
         * Each single-device form takes one token. Its no-argument overload acts on several
         * devices.
         */
        void allow(String deviceToken);
        //Presenter allows selected apps for multiple Devices
        void allow();
        void block(String deviceToken);
        //Presenter blocks selected apps for multiple Devices
        void block();
        void clearFilter(String deviceToken);
        //Presenter clears blocked apps for multiple Devices
        void clearFilter();
    }

    public interface View extends BaseView<AppFilterPresenter> {
        void showProgressBar(int show);
        void showInSessionDialog(AxTime time);
        void updateList();
        void showFilterNoneSelectedToast();
        void showFilterAppliedToast();
        void showFilterClearedToast();
        void showApps(ArrayList<AppFilter> appFilters);
    }
}
