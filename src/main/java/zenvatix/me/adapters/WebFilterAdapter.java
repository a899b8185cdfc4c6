/*
 * Binds a list of FilterModel items to rows of the adapter_web_filter layout through data binding.
 * Each view holder sets its item's model on the generated binding. Taps on the row's layout go to
 * the AdapterClickListener with the row's adapter position.
 */
package zenvatix.me.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.datamodel.FilterModel;
import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.parentapp.R;
import zenvatix.me.parentapp.databinding.AdapterWebFilterBinding;

import java.util.ArrayList;

public class WebFilterAdapter extends RecyclerView.Adapter<WebFilterAdapter.FilterViewHolder>  {

    private AdapterClickListener mLayoutClickListener;
    private ArrayList<FilterModel> mFilterURLs;

    public WebFilterAdapter(ArrayList<FilterModel> urls,
                            AdapterClickListener listener) {
        mFilterURLs = urls;
        mLayoutClickListener = listener;
    }

    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_web_filter, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        FilterModel url = mFilterURLs.get(position);
        holder.bindFilterItem(url);
        // Applying the binding now, rather than on the next frame, means a recycled row never
        // draws with the previous item's data.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return mFilterURLs.size();
    }

    protected class FilterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private AdapterWebFilterBinding binding;

        FilterViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind returns null when the view was not inflated from a data-binding
            // layout. In that case the row gets no click listener.
            binding = DataBindingUtil.bind(itemView);

            if (binding == null) {
                return;
            }

            binding.filterItemRelativeLayout.setOnClickListener(this);
        }

        void bindFilterItem(FilterModel item) {
            binding.setFilterModel(item);
        }

        @Override
        public void onClick(View view) {
            // The position may be RecyclerView.NO_POSITION (-1) if the row is pending layout.
            mLayoutClickListener.adapterItemClicked(view, getAdapterPosition());
        }
    }
}
