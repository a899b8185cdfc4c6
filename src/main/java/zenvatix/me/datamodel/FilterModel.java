/*
 * Holds a URL together with selection and blocked flags for data binding; equality and hashing
 * depend on the URL alone.
 */
package zenvatix.me.datamodel;

import androidx.databinding.BaseObservable;

public class FilterModel extends BaseObservable {
    public String mURL;
    public Boolean mSelected;
    public Boolean mBlocked;

    public FilterModel(String url) {
        mURL = url;
        // Both flags start false regardless of the URL.
        mSelected = mBlocked = false;
    }

    @Override
    public boolean equals(Object other) {
        // A null argument throws NullPointerException instead of returning false, so callers must
        // not compare against null.
        if (other == null)
            throw new NullPointerException("filter model object is null");

        if (this.getClass() != other.getClass())
            return false;

        FilterModel model = (FilterModel)other;

        // The flags are ignored here, so two models with the same URL are equal even if their
        // flags differ. A null mURL throws.
        return this.mURL.equals(model.mURL);
    }

    @Override
    public int hashCode() {
        return mURL.hashCode();
    }
}
