/*
 * Tests account creation: the login screen's Create account link starts NewAccountActivity for a
 * result, fill submits the form, and the created record is read back from the service. Emails
 * include System.nanoTime so each run creates an account no earlier run has stored. Refusals are
 * awaited as error dialogs through LoginActivityTest.waitForDialog.
 */
package zenvatix.me.activities;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zenvatix.me.StandIns;
import zenvatix.me.common.ParentCrypto;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static zenvatix.me.activities.LoginActivityTest.waitForDialog;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewAccountActivityTest {

    @Test
    public void createAccountReturnsItsEmailToLogin() {
        LoginActivity login = StandIns.login();
        login.findViewById(R.id.textViewCreateAccount).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // Request code 1 is the one login's result handling receives back.
        assertEquals(1, started.requestCode);
        NewAccountActivity signUp = Robolectric.buildActivity(NewAccountActivity.class, started.intent).setup().get();

        String email = "new-" + System.nanoTime() + "@example.com";
        fill(signUp, " " + email.toUpperCase(), "secret1", "secret1");
        StandIns.waitUntil("account created", signUp::isFinishing);

        // The record is fetched by email and the md5 hash of the password, which is also the
        // stored password value.
        String hash = ParentCrypto.md5("secret1");
        JsonObject parent = StandIns.get("/parent/" + email + "/" + hash).getAsJsonObject();
        assertEquals(hash, parent.get("ParentPassword").getAsString());
        // fill enters " New ", so the stored first name proves trimming.
        assertEquals("New", parent.get("ParentFirstName").getAsString());
        shadowOf(login).receiveResult(started.intent, shadowOf(signUp).getResultCode(), shadowOf(signUp).getResultIntent());
        // The email travels back in the result intent and fills login's email field.
        assertEquals(email, ((EditText) login.findViewById(R.id.editTextEmail)).getText().toString());
    }

    @Test
    public void mismatchedPasswordsAndAnExistingAccountAreRefused() {
        StandIns.login();
        NewAccountActivity signUp = Robolectric.buildActivity(NewAccountActivity.class).setup().get();
        fill(signUp, "other-" + System.nanoTime() + "@example.com", "secret1", "secret2");
        waitForDialog(signUp.getString(R.string.errorPasswordConfirmMismatch));
        // The same screen is resubmitted with the email of an account that already exists.
        fill(signUp, StandIns.EMAIL, "secret1", "secret1");
        waitForDialog(signUp.getString(R.string.errorAccountExists));
        assertFalse(signUp.isFinishing());
    }

    /**
     * Always enters the same names, the first with surrounding spaces, and sets all five fields
     * before clicking create.
     */
    private static void fill(NewAccountActivity signUp, String email, String password, String confirm) {
        ((EditText) signUp.findViewById(R.id.editTextFirstName)).setText(" New ");
        ((EditText) signUp.findViewById(R.id.editTextLastName)).setText("Parent");
        ((EditText) signUp.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) signUp.findViewById(R.id.editTextPassword)).setText(password);
        ((EditText) signUp.findViewById(R.id.editTextPasswordConfirm)).setText(confirm);
        signUp.findViewById(R.id.buttonCreateNewAccount).performClick();
    }
}
