package zenvatix.me.util;

import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.SectionOnenoteShareModel;
import zenvatix.me.datamodel.ShareLinkModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Turns a flat server list of per-section shares into studentId -> sectionName -> share links,
 * limited to the students in notifyList.
 */
public class OneNoteUtil {

    // We will reverse the mapping of studentIds to sectionShares, since student Id may
    // have a list of multiple sections, with the current code depending on the studentId as a key

    public static HashMap<String, HashMap<String,ArrayList<ShareLinkModel>>> getShareModels(String json, ArrayList<NotifyModel> notifyList) {

        // Convert the server JSON into the SectionOneNoteShareModels that will be searched through
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<SectionOnenoteShareModel>>(){}.getType();
        ArrayList<SectionOnenoteShareModel> serverList = gson.fromJson(json, listType);

        // Make a place to store the below list that will have a list of ShareLinkModels for each sectionName
        HashMap<String, HashMap<String, ArrayList<ShareLinkModel>>> outputHash = new HashMap<>();

        // First outer loop, return a structure which has each studentId (because this is one hashmap above)
        // and in each studentId, there are sectionNames with ShareLinkModels in each
        // Get all the records from serverList: SectionOneNote + OneNoteLinks that match the StudentId
        for (NotifyModel notifyModel : notifyList) {

            // This stores the list of SectionNames and store list of ShareLinksModels in each sectionName
            HashMap<String, ArrayList<ShareLinkModel>> sectionToLinkListHash = new HashMap<>();


            // Inside search through each of the SectionOneNoteShares that match this studentId
            // and get the SectionName and the ShareLinks and store them in sectionToLinkListHash
            for (SectionOnenoteShareModel shareModel : serverList ) {
                // Every share is checked against every student, so the cost is the size of
                // notifyList times the size of serverList.
                if ( shareModel.StudentId.equals(notifyModel.StudentId)) {
                    Type linkListType = new TypeToken<ArrayList<ShareLinkModel>>(){}.getType();
                    // SectionOnenoteShares holds nested JSON that is parsed on its own into
                    // ShareLinkModels.
                    ArrayList<ShareLinkModel> shareLinkModels = gson.fromJson(shareModel.SectionOnenoteShares, linkListType);
                    // A later share with the same SectionName for this student replaces the
                    // earlier list.
                    sectionToLinkListHash.put(shareModel.SectionName, shareLinkModels);
                    // Students with no matching share get no key at all rather than an empty map.
                    // A repeated StudentId in notifyList replaces the earlier map with one of the
                    // same content.
                    outputHash.put(notifyModel.StudentId, sectionToLinkListHash);
                }
            }
        }

        // This would have the sectionName, and a list of ShareLinksModels in each sectionName
        return outputHash;
    }

    /**
     * Keeps originalList order and any repeats in it. break stops scanning ids once a model
     * matches.
     */
    public static ArrayList<NotifyModel> getModelsByKeySet(Set<String> selectedIds,ArrayList<NotifyModel> originalList) {
        ArrayList<NotifyModel> newList = new ArrayList<>();

        for (NotifyModel model : originalList) {
            for (String id : selectedIds) {
                if (model.StudentId.equals(id)) {
                    newList.add(model);
                    break;
                }
            }
        }

        return newList;
    }
}
