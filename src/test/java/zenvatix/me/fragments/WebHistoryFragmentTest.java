/*
 * Robolectric tests of the web history screen for the device Ava. They check how entries in both
 * history formats show their times, which address a tapped entry opens in a browser, and how Lock
 * and Unlock write the ticked site to the student's WebBlacklist. Each test signs in through
 * StandIns, opens the screen with the local open helper and waits for rows by URL before acting.
 */
package zenvatix.me.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zenvatix.me.StandIns;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.parentapp.R;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebHistoryFragmentTest {
    /** Ava's entries in the stand-in's seed: one "time,url", one "start,end,program,seconds,url,title". */
    private static final String PAIR_URL = "en.wikipedia.org/wiki/Photosynthesis";
    /**
     * It carries its own scheme, so opening it must pass the address on unchanged.
     */
    private static final String SIX_FIELD_URL = "https://www.nasa.gov/learning-resources";
    /** One without a scheme of its own, though an address with one follows in its query. */
    private static final String REDIRECT_URL = "www.google.com/url?q=https://example.org";
    /**
     * Three-letter month, two-digit day, four-digit year, "at", then a 12-hour time with AM or PM;
     * both entry formats must match it.
     */
    private static final String TIME = "[A-Z][a-z]{2} \\d{2}, \\d{4} at \\d{1,2}:\\d{2} [AP]M";

    /**
     * Ava is picked before opening so the screen shows that student's history.
     */
    private static WebHistoryFragment open(NavigateActivity navigate) {
        Screens.device(navigate, "Ava");
        return Screens.open(navigate, R.id.buttonWebHistory, WebHistoryFragment.class);
    }

    private static View entry(WebHistoryFragment screen, String url) {
        RecyclerView list = screen.requireView().findViewById(R.id.recyclerViewWebHistory);
        View[] row = new View[1];
        StandIns.waitUntil("entry " + url, () -> (row[0] = Screens.row(list, url)) != null);
        return row[0];
    }

    private static void toast(NavigateActivity navigate, int text) {
        StandIns.waitUntil("toast", () -> navigate.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void locksTheTickedSiteAndUnlocks() {
        NavigateActivity navigate = StandIns.signedIn();
        WebHistoryFragment screen = open(navigate);
        for (String url : new String[]{PAIR_URL, SIX_FIELD_URL}) {
            // The pair and six-field formats must come out in the same readable form.
            String time = ((TextView) entry(screen, url).findViewById(R.id.textViewTime)).getText().toString();
            assertTrue(time, time.matches(TIME));
        }
        assertNull(Screens.row(screen.requireView().findViewById(R.id.recyclerViewWebHistory), "msedge.exe"));

        // Ticking the checkbox selects the entry; clicking the row itself opens it instead, as the
        // next test shows.
        entry(screen, SIX_FIELD_URL).findViewById(R.id.checkBoxSelectURL).performClick();
        screen.requireView().findViewById(R.id.buttonWebHistoryLock).performClick();
        toast(navigate, R.string.toastWebFilterApplied);
        assertEquals("nasa.gov/learning-resources;use-ui-inspection-web-filter-method",
                Screens.student(navigate, "stu-ava").get("WebBlacklist").getAsString());

        screen.requireView().findViewById(R.id.buttonWebHistoryUnlock).performClick();
        toast(navigate, R.string.toastWebFilterCleared);
        // Unlock leaves an empty WebBlacklist.
        assertEquals("", Screens.student(navigate, "stu-ava").get("WebBlacklist").getAsString());
        StandIns.finish(navigate);
    }

    @Test
    public void opensEntriesWithASchemeAndLocksOnlyTickedOnes() {
        NavigateActivity navigate = StandIns.signedIn();
        WebHistoryFragment screen = open(navigate);
        entry(screen, PAIR_URL);
        screen.requireView().findViewById(R.id.buttonWebHistoryLock).performClick();
        AlertDialog error = Screens.dialog();
        // Lock with nothing ticked gives the select-one error dialog.
        assertEquals(navigate.getString(R.string.errorSelectOnePlusFilter), Screens.message(error));
        Screens.press(error, BUTTON_POSITIVE);

        entry(screen, PAIR_URL).performClick();
        Intent view = shadowOf(navigate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://" + PAIR_URL, view.getDataString());
        entry(screen, SIX_FIELD_URL).performClick();
        assertEquals(SIX_FIELD_URL, shadowOf(navigate).getNextStartedActivity().getDataString());
        entry(screen, REDIRECT_URL).performClick();
        assertEquals("http://" + REDIRECT_URL, shadowOf(navigate).getNextStartedActivity().getDataString());
        StandIns.finish(navigate);
    }
}
