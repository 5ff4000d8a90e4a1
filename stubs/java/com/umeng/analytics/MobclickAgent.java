// Stand-in for UMeng's MobclickAgent (the served 9.3.8 jar cannot load on the JVM, see UMConfigure). UMeng is an
// outside analytics service: each page visit and event is reported as one "UMeng" log line naming the app key
// and channel. In AUTO page mode every activity is reported as a page while it is resumed; with uncaught
// exceptions caught, a crash is reported before the previous handler gets it.
package com.umeng.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    private static final Map<String, Long> sPageStarts = new HashMap<>();
    private static boolean sAutoRegistered;

    private static void report(String what) {
        Log.i("UMeng", "[" + UMConfigure.sAppKey + "/" + UMConfigure.sChannel + "] " + what);
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        if (!enabled) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            report("error " + Log.getStackTraceString(e));
            if (previous != null) {
                previous.uncaughtException(t, e);
            }
        });
    }

    public static void setPageCollectionMode(PageMode mode) {
        if (mode != PageMode.AUTO || sAutoRegistered || !(UMConfigure.sContext instanceof Application)) {
            return;
        }
        sAutoRegistered = true;
        ((Application) UMConfigure.sContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { onPageStart(a.getClass().getName()); }
            public void onActivityPaused(Activity a) { onPageEnd(a.getClass().getName()); }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
    }

    public static synchronized void onPageStart(String page) {
        sPageStarts.put(page, SystemClock.elapsedRealtime());
    }

    /** Reports the page with the time since its onPageStart; a page never started is not reported. */
    public static synchronized void onPageEnd(String page) {
        Long start = sPageStarts.remove(page);
        if (start != null) {
            report("page " + page + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    public static void onEvent(android.content.Context context, String eventId, Map<String, String> map) {
        report("event " + eventId + " " + map);
    }
}
