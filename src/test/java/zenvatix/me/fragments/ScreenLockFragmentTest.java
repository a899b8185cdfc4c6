/*
 * Robolectric tests of the screen-lock screens, reached from Home or from a device card as a user
 * would reach them. They cover adding and removing lock messages, locking and unlocking all
 * devices, scheduling a lock, and the errors each action refuses with. Helpers in the first block
 * navigate and read views, laying RecyclerViews out at a fixed 1080 by 1920 so their rows exist.
 * Helpers in the second block read service state through StandIns.get: the teacher record holding
 * the message list, the notify list, the applied commands and the schedule list. After each click,
 * idle runs a wait that is true at once so pending work can run.
 */
package zenvatix.me.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import zenvatix.me.StandIns;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.common.Schedule;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.SchoolModel;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatix.me.StandIns.waitUntil;

@RunWith(RobolectricTestRunner.class)
public class ScreenLockFragmentTest {

    /**
     * Adds a message from a device's lock screen and removes it again; the teacher record's
     * TeacherWebList must be unchanged after each step.
     */
    @Test
    public void addAndRemoveLockMessageFromDevice() {
        NavigateActivity navigate = signedIn(StandIns.EMAIL);
        // The web list is read before any change so the add and the remove can each be compared
        // against it.
        String webList = teacher(navigate).get("TeacherWebList").getAsString();
        ScreenLockFragment lock = openFromDevice(navigate);
        // nanoTime makes the message differ from any left on the service by earlier runs.
        String message = "Bedtime " + System.nanoTime();

        click(lock, R.id.buttonAdd);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(add).getView()).setText(message);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // lockList wraps the list in ';', so searching for ";message;" matches only a whole entry.
        waitUntil("message stored", () -> lockList(navigate).contains(";" + message + ";"));
        assertEquals(webList, teacher(navigate).get("TeacherWebList").getAsString());

        // Reopening loads the list from the service again, so the new row shows that the message
        // was stored.
        lock = reopenFromDevice(navigate);
        assertTrue(rows(lock).contains(message));
        select(lock, message);
        click(lock, R.id.buttonRemove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("message removed", () -> !lockList(navigate).contains(message));
        assertEquals(webList, teacher(navigate).get("TeacherWebList").getAsString());

        assertFalse(rows(reopenFromDevice(navigate)).contains(message));
    }

    @Test
    public void lockAndUnlockAllDevicesFromHome() {
        NavigateActivity navigate = signedIn(StandIns.EMAIL);
        ScreenLockFragment lock = openFromHome(navigate);
        // Uses whatever message is on the first row; the test needs at least one saved message.
        String message = rows(lock).get(0);
        select(lock, message);
        click(lock, R.id.buttonLock);
        waitUntil("lock toast", () -> "Screen locked".equals(ShadowToast.getTextOfLatestToast()));
        // Locking all devices sets the chosen message on every device in the notify list.
        for (JsonElement device : devices(navigate))
            assertEquals(message, device.getAsJsonObject().get("ScreenLockMessage").getAsString());
        // After a lock, the app is back on Home, not on the lock screen.
        assertTrue(StandIns.fragment(navigate) instanceof HomeFragment);

        lock = openFromHome(navigate);
        click(lock, R.id.buttonUnlock);
        waitUntil("unlock toast", () -> "Screen unlocked".equals(ShadowToast.getTextOfLatestToast()));
        // Unlocking sets every device's ScreenLockMessage to the empty string.
        for (JsonElement device : devices(navigate))
            assertEquals("", device.getAsJsonObject().get("ScreenLockMessage").getAsString());
    }

