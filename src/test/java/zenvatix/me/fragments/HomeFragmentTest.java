/*
 * Robolectric tests of the Home screen, run end to end. Each test signs in through StandIns and
 * polls views until the device cards show what it needs. It then checks the screen and the
 * commands the service has recorded. The static helpers at the end read that service state back:
 * commands fetches a parent's apply-assist command list for a district, count filters it,
 * lockMessage reads a student's lock message from the notify list, and lock posts a new message
 * directly. Tests that change shared service state, such as a lock message or the service base
 * URL, put the old value back in a finally block so later tests start from it.
 */
package zenvatix.me.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import zenvatix.me.StandIns;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.adapters.HomeAdapter;
import zenvatix.me.adapters.HomeMonitorAdapter;
import zenvatix.me.common.AppCache;
import zenvatix.me.common.Const;
import zenvatix.me.common.time.AxSchedule;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.DistrictModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.datamodel.SchoolModel;
import zenvatix.me.parentapp.R;
import zenvatix.me.util.TimeZoneUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Account whose schools are in session; the tests that sign in with it expect monitor mode and
     * a single card for Mia.
     */
    static final String IN_SCHOOL = "inschool@example.com";

    /**
     * Checks that Home starts screen monitoring into the session's blob container, lists two cards
     * with Ava's first, and shows a lock set elsewhere on a later poll.
     */
    @Test
    public void homeListsDevicesAndRefreshesThem() {
        NavigateActivity navigate = StandIns.signedIn();
        AppCache cache = new AppCache(navigate);
        // The blob URI is filled in asynchronously after sign-in, so the test polls until it is
        // non-empty before reading it.
        StandIns.waitUntil("the session's blob URI", () -> !cache.getBlobURI("district-1").isEmpty());
        String blobUri = cache.getBlobURI("district-1");
        // The URI itself is the assertion message, so a failure shows what actually came back.
        assertTrue(blobUri, blobUri.contains("/parentschool?sv="));
        // ScreenMonitor asks the devices to push their screens to that container
        StandIns.waitUntil("screen monitoring", () -> count(commands(cache.getParent(), "district-1"),
                ApplyAssistModel.ScreenMonitoring, "", blobUri) > 0);

        // The RecyclerView is looked up once; later waits read the same view as its children are
        // bound and rebound.
        RecyclerView cards = StandIns.fragment(navigate).requireView().findViewById(R.id.recyclerViewCard);
        // Waiting for a visible thumbnail, not just for a child, makes sure the first card has
        // been bound with its image before its text is read.
        StandIns.waitUntil("Ava's thumbnail", () -> cards.getChildCount() > 0
                && cards.getChildAt(0).findViewById(R.id.imageViewThumbnail).getVisibility() == View.VISIBLE);
        // The count comes from the adapter, not from the attached children, so it holds even if
        // only some cards are laid out.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("Ava", text(cards.getChildAt(0), R.id.textViewDeviceName));
        // The regex needs two digits for month, two for day and four for the year after the fixed
        // prefix, then anything.
        assertTrue(text(cards.getChildAt(0), R.id.textViewLastUpdated).matches("Last updated: \\d\\d/\\d\\d/\\d{4} .*"));

        // A lock set on the service shows on the card at a later poll, without reopening Home
        String before = lockMessage(cache.getParent(), "stu-ava");
        try {
            // lock posts straight to the service, not through the app, so only Home's own polling
            // can make the icon appear.
            lock(cache.getParent(), "stu-ava", "Lights out");
            StandIns.waitUntil("Ava's lock icon", () ->
                    cards.getChildAt(0).findViewById(R.id.imageViewLockStatus).getVisibility() == View.VISIBLE);
        } finally {
            // Restoring in finally leaves the service's message as it was even when the wait above
            // times out.
            lock(cache.getParent(), "stu-ava", before);
        }
    }

    /**
     * Checks monitor mode: the adapter becomes HomeMonitorAdapter, the title changes, Mia's card
     * gets its image, and the mode dialog appears exactly once.
     */
    @Test
    public void monitorModeShowsMonitorCards() {
        NavigateActivity navigate = StandIns.signedIn(IN_SCHOOL);
        RecyclerView cards = StandIns.fragment(navigate).requireView().findViewById(R.id.recyclerViewCard);
        // The adapter's type is the signal that Home has chosen monitor mode; the test polls
        // because that choice follows a network load.
        StandIns.waitUntil("the monitor cards", () -> cards.getAdapter() instanceof HomeMonitorAdapter);
        assertEquals(navigate.getString(R.string.titleMonitorMode), navigate.getSupportActionBar().getTitle());
        // The image comes from the district's secure container, which the device fills once monitored
        StandIns.waitUntil("Mia's monitor image", () -> cards.getChildCount() == 1
                && cards.getChildAt(0).findViewById(R.id.imageViewThumbnail).getVisibility() == View.VISIBLE);
        assertEquals("Mia", text(cards.getChildAt(0), R.id.textViewDeviceName));
        // Shown once, though every poll checks the mode again
        int shown = 0;
        // Scans every dialog shown so far and counts those whose message view holds the
        // monitor-mode text; dialogs with no message view are skipped.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(android.R.id.message);
            if (message != null && message.getText().toString().equals(navigate.getString(R.string.dialogMsgMonitorModeMain))) shown++;
        }
        assertEquals(1, shown);
    }

    /**
     * Checks that Clear all on a normal account adds exactly one ClearAll command with an empty
     * StudentId to district-1.
     */
    @Test
    public void clearAllClearsEachChildDistrict() {
        NavigateActivity navigate = StandIns.signedIn();
        View home = StandIns.fragment(navigate).requireView();
        // The bottom bar becoming visible is the sign that Home has loaded far enough for its
        // buttons to act.
        StandIns.waitUntil("the bottom bar", () -> home.findViewById(R.id.linearLayoutBottomMenu).getVisibility() == View.VISIBLE);
        ParentModel parent = new AppCache(navigate).getParent();
        // The count is taken before the click because the service keeps commands from earlier
        // tests, so only the difference can be checked.
        int before = count(commands(parent, "district-1"), ApplyAssistModel.ClearAll, "", null);
        // Clearing recorded toasts means the wait below can only match a toast raised by this
        // click.
        ShadowToast.reset();
        home.findViewById(R.id.buttonClearAll).performClick();
        StandIns.waitUntil("the all-clear toast", () -> navigate.getString(R.string.toastAllClear).equals(ShadowToast.getTextOfLatestToast()));
        // Passing null as the monitor argument counts ClearAll commands whatever their
        // screen-monitor location is.
        assertEquals(before + 1, count(commands(parent, "district-1"), ApplyAssistModel.ClearAll, "", null));
    }

    /** A load that fails offers a retry, and Retry loads again. */
    @Test
    public void loadFailureOffersRetry() {
        NavigateActivity navigate = StandIns.signedIn();
        AppCache cache = new AppCache(navigate);
        // The real base URL is saved so the finally block can put it back for the other tests.
        String base = cache.getServiceBaseURL();
        try {
            cache.saveServiceBaseURL("http://127.0.0.1:1/");    // nothing listens there
            // The current fragment is kept so the next wait can tell when navigation has replaced
            // it.
            Fragment before = StandIns.fragment(navigate);
            // Selecting the first menu item must put a new fragment in place, per the next wait,
            // and that fragment loads from the unreachable address.
            navigate.onNavigationItemSelected(((NavigationView) navigate.findViewById(R.id.navigationView)).getMenu().getItem(0));
            StandIns.waitUntil("a new Home", () -> StandIns.fragment(navigate) != before);
            // Passing null means any showing load-failure dialog will do.
            StandIns.waitUntil("the retry", () -> loadFailed(navigate, null));
            // The first failure dialog is kept so the second wait can require a different one,
            // which shows that Retry ran a new load.
            Dialog first = ShadowDialog.getLatestDialog();
            ((AlertDialog) first).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StandIns.waitUntil("the retry failing again", () -> loadFailed(navigate, first));
        } finally {
            cache.saveServiceBaseURL(base);
        }
    }

    /**
     * True only when the latest dialog exists, is not the excluded one, is showing, and has a
     * message view whose text equals errorHomeLoadFailed exactly.
     */
    static boolean loadFailed(NavigateActivity navigate, Dialog not) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || d == not || !d.isShowing()) return false;
        TextView message = d.findViewById(android.R.id.message);
        return message != null && message.getText().toString().equals(navigate.getString(R.string.errorHomeLoadFailed));
    }

    /** While every school is in session, Clear all sends nothing, and the device view keeps only lock and history. */
    @Test
    public void inSessionLimitsClearAllAndDeviceView() throws InterruptedException {
        NavigateActivity navigate = StandIns.signedIn(IN_SCHOOL);
        View home = StandIns.fragment(navigate).requireView();
        RecyclerView cards = home.findViewById(R.id.recyclerViewCard);
        // Requiring exactly one child makes sure the card click further down reaches Mia's card.
        StandIns.waitUntil("the monitor cards", () -> cards.getAdapter() instanceof HomeMonitorAdapter && cards.getChildCount() == 1);
        ParentModel parent = new AppCache(navigate).getParent();
        // The in-school account's commands are read from district-2, not district-1 as in the
        // other tests.
        int before = count(commands(parent, "district-2"), ApplyAssistModel.ClearAll, "", null);
        home.findViewById(R.id.buttonClearAll).performClick();
        // Nothing visible marks that no command was sent, so pending work is left to run before
        // the counts are compared.
        StandIns.settle();
        assertEquals(before, count(commands(parent, "district-2"), ApplyAssistModel.ClearAll, "", null));

        // Tapping the card opens DeviceFragment for Mia.
        cards.getChildAt(0).performClick();
        StandIns.waitUntil("the device view", () -> StandIns.fragment(navigate) instanceof DeviceFragment);
        View device = StandIns.fragment(navigate).requireView();
        assertEquals("Mia's Device (Monitor Mode)", navigate.getSupportActionBar().getTitle());
        // In session, the web filter, app filter and record buttons are disabled, while screen
        // lock and web history stay enabled.
        assertFalse(device.findViewById(R.id.buttonWebFilter).isEnabled());
        assertFalse(device.findViewById(R.id.buttonAppFilter).isEnabled());
        assertFalse(device.findViewById(R.id.buttonRecord).isEnabled());
        assertTrue(device.findViewById(R.id.buttonScreenLock).isEnabled());
        assertTrue(device.findViewById(R.id.buttonWebHistory).isEnabled());
    }


    /** A card last used for the add-device entry, reused for a device quiet for three minutes, warns of it. */
    @Test
    public void reusedCardWarnsOfAQuietDevice() {
        NavigateActivity navigate = StandIns.signedIn();
        RecyclerView cards = StandIns.fragment(navigate).requireView().findViewById(R.id.recyclerViewCard);
        // Waits for the real HomeAdapter so Ava's district and school ids can be copied into the
        // test entries.
        StandIns.waitUntil("the cards", () -> cards.getAdapter() instanceof HomeAdapter && cards.getAdapter().getItemCount() > 0);
        NotifyModel ava = ((HomeAdapter) cards.getAdapter()).getDevices().get(0);
        // This entry carries only the add-device id, so binding it first puts the card in its
        // add-device state.
        NotifyModel add = new NotifyModel();
        add.StudentId = Const.Dummy.ADD_DEVICE_ID;
        NotifyModel quiet = new NotifyModel();
        // The quiet device shares Ava's district and school, so it differs from a real device only
        // by its id and check-in time.
        quiet.StudentDistrictId = ava.StudentDistrictId;
        quiet.SchoolId = ava.SchoolId;
        quiet.StudentId = "stu-quiet";
        // LastCheckIn is written in GMT in this month/day/year, 12-hour pattern; 3 * 60000 =
        // 180000 ms puts it three minutes in the past.
        SimpleDateFormat gmt = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.getDefault());
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        quiet.LastCheckIn = gmt.format(new Date(System.currentTimeMillis() - 3 * 60000));

        // A fresh adapter over just these two entries, tied to the live HomeFragment.
        RecyclerView.Adapter reused = new HomeAdapter(navigate, new AppCache(navigate), new ArrayList<>(Arrays.asList(add, quiet)),
                (HomeFragment) StandIns.fragment(navigate));
        // One holder is bound twice, first to position 0 and then to 1, so any view state left by
        // the add-device entry has to be replaced by the device's own.
        RecyclerView.ViewHolder holder = reused.createViewHolder(cards, 0);
        reused.bindViewHolder(holder, 0);
        reused.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.textViewStatusMsg).getVisibility());
        assertEquals(navigate.getString(R.string.textViewOfflineWarning), text(holder.itemView, R.id.textViewStatusMsg));
    }

    /** A school day that ends at 23:59 is in session up to then; the long and short zone names keep summer time alike. */
    @Test
    public void schoolHoursRunToTheirLastMinute() {
        // School release mode with the district's zone given by name; the school's daily times set
        // on the schedule below decide whether it is in session.
        DistrictModel district = new DistrictModel("district-x", 0x7F << 16, 0, Const.ReleaseMode.SCHOOL, 0, "Pacific Standard Time");
        SchoolModel school = new SchoolModel();
        // 23 << 24 | 59 << 16 fills the top two bytes and leaves the low two zero; in the
        // end-hour, end-minute, start-hour, start-minute layout packed in ScreenLockFragmentTest,
        // that is 00:00 to 23:59 every day of the week.
        int allDay = 23 << 24 | 59 << 16;
        school.MonSchoolTime = school.TueSchoolTime = school.WedSchoolTime = school.ThuSchoolTime = allDay;
        school.FriSchoolTime = school.SatSchoolTime = school.SunSchoolTime = allDay;
        // The schedule is built from the district, and the school's times are set before
        // schoolInSession is checked against the current time.
        AxSchedule schedule = new AxSchedule(district);
        schedule.setSchoolSchedule(school);
        assertTrue(schedule.schoolInSession());

        // Comparing ZoneRules rather than ids lets the two names map to different ids, provided
        // their offsets and transitions agree.
        assertEquals(ZoneId.of(TimeZoneUtil.getTimeZone("AUS Eastern")).getRules(),
                ZoneId.of(TimeZoneUtil.getTimeZone("AUS Eastern Standard Time")).getRules());
    }

    /** Home's polling stops while the network is down and starts again once it is back. */
    @Test
    public void homePollsAgainAfterTheNetworkReturns() throws Exception {
        // The relay is closed by try-with-resources after the activity is finished inside the
        // block.
        try (StandIns.Relay relay = new StandIns.Relay()) {
            NavigateActivity navigate = StandIns.signedIn();
            // The pattern is a regex matched against the request method and path.
            String polls = "GET /notify/.*";
            StandIns.waitUntil("a poll", () -> relay.count(polls) > 0);
            // From here on, polls that match are dropped, which stands for the network being down.
            relay.drop(polls);
            // The count is read after drop starts, so the next wait only passes on a poll that has
            // met the drop.
            int before = relay.count(polls);
            StandIns.waitUntil("a failed poll", () -> relay.count(polls) > before);
            // Lets the failed poll be handled before the network comes back.
            StandIns.settle();
            // drop(null) stops dropping, so later polls reach the service again.
            relay.drop(null);
            // The count is taken again so that only a poll made after the drop ended can pass the
            // wait below.
            int failed = relay.count(polls);
            StandIns.waitUntil("a poll that passes", () -> relay.count(polls) > failed);
            StandIns.finish(navigate);
        }
    }

    /** Monitor mode's requests for the students and the district's image address may fail without ending the app. */
    @Test
    public void monitorModeOutlivesFailedRequests() throws Exception {
        try (StandIns.Relay relay = new StandIns.Relay()) {
            // One sign-in per pattern, with drop set before sign-in so that monitor mode's first
            // request of that kind already fails.
            for (String request : new String[]{"PUT /student/.*", "GET /teacher/.*"}) {
                relay.drop(request);
                NavigateActivity navigate = StandIns.signedIn(IN_SCHOOL);
                // Waits until the app has actually made the dropped request, so the crash check
                // after it is not vacuous.
                StandIns.waitUntil(request, () -> relay.count(request) > 0);
                StandIns.settle();
                StandIns.assertNoCrash();
                StandIns.finish(navigate);
            }
        }
    }

    /**
     * The id must name a TextView inside the given card, or the cast fails.
     */
    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Every command the stand-in received for the parent's section in the district. */
    public static JsonArray commands(ParentModel parent, String districtId) {
        // Path: district, the parent id twice, then the token; the response's Commands array is
        // returned.
        return StandIns.get("/applyassist/" + districtId + "/parentschool/" + parent.ParentId + "/" + parent.ParentId + "/"
                + parent.ParentToken).getAsJsonObject().getAsJsonArray("Commands");
    }

    /**
     * How many of the commands have this ApplyType and student, and a ScreenMonitor3 that is empty (monitor "") or
     * names monitor as its location (any, for null).
     */
    public static int count(JsonArray commands, String applyType, String studentId, String monitor) {
        int n = 0;
        for (JsonElement e : commands) {
            JsonObject c = e.getAsJsonObject();
            // A ScreenMonitor3 that is missing or JSON null is treated as the empty string.
            String cmd = !c.has("ScreenMonitor3") || c.get("ScreenMonitor3").isJsonNull() ? "" : c.get("ScreenMonitor3").getAsString();
            // A non-empty ScreenMonitor3 is itself a JSON string, parsed again to read
            // ScreenMonitorLocation.
            String location = cmd.isEmpty() ? "" : JsonParser.parseString(cmd).getAsJsonObject().get("ScreenMonitorLocation").getAsString();
            // For example, count(cmds, ScreenMonitoring, "", blobUri) counts commands with an
            // empty StudentId whose location equals blobUri; null skips only the location test, so
            // ScreenMonitor3 is still parsed.
            if (c.get("ApplyType").getAsString().equals(applyType) && c.get("StudentId").getAsString().equals(studentId)
                    && (monitor == null || location.equals(monitor))) n++;
        }
        return n;
    }

    /**
     * Scans district-1's notify list for the student and returns the first match; a student who is
     * not listed fails the test.
     */
    static String lockMessage(ParentModel parent, String studentId) {
        for (JsonElement e : StandIns.get("/notify/district-1/parentschool/" + parent.ParentId + "/" + parent.ParentId + "/"
                + parent.ParentToken).getAsJsonArray())
            if (e.getAsJsonObject().get("StudentId").getAsString().equals(studentId))
                return e.getAsJsonObject().get("ScreenLockMessage").getAsString();
        throw new AssertionError("no " + studentId);
    }

    /** Sets a student's lock message on the service, as another of the parent's devices would. */
    static void lock(ParentModel parent, String studentId, String message) {
        try {
            // Posts to the base URL in the zenvatix.serviceURL system property, with the student
            // id where commands() puts the first parent id.
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("zenvatix.serviceURL") + "/applyassist/district-1/parentschool/"
                    + studentId + "/" + parent.ParentId + "/" + parent.ParentToken).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            JsonObject body = new JsonObject();
            // ApplyType is sent as the string form of SLM.
            body.addProperty("ApplyType", String.valueOf(ApplyAssistModel.SLM));
            body.addProperty("ScreenLockMessage", message);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200 fails the test.
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            // The IOException is wrapped so callers need no throws clause and a network error
            // still fails the test.
            throw new AssertionError(e);
        }
    }
}
