package zenvatix.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.joran.spi.JoranException;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.slf4j.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import zenvatix.me.activities.LoginActivity;
import zenvatix.me.activities.NavigateActivity;
import zenvatix.me.common.AppCache;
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
    private static final String SERVICE = System.getProperty("zenvatix.serviceURL");
    /** Errors that reached RxJava's global handler since the last login(): on a device each would end the app. */
    private static final List<Throwable> CRASHES = new CopyOnWriteArrayList<>();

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

    /** Lets a second of background work go on, then runs the main looper over what it handed on. */
    public static void settle() throws InterruptedException {
        Thread.sleep(1000);
        waitUntil("idle", () -> true);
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
        CRASHES.clear();
        RxJavaPlugins.setErrorHandler(CRASHES::add);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    public static void assertNoCrash() {
        if (!CRASHES.isEmpty()) throw new AssertionError("the app would end", CRASHES.get(0));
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
        NavigateActivity navigate = Robolectric.buildActivity(NavigateActivity.class, signedInIntent(login(), email)).setup().get();
        waitUntil("Home", () -> fragment(navigate) != null);
        return navigate;
    }

    /** Signs the seeded account in on the login screen and returns the intent it starts NavigateActivity with. */
    public static Intent signedInIntent(LoginActivity login, String email) {
        signIn(login, email, PASSWORD);
        Intent[] next = new Intent[1];
        waitUntil("sign-in", () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen on display in NavigateActivity. */
    public static Fragment fragment(NavigateActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayoutFragmentContainer);
    }

    /** GETs a path of the service stand-in and parses its JSON. */
    public static JsonElement get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVICE + path).openConnection();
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

    /**
     * A relay in front of the service stand-in: while open it is the service address (zenvatix.serviceURL) and
     * passes each request on, but the ones it is told to drop, whose connection it closes unanswered as a broken
     * network would.
     */
    public static final class Relay implements AutoCloseable {
        public final String url;
        /** Read before the constructor points the property here. */
        private final String standIn = SERVICE;
        private final HttpServer server;
        private final List<String> seen = new CopyOnWriteArrayList<>();
        private volatile String drop = null;
        private AppCache cache;
        private String cached;

        public Relay() throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::pass);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort();
            System.setProperty("zenvatix.serviceURL", url);
        }

        /** Screens opened from now on, after sign-in, reach the service through the relay too, until close(). */
        public void serve(Context context) {
            cache = new AppCache(context);
            cached = cache.getServiceBaseURL();
            cache.saveServiceBaseURL(url);
        }

        /** From now on drops the requests whose "METHOD path" matches the pattern; null drops none. */
        public void drop(String pattern) {
            drop = pattern;
        }

        /** How many requests whose "METHOD path" matches the pattern came by, passed or dropped. */
        public int count(String pattern) {
            return (int) seen.stream().filter(request -> request.matches(pattern)).count();
        }

        private void pass(HttpExchange exchange) throws IOException {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            seen.add(request);
            String dropping = drop;
            if (dropping != null && request.matches(dropping)) {
                exchange.close();
                return;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(standIn + exchange.getRequestURI()).openConnection();
            c.setRequestMethod(exchange.getRequestMethod());
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (body.length > 0) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = c.getResponseCode();
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                byte[] reply = in == null ? new byte[0] : in.readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
                exchange.getResponseBody().write(reply);
            }
            exchange.close();
        }

        @Override
        public void close() {
            System.setProperty("zenvatix.serviceURL", standIn);
            if (cache != null) cache.saveServiceBaseURL(cached);
            server.stop(0);
        }
    }
}
