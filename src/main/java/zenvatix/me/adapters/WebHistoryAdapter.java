/*
 * Shows web history records as rows with URL, time and a checkbox. Selection lives in each
 * WebRecord's selected flag, not in the adapter, so it is read on every bind and carried across
 * updateDataSet. Checkbox taps go to the selection listener and row taps go to the link listener,
 * both with the adapter position. Selected URLs can be exported as a semicolon-terminated string
 * after passing through StringClean.stripHttpAndWww.
 */
package zenvatix.me.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.datamodel.WebRecord;
import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.interfaces.IAdapterSelectionClickListener;
import zenvatix.me.parentapp.R;
import zenvatix.me.util.StringClean;

import java.util.ArrayList;

public class WebHistoryAdapter extends RecyclerView.Adapter<WebHistoryAdapter.ViewHolder> {

    private ArrayList<WebRecord> mWebHistory;
    private AdapterClickListener mLinkClickListener;
    private IAdapterSelectionClickListener mSelectionListener;

    /**
     * Returns null for an empty list or for a position at or past the end.
     */
    public WebRecord getRecordAt(int position) {
        if (mWebHistory.isEmpty()) {
            return null;
        }
        if (position >= mWebHistory.size()) {
            return null;
        }
        return mWebHistory.get(position);
    }

    /**
     * Flips the record's flag only. The row shows the new state the next time it is bound.
     */
    public void setSelected(int position) {
        mWebHistory.get(position).selected =
                !mWebHistory.get(position).selected;
    }

    /**
     * Matching uses WebRecord.equals through contains and indexOf. For each new record, the first
     * equal old record supplies its selected flag. For example, if an old record equal to new
     * record 2 was selected, new record 2 comes in selected.
     */
    public void updateDataSet(ArrayList<WebRecord> records) {
        for (int i = 0; i < records.size(); i++) {
            WebRecord record = records.get(i);
            if (mWebHistory.contains(record)) {
                // carry over the selection state of the matching existing record
                record.selected = mWebHistory.get(mWebHistory.indexOf(record)).selected;
            }
        }
        // Clears the old list object in place, so anyone still holding that list sees it empty,
        // unless the caller passed that same list back.
        if (mWebHistory != records) mWebHistory.clear();
        // The adapter now holds the caller's list itself, so later changes the caller makes to it
        // show up here.
        mWebHistory = records;
    }

    public int getSelectionCount() {
        int count = 0;
        for (WebRecord record : mWebHistory) {
            if (record.selected) count++;
        }
        return count;
    }

    /**
     * Selected records with URLs a and b give "a;b;" after cleaning. No selection gives "".
     */
    public String getDelimitedSelections() {
        StringBuilder builder = new StringBuilder();
        for (WebRecord record : mWebHistory) {
            if (record.selected) {
                builder.append(StringClean.stripHttpAndWww(record.url)).append(";");
            }
        }
        return builder.toString();
    }

    /**
     * appendLast follows the last separator without its own ";", so selections a and b with "c"
     * give "a;b;c".
     */
    public String getDelimitedSelections(String appendLast) {
        StringBuilder builder = new StringBuilder();
        for (WebRecord record : mWebHistory) {
            if (record.selected) {
                builder.append(StringClean.stripHttpAndWww(record.url)).append(";");
            }
        }
        builder.append(appendLast);
        return builder.toString();
    }

    public WebHistoryAdapter(ArrayList<WebRecord> records,
                             AdapterClickListener listener, IAdapterSelectionClickListener selectionClickListener) {
        mWebHistory = records;
        mLinkClickListener = listener;
        mSelectionListener = selectionClickListener;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewURL, textViewTime;
        CheckBox checkBoxSelectURL;
        RelativeLayout rootLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.relativeLayoutWebHistoryAdapter);
            textViewURL = itemView.findViewById(R.id.textViewWebAddress);
            textViewTime = itemView.findViewById(R.id.textViewTime);
            checkBoxSelectURL = itemView.findViewById(R.id.checkBoxSelectURL);
            // Both listeners receive getAdapterPosition(), which is -1 (NO_POSITION) while the row
            // is pending layout.
            checkBoxSelectURL.setOnClickListener(v -> mSelectionListener.onSelection(v, getAdapterPosition()));
            rootLayout.setOnClickListener(v -> {
                mLinkClickListener.adapterItemClicked(v, getAdapterPosition());
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_web_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        WebRecord record = mWebHistory.get(position);
        holder.textViewURL.setText(record.url);
        holder.textViewTime.setText(record.time);
        // Both branches set the checkbox because holders are recycled. Otherwise a row could keep
        // the checked state of the record it showed before.
        if (mWebHistory.get(position).selected) {
            holder.checkBoxSelectURL.setChecked(true);
        } else {
            holder.checkBoxSelectURL.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return mWebHistory.size();
    }
}
