/*
 * Tests the signed-in main screen: logout, the help guide, Back handling, the drawer items and
 * recreation while a device is open. NavigateActivity comes either from StandIns.signedIn or from
 * the intent that sign-in started, and the latter lets logout's result be handed back to the same
 * LoginActivity. Effects on the service are checked by reading its command list with StandIns.get
 * and counting matching entries, and screen changes by waiting on the current fragment's type.
 * help and assertLogoutAsked are shared helpers.
 */
package zenvatix.me.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import zenvatix.me.StandIns;
import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.fragments.DeviceFragment;
import zenvatix.me.fragments.HomeFragment;
import zenvatix.me.fragments.SettingsFragment;
import zenvatix.me.fragments.UserGuideFragment;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigateActivityTest {

    @Test
    public void logoutResetsTheDevicesAndReturnsToLogin() {
        LoginActivity login = StandIns.login();
        // The activity is built from the intent sign-in started, so the same intent can be passed
        // back to login with receiveResult at the end.
        Intent next = StandIns.signedInIntent(login, StandIns.EMAIL);
        NavigateActivity navigate = Robolectric.buildActivity(NavigateActivity.class, next).setup().get();
        StandIns.waitUntil("Home", () -> StandIns.fragment(navigate) != null);
        ParentModel parent = new AppCache(navigate).getParent();
        // For district d, parent p and token t this gives /applyassist/d/parentschool/p/p/t, with
        // the parent id appearing twice.
        String commands = "/applyassist/" + parent.ParentDistrictId + "/parentschool/" + parent.ParentId + "/"
                + parent.ParentId + "/" + parent.ParentToken;
        // Baseline taken before logout, so the wait below expects exactly one more ending reset.
        int resets = resets(commands);

        // Logout is the drawer's third item; the title check fails if the menu is reordered.
        MenuItem logout = ((NavigationView) navigate.findViewById(R.id.navigationView)).getMenu().getItem(2);
        assertEquals(navigate.getString(R.string.titleLogout), logout.getTitle());
        navigate.onNavigationItemSelected(logout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before isFinishing is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(navigate.isFinishing());
        StandIns.waitUntil("RESET_ALL", () -> resets(commands) == resets + 1);
        // Hands Navigate's result code and data to login as the result for the intent that started
        // it; login must stay open with its session state cleared.
        shadowOf(login).receiveResult(next, shadowOf(navigate).getResultCode(), shadowOf(navigate).getResultIntent());
        assertFalse(login.isFinishing());
        assertFalse(new AppCache(login).getSessionState());
    }

    /** RESET_ALL commands that end the session (SectionStarted 0), as logout sends; sign-in sends one that starts it. */
    private static int resets(String path) {
        // Counts only RESET_ALL entries with SectionStarted 0; for example commands RESET_ALL/1,
        // RESET_ALL/0 and another type with 0 give a count of 1.
        int count = 0;
        for (JsonElement command : StandIns.get(path).getAsJsonObject().getAsJsonArray("Commands"))
            if (command.getAsJsonObject().get("ApplyType").getAsString().equals(ApplyAssistModel.RESET_ALL)
                    && command.getAsJsonObject().get("SectionStarted").getAsInt() == 0) count++;
        return count;
    }

    @Test
    public void helpBackAndDrawer() {
        NavigateActivity navigate = StandIns.signedIn();
        // Help opens the guide at the section of the screen it came from; Contact opens the chat page
        assertEquals("https://vendor.example/htu_mobile.php?ostype=Android#homeHeader", help(navigate));
        // The guide's email button is the Contact that opens the chat page.
        StandIns.fragment(navigate).requireView().findViewById(R.id.emailButton).performClick();
        Intent chat = shadowOf(navigate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // Uri.encode escapes the email inside the id parameter, so "@" is sent as "%40".
        assertEquals("https://vendor.example/appChat?id=" + Uri.encode(new AppCache(navigate).getParentEmail()), chat.getDataString());

        // Back from the guide returns to Home; Back on Home asks to log out
        navigate.onBackPressed();
        StandIns.waitUntil("Home", () -> StandIns.fragment(navigate) instanceof HomeFragment);
        navigate.onBackPressed();
        // Dismissing the logout question keeps the session for the drawer checks that follow.
        assertLogoutAsked(navigate).dismiss();

        // The drawer's Settings and Home (its Logout: logoutResetsTheDevicesAndReturnsToLogin); help on Settings opens the guide at its top
        Menu drawer = ((NavigationView) navigate.findViewById(R.id.navigationView)).getMenu();
        // Item 1 is Settings and item 0 is Home.
        navigate.onNavigationItemSelected(drawer.getItem(1));
        StandIns.waitUntil("Settings", () -> StandIns.fragment(navigate) instanceof SettingsFragment);
        assertEquals("https://vendor.example/htu_mobile.php", help(navigate));
        navigate.onNavigationItemSelected(drawer.getItem(0));
        StandIns.waitUntil("Home", () -> StandIns.fragment(navigate) instanceof HomeFragment);
    }

    /** Turned while on a device's screen, the app still goes back to Home. */
    @Test
    public void backAfterRecreationReturnsHome() {
        // The controller is kept because only it can recreate the activity; setup runs it to the
        // resumed state.
        ActivityController<NavigateActivity> controller =
                Robolectric.buildActivity(NavigateActivity.class, StandIns.signedInIntent(StandIns.login(), StandIns.EMAIL)).setup();
        RecyclerView[] cards = new RecyclerView[1];
        // The list is looked up on each poll, since it may not exist yet, and must have at least
        // one card.
        StandIns.waitUntil("the cards", () -> (cards[0] = controller.get().findViewById(R.id.recyclerViewCard)) != null
                && cards[0].getChildCount() > 0);
        cards[0].getChildAt(0).performClick();
        StandIns.waitUntil("the device view", () -> StandIns.fragment(controller.get()) instanceof DeviceFragment);

        controller.recreate();
        // After recreate the controller holds a new activity instance, so the earlier one must no
        // longer be used.
        NavigateActivity navigate = controller.get();
        StandIns.waitUntil("the device view again", () -> StandIns.fragment(navigate) instanceof DeviceFragment);
        navigate.onBackPressed();
        StandIns.waitUntil("Home", () -> StandIns.fragment(navigate) instanceof HomeFragment);
    }

    /**
     * Clicks the options menu's support item, waits for the guide and returns the URL its WebView
     * last loaded, which tells which section was opened.
     */
    static String help(NavigateActivity navigate) {
        shadowOf(navigate).clickMenuItem(R.id.action_support);
        StandIns.waitUntil("the user guide", () -> StandIns.fragment(navigate) instanceof UserGuideFragment);
        WebView guide = StandIns.fragment(navigate).requireView().findViewById(R.id.helpWebView);
        return shadowOf(guide).getLastLoadedUrl();
    }

    /**
     * Checks that the latest dialog is showing the logout question and returns it so the caller
     * can dismiss it or press a button.
     */
    static AlertDialog assertLogoutAsked(NavigateActivity navigate) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(navigate.getString(R.string.dialogMsgLogout), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) dialog;
    }
}
