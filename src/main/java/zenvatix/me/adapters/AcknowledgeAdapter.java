/*
 * Shows a list of AcknowledgementsFragment.OSProjectAck entries in a RecyclerView, one row per
 * entry, with the entry's name, description and license in three text views. onCreateViewHolder
 * inflates the adapter_acknowledgement row and ViewHolder looks up its three views once.
 * onBindViewHolder then copies the entry at the row's position into them. The list given to the
 * constructor is kept by reference, so the row count follows its size at each getItemCount call.
 */
package zenvatix.me.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.fragments.AcknowledgementsFragment;
import zenvatix.me.parentapp.R;

import java.util.ArrayList;

public class AcknowledgeAdapter extends RecyclerView.Adapter<AcknowledgeAdapter.ViewHolder>
{
    /**
     * Kept as passed in. Changes made to this list elsewhere appear once the RecyclerView is
     * notified.
     */
    private ArrayList<AcknowledgementsFragment.OSProjectAck> mProjects;

    public AcknowledgeAdapter(ArrayList<AcknowledgementsFragment.OSProjectAck> projects)
    {
        mProjects = projects;
    }

    @NonNull
    @Override
    public AcknowledgeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_acknowledgement, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AcknowledgeAdapter.ViewHolder holder, int position)
    {
        AcknowledgementsFragment.OSProjectAck projectAck = mProjects.get(position);
        holder.textViewOSName.setText(projectAck.name);
        holder.textViewOSDescription.setText(projectAck.description);
        holder.textViewOSLicense.setText(projectAck.license);
    }

    @Override
    public int getItemCount()
    {
        return mProjects.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView textViewOSName;
        TextView textViewOSDescription;
        TextView textViewOSLicense;

        public ViewHolder(@NonNull View itemView)
        {
            super(itemView);
            textViewOSName = itemView.findViewById(R.id.textViewOSName);
            textViewOSDescription = itemView.findViewById(R.id.textViewOSDescription);
            textViewOSLicense = itemView.findViewById(R.id.textViewOSLicense);
        }
    }
}
