/*
 * Runs with FNApplication as the application, which replaces ActivityThread's Instrumentation with
 * a wrapper that creates activities. The test asks that wrapper to create the launcher and checks
 * it gets FNPolicyActivity, while another activity comes back as itself. It then runs the policy
 * screen and checks it finishes and starts the launcher. After each test the wrapped
 * Instrumentation is put back.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Intent;

import com.kj.usdk.USdkSplashActivity;
import com.lanvelor.fnsdk.tool.fnpopweb.FNWebActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = FNApplication.class)
public class FNApplicationTest {

    /** Puts Robolectric's own Instrumentation back, which its teardown needs. */
    @After
    public void unhook() throws Exception {
        // The private field holding the current Instrumentation, read and written by reflection.
        Field current = ActivityThread.class.getDeclaredField("mInstrumentation");
        current.setAccessible(true);
        Object proxy = current.get(ActivityThread.currentActivityThread());
        // The wrapper keeps the original in a field named "instrumentation"; if that field is
        // missing, this throws NoSuchFieldException.
        Field wrapped = proxy.getClass().getDeclaredField("instrumentation");
        wrapped.setAccessible(true);
        current.set(ActivityThread.currentActivityThread(), wrapped.get(proxy));
    }

    @Test
    public void launcherGoesThroughThePolicyScreen() throws Exception {
        // The hook FNApplication installs is what Android asks to create each activity.
        Instrumentation inst = ActivityThread.currentActivityThread().getInstrumentation();
        ClassLoader cl = getClass().getClassLoader();
        // The swap is checked with a launcher intent, while a different activity class with a
        // plain MAIN intent comes back unchanged.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity policy = inst.newActivity(cl, USdkSplashActivity.class.getName(), launch);
        assertTrue(policy instanceof FNPolicyActivity);
        assertTrue(inst.newActivity(cl, FNWebActivity.class.getName(), new Intent(Intent.ACTION_MAIN)) instanceof FNWebActivity);

        // Once the privacy check continues, the policy screen closes and starts the launcher.
        ActivityController.of((FNPolicyActivity) policy, launch).setup();
        // Setup runs the policy screen's lifecycle; with the privacy check passing it finishes and
        // starts USdkSplashActivity.
        assertTrue(policy.isFinishing());
        assertEquals(USdkSplashActivity.class.getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
    }
}
