package com.renmelio.common.fastread.doudou.common.business.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.IAdModuleService;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.SplashAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.stub.server.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app as the ad module sees it at start, the API server, and a listener that records its calls. */
public final class AdTestSupport {
    private static StubServer server;

    private AdTestSupport() {
    }

    /** The app as started (the application runs each module's init), the API server, the ad config. */
    public static Application startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (server == null) {
            startApi();
        }
        if (ADConfigs.getConfigs() == null) {
            com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils.updateAdConfig(false);
            waitFor(() -> ADConfigs.getConfigs() != null);
        }
        return app;
    }

    public static IAdModuleService service() {
        return ARouter.getInstance().navigation(IAdModuleService.class);
    }

    /** The API server stand-in, at MAIN_HOST as a host switch (MyReceiver) sets it. */
    public static void startApi() throws Exception {
        server = new StubServer();
        server.start(0);
        Xutils.putServerConfig("MAIN_HOST", server.baseUrl());
        RetrofitHelper.getInstance().clear();
    }

    /** Runs the main looper until the condition holds (background requests answer meanwhile). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits for a request to the path whose parameters hold every given "name=value". */
    public static void waitForRequest(String path, String... parts) throws InterruptedException {
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith(path + "?")
                && java.util.Arrays.stream(parts).allMatch(r::contains)));
    }

    /** The served config of a position, as ADConfigs holds it. */
    public static ADConfigBean entry(String position) {
        for (ADConfigBean bean : ADConfigs.getConfigs()) {
            if (position.equals(bean.ad_position)) return bean;
        }
        throw new AssertionError("no config for position " + position);
    }

    /** Runs with the position's config set to the given layers, then restores it. */
    public static void withLayers(String position, String[] layers, ThrowingRunnable run) throws Exception {
        ADConfigBean bean = entry(position);
        ADConfigBean saved = bean.clone();
        bean.ad_type = layers[0];
        bean.ad_position_id = layers[1];
        bean.second_ad_type = layers.length > 2 ? layers[2] : null;
        bean.second_ad_position_id = layers.length > 3 ? layers[3] : null;
        try {
            run.run();
        } finally {
            bean.ad_type = saved.ad_type;
            bean.ad_position_id = saved.ad_position_id;
            bean.second_ad_type = saved.second_ad_type;
            bean.second_ad_position_id = saved.second_ad_position_id;
        }
    }

    public interface ThrowingRunnable {
        void run() throws Exception;
    }

    /** Records each callback as a word: closed, clicked, loaded, failed, back, skip, jump. */
    public static class Recorder implements SplashAdListener {
        public final List<String> calls = new ArrayList<>();
        public View loaded;

        @Override public void onADClosed() { calls.add("closed"); }
        @Override public void onAdClicked() { calls.add("clicked"); }
        @Override public void onAdLoadSucceeded(View view) { calls.add("loaded"); loaded = view; }
        @Override public void onAdLoadFailed() { calls.add("failed"); }
        @Override public void onBackAd(Object ad, ADConfigBean config) { calls.add("back"); }
        @Override public void isShowSkipView(boolean show) { calls.add("skip:" + show); }
        @Override public void onJump(boolean jump) { calls.add("jump"); }
    }
}
