/*
 * Routes the app's launcher activity to FNPolicyActivity by replacing the Instrumentation held by
 * the process's ActivityThread. hookLaunchActivity reads ContextImpl.mMainThread from the base
 * context and takes that object's mInstrumentation. It then stores a ProxyInstrumentation wrapping
 * that instrumentation in its place. The proxy records the original launcher class name in the
 * intent, and CommonUtil.showPolicy later reads it to start the real entry. The reflection helpers
 * print and swallow lookup errors, returning null where they return a value.
 */
package com.lanvelor.fnsdk.tool.privacy_policy;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.lanvelor.fnsdk.core.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HookUtil {

    /**
     * Intent extra key under which the proxy stores the launcher activity's class name.
     */
    public static final String LAUNCHER_ACTIVITY_HOOK = "launcher_activity_hook";
    /**
     * Reads a field declared on cls itself from object, including private fields; inherited fields
     * are not found, and null is returned on failure.
     */
    private static Object getField(Class cls, String name, Object object) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }



    private static class HookActivityActivityCompat extends ActivityCompat {


    }

    /**
     * Reads a static field; the Class object is passed as the target, which Field.get ignores for
     * static fields.
     */
    private static Object getField(String className, String name) {
        try {
            Class cls = Class.forName(className);
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(cls);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Like the Class-based reader but loads the class by name first, so a missing class also
     * yields null.
     */
    private static Object getField(String className, String name, Object object) {
        try {
            Class<?> cls = Class.forName(className);
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns the accessible Field rather than a value, so the caller can read it from any
     * instance.
     */
    private static Field getField(Class cls, String name) {
        try {
            Field field = cls.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * On lookup or access errors the error is printed and the write is skipped.
     */
    private static void setField(Class cls, Object object, String fieldName, Object value) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(object, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static class ProxyInstrumentation extends Instrumentation {
        /**
         * The wrapped instrumentation, which performs every actual activity creation.
         */
        private Instrumentation instrumentation;
        private PackageManager packageManager;

        public ProxyInstrumentation(Instrumentation instrumentation, PackageManager packageManager) {
            this.instrumentation = instrumentation;
            this.packageManager = packageManager;
        }


        /**
         * Only an intent with action MAIN and category LAUNCHER is rewritten. For a launcher class
         * X, the extra gets "X" and FNPolicyActivity is instantiated instead, using the same
         * intent.
         */
        @Override
        public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
            //  将原来的activity放置到新的intent中。
            String intentName = "";
            String action = intent.getAction();
            // getCategories can return null, hence the check before contains.
            if (intent.getCategories() != null && !TextUtils.isEmpty(action) && action.equals(Intent.ACTION_MAIN) && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                intent.putExtra(LAUNCHER_ACTIVITY_HOOK, className);
                intentName = "com.lanvelor.fnsdk.tool.privacy_policy.FNPolicyActivity";
            }
            if (TextUtils.isEmpty(intentName)) {
                LogUtil.i("intentName is null, className is " + className);
                // Every other activity is created unchanged by the wrapped instrumentation.
                return instrumentation.newActivity(cl, className, intent);
            }
            LogUtil.i("intentName is " + intentName);
            // The same intent object is passed on, so the new activity's getIntent carries the
            // stored class name.
            return instrumentation.newActivity(cl, intentName, intent);
        }

    }

    /**
     * Must run with the base context during attachBaseContext, before the launcher activity is
     * created, so that creation goes through the proxy. Any reflection failure is printed, and the
     * original instrumentation stays in place.
     */
    public static void hookLaunchActivity(Context baseContext) {
        try {
            Object activityThread = getField(Class.forName("android.app.ContextImpl"), "mMainThread", baseContext);
            // If the field lookup returns null, the chained get throws, and the catch below
            // absorbs it with nothing replaced.
            Instrumentation instrumentation = (Instrumentation) getField(Class.forName("android.app.ActivityThread"), "mInstrumentation").get(activityThread);
            setField(Class.forName("android.app.ActivityThread"), activityThread,
                    "mInstrumentation", new ProxyInstrumentation(instrumentation, baseContext.getPackageManager()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void hookRequestPermission() {
        try {
            Class<?> cls = Class.forName("android.support.v4.app.ActivityCompat");
            Method probeShowRequestPermissionMethod = cls.getDeclaredMethod("requestPermissions", Activity.class, String[].class, int.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
