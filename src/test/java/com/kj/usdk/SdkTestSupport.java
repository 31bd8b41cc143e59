package com.kj.usdk;

import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the SDK's singletons start afresh for each test, pointed at the replacement server. */
public final class SdkTestSupport {

    private static StubServer server;

    private SdkTestSupport() {
    }

    /** The replacement server, started once on a free port. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Clears the SDK's singletons and the YSDK stand-in, reads sdkconf.xml again and points the server list at the replacement server. */
    public static void reset() {
        clear(USdk.class, "instance");
        clear(NSConfig.class, "instance");
        clear(ComponentFactory.class, "instance");
        clear(USdkActivityProxy.class, "proxy");
        clear(USdkExt.class, "instance");
        set("com.kj.usdk.ysdk.v2_2_0.YSdkNSdk", "isLogined", false);
        set("com.kj.usdk.ysdk.v2_2_0.YSdkNSdk", "mAntiAddictExecuteState", false);
        YSDKApi.reset();
        try {
            NSConfig.getInstance().init(RuntimeEnvironment.getApplication());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        C.GETURL = server().url();
    }

    /** Runs the main looper until the condition holds (background requests post their results there). */
    public static void await(BooleanSupplier condition) {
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

    private static void clear(Class<?> cls, String name) {
        set(cls.getName(), name, null);
    }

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
