/*
 * Robolectric tests that drive the screen-recording screen as a user would. Each test signs in
 * through StandIns and reaches the record screen from Home or from a device. It sets the start and
 * end times through the time pickers and presses the record button. It then checks the status line
 * and the JSON that StandIns.get returns for the parent's section and devices. The static helpers
 * are shared with ScreenRecordingsFragmentTest, and each one waits through StandIns.waitUntil
 * after acting. idle stops any recording already on the screen, so a test starts from "No
 * recording scheduled".
 */
package zenvatix.me.fragments;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zenvatix.me.StandIns;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.common.AppCache;
import zenvatix.me.common.Schedule;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordFragmentTest {
    /**
     * Path whose JSON holds the district-1 section's ScheduleScreenAudit string and Commands
     * array; audits() swaps its first segment to read the per-device list instead.
     */
    static final String SECTION = "/applyassist/district-1/parentschool/parent@example.com/parent@example.com/3f6b1c2e-9a4d-4c1b-8e2f-7d5a0b9c1e42";
    /**
     * Same kind of path for the account that timesInSchoolHoursAreRefused signs in with, in
     * district-2.
     */
    static final String IN_SCHOOL = "/applyassist/district-2/parentschool/inschool@example.com/inschool@example.com/8d2e4f60-1b3c-4a5d-9e7f-0a1b2c3d4e5f";

    @Test
    public void recordingIsScheduledShownAgainAndStopped() {
        NavigateActivity navigate = StandIns.signedIn();
        ScreenRecordFragment record = openIdle(navigate);
        // Start is the current hour on the hour, and the end is two hours later wrapped with % 24.
        // At hour 23 the end becomes 1, so the schedule crosses midnight.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(record, R.id.buttonSetStartTime, hour, 0);
        pickTime(record, R.id.buttonSetEndTime, (hour + 2) % 24, 0);
        click(record, R.id.buttonScreenRecord);

        StandIns.waitUntil("recording in progress", () -> status(record).startsWith("Recording from"));
        // ScheduleScreenAudit holds a JSON object encoded as a string, so it is parsed a second
        // time to read its fields.
        JsonObject cmd = JsonParser.parseString(StandIns.get(SECTION).getAsJsonObject()
                .get("ScheduleScreenAudit").getAsString()).getAsJsonObject();
        assertEquals(new AppCache(navigate).getBlobURI("district-1"), cmd.get("ScreenAuditLocation").getAsString());
        assertTrue(cmd.get("ScreenAuditLocation").getAsString().contains("/parentschool?sv="));
        assertEquals(60, cmd.get("RecordIntervalInSec").getAsInt());
        // RecordTimeInMin is the two-hour span in minutes. It stays 120 even when the end time
        // wraps past midnight.
        assertEquals(120, cmd.get("RecordTimeInMin").getAsInt());
        // Start in minutes after midnight, for example hour 14 gives 840.
        assertEquals(hour * 60, cmd.get("RecordStartTimeInMin").getAsInt());
        // The expected stamp comes from Schedule for the same four values rather than a fixed
        // string, so the check holds on any day.
        assertEquals(new Schedule(hour, 0, (hour + 2) % 24, 0).getExpirationStamp(), cmd.get("ExpirationDateTime").getAsString());

        // reopened, the screen reads the recording back from the service
        String shown = status(record);
        // Leaving and reopening gives a new fragment that must read the schedule back, and its
        // status must then equal the text shown before leaving.
        navigate.onBackPressed();
        ScreenRecordFragment reopened = openRecord(navigate);
        StandIns.waitUntil("recording shown again", () -> status(reopened).equals(shown));
        assertEquals("Stop Recording", ((TextView) reopened.requireView().findViewById(R.id.buttonScreenRecord)).getText().toString());

        click(reopened, R.id.buttonScreenRecord);
        StandIns.waitUntil("recording stopped", () -> status(reopened).equals("No recording scheduled"));
        // An empty ScheduleScreenAudit string is how a stopped recording reads for the section;
        // audits() applies the same rule per device.
        assertEquals("", StandIns.get(SECTION).getAsJsonObject().get("ScheduleScreenAudit").getAsString());
    }

    @Test
    public void oneDeviceRecordsAlone() {
        NavigateActivity navigate = StandIns.signedIn();
        // Reached through the first device card instead of Home's button, so the recording is
        // aimed at one student.
        ScreenRecordFragment record = idle(openFromDevice(navigate));
        // Students already holding an audit are noted first, so only the change made by this run
        // is checked.
        List<String> before = audits();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        pickTime(record, R.id.buttonSetStartTime, hour, 0);
        pickTime(record, R.id.buttonSetEndTime, (hour + 1) % 24, 0);
        click(record, R.id.buttonScreenRecord);
        StandIns.waitUntil("recording in progress", () -> status(record).startsWith("Recording from"));
        JsonArray commands = StandIns.get(SECTION).getAsJsonObject().getAsJsonArray("Commands");
        // The last entry in the section's Commands is taken as the command just sent. audits()
        // must then equal before plus that one student, so no other device received the audit.
        String student = commands.get(commands.size() - 1).getAsJsonObject().get("StudentId").getAsString();
        List<String> recording = new ArrayList<>(before);
        recording.add(student);
        assertEquals(recording, audits());

        String shown = status(record);
        navigate.onBackPressed();
        // This time the screen is reopened through the Device screen's Record button.
        click(StandIns.fragment(navigate), R.id.buttonRecord);
        StandIns.waitUntil("record screen", () -> StandIns.fragment(navigate) instanceof ScreenRecordFragment);
        ScreenRecordFragment reopened = settled(navigate);
        assertEquals(shown, status(reopened));

        click(reopened, R.id.buttonScreenRecord);
        StandIns.waitUntil("recording stopped", () -> status(reopened).equals("No recording scheduled"));
        assertEquals(before, audits());
    }

    /** The students whose devices hold a screen audit. */
    static List<String> audits() {
        List<String> students = new ArrayList<>();
        // Devices are the array at SECTION with "applyassist" replaced by "notify". A student is
        // listed, in array order, when its ScheduleScreenAudit string is non-empty.
        for (JsonElement device : StandIns.get(SECTION.replace("applyassist", "notify")).getAsJsonArray()) {
            if (!device.getAsJsonObject().get("ScheduleScreenAudit").getAsString().isEmpty()) {
                students.add(device.getAsJsonObject().get("StudentId").getAsString());
            }
        }
        return students;
    }

    @Test
    public void refusedTimesGiveTheirErrors() {
        NavigateActivity navigate = StandIns.signedIn();
        ScreenRecordFragment record = openIdle(navigate);
        // The command count is taken before pressing, so the last assertion proves that a refused
        // schedule sends nothing.
        int commands = StandIns.get(SECTION).getAsJsonObject().getAsJsonArray("Commands").size();
        // Only the end is set, to 16:00. The expected message means the screen's default start
        // must also be 16:00.
        pickTime(record, R.id.buttonSetEndTime, 16, 0);
        click(record, R.id.buttonScreenRecord);
        assertEquals("The start and end times cannot be the same.", message(ShadowDialog.getLatestDialog()));
        assertEquals(commands, StandIns.get(SECTION).getAsJsonObject().getAsJsonArray("Commands").size());
    }

    @Test
    public void timesInSchoolHoursAreRefused() {
        NavigateActivity inSchool = StandIns.signedIn("inschool@example.com");
        // The in-school account first shows a monitor-mode dialog. It is dismissed so that the
        // later getLatestDialog reads the record screen's own error dialog.
        StandIns.waitUntil("the monitor mode dialog", () -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        // Home and Device turn their record buttons off in session, so the screen is asked for as they would
        // ask for it out of session
        NotifyModel mia = new NotifyModel();
        // Only the district and student id are filled in on the model passed to
        // onScreenRecordClicked.
        mia.StudentDistrictId = "district-2";
        mia.StudentId = "stu-mia";
        ArrayList<NotifyModel> devices = new ArrayList<>();
        devices.add(mia);
        inSchool.onScreenRecordClicked(devices);
        StandIns.waitUntil("record screen", () -> StandIns.fragment(inSchool) instanceof ScreenRecordFragment);
        int commands = StandIns.get(IN_SCHOOL).getAsJsonObject().getAsJsonArray("Commands").size();
        click((ScreenRecordFragment) StandIns.fragment(inSchool), R.id.buttonScreenRecord);
        // The expected school hours run from 12:00 AM to 11:55 PM, so whatever default times the
        // screen holds overlap them.
        assertEquals("The schedule overlaps school hours (12:00 AM to 11:55 PM).", message(ShadowDialog.getLatestDialog()));
        assertEquals(commands, StandIns.get(IN_SCHOOL).getAsJsonObject().getAsJsonArray("Commands").size());
    }

    /** Opens the record screen from Home's Screen Record button once Home lists the devices. */
    static ScreenRecordFragment openRecord(NavigateActivity navigate) {
        Fragment home = StandIns.fragment(navigate);
        RecyclerView cards = home.requireView().findViewById(R.id.recyclerViewCard);
        // The condition both checks and acts. It returns true once the record screen is on
        // display. Until then, on each poll that finds at least one card, it clicks Home's Screen
        // Record button. Before the cards load it clicks nothing.
        StandIns.waitUntil("record screen", () -> {
            if (StandIns.fragment(navigate) instanceof ScreenRecordFragment) return true;
            if (cards.getAdapter() != null && cards.getAdapter().getItemCount() > 0) {
                home.requireView().findViewById(R.id.buttonScreenRecord).performClick();
            }
            return false;
        });
        return settled(navigate);
    }

    /** Opens the first device from Home, then the record screen from its Record button. */
    static ScreenRecordFragment openFromDevice(NavigateActivity navigate) {
        RecyclerView cards = StandIns.fragment(navigate).requireView().findViewById(R.id.recyclerViewCard);
        StandIns.waitUntil("device screen", () -> {
            if (StandIns.fragment(navigate) instanceof DeviceFragment) return true;
            // Clicks the first laid-out card on every poll until the Device screen is on display.
            if (cards.getChildCount() > 0) cards.getChildAt(0).performClick();
            return false;
        });
        click(StandIns.fragment(navigate), R.id.buttonRecord);
        StandIns.waitUntil("record screen", () -> StandIns.fragment(navigate) instanceof ScreenRecordFragment);
        return settled(navigate);
    }

    /** The record screen on display, once it has read the recording status. */
    static ScreenRecordFragment settled(NavigateActivity navigate) {
        ScreenRecordFragment record = (ScreenRecordFragment) StandIns.fragment(navigate);
        View progress = record.requireView().findViewById(R.id.progressBarRecord);
        // The progress bar turning INVISIBLE is the signal that the status read has finished;
        // callers read status only after this.
        StandIns.waitUntil("recording status", () -> progress.getVisibility() == View.INVISIBLE);
        return record;
    }

    /** The record screen from Home with no recording in progress: one a failed run left behind is stopped first. */
    static ScreenRecordFragment openIdle(NavigateActivity navigate) {
        return idle(openRecord(navigate));
    }

    static ScreenRecordFragment idle(ScreenRecordFragment record) {
        // A status starting "Recording from" means a schedule is active. Pressing the button stops
        // it, otherwise the screen is returned untouched.
        if (status(record).startsWith("Recording from")) {
            click(record, R.id.buttonScreenRecord);
            StandIns.waitUntil("recording stopped", () -> status(record).equals("No recording scheduled"));
        }
        return record;
    }

    static void click(Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        // The always-true condition ends this wait on its first check. Callers that need the
        // click's effect wait on their own condition afterwards.
        StandIns.waitUntil("click", () -> true);
    }

    /** Opens the time picker behind the button and sets the time in it. */
    static void pickTime(Fragment fragment, int button, int hour, int minute) {
        click(fragment, button);
        // The button is expected to open a TimePickerDialog as the latest dialog, and the cast
        // fails if it did not. The positive button then applies the time.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitUntil("time set", () -> true);
    }

    static String status(Fragment fragment) {
        return ((TextView) fragment.requireView().findViewById(R.id.textViewRecordStatus)).getText().toString();
    }

    static String message(android.app.Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
