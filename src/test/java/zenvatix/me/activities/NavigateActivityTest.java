package zenvatix.me.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zenvatix.me.StandIns;
import zenvatix.me.common.AppCache;
import zenvatix.me.datamodel.ApplyAssistModel;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.fragments.HomeFragment;
import zenvatix.me.fragments.SettingsFragment;
import zenvatix.me.fragments.UserGuideFragment;
import zenvatix.me.parentapp.R;

import com.google.gson.JsonElement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvatix.me.fragments.HomeFragmentTest.commands;

@RunWith(RobolectricTestRunner.class)
public class NavigateActivityTest {

    @Test
    public void helpBackAndDrawer() {
        NavigateActivity navigate = StandIns.signedIn();
        // Help opens the guide at the section of the screen it came from; Contact opens the chat page
        assertEquals("https://vendor.example/htu_mobile.php?ostype=Android#homeHeader", help(navigate));
        StandIns.fragment(navigate).requireView().findViewById(R.id.emailButton).performClick();
        Intent chat = shadowOf(navigate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("https://vendor.example/appChat?id=" + Uri.encode(new AppCache(navigate).getParentEmail()), chat.getDataString());

        // Back from the guide returns to Home; Back on Home asks to log out
        navigate.onBackPressed();
        StandIns.waitUntil("Home", () -> StandIns.fragment(navigate) instanceof HomeFragment);
        navigate.onBackPressed();
        assertLogoutAsked(navigate).dismiss();

        // The drawer's Settings and Home; help on Settings opens the guide at its top
        Menu drawer = ((NavigationView) navigate.findViewById(R.id.navigationView)).getMenu();
        navigate.onNavigationItemSelected(drawer.getItem(1));
        StandIns.waitUntil("Settings", () -> StandIns.fragment(navigate) instanceof SettingsFragment);
        assertEquals("https://vendor.example/htu_mobile.php", help(navigate));
        navigate.onNavigationItemSelected(drawer.getItem(0));
        StandIns.waitUntil("Home", () -> StandIns.fragment(navigate) instanceof HomeFragment);

        // Logout: confirming tells the service the session ended and closes the screens
        ParentModel parent = new AppCache(navigate).getParent();
        int before = logouts(parent);
        navigate.onNavigationItemSelected(drawer.getItem(2));
        assertLogoutAsked(navigate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitUntil("the screens to close", navigate::isFinishing);
        StandIns.waitUntil("the logout command", () -> logouts(parent) == before + 1);
    }

    static String help(NavigateActivity navigate) {
        shadowOf(navigate).clickMenuItem(R.id.action_support);
        StandIns.waitUntil("the user guide", () -> StandIns.fragment(navigate) instanceof UserGuideFragment);
        WebView guide = StandIns.fragment(navigate).requireView().findViewById(R.id.helpWebView);
        return shadowOf(guide).getLastLoadedUrl();
    }

    static AlertDialog assertLogoutAsked(NavigateActivity navigate) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(navigate.getString(R.string.dialogMsgLogout), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) dialog;
    }

    /** RESET_ALL commands that end the session (SectionStarted 0), as logout sends. */
    static int logouts(ParentModel parent) {
        int n = 0;
        for (JsonElement e : commands(parent, "district-1"))
            if (e.getAsJsonObject().get("ApplyType").getAsString().equals(ApplyAssistModel.RESET_ALL)
                    && e.getAsJsonObject().get("SectionStarted").getAsInt() == 0) n++;
        return n;
    }
}
