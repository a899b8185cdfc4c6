/*
 * Robolectric tests of the sign-in screen, with LoginActivity built and signed in through the
 * StandIns helpers. Each test acts on views the way a user would, by setting text and clicking,
 * and then checks one kind of outcome: the next started activity, the text of the latest dialog,
 * the latest toast, or the intents and log file the screen produced. Outcomes that arrive later
 * are awaited through StandIns.waitUntil with a condition rather than asserted at once.
 * waitForDialog wraps that wait for dialogs and is shared with NewAccountActivityTest.
 */
package zenvatix.me.activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;


import zenvatix.me.StandIns;
import zenvatix.me.common.AppCache;
import zenvatix.me.fragments.HomeFragment;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInReachesHome() {
        // The check is only that the signed-in activity's current fragment is Home.
        NavigateActivity navigate = StandIns.signedIn();
        assertTrue(StandIns.fragment(navigate) instanceof HomeFragment);
    }

    @Test
    public void autoSignInStartsHomeByItself() {
        // This first screen only supplies a Context for AppCache; the saved flag and credentials
        // must exist before the second screen is built, since that screen is expected to sign in
        // on its own from them.
        LoginActivity first = StandIns.login();
        AppCache cache = new AppCache(first);
        cache.saveAutoLogin(true);
        cache.saveParentEmail(StandIns.EMAIL);
        cache.saveParentPassword(StandIns.PASSWORD);

        LoginActivity login = StandIns.login();
        // A one-element array lets the lambda keep the intent it found, because a lambda may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        StandIns.waitUntil("auto sign-in", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(NavigateActivity.class.getName(), next[0].getComponent().getClassName());
        // The cached parent's ParentId must equal the saved email once auto sign-in has run.
        assertEquals(StandIns.EMAIL, new AppCache(login).getParent().ParentId);
    }

    @Test
    public void forgotPasswordSendsTheReset() {
        // The email is filled before the click; with the field empty, forgot password gives its
        // missing-email error instead, as signInAndForgotPasswordRules shows.
        LoginActivity login = StandIns.login();
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(StandIns.EMAIL);
        login.findViewById(R.id.textViewForgotPassword).performClick();
        waitForDialog(login.getString(R.string.dialogMsgForgotPasswordSuccess));
    }

    @Test
    public void supportOpensThePageAndAnEmailWithTheLog() throws Exception {
        LoginActivity login = StandIns.login();
        Uri page = Uri.parse("https://support-portal.example/appChat");
        // Registers an activity with a default-category VIEW filter for https, so the support
        // page's link has something to resolve to in the test's package manager.
        ComponentName browser = new ComponentName("browser", "browser.Browser");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(login.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(login.getPackageManager()).addIntentFilterForActivity(browser, links);

        login.findViewById(R.id.textViewSupport).performClick();

        // Robolectric hands the started intents back last first.
        Intent email = shadowOf(login).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The second call returns the page intent, started before the email; the email's send
        // intent is carried inside the first as its EXTRA_INTENT.
        assertEquals(page, shadowOf(login).getNextStartedActivity().getData());
        assertEquals(Intent.ACTION_SEND, email.getAction());
        Uri log = email.getParcelableExtra(Intent.EXTRA_STREAM);
        // The log is attached through the file provider's content URI, which the next lines tie to
        // logs/LOG_FILE.log under the app's files directory.
        assertEquals("content://zenvatix.me.parentapp.fileprovider/logs/LOG_FILE.log", log.toString());
        File file = new File(login.getFilesDir(), "logs/LOG_FILE.log");
        assertTrue(Files.readString(file.toPath()).contains("LoginActivityStarted"));
    }

    @Test
    public void signInAndForgotPasswordRules() {
        // The rules are checked in order on one screen: empty email, forgot password with no
        // email, an email without "@", then a valid email with a wrong password, which is told by
        // toast rather than dialog.
        LoginActivity login = StandIns.login();
        StandIns.signIn(login, "", StandIns.PASSWORD);
        waitForDialog(login.getString(R.string.errorMissingEmailOrPassword));
        login.findViewById(R.id.textViewForgotPassword).performClick();
        waitForDialog(login.getString(R.string.errorMissingEmailForPasswordRequest));
        StandIns.signIn(login, "parent.example.com", StandIns.PASSWORD);
        waitForDialog(login.getString(R.string.errorNotValidEmail));
        StandIns.signIn(login, StandIns.EMAIL, "wrong");
        String wrong = login.getString(R.string.toastWrongUserOrPass);
        StandIns.waitUntil("wrong password toast", () -> wrong.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An account no region knows: sign-in shows the service's refusal alone, forgot password its own. */
    @Test
    public void unknownAccountIsToldOnce() {
        LoginActivity login = StandIns.login();
        // Earlier toasts are cleared so that the zero count below covers only this attempt.
        ShadowToast.reset();
        StandIns.signIn(login, "nobody@example.com", StandIns.PASSWORD);
        waitForDialog(login.getString(R.string.errorLoginNetworkRequestFailed));
        assertEquals(0, ShadowToast.shownToastCount());

        login.findViewById(R.id.textViewForgotPassword).performClick();
        waitForDialog(login.getString(R.string.errorForgotPasswordRequestFailed));
        // The progress bar must be hidden again after the failed request.
        assertEquals(View.GONE, login.findViewById(R.id.progressBarSignIn).getVisibility());
    }

    /** The app reports its platform and version at sign-in; when that report fails the parent still gets Home. */
    @Test
    public void signInGoesHomeWhenThePlatformReportFails() throws IOException {
        // Try-with-resources closes the Relay even when an assertion fails; drop takes a pattern
        // of method and path.
        try (StandIns.Relay relay = new StandIns.Relay()) {
            relay.drop("PUT /parent/.*");
            Intent next = StandIns.signedInIntent(StandIns.login(), StandIns.EMAIL);
            assertEquals(NavigateActivity.class.getName(), next.getComponent().getClassName());
            // Confirms the report was really attempted and dropped, so Home was reached on the
            // failing path.
            assertTrue(relay.count("PUT /parent/.*") > 0);
        }
    }

    /**
     * Passes only when the latest dialog is showing and its android.R.id.message text equals
     * message exactly; the null checks let the condition be polled before any dialog exists. If an
     * older dialog with other text is still the latest, the wait goes on.
     */
    static void waitForDialog(String message) {
        StandIns.waitUntil("dialog " + message, () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView text = dialog == null ? null : dialog.findViewById(android.R.id.message);
            return dialog != null && dialog.isShowing() && text != null && message.equals(text.getText().toString());
        });
    }
}