    @Test
    public void scheduleAndClearLockFromDevice() {
        NavigateActivity navigate = signedIn(StandIns.EMAIL);
        ScreenLockFragment lock = openFromDevice(navigate);
        String message = rows(lock).get(0);
        select(lock, message);
        click(lock, R.id.buttonScheduleLock);
        ScreenLockScheduleFragment schedule = scheduleScreen(navigate);
        assertEquals("Lock message: " + message, text(schedule, R.id.textViewSelectedMessage));

        // pickTime calls each picker's listener directly: start 21:00, end 22:30.
        pickTime(navigate, schedule, R.id.startTimeButton, "startPicker", 21, 0);
        pickTime(navigate, schedule, R.id.endTimeButton, "endPicker", 22, 30);
        // The button shows a zero-padded hour, while the stored Comment and the range text use an
        // unpadded one.
        assertEquals("09:00 PM", text(schedule, R.id.startTimeButton));
        click(schedule, R.id.checkBoxSun);
        click(schedule, R.id.checkBoxSat);
        click(schedule, R.id.startStopScheduleButton);
        assertEquals("Screen lock scheduled", ShadowToast.getTextOfLatestToast());
        waitUntil("schedule stored", () -> scheduled(navigate) != null);
        JsonObject entry = scheduled(navigate);
        // With only Sunday and Saturday checked the mask is 1 | 64 = 65, so Sunday is bit 0 and
        // Saturday bit 6.
        assertEquals(1 | 64, entry.get("ScheduleDaysOfWeek").getAsInt());
        // 21:00 to 22:30: end hour, end minute, start hour, start minute, one byte each
        assertEquals(22 << 24 | 30 << 16 | 21 << 8, entry.get("ScheduleTime").getAsInt());
        assertEquals(message, entry.get("ApplyCommand").getAsString());
        assertEquals("9:00 PM to 10:30 PM", entry.get("Comment").getAsString());
        waitUntil("schedule shown", () -> text(schedule, R.id.textViewScheduledRange).equals("Scheduled from 9:00 PM to 10:30 PM"));

        // Popping the back stack returns to the lock screen, whose Schedule button opens a new
        // schedule screen.
        navigate.getSupportFragmentManager().popBackStackImmediate();
        click(StandIns.fragment(navigate), R.id.buttonScheduleLock);
        ScreenLockScheduleFragment reopened = scheduleScreen(navigate);
        waitUntil("schedule shown", () -> text(reopened, R.id.textViewScheduledRange).equals("Scheduled from 9:00 PM to 10:30 PM"));
        // The checked days are read back from the stored schedule, not kept from the screen
        // before.
        assertTrue(checked(reopened, R.id.checkBoxSun) && checked(reopened, R.id.checkBoxSat));
        assertFalse(checked(reopened, R.id.checkBoxMon));

        click(reopened, R.id.buttonClearSchedule);
        waitUntil("schedule cleared", () -> scheduled(navigate) == null);
        waitUntil("cleared shown", () -> text(reopened, R.id.textViewScheduledRange).equals("No lock scheduled"));
        // Clearing also unchecks the days.
        assertFalse(checked(reopened, R.id.checkBoxSun) || checked(reopened, R.id.checkBoxSat));
    }

    @Test
    public void lockMessageChoiceErrors() {
        NavigateActivity navigate = signedIn(StandIns.EMAIL);
        String before = lockList(navigate);
        ScreenLockFragment lock = openFromHome(navigate);

        // An empty (or blank) new message is refused with the error dialog and nothing is sent
        click(lock, R.id.buttonAdd);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(add).getView()).setText("   ");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the error dialog appear before it is read.
        idle();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog must be a new one, not the add dialog, and it must be showing.
        assertTrue(error != add && error.isShowing());
        assertEquals("Error", shadowOf(error).getTitle().toString());
        assertEquals(before, lockList(navigate));

