/*
 * Gives each Robolectric test a fresh backend on the configured port, plus helpers that carry the
 * app's asynchronous network results over to the test thread. waitFor advances the main looper
 * until a condition holds, login builds on it, and started picks launched activities out of the
 * shadow application's queue.
 */
package com.lanbetra.yyhtml5android;

import android.content.Intent;
import android.os.Looper;

import com.lanbetra.yyhtml5android.app.App;
import com.lanbetra.yyhtml5android.business.LoginBusiness;
import com.lanbetra.yyhtml5android.business.WeakHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import yueyuehui.backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on the address surefire's yueyuehui.http names, fresh for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Only the port of the property is used; if the property is missing, URI.create throws and
        // every test fails in setup.
        server = BackendServer.start(URI.create(System.getProperty("yueyuehui.http")).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (its clock 50 ms a step) until the condition holds (OkHttp answers arrive on its own threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Advancing the looper before checking lets handler messages posted by network
            // callbacks run first. The 20 ms real sleep gives those threads time to work, and the
            // 10 s deadline is wall-clock time, not looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** Logs in through the app's own LoginBusiness, as LoginActivity does. */
    protected void login(String mobile) throws Exception {
        // Cleared first so that an earlier login cannot satisfy the wait.
        App.getIns().userModel = null;
        new LoginBusiness().Login(mobile, "123456", new WeakHandler(msg -> false));
        waitFor(() -> App.getIns().userModel != null);
    }

    /** The next Activity started (by any screen) of the given class; the ones before it are skipped. */
    protected Intent started(Class<?> activity) {
        Intent intent;
        // Each call consumes an intent, so the skipped ones are gone for later calls.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) return intent;
        }
        fail("not started: " + activity.getSimpleName());
        return null;
    }
}
