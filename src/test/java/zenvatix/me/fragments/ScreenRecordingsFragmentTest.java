/*
 * Robolectric tests for the recordings list. The first test creates a recording by scheduling and
 * stopping one, then opens the list from the record screen. It checks the list against what
 * BlobService reads from the district-1 blob store, then plays and deletes a row. The second test
 * checks the empty-list text. Helpers read the store directly through BlobService with a SAS URI
 * from AppCache or from StandIns. The test reuses ScreenRecordFragmentTest's click, pickTime and
 * status.
 */
package zenvatix.me.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import zenvatix.me.StandIns;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.adapters.RecordingsAdapter;
import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ScreenRecordModel;
import zenvatix.me.parentapp.R;
import zenvatix.me.service.BlobService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatix.me.fragments.ScreenRecordFragmentTest.click;
import static zenvatix.me.fragments.ScreenRecordFragmentTest.pickTime;
import static zenvatix.me.fragments.ScreenRecordFragmentTest.status;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordingsFragmentTest {

    @Test
    public void recordingsAreListedPlayedAndDeleted() {
        NavigateActivity navigate = StandIns.signedIn();
        ScreenRecordFragment record = ScreenRecordFragmentTest.openIdle(navigate);
        // a recording scheduled and stopped again has the devices put theirs into the blob store
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(record, R.id.buttonSetStartTime, hour, 0);
        pickTime(record, R.id.buttonSetEndTime, (hour + 1) % 24, 0);
        click(record, R.id.buttonScreenRecord);
        StandIns.waitUntil("recording in progress", () -> status(record).startsWith("Recording from"));
        click(record, R.id.buttonScreenRecord);
        StandIns.waitUntil("recording stopped", () -> status(record).equals("No recording scheduled"));

        click(record, R.id.buttonRecordings);
        StandIns.waitUntil("recordings screen", () -> StandIns.fragment(navigate) instanceof ScreenRecordingsFragment);
        View screen = StandIns.fragment(navigate).requireView();
        RecyclerView list = screen.findViewById(R.id.recyclerViewRecordings);
        // Waits until rows exist and no laid-out row still shows its downloading label.
        StandIns.waitUntil("downloads", () -> list.getChildCount() > 0 && !downloading(list));
        int count = list.getAdapter().getItemCount();
        // The adapter's count must match a direct read of district-1's blob store.
        assertEquals(count, remote(navigate).size());
        assertEquals(View.GONE, screen.findViewById(R.id.textViewNoRecordings).getVisibility());
        // only the parent's own children: Mia's recordings (inschool@example.com's child, district-2) stay in her district
        assertTrue(mia(navigate) > 0);
        for (int i = 0; i < count; i++) {
            // Binding every position into a fresh holder reads each row's device name, including
            // rows that are not laid out on screen.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            String name = ((TextView) holder.itemView.findViewById(R.id.textViewDeviceName)).getText().toString();
            assertTrue(name, name.equals("Ava Rivera") || name.equals("Leo Rivera"));
        }
        // A row last used for a downloaded recording, reused for one whose download failed, says so
        ArrayList<ScreenRecordModel> two = remote(navigate);
        two.get(0).Status = ScreenRecordModel.DownloadStatus.Completed;
        two.get(1).Status = ScreenRecordModel.DownloadStatus.Failed;
        // Both get the same Timestamp, so the two bindings differ only in Status.
        for (ScreenRecordModel recording : two) recording.Timestamp = "2026-01-05-10-00";
        RecyclerView.Adapter reused = new RecordingsAdapter(navigate, two, null);
        RecyclerView.ViewHolder holder = reused.createViewHolder(list, 0);
        reused.bindViewHolder(holder, 0);
        reused.bindViewHolder(holder, 1);
        TextView failed = holder.itemView.findViewById(R.id.textViewDownloading);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(navigate.getString(R.string.textViewDownloadFailed), failed.getText().toString());

        View row = list.getChildAt(0);
        // Expects a three-letter month, two-digit day, four-digit year, and 12-hour time with AM
        // or PM.
        assertTrue(((TextView) row.findViewById(R.id.textViewDate)).getText().toString().matches("\\w{3} \\d\\d, \\d{4} \\d\\d:\\d\\d [AP]M"));

        // The first row is clicked so that Play and Delete act on a chosen recording.
        row.performClick();
        click(StandIns.fragment(navigate), R.id.buttonPlayRecording);
        Intent play = shadowOf(navigate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The played file's name is the last segment of the intent's URI. It must exist under
        // files/recordings, showing that the download was kept locally.
        String file = play.getData().getLastPathSegment();
        File local = new File(navigate.getFilesDir(), "recordings/" + file);
        assertTrue(local.exists());

        click(StandIns.fragment(navigate), R.id.buttonDeleteRecording);
        // Deleting must shrink the list by one, remove the blob from the store and remove the
        // local file.
        StandIns.waitUntil("deleted", () -> list.getAdapter().getItemCount() == count - 1);
        for (ScreenRecordModel recording : remote(navigate)) assertFalse(recording.FileName.equals(file));
        assertFalse(local.exists());
    }

    @Test
    public void noRecordingsTextShowsWithNone() {
        NavigateActivity navigate = StandIns.signedIn();
        // what Home's and the record screen's buttons pass for a parent without devices
        navigate.onViewRecordingsClicked(new ArrayList<>());
        // Passes once the recordings screen is on display and its empty-list text is VISIBLE.
        StandIns.waitUntil("no recordings", () -> StandIns.fragment(navigate) instanceof ScreenRecordingsFragment
                && StandIns.fragment(navigate).requireView().findViewById(R.id.textViewNoRecordings).getVisibility() == View.VISIBLE);
    }

    static boolean downloading(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are checked, so rows scrolled out of view are not counted.
            if (list.getChildAt(i).findViewById(R.id.textViewDownloading).getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** How many recordings of Mia's district-2 holds, read with the SAS URL the service hands that district. */
    static int mia(NavigateActivity navigate) {
        // District-2's SAS URI is read from the district JSON rather than from AppCache, which
        // supplies the district-1 URI in remote().
        String uri = StandIns.get("/district/district-2").getAsJsonObject().get("ParentSectionBlobSasUri").getAsString();
        return BlobService.getScreenRecordingModels("district-2", navigate.getFilesDir().getPath(), uri).size();
    }

    /** What the blob store holds for the parent's district. */
    static ArrayList<ScreenRecordModel> remote(NavigateActivity navigate) {
        return BlobService.getScreenRecordingModels("district-1", navigate.getFilesDir().getPath(),
                new AppCache(navigate).getBlobURI("district-1"));
    }
}