        // Remove and Lock need a selected message
        click(lock, R.id.buttonRemove);
        assertEquals("Select a lock message first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Clearing recorded dialogs ensures the next check reads the dialog raised by Lock, not
        // the one from Remove.
        ShadowAlertDialog.reset();
        click(lock, R.id.buttonLock);
        assertEquals("Select a lock message first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void scheduleNeedsADayAndDistinctTimes() {
        NavigateActivity navigate = signedIn(StandIns.EMAIL);
        ScreenLockFragment lock = openFromHome(navigate);
        select(lock, rows(lock).get(0));
        click(lock, R.id.buttonScheduleLock);
        ScreenLockScheduleFragment schedule = scheduleScreen(navigate);
        // May be null; String.valueOf makes the comparison at the end safe for null.
        JsonObject before = scheduled(navigate);

        // No day is checked yet, so the first refusal is about days.
        click(schedule, R.id.startStopScheduleButton);
        assertEquals("Select at least one day.", dialogMessage());

        click(schedule, R.id.checkBoxMon);
        pickTime(navigate, schedule, R.id.startTimeButton, "startPicker", 20, 0);
        // Equal start and end, both 20:00, with Monday now checked, so only the time rule can
        // refuse it.
        pickTime(navigate, schedule, R.id.endTimeButton, "endPicker", 20, 0);
        click(schedule, R.id.startStopScheduleButton);
        assertEquals("The start and end times cannot be the same.", dialogMessage());
        assertEquals(String.valueOf(before), String.valueOf(scheduled(navigate)));
    }

    @Test
    public void lockAndUnlockRefusedInSession() {
        NavigateActivity navigate = signedIn("inschool@example.com");
        // String.valueOf keeps the before-and-after comparison working when Commands is null.
        String commands = String.valueOf(applied(navigate));
        ScreenLockFragment lock = openFromHome(navigate);
        select(lock, rows(lock).get(0));

        click(lock, R.id.buttonLock);
        assertTrue(dialogMessage().startsWith("School is in session until "));
        click(lock, R.id.buttonUnlock);
        assertTrue(dialogMessage().startsWith("School is in session until "));
        assertEquals(commands, String.valueOf(applied(navigate)));
        // Refused actions leave the app on the lock screen rather than returning to Home.
        assertTrue(StandIns.fragment(navigate) instanceof ScreenLockFragment);

        // This district has school every day and is not released: the day after Saturday is such a day too
        click(lock, R.id.buttonScheduleLock);
        assertTrue(scheduleScreen(navigate).notReleaseDay(8));
    }

    /** Each failed request ends its spinner, with an error where the screen shows one, and never the app. */
    @Test
    public void failedRequestsEndTheirSpinner() throws Exception {
        NavigateActivity navigate = signedIn(StandIns.EMAIL);
        try (StandIns.Relay relay = new StandIns.Relay()) {
            relay.serve(navigate);
            // Dropping the teacher record's PUTs makes the add and the remove of a message fail.
            relay.drop("PUT /teacher/.*");
            ScreenLockFragment lock = openFromHome(navigate);
            View spinner = lock.requireView().findViewById(R.id.progressBarMsgLoad);

            click(lock, R.id.buttonAdd);
            AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(add).getView()).setText("Nap time");
            add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil("the add failing", () -> spinner.getVisibility() == View.GONE && showing(navigate, R.string.errorIOException));
            // Dismissing the error dialog keeps the next showing check from matching this one.
            ShadowDialog.getLatestDialog().dismiss();
            select(lock, rows(lock).get(0));
            click(lock, R.id.buttonRemove);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil("the removal failing", () -> spinner.getVisibility() == View.GONE && showing(navigate, R.string.errorIOException));
            ShadowDialog.getLatestDialog().dismiss();

            // Any upper-case method on the schedule paths, so loading, posting and clearing
            // schedules all fail.
            String schedules = "[A-Z]+ /parentscheduleapply/.*";
            relay.drop(schedules);
            select(lock, rows(lock).get(0));
            click(lock, R.id.buttonScheduleLock);
            ScreenLockScheduleFragment schedule = scheduleScreen(navigate);
            View scheduleSpinner = schedule.requireView().findViewById(R.id.progressBarScheduleLock);
            // The schedule screen asks for its status on opening; the wait needs that request made
            // and its spinner no longer visible.
            waitUntil("the status failing", () -> relay.count(schedules) > 0 && scheduleSpinner.getVisibility() != View.VISIBLE);
            click(schedule, R.id.checkBoxMon);
            click(schedule, R.id.startStopScheduleButton);
            // Only requires the schedule's POST to be attempted; its failure is not checked here.
            waitUntil("the schedule's post", () -> relay.count("POST /parentscheduleapply/.*") > 0);
            click(schedule, R.id.buttonClearSchedule);
            // Clearing while requests fail must hide the spinner and show the schedule error
            // dialog.
            waitUntil("the clearing failing", () -> scheduleSpinner.getVisibility() != View.VISIBLE
                    && showing(navigate, R.string.errorScheduleScreenLockUnlockFailed));
            StandIns.assertNoCrash();

            // The schedule kept to be sent with the next one is cleared once the network is back
            relay.drop(null);
            click(schedule, R.id.buttonClearSchedule);
            // Monday becoming unchecked is the sign that the clear went through.
            waitUntil("the schedule cleared", () -> !checked(schedule, R.id.checkBoxMon));
        }
    }

