/*
 * Tests the edit account screen reached through Settings: updating names and password, deleting
 * the account, and input errors. Update and delete use a fresh account, created by an HTTP POST to
 * the URL in the zenvatix.serviceURL system property and then signed in, so they do not change the
 * shared account. freshAccount keeps the login screen and the intent it started in fields so that
 * delete can feed Navigate's result back to that login. Stored records are checked with
 * StandIns.get by email and password hash.
 */
package zenvatix.me.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import zenvatix.me.StandIns;
import zenvatix.me.activities.LoginActivity;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.common.ParentCrypto;
import zenvatix.me.datamodel.ParentModel;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditAccountFragmentTest {
    /**
     * Set by freshAccount; read by the delete test to return a result to this login.
     */
    private LoginActivity mLogin;
    private Intent mNavigateIntent;

    /** Creates an account on the stand-in as NewAccountActivity does (POST parent/dummy) and signs it in. */
    private NavigateActivity freshAccount(String email) throws Exception {
        // The password is stored as the md5 hash of "first123", which is what signing in with the
        // plain text must match.
        ParentModel parent = new ParentModel(email, email, ParentCrypto.md5("first123"), "Pat", "Lee",
                "", "", "", "", "", "", "", -1, 0);
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("zenvatix.serviceURL") + "/parent/dummy").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            // The body is the model as Gson JSON in UTF-8.
            out.write(new Gson().toJson(parent).getBytes(StandardCharsets.UTF_8));
        }
        // Checked before sign-in, so a failure points at account creation rather than the screen.
        assertEquals(200, post.getResponseCode());

        mLogin = StandIns.login();
        StandIns.signIn(mLogin, email, "first123");
        // Assigning inside the lambda works because mNavigateIntent is a field, not a local.
        StandIns.waitUntil("sign-in", () -> (mNavigateIntent = shadowOf(mLogin).getNextStartedActivity()) != null);
        NavigateActivity navigate = Robolectric.buildActivity(NavigateActivity.class, mNavigateIntent).setup().get();
        StandIns.waitUntil("Home", () -> StandIns.fragment(navigate) != null);
        return navigate;
    }

    private static View editAccount(NavigateActivity navigate) {
        // Opens Settings as drawer item 1, then its account row.
        SettingsFragmentTest.drawer(navigate, 1).getView().findViewById(R.id.relativeLayoutAccount).performClick();
        // The fragment can be current before its view exists, so both are awaited.
        StandIns.waitUntil("edit account", () -> StandIns.fragment(navigate) instanceof EditAccountFragment
                && StandIns.fragment(navigate).getView() != null);
        return StandIns.fragment(navigate).getView();
    }

    private static void fill(View v, String first, String last, String pass, String confirm) {
        ((EditText) v.findViewById(R.id.editTextFirstName)).setText(first);
        ((EditText) v.findViewById(R.id.editTextLastName)).setText(last);
        ((EditText) v.findViewById(R.id.editTextPassword)).setText(pass);
        ((EditText) v.findViewById(R.id.editTextConfirm)).setText(confirm);
        v.findViewById(R.id.buttonUpdateAccount).performClick();
    }

    @Test
    public void updateChangesParentAndCloses() throws Exception {
        String email = "edit-" + System.nanoTime() + "@example.com";
        NavigateActivity navigate = freshAccount(email);
        fill(editAccount(navigate), "Robin", "Grey", "second456", "second456");
        // Returning to Settings shows the screen closed after the update.
        StandIns.waitUntil("screen closed", () -> StandIns.fragment(navigate) instanceof SettingsFragment);
        assertEquals(navigate.getString(R.string.toastUpdateAccountSuccess), ShadowToast.getTextOfLatestToast());

        // The record is found under the new hash, which proves the password changed.
        JsonObject stored = StandIns.get("/parent/" + email + "/" + ParentCrypto.md5("second456")).getAsJsonObject();
        assertEquals("Robin", stored.get("ParentFirstName").getAsString());
        assertEquals("Grey", stored.get("ParentLastName").getAsString());
        assertEquals(ParentCrypto.md5("second456"), stored.get("ParentPassword").getAsString());
        // Opened again, the screen shows the new names
        assertEquals("Robin", ((EditText) editAccount(navigate).findViewById(R.id.editTextFirstName)).getText().toString());
    }

    @Test
    public void deleteRemovesParentAndReturnsToClearedLogin() throws Exception {
        String email = "delete-" + System.nanoTime() + "@example.com";
        NavigateActivity navigate = freshAccount(email);
        editAccount(navigate).findViewById(R.id.buttonDeleteAccount).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitUntil("back to login", navigate::isFinishing);
        // Result code 2 is the one login receives after a deletion; it is passed on with no data.
        assertEquals(2, shadowOf(navigate).getResultCode());

        shadowOf(mLogin).receiveResult(mNavigateIntent, 2, null);
        assertEquals("", ((EditText) mLogin.findViewById(R.id.editTextEmail)).getText().toString());
        assertEquals("", ((EditText) mLogin.findViewById(R.id.editTextPassword)).getText().toString());
        // The deleted account is not filled in (nor signed in) at the next start either
        assertEquals("", ((EditText) StandIns.login().findViewById(R.id.editTextEmail)).getText().toString());

        JsonObject stored = StandIns.get("/parent/" + email + "/" + ParentCrypto.md5("first123")).getAsJsonObject();
        // The record is still readable under the old hash, now with ParentStatusCode 10.
        assertEquals(10, stored.get("ParentStatusCode").getAsInt());
    }

    @Test
    public void missingFieldsAndMismatchGiveTheirErrors() {
        // The shared account is enough here, since every case is refused before anything is sent.
        NavigateActivity navigate = StandIns.signedIn();
        View v = editAccount(navigate);
        // Names are trimmed, so spaces alone count as missing
        fill(v, "   ", "Rivera", "sample123", "sample123");
        // Each fill replaces all four fields, so each error comes from that call's input alone.
        assertEquals(navigate.getString(R.string.errorAllFieldsRequired), message());
        fill(v, "Sam", "Rivera", "", "");
        assertEquals(navigate.getString(R.string.errorAllFieldsRequired), message());
        fill(v, "Sam", "Rivera", "sample123", "sample124");
        assertEquals(navigate.getString(R.string.errorPasswordConfirmMismatch), message());
        assertTrue(StandIns.fragment(navigate) instanceof EditAccountFragment);
    }

    private static String message() {
        // Read straight after the click, so the error dialog must already be shown when the click
        // returns.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
