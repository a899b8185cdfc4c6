/*
 * Robolectric tests for the Settings screen reached through the navigation drawer. They cover the
 * account and version text, and how the auto-login switch decides the next LoginActivity start.
 * They check how the web-proxy switch changes the lock command sent from Web History, along with
 * the acknowledgements list and the support email with its log. drawer() calls
 * onNavigationItemSelected and waits for the new fragment's view; list() waits for a non-empty
 * adapter. commands() reads the section's Commands array so a test can count what was sent.
 */
package zenvatix.me.fragments;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import zenvatix.me.StandIns;
import zenvatix.me.activities.LoginActivity;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.common.AppCache;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /** Opens the drawer item at the position (Home 0, Settings 1) and returns the screen it shows. */
    static Fragment drawer(NavigateActivity navigate, int item) {
        NavigationView drawer = navigate.findViewById(R.id.navigationView);
        // Calls the activity's listener with the menu item directly instead of tapping the drawer.
        // The wait then holds until the displayed fragment has a view.
        navigate.onNavigationItemSelected(drawer.getMenu().getItem(item));
        StandIns.waitUntil("drawer item " + item, () -> StandIns.fragment(navigate) != null
                && StandIns.fragment(navigate).getView() != null);
        return StandIns.fragment(navigate);
    }

    static RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = fragment.getView().findViewById(id);
        // Waits for at least one item so callers can bind or click rows.
        StandIns.waitUntil("list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void showsAccountAndVersionAndAutoLoginDecidesNextStart() {
        NavigateActivity navigate = StandIns.signedIn();
        Fragment settings = drawer(navigate, 1);
        assertTrue(settings instanceof SettingsFragment);
        assertEquals(StandIns.EMAIL, ((TextView) settings.getView().findViewById(R.id.textViewAccount)).getText().toString());
        assertEquals("1.11.4.6", ((TextView) settings.getView().findViewById(R.id.textViewAppVersion)).getText().toString());

        // The first sign-in turned auto-login on; switched off, the next start neither fills nor signs in
        SwitchCompat autoLogin = settings.getView().findViewById(R.id.switchAutoLogin);
        // Checked after the signed-in start; the first click turns it off.
        assertTrue(autoLogin.isChecked());
        autoLogin.performClick();
        // A fresh LoginActivity, started with auto-login off, leaves the email field empty.
        LoginActivity next = StandIns.login();
        assertEquals("", ((EditText) next.findViewById(R.id.editTextEmail)).getText().toString());

        autoLogin.performClick();
        LoginActivity again = StandIns.login();
        // With the switch back on, the next LoginActivity must start NavigateActivity by itself.
        // The wait polls its queue of started activities.
        StandIns.waitUntil("auto sign-in", () -> {
            Intent started = shadowOf(again).getNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals(NavigateActivity.class.getName());
        });
    }

    @Test
    public void webProxySwitchDecidesLockFilterMethod() {
        NavigateActivity navigate = StandIns.signedIn();
        SwitchCompat proxy = drawer(navigate, 1).getView().findViewById(R.id.switchWebProxy);
        // The proxy starts unchecked, and one click turns it on before the lock is sent.
        assertFalse(proxy.isChecked());
        proxy.performClick();

        HomeFragment home = (HomeFragment) drawer(navigate, 0);
        list(home, R.id.recyclerViewCard);
        // Opens the device at position 0 without passing a view.
        home.adapterItemClicked(null, 0);
        StandIns.waitUntil("device", () -> StandIns.fragment(navigate) instanceof DeviceFragment
                && StandIns.fragment(navigate).getView() != null);
        StandIns.fragment(navigate).getView().findViewById(R.id.buttonWebHistory).performClick();
        StandIns.waitUntil("web history", () -> StandIns.fragment(navigate) instanceof WebHistoryFragment
                && StandIns.fragment(navigate).getView() != null);
        WebHistoryFragment history = (WebHistoryFragment) StandIns.fragment(navigate);
        list(history, R.id.recyclerViewWebHistory);

        // The lock's command is expected at index before, the first entry added after pressing.
        int before = commands(navigate).size();
        // Selects history row 0 so that Lock acts on it.
        history.onSelection(null, 0);
        history.getView().findViewById(R.id.buttonWebHistoryLock).performClick();
        StandIns.waitUntil("lock", () -> commands(navigate).size() > before);
        String sent = commands(navigate).get(before).toString();
        // With the proxy on, the sent command names the proxy web filter method and not the
        // UI-inspection one.
        assertTrue(sent, sent.contains("use-proxy-web-filter-method"));
        assertFalse(sent, sent.contains("use-ui-inspection-web-filter-method"));

        // Undo: clear the device's filter again
        history.getView().findViewById(R.id.buttonWebHistoryUnlock).performClick();
        // Unlock must add a second command, and its content is not checked.
        StandIns.waitUntil("unlock", () -> commands(navigate).size() > before + 1);
    }

    @Test
    public void acknowledgementsListLibrariesWithLicences() {
        NavigateActivity navigate = StandIns.signedIn();
        drawer(navigate, 1).getView().findViewById(R.id.relativeLayoutAcknowledgements).performClick();
        StandIns.waitUntil("acknowledgements", () -> StandIns.fragment(navigate) instanceof AcknowledgementsFragment
                && StandIns.fragment(navigate).getView() != null);
        RecyclerView list = list(StandIns.fragment(navigate), R.id.recyclerViewAcknowledgements);
        assertEquals(4, list.getAdapter().getItemCount());
        // At least two rows must be laid out before child 1 is read for its name and its Apache
        // licence text.
        StandIns.waitUntil("rows", () -> list.getChildCount() > 1);
        assertEquals("google-gson", ((TextView) list.getChildAt(1).findViewById(R.id.textViewOSName)).getText().toString());
        assertEquals(navigate.getString(R.string.ack_license_apache),
                ((TextView) list.getChildAt(1).findViewById(R.id.textViewOSLicense)).getText().toString());
    }

    @Test
    public void supportSendsEmailWithLog() throws Exception {
        NavigateActivity navigate = StandIns.signedIn();
        drawer(navigate, 1).getView().findViewById(R.id.relativeLayoutSupport).performClick();
        // Support starts a chooser whose EXTRA_INTENT is an ACTION_SEND email. It carries a
        // recipient, a body starting "Geolocation:", and the log file shared through the app's
        // FileProvider.
        Intent chooser = shadowOf(navigate).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("support@support-portal.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("Geolocation:"));
        Uri log = email.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://zenvatix.me.parentapp.fileprovider/logs/LOG_FILE.log", log.toString());
        File file = new File(navigate.getFilesDir(), "logs/LOG_FILE.log");
        // The attached log must already record that the Settings fragment was started.
        assertTrue(Files.readString(file.toPath()).contains("Starting fragment: SETTINGS"));
    }

    /** The commands that the stand-in received for the sample account's section. */
    static JsonArray commands(NavigateActivity navigate) {
        String token = new AppCache(navigate).getParent().ParentToken;
        // The section path uses StandIns.EMAIL twice with the token that AppCache holds for the
        // signed-in parent, in district-1.
        return StandIns.get("/applyassist/district-1/parentschool/" + StandIns.EMAIL + "/" + StandIns.EMAIL + "/" + token)
                .getAsJsonObject().getAsJsonArray("Commands");
    }
}
