package zenvatix.me.mvp_contract;

import zenvatix.me.BasePresenter;
import zenvatix.me.BaseView;
import zenvatix.me.common.time.AxTime;
import zenvatix.me.datamodel.FilterModel;
import zenvatix.me.mvp_presenter.WebFilterPresenter;

import java.util.ArrayList;

public class WebFilterContract {

    public interface Presenter extends BasePresenter {
        boolean noFiltersSelected();
        void itemSelected(int position);
        void loadFilterURLs();
        /**
         * useApplyAssist picks the query for many devices (true) or for one (false).
         */
        void queryFilterStatus(boolean useApplyAssist);

        /**
         * Overloads take one student ID or a list of districts. clearFilter splits the same way.
         */
        void applyFilter(String studentId);
        void applyFilter(ArrayList<String> districts);
        void clearFilter(String studentId);
        void clearFilter(ArrayList<String> districts);
        /**
         * Adding a URL that is already present ends in showDuplicateError.
         */
        void addFilter(String url);
        void deleteFilter();
    }

    public interface View extends BaseView<WebFilterPresenter> {
        void showProgressBar(int show);
        void showInSessionError(AxTime time);
        void updateFilterList();
        void showStartingURLs(ArrayList<FilterModel> urls);
        void showDuplicateError();
        void showFilterAppliedToast();
        void showFilterClearedToast();
    }
}
