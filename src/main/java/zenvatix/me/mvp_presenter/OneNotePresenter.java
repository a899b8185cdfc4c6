/*
 * Forwards the view's requests to OneNoteUtil. getShareModels turns a shares JSON string and the
 * notify list into a two-level map of share link lists, and getModelsByKeySet picks notify models
 * by a set of keys. Both pass their arguments straight through and keep no state, and neither of
 * them uses the stored view.
 */
package zenvatix.me.mvp_presenter;

import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ShareLinkModel;
import zenvatix.me.mvp_contract.OneNoteContract;
import zenvatix.me.util.OneNoteUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class OneNotePresenter implements OneNoteContract.Presenter {

    private OneNoteContract.View mView;

    public OneNotePresenter(OneNoteContract.View view) {
        mView = view;
    }

    /**************************************************
     *
     * OneNoteContract.Presenter Function Overrides
     *
     ***************************************************/

    @Override
    public HashMap<String, HashMap<String, ArrayList<ShareLinkModel>>> getShareModels(String sharesJson, ArrayList<NotifyModel> notifySet) {
        return OneNoteUtil.getShareModels(sharesJson, notifySet);
    }

    public ArrayList<NotifyModel> getModelsByKeySet(Set<String> filteredSetKeys, ArrayList<NotifyModel> notifySet) {
        return OneNoteUtil.getModelsByKeySet(filteredSetKeys, notifySet);
    }
}
