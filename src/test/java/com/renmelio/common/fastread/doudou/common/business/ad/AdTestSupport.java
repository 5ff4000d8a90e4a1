package com.renmelio.common.fastread.doudou.common.business.ad;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.app.ModuleDisposeService;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.IAdModuleService;
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.SplashAdListener;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The app as the ad module sees it at start, the API server, and a listener that records its calls. */
public final class AdTestSupport {
    /** "path?query" of each request the API server got. */
    public static final List<String> REQUESTS = new CopyOnWriteArrayList<>();
    private static boolean started;

    private AdTestSupport() {
    }

    /** Context, ARouter and each module's init (as the app's start runs them), the API server, the ad config. */
    public static Application startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Xutils.setContext(app);
        ARouter.init(app);
        if (!started) {
            startApi();
            for (ModuleDisposeService module : java.util.ServiceLoader.load(ModuleDisposeService.class)) {
                module.init(app);
            }
            started = true;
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

    /**
     * The API server stand-in at MAIN_HOST (127.0.0.1:8630). For now a minimal one serving the ad
     * paths; to be swapped for the project's stand-in in stubs/server.
     */
    public static void startApi() throws Exception {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8630), 0);
        } catch (BindException running) {
            return;
        }
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            REQUESTS.add(path.substring(1) + "?" + (query == null ? "" : java.net.URLDecoder.decode(query, "UTF-8")));
            String data = "\"\"";
            if (path.endsWith("v1/appadnewconfig/adlist")) {
                try (InputStream in = AdTestSupport.class.getResourceAsStream("/ad-config.json")) {
                    data = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                }
            }
            byte[] body = ("{\"result\":{\"status\":{\"code\":0,\"msg\":\"\"},\"data\":" + data + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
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

    /** Waits for a request to the path whose query holds every given part. */
    public static void waitForRequest(String path, String... parts) throws InterruptedException {
        waitFor(() -> REQUESTS.stream().anyMatch(r -> r.startsWith(path + "?")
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
