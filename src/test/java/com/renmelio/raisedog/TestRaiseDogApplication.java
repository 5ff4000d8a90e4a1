package com.renmelio.raisedog;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * The host's part of the app start under Robolectric, which uses this class in place of the
 * manifest's application: on a device each start is a new process, here each test starts the app
 * again in one process, so the libraries that refuse a second install in a process (ARouter,
 * LeakCanary) are put back to the state of a new process first.
 */
public class TestRaiseDogApplication extends RaiseDogApplication {

    @Override
    protected void attachBaseContext(Context base) {
        reset("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        reset("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        reset("com.squareup.leakcanary.internal.LeakCanaryInternals", "installedRefWatcher", null);
        super.attachBaseContext(base);
    }

    public static void reset(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
