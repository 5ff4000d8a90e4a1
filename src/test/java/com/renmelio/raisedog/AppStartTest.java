/*
 * Robolectric tests of the app start. They check the application object and the Xutils context,
 * the splash leading to the home page with and without an ad configuration fetched from a local
 * StubServer, the dex preload page, and the memory monitor freeing Glide's bitmap pool. Every test
 * runs in one process, so static state such as Xutils' context, the server config and ADConfigs
 * stays set from one start to the next.
 */
package com.renmelio.raisedog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.renmelio.common.fastread.doudou.common.business.ad.AdTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.baseui.LoadDexActivity;
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.raisedog.home.HomeActivity;
import com.renmelio.raisedog.home.SplashActivity;
import com.renmelio.stub.server.StubServer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The manifest's application starts through Tinker into Xutils, and the launcher leads to the home page. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndSplashOpensHomePage() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric builds the manifest's application, so this checks the manifest names
        // RaiseDogApplication and that the start reached Xutils, whose context must be that same
        // object.
        assertTrue(app instanceof RaiseDogApplication);
        assertSame(app, Xutils.getContext());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedActivity returns the intent the splash started during setup; null would
        // mean the splash started nothing.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Xutils as the application itself sets the context that its start reads. */
    @Test
    public void xutilsAsApplicationStartsWithItsContext() {
        // The app was already started for this test, so LeakCanary's record of an installed
        // watcher is cleared to let this second Xutils start install it again.
        TestRaiseDogApplication.reset("com.squareup.leakcanary.internal.LeakCanaryInternals", "installedRefWatcher", null);
        Xutils xutils = new Xutils();
        ReflectionHelpers.callInstanceMethod(xutils, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(android.content.Context.class, RuntimeEnvironment.getApplication()));
        // Clears the context the test's own application set, so the check below passes only if
        // this instance's onCreate set it.
        Xutils.sContext = null;
        xutils.onCreate();
        assertSame(xutils, Xutils.getContext());
    }

    /** At the launcher: with the ads' configuration fetched, the splash ad shows before the home page. */
    @Test
    public void splashShowsItsAdThenOpensHomePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = new StubServer();
        server.start(0);
        try {
            // Host first, then the helper is cleared, then the fetch, so the ad config request
            // goes to the stub server.
            Xutils.putServerConfig("MAIN_HOST", server.baseUrl());
            RetrofitHelper.getInstance().clear();
            AdUtils.updateAdConfig(false);
            // The fetch is asynchronous; without this wait the splash would open with no ad config
            // and go straight home, as in the first test.
            waitFor(() -> ADConfigs.getConfigs() != null);

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ViewGroup container = splash.findViewById(R.id.splash_container);
            // the stand-in ad shows, then its time is over at once
            assertEquals(1, container.getChildCount());
            assertTrue(splash.isFinishing());
            assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // In finally, so the server stops even when an assertion fails.
            server.stop();
        }
    }

    /** The dex preload page installs MultiDex, marks it done for this version and ends its process. */
    @Test
    public void dexPreloadPageMarksDexoptDoneAndEndsItsProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoadDexActivity page = Robolectric.buildActivity(LoadDexActivity.class).setup().get();
        // The kill comes later than setup, so this polls; ShadowProcess only records the kill and
        // does not end the JVM.
        waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(page.isFinishing());
        // The flag is read with default false, so it is true only if the page wrote it to this
        // version's preferences.
        assertTrue(app.getSharedPreferences("multidex-1.0.0", 0).getBoolean("dexoptdone", false));
    }

    /** Every ninety seconds from the start, Glide's memory is freed once three quarters of the memory is in use. */
    @Test
    public void lowMemoryMonitorClearsGlide() throws Exception {
        LruBitmapPool pool = (LruBitmapPool) Glide.get(RuntimeEnvironment.getApplication()).getBitmapPool();
        Bitmap pooled = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        pool.put(pooled);
        // Ninety seconds on the main looper makes the monitor's first check due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        Thread.sleep(500);   // the monitor's own thread ran, below the limit
        shadowOf(Looper.getMainLooper()).idle();
        // Memory is still below the limit, so the pool was left as it was and hands back the same
        // bitmap, which is then returned for the second phase.
        assertSame(pooled, pool.getDirty(64, 64, Bitmap.Config.ARGB_8888));
        pool.put(pooled);

        Runtime runtime = Runtime.getRuntime();
        List<byte[]> used = new ArrayList<>();
        // Adds 16 << 20 = 16,777,216-byte arrays until used memory passes 76% of the maximum, just
        // over the three-quarter limit; with a 4096 MiB maximum the loop stops at about 3113 MiB
        // used.
        while (runtime.totalMemory() - runtime.freeMemory() < runtime.maxMemory() * 0.76) {
            used.add(new byte[16 << 20]);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        // A result other than the pooled bitmap means the pool was cleared; otherwise the bitmap
        // is put back so a later poll can still see the clear.
        waitFor(() -> {
            Bitmap got = pool.getDirty(64, 64, Bitmap.Config.ARGB_8888);
            if (got != pooled) return true;
            pool.put(pooled);
            return false;
        });
        // The arrays stay reachable until here, which keeps the memory in use while the poll runs.
        used.clear();
    }
}