    /** The latest start and end across districts and schools, minutes compared with their hours. */
    @Test
    public void combinedHoursKeepTheLatestStartAndEnd() {
        AppCache cache = new AppCache(RuntimeEnvironment.getApplication());
        // District hours pack minutes in fives: 08:45 to 15:00, and 09:10 to 14:55
        cache.saveDistrictInfo(new DistrictModel("district-a", 9 << 28 | 0x1F << 16 | 8 << 8 | 15, 0, Const.ReleaseMode.DISTRICT, 0, "UTC"));
        // For district-b, 2 × 5 = 10 start minutes and 11 × 5 = 55 end minutes, giving 09:10 to
        // 14:55.
        cache.saveDistrictInfo(new DistrictModel("district-b", 2 << 28 | 11 << 24 | 0x1F << 16 | 9 << 8 | 14, 0, Const.ReleaseMode.DISTRICT, 0, "UTC"));
        // Latest start 9:10 from district-b, latest end 15:00 from district-a; 15:00 wins over
        // 14:55 because hours are compared before minutes, although 55 > 0.
        assertEquals("9:10 AM to 3:00 PM", Schedule.Companion.getStartEndTime(cache,
                new ArrayList<>(Arrays.asList("district-a", "district-b")), 1).toString());

        // School hours on a Monday: 09:30 to 15:20, and 09:10 to 15:05
        cache.saveDistrictInfo(new DistrictModel("district-c", 0x1F << 16, 0, Const.ReleaseMode.SCHOOL, 0, "UTC"));
        HashMap<String, SchoolModel> schools = new HashMap<>();
        // Each array is start hour, start minute, end hour, end minute, packed below as end hour
        // << 24 | end minute << 16 | start hour << 8 | start minute.
        for (int[] hours : new int[][]{{9, 30, 15, 20}, {9, 10, 15, 5}}) {
            SchoolModel school = new SchoolModel();
            school.MonSchoolTime = hours[2] << 24 | hours[3] << 16 | hours[0] << 8 | hours[1];
            // Keys use the start minute, giving school-30 and school-10, so the two schools do not
            // overwrite each other.
            schools.put("school-" + hours[1], school);
        }
        // Expected result: latest start 9:30 and latest end 15:20, both from the first school.
        assertEquals("9:30 AM to 3:20 PM",
                Schedule.Companion.getMinMaxTimeRange(cache, "district-c", schools, java.util.Calendar.MONDAY).toString());
    }

    /**************************************************
     * The screens as the user reaches them
     ***************************************************/

