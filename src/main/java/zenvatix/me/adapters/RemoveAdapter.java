/*
 * Lists devices by full name for removal, showing one chosen row in red and the rest in gray. A
 * tap stores the row's position in mSelectedIndex, reports it to the AdapterClickListener, and
 * rebinds every row so the colors follow the new choice. Adding and removing act directly on the
 * shared list, and a removal also clears the selection.
 */
package zenvatix.me.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.parentapp.R;

import java.util.ArrayList;

public class RemoveAdapter extends RecyclerView.Adapter<RemoveAdapter.ViewHolder>
{
    private final ArrayList<NotifyModel> mDevices;
    private final AdapterClickListener mListener;
    /**
     * -1 means no row is selected. No position equals -1, so every row binds gray.
     */
    private int mSelectedIndex = -1;

    public RemoveAdapter(ArrayList<NotifyModel> devices, AdapterClickListener listener)
    {
        mDevices = devices;
        mListener = listener;
    }

    public void addDevice(NotifyModel device)
    {
        mDevices.add(device);
    }

    public boolean removeDevice(String deviceId)
    {
        for (NotifyModel model : mDevices)
        {
            if (model.StudentId.equals(deviceId))
            {
                // Returning right after remove ends the for-each loop before it touches the
                // changed list again, which avoids a ConcurrentModificationException. The
                // selection is cleared because the positions after the removed entry shift down by
                // one.
                mDevices.remove(model);
                mSelectedIndex = -1;
                return true;
            }
        }

        return false;
    }

    public NotifyModel getDevice(int pos)
    {
        // Returns null only when the list is null or empty; otherwise pos goes straight to get.
        if (mDevices != null && mDevices.size() > 0)
        {
            return mDevices.get(pos);
        }

        return null;
    }

    @NonNull
    @Override
    public RemoveAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_remove_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RemoveAdapter.ViewHolder holder, int position)
    {
        NotifyModel notifyModel = mDevices.get(position);
        String fullName = notifyModel.StudentFirstName + " " + notifyModel.StudentLastName;
        holder.textViewDeviceName.setText(fullName);

        if (position == mSelectedIndex)
        {
            holder.textViewDeviceName.setTextColor(Color.RED);
        }
        else
        {
            holder.textViewDeviceName.setTextColor(Color.GRAY);
        }
    }

    @Override
    public int getItemCount()
    {
        return mDevices.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView textViewDeviceName;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            textViewDeviceName = itemView.findViewById(R.id.textViewDeviceName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            mSelectedIndex = getAdapterPosition();
            mListener.adapterItemClicked(v, getAdapterPosition());
            // Rebinding every row turns the previously selected row back to gray.
            notifyDataSetChanged();
        }
    }
}
