/*
 * Tests the app filter screen: choosing apps, then blocking, allowing and clearing, both for all
 * devices from Home and for one device. press clicks a button by its position in the options
 * layout, app waits for a named row and returns it, mark reads that row's status mark, and toast
 * waits for a given toast. Each change is checked three ways: its toast, the row's mark, and the
 * stored setting read through Screens (the section's AppBlacklist or a student's AppWhitelist).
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

@RunWith(RobolectricTestRunner.class)
public class AppFilterFragmentTest {
    /**
     * Child positions inside filterOptionsLinearLayout; reordering that layout changes which
     * action each one presses.
     */
    private static final int BLOCK = 0, ALLOW = 1, CLEAR = 2;

    /** Presses one of the screen's three buttons, which reach it through its data binding. */
    private static void press(AppFilterFragment screen, int button) {
        ((ViewGroup) screen.requireView().findViewById(R.id.filterOptionsLinearLayout)).getChildAt(button).performClick();
        // Runs the work the click posted to the main looper before the caller checks its outcome.
        ShadowLooper.idleMainLooper();
    }

    private static View app(AppFilterFragment screen, String name) {
        RecyclerView list = screen.requireView().findViewById(R.id.appFilterRecyclerView);
        View[] row = new View[1];
        // Rows appear only once the list has loaded, so the row is searched for on each poll and
        // carried out of the lambda in an array.
        StandIns.waitUntil("app " + name, () -> (row[0] = Screens.row(list, name)) != null);
        return row[0];
    }

    private static int mark(View row) {
        // VISIBLE when the app is in the applied filter, GONE once it is cleared.
        return row.findViewById(R.id.filterStatusImageView).getVisibility();
    }

    private static void toast(NavigateActivity navigate, int text) {
        StandIns.waitUntil("toast", () -> navigate.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void blocksForAllDevicesFromHome() {
        NavigateActivity navigate = StandIns.signedIn();
        AppFilterFragment screen = Screens.open(navigate, R.id.buttonAppFilter, AppFilterFragment.class);
        app(screen, "Zoom");
        app(screen, "Roblox").performClick();
        press(screen, BLOCK);
        toast(navigate, R.string.toastAppFilterApplied);
        // An app is sent by its executable name and each entry ends with ";".
        assertEquals("RobloxPlayerBeta.exe;", Screens.section(navigate).get("AppBlacklist").getAsString());
        assertEquals(View.VISIBLE, mark(app(screen, "Roblox")));

        press(screen, CLEAR);
        toast(navigate, R.string.toastAppFilterCleared);
        assertEquals("", Screens.section(navigate).get("AppBlacklist").getAsString());
        assertEquals(View.GONE, mark(app(screen, "Roblox")));
        StandIns.finish(navigate);
    }

    @Test
    public void allowsForOneDeviceAndShowsItOnReturn() {
        NavigateActivity navigate = StandIns.signedIn();
        // Opening Ava's device first makes the filter apply to that student only.
        Screens.device(navigate, "Ava");
        AppFilterFragment screen = Screens.open(navigate, R.id.buttonAppFilter, AppFilterFragment.class);
        app(screen, "Zoom").performClick();
        // An app listed by its full path is sent by its file name
        app(screen, "Notepad").performClick();
        press(screen, ALLOW);
        toast(navigate, R.string.toastAppFilterApplied);
        // Names are sent lower-case with ";" after each, notepad before zoom although Zoom was
        // chosen first.
        assertEquals("notepad.exe;zoom.exe;", Screens.student(navigate, "stu-ava").get("AppWhitelist").getAsString());

        navigate.onBackPressed();
        StandIns.waitUntil("Device", () -> StandIns.fragment(navigate) instanceof DeviceFragment);
        // Reopened, the screen must mark both apps from the stored whitelist.
        screen = Screens.open(navigate, R.id.buttonAppFilter, AppFilterFragment.class);
        assertEquals(View.VISIBLE, mark(app(screen, "Zoom")));
        assertEquals(View.VISIBLE, mark(app(screen, "Notepad")));
        press(screen, CLEAR);
        toast(navigate, R.string.toastAppFilterCleared);
        assertEquals("", Screens.student(navigate, "stu-ava").get("AppWhitelist").getAsString());
        StandIns.finish(navigate);
    }

    @Test
    public void blockAndAllowNeedAnApp() {
        NavigateActivity navigate = StandIns.signedIn();
        AppFilterFragment screen = Screens.open(navigate, R.id.buttonAppFilter, AppFilterFragment.class);
        // Waiting for a row shows the list has loaded, so the error comes from having nothing
        // selected.
        app(screen, "Zoom");
        for (int button : new int[]{BLOCK, ALLOW}) {
            press(screen, button);
            AlertDialog error = Screens.dialog();
            assertEquals(navigate.getString(R.string.toastAppFilterNoneSelected), Screens.message(error));
            // The error is confirmed so the next button's dialog becomes the latest one.
            Screens.press(error, BUTTON_POSITIVE);
        }
        StandIns.finish(navigate);
    }
}