    /** Signs the account in and waits for Home's device cards. */
    private static NavigateActivity signedIn(String email) {
        NavigateActivity navigate = StandIns.signedIn(email);
        // Home and at least one laid-out card, so tests can go straight to its buttons.
        waitUntil("devices", () -> StandIns.fragment(navigate) instanceof HomeFragment && cards(navigate).getChildCount() > 0);
        return navigate;
    }

    private static RecyclerView cards(NavigateActivity navigate) {
        RecyclerView cards = navigate.findViewById(R.id.recyclerViewCard);
        // Robolectric does not lay views out by itself, so the list is measured and laid out
        // before its children are read.
        layOut(cards);
        return cards;
    }

    private static ScreenLockFragment openFromHome(NavigateActivity navigate) {
        waitUntil("devices", () -> StandIns.fragment(navigate) instanceof HomeFragment && cards(navigate).getChildCount() > 0);
        // Home's own Lock button, which acts on all devices.
        click(StandIns.fragment(navigate), R.id.buttonScreenLock);
        return lockScreen(navigate);
    }

    /** The first child's card on Home, then its Lock button. */
    private static ScreenLockFragment openFromDevice(NavigateActivity navigate) {
        // The first child's card; the tests that use it expect Ava there.
        cards(navigate).getChildAt(0).performClick();
        waitUntil("device", () -> StandIns.fragment(navigate) instanceof DeviceFragment);
        click(StandIns.fragment(navigate), R.id.buttonScreenLock);
        return lockScreen(navigate);
    }

    private static ScreenLockFragment reopenFromDevice(NavigateActivity navigate) {
        // Pops back to the device screen, whose Lock button opens the lock screen again and
        // reloads it.
        navigate.getSupportFragmentManager().popBackStackImmediate();
        click(StandIns.fragment(navigate), R.id.buttonScreenLock);
        return lockScreen(navigate);
    }

    /** Waits for the lock screen with its messages loaded. */
    private static ScreenLockFragment lockScreen(NavigateActivity navigate) {
        // The options layout becomes visible only once the messages have loaded, so this wait
        // covers both the screen and its data.
        waitUntil("lock screen", () -> StandIns.fragment(navigate) instanceof ScreenLockFragment
                && navigate.findViewById(R.id.linearLayoutLockOptions).getVisibility() == View.VISIBLE);
        return (ScreenLockFragment) StandIns.fragment(navigate);
    }

    private static ScreenLockScheduleFragment scheduleScreen(NavigateActivity navigate) {
        waitUntil("schedule screen", () -> StandIns.fragment(navigate) instanceof ScreenLockScheduleFragment);
        return (ScreenLockScheduleFragment) StandIns.fragment(navigate);
    }

