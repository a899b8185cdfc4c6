/*
 * Manages the web filter entries shown to the user, each with selected and blocked flags, plus a
 * blacklist of URLs read from the server. Filter lists are joined with commas and blacklists with
 * semicolons. setBlacklist has to run before setInitialURLs or addDefaultURLs for entries to come
 * out blocked. Selections toggled by index drive the strings built for removing entries or
 * applying a blacklist.
 */
package zenvatix.me.mvp_model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import zenvatix.me.datamodel.FilterModel;
import zenvatix.me.util.StringClean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WebFilterModel extends BaseObservable {

    /**
     * getURLList hands data binding this same instance, not a copy.
     */
    private ArrayList<FilterModel> mFilterList;
    /**
     * Raw URLs from setBlacklist, used only for membership checks and never emptied in this class.
     */
    private ArrayList<String> mBlacklist;
    private final String FILTER_LIST_DELIMITER = ",";
    private final String FILTER_APPLY_DELIMITER = ";";

    public WebFilterModel() {
        mFilterList = new ArrayList<>();
        mBlacklist = new ArrayList<>();
    }

    public void setInitialURLs(String msg) {

        // Otherwise "a.com,,b.com" adds entries for a.com and b.com, each marked blocked if
        // already blacklisted; entries are appended even when an equal one exists.
        if(msg.isEmpty()) return;

        final String[] urls = msg.split(FILTER_LIST_DELIMITER);

        List<FilterModel> synList = Collections.synchronizedList(mFilterList);
        synchronized (synList) {
            for (String url : urls) {
                if (url.isEmpty()) continue;

                FilterModel fm = new FilterModel(url);
                if (mBlacklist.contains(url)) {
                    fm.mBlocked = true;
                }

                synList.add(fm);
            }
        }
    }

    public void setBlacklist(String msg) {

        String[] urls = msg.split(FILTER_APPLY_DELIMITER);

        for (String url : urls) {
            if(url.isEmpty()) continue;

            mBlacklist.add(url);
        }
    }

    public void clearBlacklist() {

        // Unsets both flags on blacklisted entries but leaves mBlacklist as it is, so a later
        // addDefaultURLs marks them blocked again.
        for(FilterModel fm: mFilterList) {
            if(mBlacklist.contains(fm.mURL)) {
                fm.mSelected = false;
                fm.mBlocked = false;
            }
        }
    }

    public boolean noFiltersSelected() {
        return mFilterList.stream().filter(f -> f.mSelected).count() <= 0;
    }

    public void addDefaultURLs() {
        List<FilterModel> synList = Collections.synchronizedList(mFilterList);
        // Defaults go only into an empty list; the blocked check below runs either way.
        if(synList.isEmpty()) {
            // show common/social media filter options
            synList.add(new FilterModel("facebook.com"));
            synList.add(new FilterModel("youtube.com"));
            synList.add(new FilterModel("instagram.com"));
            synList.add(new FilterModel("tiktok.com"));
            synList.add(new FilterModel("netflix.com"));
        }

        for (FilterModel filterModel: synList) {
            if(mBlacklist.contains(filterModel.mURL)) {
                filterModel.mBlocked = true;
            }
        }
    }

    public Boolean isEmpty() {
        return mFilterList.isEmpty();
    }

    @Bindable
    public ArrayList<FilterModel> getURLList() { return mFilterList; }

    public int getSelectionCount() {

        int count = 0;
        for(FilterModel fm: mFilterList) {
            if(fm.mSelected) {
                count++;
            }
        }

        return count;
    }

    public void toggleSelection(int index) {
        if (mFilterList.isEmpty()) {
            return;
        }

        // Indexes outside 0 to size minus one are ignored.
        if(index < 0 || index >= mFilterList.size()) return;

        FilterModel fm = mFilterList.get(index);
        fm.mSelected = !fm.mSelected;
    }

    /**
     * Example: entries a.com and b.com, with url reducing to "c.com" after StringClean, give
     * "a.com,b.com,c.com"; if it reduces to "", the result keeps the trailing comma,
     * "a.com,b.com,".
     */
    public String getFilterListWith(String url) {
        String processedURL = StringClean.stripHttpAndWww(url);
        StringBuilder appliableFilterList = new StringBuilder("");

        for(FilterModel filterModel: mFilterList) {
            appliableFilterList.append(filterModel.mURL).append(FILTER_LIST_DELIMITER);
        }

        if (!processedURL.isEmpty()) {
            appliableFilterList.append(processedURL);
        }

        return appliableFilterList.toString();
    }

    /**
     * Example: a.com selected and b.com not gives "b.com,"; "" means every entry is selected or
     * the list is empty.
     */
    public String getFilterListWithoutSelected() {
        StringBuilder filterListWithoutSelected = new StringBuilder("");

        for (FilterModel filterModel: mFilterList) {
            if(filterModel.mSelected) continue;

            filterListWithoutSelected.append(filterModel.mURL).append(FILTER_LIST_DELIMITER);
        }

        return filterListWithoutSelected.toString();
    }

    public boolean addFilterURL(String url) {

        String processedURL = StringClean.stripHttpAndWww(url);
        // The duplicate check relies on FilterModel equality and returns false without adding.
        if(mFilterList.contains(new FilterModel(processedURL))) return false;

        return mFilterList.add(new FilterModel(processedURL));
    }

    public boolean contains(String filterURL) {
        return mFilterList.contains(new FilterModel(filterURL));
    }

    public void removeSelectedFilters() {
        // Removal goes through the iterator so the list can shrink during the walk without a
        // ConcurrentModificationException.
        Iterator<FilterModel> iter = mFilterList.iterator();

        while (iter.hasNext()) {
            FilterModel fm = iter.next();
            if(!fm.mSelected) continue;

            iter.remove();
        }
    }

    public String getBlackList() {
        StringBuilder blackList = new StringBuilder();

        for(FilterModel fm: mFilterList) {
            if(fm.mSelected) {
                blackList.append(fm.mURL).append(FILTER_APPLY_DELIMITER);
            }
        }

        return blackList.toString();
    }

    /**
     * Like the no-argument form, with placeholder appended after the last ";", e.g. "a.com;x" for
     * a selected a.com and placeholder "x".
     */
    public String getBlackList(String placeholder) {
        StringBuilder blackList = new StringBuilder();

        for(FilterModel fm: mFilterList) {
            if(fm.mSelected) {
                blackList.append(fm.mURL).append(FILTER_APPLY_DELIMITER);
            }
        }

        blackList.append(placeholder);
        return blackList.toString();
    }

    public String getDefaultURLs() {
        // The same five URLs, in the same order, that addDefaultURLs puts in an empty list.
        return "facebook.com,youtube.com,instagram.com,tiktok.com,netflix.com";
    }
}
