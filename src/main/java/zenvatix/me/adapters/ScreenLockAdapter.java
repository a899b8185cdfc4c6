/*
 * Lists lock-screen messages in a RecyclerView where at most one row shows its radio button
 * checked. Selection is kept as a single index, mSelectedPosition, which changes only through
 * updateSelectedPosition and removeLockMessage and is read back when rows are bound. Row taps go
 * to the AdapterClickListener with the tapped position. The message list can also be exported as
 * one semicolon-terminated string.
 */
package zenvatix.me.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.parentapp.R;

import java.util.ArrayList;

public class ScreenLockAdapter extends RecyclerView.Adapter<ScreenLockAdapter.ViewHolder> {

    private ArrayList<String> mMessages;
    private AdapterClickListener mClickListener;
    /**
     * -1 means no selection: no row position equals it, and getSelectedMessage returns "".
     */
    private int mSelectedPosition = -1;

    public ScreenLockAdapter(ArrayList<String> messages, AdapterClickListener listener) {
        mMessages = messages;
        mClickListener = listener;
    }

    public void updateSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    /**
     * Every message gets a trailing ";", including the last, so ["A","B"] gives "A;B;" and an
     * empty list gives "".
     */
    public String getDelimitedMessages() {
        StringBuilder builder = new StringBuilder();
        for (String msg : mMessages) {
            builder.append(msg).append(";");
        }
        return builder.toString();
    }

    /**
     * Skips every entry equal to selectedMessage, duplicates included, so ["A","B","A"] with "A"
     * gives "B;".
     */
    public String getDelimitedMessagesExcept(String selectedMessage){
        StringBuilder builder = new StringBuilder();
        for (String msg : mMessages) {
            if (msg.equals(selectedMessage)) {
                continue;
            }
            builder.append(msg).append(";");
        }
        return builder.toString();
    }

    public String getSelectedMessage() {
        // Returns "" when the list is empty or nothing is selected.
        if (mMessages.isEmpty() || mSelectedPosition < 0) { return ""; }
        return mMessages.get(mSelectedPosition);
    }

    public void addLockMessage(String message) {
        mMessages.add(message);
    }

    public void removeLockMessage(String message) {
        // ArrayList.remove(Object) drops only the first equal entry. The selection is cleared
        // because indices after the removed item shift down by one.
        mMessages.remove(message);
        mSelectedPosition = -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_screenlock, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String message = mMessages.get(position);
        holder.textViewLockMessage.setText(message);

        // check the radio button if this view's position matches the selected position
        boolean selected = mSelectedPosition == position;
        holder.radioButtonSelectedMessage.setChecked(selected);
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView textViewLockMessage;
        RadioButton radioButtonSelectedMessage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewLockMessage = itemView.findViewById(R.id.textViewLockMessage);
            radioButtonSelectedMessage = itemView.findViewById(R.id.radioButtonSelectedMessage);
            // Making the radio button non-clickable lets taps reach the row's click listener, so
            // its checked state comes only from onBindViewHolder.
            radioButtonSelectedMessage.setClickable(false);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row's position is
            // pending layout.
            mClickListener.adapterItemClicked(view, getAdapterPosition());
        }
    }
}
