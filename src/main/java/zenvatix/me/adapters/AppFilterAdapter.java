/*
 * Lists AppFilter entries as rows, each with a radio button and a status icon, and lets the user
 * toggle an entry's selected flag by tapping its row. A tap flips the flag on the shared AppFilter
 * object and rebinds every row. The list passed in therefore doubles as the selection state the
 * caller reads back. Each row's check mark comes only from its own flag, so any number of entries
 * can be selected at once.
 */
package zenvatix.me.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.datamodel.AppFilter;
import zenvatix.me.parentapp.R;

import java.util.ArrayList;

public class AppFilterAdapter extends RecyclerView.Adapter<AppFilterAdapter.AppFilterViewHolder>
{
    private ArrayList<AppFilter> apps;

    public AppFilterAdapter(ArrayList<AppFilter> apps)
    {
        this.apps = apps;
    }

    @NonNull
    @Override
    public AppFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_app_filter, parent, false);
        return new AppFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppFilterViewHolder holder, int position)
    {
        AppFilter appFilter = apps.get(position);
        holder.filterRadio.setText(appFilter.id);

        // Both branches set the checked state, because a recycled holder keeps whatever check mark
        // its last item had.
        if (appFilter.selected)
        {
            holder.filterRadio.setChecked(true);
        }
        else
        {
            holder.filterRadio.setChecked(false);
        }

        // blocked is tested first, so an entry flagged both blocked and allowed shows the block
        // icon. With neither flag set, the icon is removed from the layout with GONE.
        if (appFilter.blocked)
        {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_block));
        }
        else if (appFilter.allowed)
        {
            holder.statusImage.setVisibility(View.VISIBLE);
            holder.statusImage.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.ic_allow));

        }
        else
        {
            holder.statusImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return apps.size();
    }

    protected class AppFilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ConstraintLayout root;
        RadioButton filterRadio;
        ImageView statusImage;

        public AppFilterViewHolder(@NonNull View itemView)
        {
            super(itemView);

            root = itemView.findViewById(R.id.appFilterRootLayout);
            // The listener sits on the row's root layout, so a tap anywhere on the row toggles the
            // entry.
            root.setOnClickListener(this);
            filterRadio = itemView.findViewById(R.id.filterRadioButton);
            statusImage = itemView.findViewById(R.id.filterStatusImageView);
        }

        @Override
        public void onClick(View v)
        {
            AppFilter filter = apps.get(getAdapterPosition());
            filter.selected = !filter.selected;
            // The whole list is rebound rather than one row. The toggled radio button is redrawn
            // from its flag during that rebind.
            notifyDataSetChanged();
        }
    }
}
