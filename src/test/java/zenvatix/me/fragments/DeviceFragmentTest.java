/*
 * Tests the single-device screen: its screenshot download, the screen-monitor commands sent on
 * entering and leaving it, the tool buttons that pass just this device to each tool, and updates
 * that restart after failures. Command counts come from HomeFragmentTest.commands and count; a
 * baseline is read before an action and the count is then awaited to grow. openAva opens the first
 * card on Home, which these tests take to be Ava's. The second test uses a Relay to drop update
 * requests and later let them through.
 */
package zenvatix.me.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.graphics.IBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import zenvatix.me.StandIns;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.NotifyModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatix.me.fragments.HomeFragmentTest.commands;
import static zenvatix.me.fragments.HomeFragmentTest.count;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Test
    public void deviceViewShowsTheScreenAndOpensItsTools() {
        NavigateActivity navigate = StandIns.signedIn();
        AppCache cache = new AppCache(navigate);
        ParentModel parent = cache.getParent();
        // The start command is matched by the session's blob URI, so the test waits until it has
        // been cached.
        StandIns.waitUntil("the session's blob URI", () -> !cache.getBlobURI("district-1").isEmpty());
        String blobUri = cache.getBlobURI("district-1");
        // Starts carry the blob URI and stops an empty one; both baselines are read before the
        // device is opened.
        int starts = count(commands(parent, "district-1"), ApplyAssistModel.ScreenMonitoring, "stu-ava", blobUri);
        int stops = count(commands(parent, "district-1"), ApplyAssistModel.ScreenMonitoring, "stu-ava", "");

        openAva(navigate);
        View device = StandIns.fragment(navigate).requireView();
        ImageViewTouch screenshot = device.findViewById(R.id.imageViewScreenshot);
        // DevicePresenter replaces the screen it came with by a fresh download
        Drawable first = screenshot.getDrawable();
        StandIns.waitUntil("Ava's screen", () -> screenshot.getVisibility() == View.VISIBLE
                && screenshot.getDrawable() instanceof IBitmapDrawable && screenshot.getDrawable() != first);
        // The status message is hidden once the screen is shown.
        assertEquals(View.INVISIBLE, device.findViewById(R.id.textViewStatusMsg).getVisibility());
        StandIns.waitUntil("Ava's screen monitor", () ->
                count(commands(parent, "district-1"), ApplyAssistModel.ScreenMonitoring, "stu-ava", blobUri) > starts);
        // Leaving the device stops its screen monitor
        navigate.onBackPressed();
        StandIns.waitUntil("Home", () -> StandIns.fragment(navigate) instanceof HomeFragment);
        StandIns.waitUntil("Ava's screen monitor stopped", () ->
                count(commands(parent, "district-1"), ApplyAssistModel.ScreenMonitoring, "stu-ava", "") > stops);

        openAva(navigate);
        // Each pair is a button id and the fragment it must open.
        Object[][] tools = {{R.id.buttonWebFilter, WebFilterFragment.class}, {R.id.buttonAppFilter, AppFilterFragment.class},
                {R.id.buttonScreenLock, ScreenLockFragment.class}, {R.id.buttonWebHistory, WebHistoryFragment.class},
                {R.id.buttonRecord, ScreenRecordFragment.class}};
        for (Object[] tool : tools) {
            StandIns.fragment(navigate).requireView().findViewById((Integer) tool[0]).performClick();
            StandIns.waitUntil(((Class<?>) tool[1]).getSimpleName(), () -> ((Class<?>) tool[1]).isInstance(StandIns.fragment(navigate)));
            // A tool receives either a list under "notifyList" or a single model under
            // "notifyModel"; a list must hold exactly this one device.
            Bundle args = StandIns.fragment(navigate).requireArguments();
            ArrayList<NotifyModel> devices = args.getParcelableArrayList("notifyList");
            NotifyModel only = devices == null ? args.getParcelable("notifyModel") : devices.get(0);
            assertTrue(devices == null || devices.size() == 1);
            assertEquals("stu-ava", only.StudentId);
            // Back must return to the device view before the next tool is tried.
            navigate.onBackPressed();
            StandIns.waitUntil("the device view", () -> StandIns.fragment(navigate) instanceof DeviceFragment);
        }
        // Read once Home's polls are long paused: one still in flight when a card is tapped may name the bar
        assertEquals("Ava's Device", navigate.getSupportActionBar().getTitle());
    }

    /** Updates that failed for good start again when the parent comes back to the device. */
    @Test
    public void deviceUpdatesStartAgainOnReturn() throws Exception {
        NavigateActivity navigate = StandIns.signedIn();
        try (StandIns.Relay relay = new StandIns.Relay()) {
            relay.serve(navigate);
            // A pattern matching every update request.
            String updates = "GET /notify/.*";
            relay.drop(updates);
            openAva(navigate);
            // The first update and its three retries
            StandIns.waitUntil("the failed updates", () -> relay.count(updates) >= 4);
            // Pending work settles before drop(null) lets requests through again, as the later
            // wait for a new update relies on.
            StandIns.settle();
            relay.drop(null);

            // Leaving for the guide and coming back is what must start the updates again.
            shadowOf(navigate).clickMenuItem(R.id.action_support);
            StandIns.waitUntil("the user guide", () -> StandIns.fragment(navigate) instanceof UserGuideFragment);
            // Baseline so only updates after the return count.
            int before = relay.count(updates);
            navigate.onBackPressed();
            StandIns.waitUntil("the device view", () -> StandIns.fragment(navigate) instanceof DeviceFragment);
            StandIns.waitUntil("an update", () -> relay.count(updates) > before);
        }
    }

    /**
     * Waits for at least one card before clicking the first, then for the device view to open.
     */
    static void openAva(NavigateActivity navigate) {
        Fragment home = StandIns.fragment(navigate);
        RecyclerView cards = home.requireView().findViewById(R.id.recyclerViewCard);
        StandIns.waitUntil("the cards", () -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        StandIns.waitUntil("the device view", () -> StandIns.fragment(navigate) instanceof DeviceFragment);
    }
}
