/*
 * Lists ScreenRecordModel entries with the student name, recording date, duration and download
 * state. onBindViewHolder parses Timestamp into a Calendar for display. For a completed download
 * it reads the video length from the local file with MediaMetadataRetriever; downloading and
 * failed rows show a not-applicable duration instead. Row taps go to the AdapterClickListener with
 * the adapter position. Callers use getRecordingPath and removeRecording to act on the same list
 * the adapter shows.
 */
package zenvatix.me.adapters;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import zenvatix.me.datamodel.ScreenRecordModel;
import zenvatix.me.interfaces.AdapterClickListener;
import zenvatix.me.parentapp.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class RecordingsAdapter extends RecyclerView.Adapter<RecordingsAdapter.ViewHolder>
{
    private Context mContext;
    private ArrayList<ScreenRecordModel> mScreenRecordings;
    private AdapterClickListener mListener;

    public RecordingsAdapter(Context context, ArrayList<ScreenRecordModel> screenRecordings, AdapterClickListener listener)
    {
        mContext = context;
        mScreenRecordings = screenRecordings;
        mListener = listener;
    }

    public String getRecordingPath(int position)
    {
        return mScreenRecordings.get(position).LocalFilePath;
    }

    public void removeRecording(ScreenRecordModel recording)
    {
        // Removes the first element equal to recording from the shared list. The adapter is not
        // notified here, so the caller must notify it for the row to disappear.
        mScreenRecordings.remove(recording);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recording, parent, false);
        return new RecordingsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordingsAdapter.ViewHolder holder, int position)
    {
        ScreenRecordModel recording = mScreenRecordings.get(position);
        holder.textViewDeviceName.setText(recording.StudentName);

        // Format date
        // timestamp: yyyy-MM-dd-hh-mm
        final String[] timeStampParts = recording.Timestamp.split("-");
        // Timestamp needs at least five dash-separated numeric fields. A shorter string throws
        // ArrayIndexOutOfBoundsException and a non-numeric field throws NumberFormatException;
        // neither is caught in this method.
        final int year = Integer.valueOf(timeStampParts[0]);
        final int month = Integer.valueOf(timeStampParts[1]);
        final int day = Integer.valueOf(timeStampParts[2]);
        final int hour = Integer.valueOf(timeStampParts[3]);
        final int minute = Integer.valueOf(timeStampParts[4]);

        Calendar calendar = new GregorianCalendar();
        // Calendar months are zero-based, so a month field of 3 becomes index 2. Seconds and
        // milliseconds keep their current-time values, which the minute-level format below does
        // not show.
        calendar.set(year, month - 1, day, hour, minute);
        // The pattern uses a 12-hour clock with an AM/PM marker, and the device's default locale
        // for the month name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
        String dateFormatted = simpleDateFormat.format(calendar.getTime());
        holder.textViewDate.setText(dateFormatted);

        // Status
        if (ScreenRecordModel.DownloadStatus.Downloading == recording.Status ||
            ScreenRecordModel.DownloadStatus.Unknown == recording.Status)
        {
            // Unknown status is shown the same as Downloading, with the spinner and a
            // not-applicable duration.
            holder.textViewDownloading.setText(mContext.getString(R.string.textViewDownloading));
            holder.textViewDownloading.setVisibility(View.VISIBLE);
            holder.progressBarDownloading.setVisibility(View.VISIBLE);
            holder.textViewDuration.setText(mContext.getString(R.string.textViewNotApplicable));
        }
        else
        {
            // Check if recording is currently selected
            if (recording.selected)
            {
                // setChecked runs in both branches, so a recycled holder drops the previous row's
                // check mark. Rows in the downloading branch skip this step.
                holder.checkBoxSelection.setChecked(true);
            }
            else
            {
                holder.checkBoxSelection.setChecked(false);
            }

            if (ScreenRecordModel.DownloadStatus.Completed == recording.Status)
            {
                // Set Duration
                holder.textViewDownloading.setVisibility(View.GONE);
                holder.progressBarDownloading.setVisibility(View.GONE);

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                // The duration is read from the file on every bind, on the calling thread, so
                // LocalFilePath must point at a readable file.
                retriever.setDataSource(recording.LocalFilePath);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try
                {
                    retriever.release();
                    long timeInMilliSec = Long.parseLong(duration);

                    // For 3725000 ms: dividing by 3600000 gives 1 hour; the 125000 ms left give 2
                    // minutes; the 5000 ms left give 5 seconds, shown as 01:02:05. Hours are taken
                    // modulo 24, so a length of a day or more wraps.
                    int hours = (int) ((timeInMilliSec % (24 * 3600 * 1000)) / 3600000);
                    int minutes = (int) ((timeInMilliSec % (3600 * 1000)) / 60000);
                    int seconds = (int) ((timeInMilliSec % (60 * 1000)) / 1000);
                    String strHours = String.format(Locale.getDefault(), "%02d:", hours);
                    String strMinutes = String.format(Locale.getDefault(), "%02d:", minutes);
                    String strSeconds = String.format(Locale.getDefault(), "%02d", seconds);

                    holder.textViewDuration.setText(strHours + strMinutes + strSeconds);
                }
                catch (NumberFormatException | IOException e)
                {
                    // A null or non-numeric duration string makes Long.parseLong throw
                    // NumberFormatException, which leaves the cell empty instead of ending the
                    // bind.
                    holder.textViewDuration.setText("");
                }
            }
            else if (ScreenRecordModel.DownloadStatus.Failed == recording.Status)
            {
                holder.textViewDuration.setText(mContext.getString(R.string.textViewNotApplicable));
                // INVISIBLE keeps the spinner's space in the layout, unlike the GONE used for
                // completed rows.
                holder.progressBarDownloading.setVisibility(View.INVISIBLE);
                holder.textViewDownloading.setText(mContext.getString(R.string.textViewDownloadFailed));
                holder.textViewDownloading.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return mScreenRecordings.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ConstraintLayout constraintLayout;
        public TextView textViewDeviceName;
        public TextView textViewDate;
        public TextView textViewDuration;
        public TextView textViewDownloading;
        public ProgressBar progressBarDownloading;
        private CheckBox checkBoxSelection;

        public ViewHolder(View view)
        {
            super(view);
            constraintLayout = view.findViewById(R.id.constrainLayoutRecord);
            constraintLayout.setOnClickListener(this);
            constraintLayout.setLongClickable(true);
            textViewDeviceName = view.findViewById(R.id.textViewDeviceName);
            textViewDate = view.findViewById(R.id.textViewDate);
            textViewDuration = view.findViewById(R.id.textViewDuration);
            textViewDownloading = view.findViewById(R.id.textViewDownloading);
            progressBarDownloading = view.findViewById(R.id.progressBarDownloading);
            checkBoxSelection = view.findViewById(R.id.selectedCheckBox);
        }

        @Override
        public void onClick(View v)
        {
            mListener.adapterItemClicked(v, getAdapterPosition());
        }
    }
}