    /** The messages on the lock screen's rows. */
    private static List<String> rows(ScreenLockFragment lock) {
        // Only rows that are laid out are read, so the list is laid out first.
        RecyclerView list = lock.requireView().findViewById(R.id.recyclerViewLockMsg);
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewLockMessage)).getText().toString());
        return rows;
    }

    private static void select(ScreenLockFragment lock, String message) {
        RecyclerView list = lock.requireView().findViewById(R.id.recyclerViewLockMsg);
        // A message not on the rows gives index -1, and the click then fails.
        list.getChildAt(rows(lock).indexOf(message)).performClick();
    }

    /** The picker the button opens, set as the user sets it and closed with OK. */
    private static void pickTime(NavigateActivity navigate, ScreenLockScheduleFragment schedule, int button, String tag, int hour, int minute) {
        click(schedule, button);
        // Runs the pending transaction so the picker fragment can be found by its tag.
        navigate.getSupportFragmentManager().executePendingTransactions();
        com.wdullaer.materialdatetimepicker.time.TimePickerDialog picker =
                (com.wdullaer.materialdatetimepicker.time.TimePickerDialog) navigate.getSupportFragmentManager().findFragmentByTag(tag);
        // Calls the picker's listener as the OK button would, with zero seconds.
        picker.getOnTimeSetListener().onTimeSet(picker, hour, minute, 0);
        picker.dismiss();
    }

    private static void idle() {
        // A condition that is true at once, used only so that waitUntil runs pending work.
        waitUntil("idle", () -> true);
    }

    private static void layOut(View view) {
        idle();
        // Exact 1080 by 1920 specs give every list the same size, so the same rows are laid out
        // from run to run.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void click(androidx.fragment.app.Fragment fragment, int id) {
        fragment.requireView().findViewById(id).performClick();
        // Each click is followed by idle so its effects are in place before the next step.
        idle();
    }

    private static String text(androidx.fragment.app.Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private static boolean checked(androidx.fragment.app.Fragment fragment, int id) {
        return ((android.widget.CheckBox) fragment.requireView().findViewById(id)).isChecked();
    }

    /** Whether the latest dialog is up and shows the text. */
    private static boolean showing(NavigateActivity navigate, int text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing dialog, a dialog with no message view, or a hidden dialog all give false.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message != null && dialog.isShowing() && message.getText().toString().equals(navigate.getString(text));
    }

    /** The message of the latest dialog, whichever AlertDialog class showed it. */
    private static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test when no dialog is up, instead of reading a stale one.
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        String text = message.getText().toString();
        // Dismissed after reading so the next call cannot return this message again.
        dialog.dismiss();
        return text;
    }

    /**************************************************
     * What the stand-in holds
     ***************************************************/

    private static ParentModel parent(NavigateActivity navigate) {
        return new AppCache(navigate).getParent();
    }

    private static JsonObject teacher(NavigateActivity navigate) {
        ParentModel p = parent(navigate);
        // The teacher record is fetched with the parent's password, while the notify and apply
        // paths use the token.
        return StandIns.get("/teacher/" + p.ParentDistrictId + "/parentschool/" + p.ParentId + "/" + p.ParentPassword).getAsJsonObject();
    }

    /** The saved messages between ';', so each message can be matched whole. */
    private static String lockList(NavigateActivity navigate) {
        // A ';' on each end makes the first and last entries matchable the same way as the middle
        // ones.
        return ";" + teacher(navigate).get("TeacherScreenLockList").getAsString() + ";";
    }

    private static Iterable<JsonElement> devices(NavigateActivity navigate) {
        ParentModel p = parent(navigate);
        // Path: the parent's district, the parent id twice, then the token.
        return StandIns.get("/notify/" + p.ParentDistrictId + "/parentschool/" + p.ParentId + "/" + p.ParentId + "/" + p.ParentToken).getAsJsonArray();
    }

    private static JsonElement applied(NavigateActivity navigate) {
        ParentModel p = parent(navigate);
        // Same path form as devices, but under applyassist; returns the Commands element, which
        // may be null.
        return StandIns.get("/applyassist/" + p.ParentDistrictId + "/parentschool/" + p.ParentId + "/" + p.ParentId + "/" + p.ParentToken).getAsJsonObject().get("Commands");
    }

    /** The parent's scheduled screen lock (apply type 8) for the first child, or null. */
    private static JsonObject scheduled(NavigateActivity navigate) {
        ParentModel p = parent(navigate);
        String list = StandIns.get("/parentscheduleapply/" + p.ParentDistrictId + "/" + p.ParentId + "/" + p.ParentToken)
                .getAsJsonObject().get("ScheduleApplyList").getAsString();
        // An empty list string means nothing is scheduled.
        if (list.isEmpty()) return null;
        // ScheduleApplyList is a JSON array held as a string, so it is parsed again.
        for (JsonElement e : JsonParser.parseString(list).getAsJsonArray()) {
            JsonObject cmd = e.getAsJsonObject();
            // ApplyType is compared as the string "8", and only Ava's entry counts.
            if (cmd.get("ApplyType").getAsString().equals("8") && cmd.get("StudentId").getAsString().equals("stu-ava")) return cmd;
        }
        return null;
    }
}
