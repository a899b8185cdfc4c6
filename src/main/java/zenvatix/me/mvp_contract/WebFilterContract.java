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
         * singleDevice picks a query for one device or for many.
         */
        void queryFilterStatus(boolean singleDevice);

        /**
         * Overloads take a request ID or a list of device tokens. clearFilter splits the same way.
         */
        void applyFilter(String reqId);
        void applyFilter(ArrayList<String> deviceTokens);
        void clearFilter(String deviceToken);
        void clearFilter(ArrayList<String> deviceTokens);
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
