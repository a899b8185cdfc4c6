/*
 * For each device in a NotifyModel list, builds a block of share links grouped by section. The
 * links are looked up in a nested map keyed first by StudentId and then by section name. Each bind
 * empties the row's LinearLayout and adds text views created in code: a bold title with the
 * student's first name, then each section name followed by its links. Tapping a link opens its URI
 * with an ACTION_VIEW intent, but only when some installed activity can handle it.
 */
package zenvatix.me.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.ShareLinkModel;
import zenvatix.me.parentapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class OneNoteAdapter extends RecyclerView.Adapter<OneNoteAdapter.ViewHolder>
{
    // Hierarchy: Key: StudentId, value: Key: Section Name, Values: List<ShareLinkModels>
    private HashMap<String, HashMap<String, ArrayList<ShareLinkModel>>> mShareLinkModels;
    private ArrayList<NotifyModel> mDevices;
    private ParentModel mParent;
    private Context mContext;

    public OneNoteAdapter(Context context, HashMap<String, HashMap<String, ArrayList<ShareLinkModel>>> shareLinks, ArrayList<NotifyModel> devices)
    {
        // onBindViewHolder calls keySet directly on mShareLinkModels.get(StudentId), so every
        // device in the list needs an entry in this map.
        mShareLinkModels = shareLinks;
        mDevices = devices;
        mContext = context;
    }

    @NonNull
    @Override
    public OneNoteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_onenote_item, parent, false);
        return new OneNoteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OneNoteAdapter.ViewHolder holder, int position)
    {
        NotifyModel device = mDevices.get(position);

        // A recycled row drops the views of the device it showed before.
        holder.mLayoutRoot.removeAllViews();

        // Populate device name
        holder.mLayoutRoot.addView(getDeviceNameTextView(device.StudentFirstName));

        // Populate the section names and share links for each section
        HashMap<String, ArrayList<ShareLinkModel>> map = mShareLinkModels.get(device.StudentId);
        // Sections come out in HashMap iteration order, which does not follow insertion order.
        // Their order on screen is therefore not set by the caller.
        Set<String> keys = map.keySet();
        for (String key : keys)
        {
            // Section Name
            holder.mLayoutRoot.addView(getSectionTextView(key));

            // Add the necessary links for the section
            ArrayList<ShareLinkModel> links = map.get(key);
            for (ShareLinkModel link : links)
            {
                holder.mLayoutRoot.addView(getShareLink(link.Name, link.Uri));
            }
        }
    }

    // Dynamically add TextView object with the device name to be added to the linear layout
    private TextView getDeviceNameTextView(String deviceName)
    {
        String title = String.format(mContext.getString(R.string.textViewShareTitle), deviceName);
        TextView sourceText = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margins shrink by level: 40 pixels for the device title, 30 for a section and 20 for
        // a link. Text sizes are 24, 21 and 20 in scaled pixels.
        layoutParams.setMargins(0, 40, 0, 0);
        sourceText.setLayoutParams(layoutParams);
        sourceText.setTextSize(24);
        sourceText.setTypeface(null, Typeface.BOLD);
        sourceText.setText(title);
        return sourceText;
    }

    // Dynamically add TextView object with the section name to be added to the linear layout
    private TextView getSectionTextView(String sectionName)
    {
        // Dynamically add section name
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 30, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(21);
        textView.setTextColor(Color.parseColor("#FF9333"));
        textView.setText(sectionName);
        return textView;
    }

    // Dynamically add TextView object of a share link to be added to the linear layout
    private TextView getShareLink(String name, final String url)
    {
        String title;
        // The link's own name is never shown. A name equal to "_Content Library" gets the content
        // library label, and any other name gets the OneNote folder label.
        if (name.equals("_Content Library"))
        {
            title =  mContext.getString(R.string.textViewContentLibrary);
        }
        else
        {
            title =  mContext.getString(R.string.textViewOneNoteFolder);
        }

        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 20, 0, 0);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(20);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(Color.parseColor("#1F9ED9"));
        // Html.fromHtml turns the numeric entity into a bullet character that appears before the
        // label.
        textView.setText(Html.fromHtml("&#8226; " + title));
        textView.setOnClickListener(view ->
                                    {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        // Without a matching activity the tap does nothing, which
                                        // avoids the ActivityNotFoundException that startActivity
                                        // would throw.
                                        if (intent.resolveActivity(mContext.getPackageManager()) != null)
                                        {
                                            mContext.startActivity(intent);
                                        }
                                    });
        return textView;
    }

    @Override
    public int getItemCount()
    {
        return mDevices.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Each bind empties and refills this container, so the row's height follows the number of
         * sections and links.
         */
        public LinearLayout mLayoutRoot;

        public ViewHolder(View itemView)
        {
            super(itemView);
            mLayoutRoot = itemView.findViewById(R.id.linearLayoutOneNote);
        }
    }
}
