package zenvatix.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.joran.spi.JoranException;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import zenvatix.me.activities.LoginActivity;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.parentapp.R;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: signs in against the stand-ins that stubs/start.sh starts (the service's address comes from the
 * zenvatix.serviceURL property that pom.xml sets), runs the main looper while the app's background work runs, and
 * reads the stand-in's state back.
 */
public final class StandIns {
    public static final String EMAIL = "parent@example.com";
    public static final String PASSWORD = "sample123";

    private StandIns() { }

    /** Runs the main looper until the condition holds, failing after 30 seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the login screen as a new app process would: logback's files folder and FileProvider's roots are
     * kept in statics that outlive Robolectric's files folder of each test, so they are set up again. */
    public static LoginActivity login() {
        LoggerContext logback = (LoggerContext) LoggerFactory.getILoggerFactory();
        logback.reset();
        try {
            new ContextInitializer(logback).autoConfig();
        } catch (JoranException e) {
            throw new AssertionError(e);
        }
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the credentials into the login screen and presses Sign in. */
    public static void signIn(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.buttonSignIn).performClick();
    }

    /** Signs the sample account in and opens the NavigateActivity that the login screen starts, on Home. */
    public static NavigateActivity signedIn() {
        return signedIn(EMAIL);
    }

    /** Signs the seeded account (password sample123) in and opens NavigateActivity on Home. */
    public static NavigateActivity signedIn(String email) {
        LoginActivity login = login();
        signIn(login, email, PASSWORD);
        Intent[] next = new Intent[1];
        waitUntil("sign-in", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        NavigateActivity navigate = Robolectric.buildActivity(NavigateActivity.class, next[0]).setup().get();
        waitUntil("Home", () -> fragment(navigate) != null);
        return navigate;
    }

    /** The screen on display in NavigateActivity. */
    public static Fragment fragment(NavigateActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayoutFragmentContainer);
    }

    /** GETs a path of the service stand-in and parses its JSON. */
    public static JsonElement get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("zenvatix.serviceURL") + path).openConnection();
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return JsonParser.parseString(out.toString(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void finish(Activity activity) {
        assertNotNull(activity);
        activity.finish();
        ShadowLooper.idleMainLooper();
    }
}
