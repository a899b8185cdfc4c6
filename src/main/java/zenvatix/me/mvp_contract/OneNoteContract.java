/*
 * Contract whose presenter parses a shares JSON string against the active devices into nested
 * share-link maps; the view declares no methods.
 */
package zenvatix.me.mvp_contract;

import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ShareLinkModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface OneNoteContract {

    public interface Presenter {
        /**
         * Result is two levels of string-keyed maps, ending in lists of ShareLinkModel.
         */
        HashMap<String, HashMap<String, ArrayList<ShareLinkModel>>> getShareModels(String sharesJson, ArrayList<NotifyModel> activeDeviceList);
    }

    public interface View {

    }
}
