/*
 * Shows one card per device from a list of NotifyModel entries: the student's first name, the last
 * check-in time, and either a screen thumbnail or a status message. Each bind builds a
 * DeviceStatus from the entry's LastCheckIn and an AxSchedule from district and school info looked
 * up in AppCache. It then picks one display state in a fixed order: add-device placeholder, school
 * hours, offline warning, checking in, or offline. Taps are passed, with the adapter position, to
 * the AdapterClickListener given to the constructor.
 */
package zenvatix.me.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.common.DeviceStatus;
import zenvatix.me.common.time.AxSchedule;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.parentapp.R;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder>
{
    private Context mContext;
    private AppCache mCache;
    private ArrayList<NotifyModel> mNotifyList;
    private AdapterClickListener mDeviceClickListener;

    public HomeAdapter(Context context, AppCache cache, ArrayList<NotifyModel> models, AdapterClickListener listener)
    {
        mContext = context;
        mCache = cache;
        mNotifyList = models;
        mDeviceClickListener = listener;
    }

    /**
     * Returns the entry at position, or null when the position is outside the list. The exception
     * is logged to the LOG_FILE logger instead of being thrown, so callers must handle a null
     * result.
     */
    public NotifyModel getDeviceAt(int position)
    {
        try
        {
            return mNotifyList.get(position);
        }
        catch (IndexOutOfBoundsException e)
        {
            Logger logger = LoggerFactory.getLogger("LOG_FILE");
            logger.error(e.getMessage());
            return null;
        }
    }

    /**
     * Returns the adapter's own list field. A caller that changes it changes what the adapter
     * shows after the next notify.
     */
    public ArrayList<NotifyModel> getDevices()
    {
        return mNotifyList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        NotifyModel notifyModel = mNotifyList.get(position);
        DeviceStatus deviceStatus = new DeviceStatus(notifyModel.LastCheckIn);
        AxSchedule axSchedule = new AxSchedule(mCache.getDistrictInfo(notifyModel.StudentDistrictId));
        axSchedule.setSchoolSchedule(mCache.getSchoolInfo(notifyModel.SchoolId));

        // Set Device Name
        holder.mTextViewDeviceName.setText(notifyModel.StudentFirstName);

        // Set Time Last Checked In
        if (!notifyModel.LastCheckIn.equals(""))
        {
            // With a non-empty LastCheckIn, the time shown comes from DeviceStatus.localTime. An
            // empty one uses the placeholder text below instead.
            holder.mTextViewLastUpdate.setText(String.format(mContext.getString(R.string.textViewLastUpdated), deviceStatus.localTime));
        }
        else
        {
            holder.mTextViewLastUpdate.setText(String.format(mContext.getString(R.string.textViewLastUpdated), "N\\A"));
        }

        // The lock icon shows only for a locked device that is checking in.
        holder.mImageViewLockStatus.setVisibility(View.INVISIBLE);

        // Show "Add Device" icon only
        if (notifyModel.StudentId.equals(Const.Dummy.ADD_DEVICE_ID))
        {
            // This dummy row, matched by Const.Dummy.ADD_DEVICE_ID, shows only a 128 by 128
            // add-person icon and returns before any status logic. Several later branches set the
            // size back to 640 by 360, because a recycled holder may still carry this smaller
            // size.
            holder.mTextViewStatusMsg.setVisibility(View.INVISIBLE);
            holder.mImageViewThumbnail.setImageResource(R.drawable.ic_person_add_large);
            holder.mImageViewThumbnail.setVisibility(View.VISIBLE);
            holder.mImageViewThumbnail.getLayoutParams().width = 128;
            holder.mImageViewThumbnail.getLayoutParams().height = 128;
            return;
        }

        // Hide thumbnail during school hours unless monitor mode is enabled.
        if (axSchedule.schoolInSession() && !axSchedule.monitorModeEnabled())
        {
            // School hours take priority over every check-in state. Even a device that is checking
            // in shows only the start and end times while school is in session and monitor mode is
            // off.
            holder.mImageViewThumbnail.setVisibility(View.INVISIBLE);
            holder.mTextViewStatusMsg.setVisibility(View.VISIBLE);

            // Set start and end times
            String msg = String.format(mContext.getString(R.string.textViewSchoolHours), axSchedule.getStartTimeString(), axSchedule.getEndTimeString());
            holder.mTextViewStatusMsg.setText(msg);
            holder.mTextViewStatusMsg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_window_block, 0, 0, 0);
            return;
        }

        // Show offline warning icon if device has NOT checked in for the last 2 to 5 minutes.
        if (deviceStatus.timePassed > DeviceStatus.LOST_CONTROL_DEADLINE && deviceStatus.timePassed < DeviceStatus.CHECKIN_DEADLINE)
        {
            // Only a timePassed strictly between LOST_CONTROL_DEADLINE and CHECKIN_DEADLINE lands
            // here. A value equal to either bound, or above the upper one, falls through to the
            // checkingIn test.
            holder.mImageViewThumbnail.setVisibility(View.INVISIBLE);
            holder.mImageViewThumbnail.getLayoutParams().width = 640;
            holder.mImageViewThumbnail.getLayoutParams().height = 360;
            holder.mTextViewStatusMsg.setText(mContext.getString(R.string.textViewOfflineWarning));
            holder.mTextViewStatusMsg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_window_warning, 0, 0, 0);
            holder.mTextViewStatusMsg.setVisibility(View.VISIBLE);
            return;
        }

        // Populate thumbnail if device is checking in
        if (deviceStatus.checkingIn)
        {
            if (notifyModel.ThumbnailData != null && notifyModel.ThumbnailData.length > 0)
            {
                // The thumbnail bytes are decoded into a Bitmap on every bind, on the calling
                // thread. An entry with a null or empty array shows the downloading message
                // instead.
                Bitmap bmp = BitmapFactory.decodeByteArray(notifyModel.ThumbnailData, 0, notifyModel.ThumbnailData.length);
                holder.mImageViewThumbnail.getLayoutParams().width = 640;
                holder.mImageViewThumbnail.getLayoutParams().height = 360;
                holder.mImageViewThumbnail.setImageBitmap(bmp);
                holder.mImageViewThumbnail.setVisibility(View.VISIBLE);
                holder.mTextViewStatusMsg.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.mImageViewThumbnail.setVisibility(View.INVISIBLE);
                holder.mTextViewStatusMsg.setVisibility(View.VISIBLE);
                holder.mTextViewStatusMsg.setText(R.string.textViewDownloadingImage);
                holder.mTextViewStatusMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_synchronize, 0, 0, 0);
            }

            // Display an icon to identify that the device is locked down
            if (notifyModel.ScreenLockMessage.isEmpty() && notifyModel.WebBlacklist.isEmpty())
            {
                // The lock icon appears when either a screen lock message or a web blacklist is
                // present, and only in this checking-in branch. Every other state leaves it hidden
                // from the reset made before the branches.
                holder.mImageViewLockStatus.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.mImageViewLockStatus.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Reached when the device is neither in the warning window nor checking in.
            holder.mImageViewThumbnail.setVisibility(View.INVISIBLE);
            holder.mImageViewThumbnail.getLayoutParams().width = 640;
            holder.mImageViewThumbnail.getLayoutParams().height = 360;
            holder.mTextViewStatusMsg.setText(mContext.getString(R.string.textViewOffline));
            holder.mTextViewStatusMsg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_window_block, 0, 0, 0);
            holder.mTextViewStatusMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount()
    {
        return mNotifyList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView mTextViewDeviceName;
        TextView mTextViewStatusMsg;
        TextView mTextViewLastUpdate;
        ImageView mImageViewThumbnail;
        ImageView mImageViewLockStatus;

        ViewHolder(View itemView)
        {
            super(itemView);

            mTextViewDeviceName = itemView.findViewById(R.id.textViewDeviceName);
            mTextViewStatusMsg = itemView.findViewById(R.id.textViewStatusMsg);
            mTextViewLastUpdate = itemView.findViewById(R.id.textViewLastUpdated);
            mImageViewThumbnail = itemView.findViewById(R.id.imageViewThumbnail);
            mImageViewLockStatus = itemView.findViewById(R.id.imageViewLockStatus);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // The clicked view and the holder's current adapter position are handed to the
            // listener, which decides what a tap on a card does.
            mDeviceClickListener.adapterItemClicked(view, getAdapterPosition());
        }
    }
}
