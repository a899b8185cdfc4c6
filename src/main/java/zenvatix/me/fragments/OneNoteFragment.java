/*
 * Lists the devices that have OneNote shares, using data from the parent record cached in
 * AppCache. The device list arrives in the fragment arguments under "notifyList". OneNotePresenter
 * builds a nested map of ShareLinkModel lists from the parent's shares and those devices. The
 * outer map's keys then select which devices to show. Both the map and the selected devices go to
 * OneNoteAdapter, which fills a vertical list with dividers.
 */
package zenvatix.me.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.adapters.OneNoteAdapter;
import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.ShareLinkModel;
import zenvatix.me.mvp_contract.OneNoteContract;
import zenvatix.me.mvp_presenter.OneNotePresenter;
import zenvatix.me.parentapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class OneNoteFragment extends Fragment implements OneNoteContract.View {
    private RecyclerView mRecyclerView;
    private OneNoteAdapter mAdapter;
    private OneNotePresenter mPresenter;
    /**
     * Set only when arguments exist; without them it stays null and is passed to the presenter as
     * is.
     */
    private ArrayList<NotifyModel> mDevices;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new OneNotePresenter(this);
        if (getArguments() != null) {
            mDevices = getArguments().getParcelableArrayList("notifyList");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_onenote, container, false);
        mRecyclerView = v.findViewById(R.id.recyclerViewOneNote);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCache appCache = new AppCache(getContext());
        ParentModel parent = appCache.getParent();
        HashMap<String, HashMap<String, ArrayList<ShareLinkModel>>> shareModels =
                mPresenter.getShareModels(parent.ParentOnenoteShares, mDevices);
        // Only devices whose keys appear in the outer share map are kept, so the list holds just
        // the devices that have shares.
        ArrayList<NotifyModel> models = mPresenter.getModelsByKeySet(shareModels.keySet(), mDevices);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        DividerItemDecoration itemDecor = new DividerItemDecoration(
                mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        // The divider is added to the RecyclerView created with this view, so a recreated view
        // gets one divider decoration, not several.
        mRecyclerView.addItemDecoration(itemDecor);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new OneNoteAdapter(getContext(), shareModels, models);
        mRecyclerView.setAdapter(mAdapter);
    }
}
