/*
 * Keeps the ApplicationLike as static state for the other calls. setTinkerApplicationLike must run
 * before setUpgradeRetryEnable, which dereferences it, and before the crash handler can judge a
 * crash. initFastCrashProtect puts a default uncaught-exception handler in front of the existing
 * one. installTinker is guarded by a flag, so repeat calls do nothing.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Installs Tinker once for the ApplicationLike, and removes a loaded patch that makes the app crash
 * right after its start.
 */
public class TinkerManager {

    /** A crash within this time after the start is blamed on the loaded patch. */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;

    private static ApplicationLike applicationLike;
    private static boolean isInstalled = false;

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static void initFastCrashProtect() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // The patch is cleaned only when Tinker loaded one and the crash came within
        // QUICK_CRASH_ELAPSE of the start; e.g. a crash 4 s in cleans it, one 12 s in does not.
        // The previous handler still runs afterwards.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            ApplicationLike appLike = applicationLike;
            if (appLike != null && TinkerApplicationHelper.isTinkerLoadSuccess(appLike)
                    && SystemClock.elapsedRealtime() - appLike.getApplicationStartElapsedTime() < QUICK_CRASH_ELAPSE) {
                TinkerApplicationHelper.cleanPatch(appLike);
            }
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void installTinker(ApplicationLike appLike) {
        if (isInstalled) {
            return;
        }
        TinkerInstaller.install(appLike);
        // The flag is set only after install returns, so an install that throws is attempted again
        // by the next call.
        isInstalled = true;
    }
}
