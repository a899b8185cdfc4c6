/*
 * Keeps an in-memory list of device records and merges fresh server lists into it, updating
 * matched records in place and appending new ones.
 */
package zenvatix.me.mvp_model;

import zenvatix.me.datamodel.NotifyModel;

import java.util.ArrayList;

public class HomeModel {

    private final ArrayList<NotifyModel> mDevices;

    public HomeModel() {
        mDevices = new ArrayList<>();
    }

    public ArrayList<NotifyModel> getDevices() {
        return mDevices;
    }

    public void addDevice(NotifyModel device) {
        mDevices.add(device);
    }

    /**
     * Matching uses NotifyModel equality through contains and indexOf; a matched record keeps its
     * own BlobSasUri and every field not copied below, and records missing from list are never
     * removed.
     */
    public void updateDevices(ArrayList<NotifyModel> list, String blobSasUri) {
        for(NotifyModel nm : list) {
            if (mDevices.contains(nm)) {
                NotifyModel current = mDevices.get(mDevices.indexOf(nm));
                current.LastCheckIn = nm.LastCheckIn;
                current.ScreenLockMessage = nm.ScreenLockMessage;
                current.WebHistory = nm.WebHistory;
                current.WebBlacklist = nm.WebBlacklist;
            }
            else {
                // New records without a StudentId are skipped, and only new records receive
                // blobSasUri.
                if (nm.StudentId.isEmpty()) continue;

                nm.BlobSasUri = blobSasUri;
                mDevices.add(nm);
            }
        }
    }

    public void clearDevices() {
        mDevices.clear();
    }
}
