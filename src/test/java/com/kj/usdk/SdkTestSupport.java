/*
 * Shared test helpers. One local server serves the whole JVM. reset sets the SDK's static
 * singletons to null through reflection and reads the configuration again. await pumps the main
 * looper until a condition holds. Tests call reset first in @Before, and call awaitServerList
 * right after init so that a late server answer cannot leak into the next test.
 */
package com.kj.usdk;

import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the SDK's singletons start afresh for each test; sdkconf.xml points them at the replacement server. */
public final class SdkTestSupport {

    /**
     * Created lazily and never stopped, so every test class in the run shares it.
     */
    private static StubServer server;

    private SdkTestSupport() {
    }

    /** The replacement server, started once at the address that sdkconf.xml's geturl names. */
    public static synchronized StubServer server() {
        // synchronized together with the null check makes the start happen only once, even with
        // callers on several threads.
        if (server == null) {
            try {
                server = StubServer.start(4007);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Starts the replacement server if need be, clears the SDK's singletons and the YSDK stand-in, and reads sdkconf.xml again. */
    public static void reset() {
        server();
        clear(USdk.class, "instance");
        clear(NSConfig.class, "instance");
        clear(ComponentFactory.class, "instance");
        clear(USdkActivityProxy.class, "proxy");
        clear(USdkExt.class, "instance");
        set("com.kj.usdk.ysdk.v2_2_0.YSdkNSdk", "isLogined", false);
        set("com.kj.usdk.ysdk.v2_2_0.YSdkNSdk", "mAntiAddictExecuteState", false);
        YSDKApi.reset();
        try {
            // This re-read must come after the singletons are cleared, so that
            // NSConfig.getInstance builds a new instance holding the file's values.
            NSConfig.getInstance().init(RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Called right after init: waits until the server list that init asked for has answered (it sets the VIP server
     * address again), so that its answer can't reach the next test.
     */
    public static void awaitServerList() {
        // Emptying the address first gives await a change to wait for; otherwise a value left by
        // an earlier test would end the wait at once.
        C.NSVipServer = "";
        await(() -> !C.NSVipServer.isEmpty());
    }

    /** Runs the main looper until the condition holds (background requests post their results there). */
    public static void await(BooleanSupplier condition) {
        // Polls every 10 ms for up to 10 seconds, idling the looper on each round, and fails the
        // test with "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void clear(Class<?> cls, String name) {
        set(cls.getName(), name, null);
    }

    /**
     * Works only on static fields: Field.set is given null as the target, so an instance field
     * would throw, and that surfaces as IllegalStateException.
     */
    private static void set(String cls, String name, Object value) {
        try {
            Field f = Class.forName(cls).getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
