/*
 * Robolectric tests that drive the web filter screen through its four buttons, its dialogs and its
 * site list, then check both what the screen shows and what the app stored. Each test signs in
 * through StandIns and opens the screen from Home or from a device picked with Screens.device,
 * then finishes the activity. The helpers wait with StandIns.waitUntil for rows and toasts instead
 * of asserting at once, since these need not exist yet when a click returns. Filtering with no
 * device picked lands in the section's WebBlacklist. Filtering with a device picked lands in that
 * student's WebBlacklist. Both take the form "site;method".
 */
package zenvatix.me.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zenvatix.me.StandIns;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.parentapp.R;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebFilterFragmentTest {
    /**
     * Child positions inside webFilterOptionsLinearLayout, used by press through getChildAt, so
     * reordering that layout's children breaks every test here.
     */
    private static final int ADD = 0, FILTER = 1, CLEAR = 2, REMOVE = 3;
    /**
     * The tag the app writes after each site in WebBlacklist, following a semicolon, as the
     * expected values below show.
     */
    private static final String METHOD = "use-ui-inspection-web-filter-method";

    /** Presses one of the screen's four buttons, which reach it through its data binding. */
    private static void press(WebFilterFragment screen, int button) {
        ((ViewGroup) screen.requireView().findViewById(R.id.webFilterOptionsLinearLayout)).getChildAt(button).performClick();
        // Runs what the click posted to the main looper, so a dialog or state change it starts
        // exists before the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the list holds a row for url and returns that row; the one-element array carries
     * the row out of the lambda, which can only capture an effectively final reference.
     */
    private static View site(WebFilterFragment screen, String url) {
        RecyclerView list = screen.requireView().findViewById(R.id.webFilterRecyclerView);
        View[] row = new View[1];
        StandIns.waitUntil("site " + url, () -> (row[0] = Screens.row(list, url)) != null);
        return row[0];
    }

    /**
     * The block mark is how a row shows that its site is filtered: the tests expect VISIBLE after
     * filtering and INVISIBLE after clearing.
     */
    private static int blockMark(View row) {
        return row.findViewById(R.id.filterBlockStatusImageView).getVisibility();
    }

    /**
     * Fills the open add dialog's text field and confirms it, so the caller must have pressed ADD
     * just before.
     */
    private static void type(String text) {
        AlertDialog add = Screens.dialog();
        Screens.editText(add.getWindow().getDecorView()).setText(text);
        Screens.press(add, BUTTON_POSITIVE);
    }

    /**
     * Waits until the most recent toast carries the text of the given string resource.
     */
    private static void toast(NavigateActivity navigate, int text) {
        StandIns.waitUntil("toast", () -> navigate.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void filtersAllDevicesFromHome() {
        NavigateActivity navigate = StandIns.signedIn();
        WebFilterFragment screen = Screens.open(navigate, R.id.buttonWebFilter, WebFilterFragment.class);
        // Ticking a row the list already holds selects it for FILTER.
        site(screen, "youtube.com").performClick();
        press(screen, FILTER);
        toast(navigate, R.string.toastWebFilterApplied);
        // With no device picked, the filter goes to the section record.
        assertEquals("youtube.com;" + METHOD, Screens.section(navigate).get("WebBlacklist").getAsString());
        // A successful filter leaves the screen and returns to Home.
        StandIns.waitUntil("Home", () -> StandIns.fragment(navigate) instanceof HomeFragment);

        // Reopening reads the applied state back, so the mark must show youtube.com as filtered.
        screen = Screens.open(navigate, R.id.buttonWebFilter, WebFilterFragment.class);
        assertEquals(View.VISIBLE, blockMark(site(screen, "youtube.com")));
        press(screen, CLEAR);
        toast(navigate, R.string.toastWebFilterCleared);
        // CLEAR stores an empty string and hides the mark without the screen being reopened.
        assertEquals("", Screens.section(navigate).get("WebBlacklist").getAsString());
        assertEquals(View.INVISIBLE, blockMark(site(screen, "youtube.com")));
        StandIns.finish(navigate);
    }

    @Test
    public void addsFiltersAndRemovesASiteForOneDevice() {
        NavigateActivity navigate = StandIns.signedIn();
        // Picking a device first makes the screen act on that student alone.
        Screens.device(navigate, "Ava");
        WebFilterFragment screen = Screens.open(navigate, R.id.buttonWebFilter, WebFilterFragment.class);
        // Waiting for a known row makes sure the list has loaded before ADD.
        site(screen, "youtube.com");
        press(screen, ADD);
        type("http://www.Example.org");
        // "www." further on is no prefix: the host stays whole
        press(screen, ADD);
        type("https://news.example.net/www.html");
        site(screen, "news.example.net/www.html");
        site(screen, "example.org").performClick();
        // The added site is already stored before any filter is applied.
        assertTrue(Screens.siteList(navigate).contains("example.org"));
        press(screen, FILTER);
        toast(navigate, R.string.toastWebFilterApplied);
        // With a device picked, the filter goes to student stu-ava, not to the section.
        assertEquals("example.org;" + METHOD, Screens.student(navigate, "stu-ava").get("WebBlacklist").getAsString());
        // Here the app returns to the device screen instead of Home.
        StandIns.waitUntil("Device", () -> StandIns.fragment(navigate) instanceof DeviceFragment);

        screen = Screens.open(navigate, R.id.buttonWebFilter, WebFilterFragment.class);
        assertEquals(View.VISIBLE, blockMark(site(screen, "example.org")));
        press(screen, CLEAR);
        toast(navigate, R.string.toastWebFilterCleared);
        assertEquals("", Screens.student(navigate, "stu-ava").get("WebBlacklist").getAsString());
        site(screen, "example.org").performClick();
        site(screen, "news.example.net/www.html").performClick();
        // One REMOVE takes both ticked sites after the confirm dialog below.
        press(screen, REMOVE);
        Screens.press(Screens.dialog(), BUTTON_POSITIVE);
        RecyclerView list = screen.requireView().findViewById(R.id.webFilterRecyclerView);
        StandIns.waitUntil("removal", () -> Screens.row(list, "example.org") == null && Screens.row(list, "news.example.net/www.html") == null);
        assertFalse(Screens.siteList(navigate).contains("example.org"));
        // Checks the host alone, so no stored entry containing news.example.net may remain.
        assertFalse(Screens.siteList(navigate).contains("news.example.net"));
        StandIns.finish(navigate);
    }

    /** Requests that fail change nothing on the screen, show no success and leave the app running. */
    @Test
    public void failedRequestsLeaveTheScreenAsItWas() throws Exception {
        NavigateActivity navigate = StandIns.signedIn();
        // Filter and clear both send this POST, as the waits below count on.
        String applies = "POST /applyassist/.*";
        try (StandIns.Relay relay = new StandIns.Relay()) {
            relay.serve(navigate);
            // From here on, filter, clear and site-list writes get no answer.
            relay.drop("(POST /applyassist|PUT /teacher)/.*");
            // Clears earlier toasts so the count at the end covers only the failing steps.
            ShadowToast.reset();
            // All devices, from Home: filtering, clearing and removing a site
            WebFilterFragment screen = Screens.open(navigate, R.id.buttonWebFilter, WebFilterFragment.class);
            site(screen, "youtube.com").performClick();
            press(screen, FILTER);
            press(screen, CLEAR);
            press(screen, REMOVE);
            Screens.press(Screens.dialog(), BUTTON_POSITIVE);
            // Filter and clear give two POSTs and removal at least one PUT, all before the list is
            // checked.
            StandIns.waitUntil("the requests", () -> relay.count(applies) >= 2 && relay.count("PUT /teacher/.*") > 0);
            // youtube.com is still listed because the failed removal changed nothing.
            site(screen, "youtube.com");

            // One device: filtering and clearing
            navigate.onBackPressed();
            Screens.device(navigate, "Ava");
            screen = Screens.open(navigate, R.id.buttonWebFilter, WebFilterFragment.class);
            site(screen, "youtube.com").performClick();
            // Taken before pressing, so the wait needs two new POSTs from this device's screen.
            int before = relay.count(applies);
            press(screen, FILTER);
            press(screen, CLEAR);
            StandIns.waitUntil("the device's requests", () -> relay.count(applies) >= before + 2);

            // The device's filter status not read: the spinner ends
            relay.drop("GET /notify/.*");
            // Going back and reopening makes the screen read the device's status again, which now
            // fails.
            navigate.onBackPressed();
            WebFilterFragment unread = Screens.open(navigate, R.id.buttonWebFilter, WebFilterFragment.class);
            // The GET must have been seen as well, so that a bar that was never shown cannot pass
            // the check.
            StandIns.waitUntil("the status failing", () -> relay.count("GET /notify/.*") > 0
                    && unread.requireView().findViewById(R.id.filterProgressBar).getVisibility() == View.GONE);

            // The site list not read: adding a site sends nothing
            relay.drop("GET /teacher/.*");
            navigate.onBackPressed();
            Screens.open(navigate, R.id.buttonWebFilter, WebFilterFragment.class);
            StandIns.waitUntil("the list failing", () -> relay.count("GET /teacher/.*") > 0);
            // Lets the failed read be handled before the PUTs are counted.
            StandIns.settle();
            int puts = relay.count("PUT /teacher/.*");
            // The screen opened just above was not kept, so the current fragment is fetched
            // instead.
            press((WebFilterFragment) StandIns.fragment(navigate), ADD);
            type("example.com");
            assertEquals(puts, relay.count("PUT /teacher/.*"));

            StandIns.settle();
            StandIns.assertNoCrash();
            // No failure showed any toast.
            assertEquals(0, ShadowToast.shownToastCount());
        }
        StandIns.finish(navigate);
    }

    @Test
    public void refusesDuplicatesBlanksAndMissingSelections() {
        NavigateActivity navigate = StandIns.signedIn();
        WebFilterFragment screen = Screens.open(navigate, R.id.buttonWebFilter, WebFilterFragment.class);
        site(screen, "youtube.com");
        // Snapshot used at the end to show that neither the blank entry nor the duplicate was
        // stored.
        String sites = Screens.siteList(navigate);
        // With nothing ticked, REMOVE and FILTER both answer with the same error dialog.
        for (int button : new int[]{REMOVE, FILTER}) {
            press(screen, button);
            AlertDialog error = Screens.dialog();
            assertEquals(navigate.getString(R.string.errorSelectFilter), Screens.message(error));
            Screens.press(error, BUTTON_POSITIVE);
        }

        press(screen, ADD);
        type("   ");
        // A blank entry is dropped with no dialog at all.
        assertNull(Screens.dialog());
        press(screen, ADD);
        type("https://www.YouTube.com");
        assertEquals(navigate.getString(R.string.errorDuplicateURLFilter), Screens.message(Screens.dialog()));
        assertEquals(sites, Screens.siteList(navigate));
        StandIns.finish(navigate);
    }
}
