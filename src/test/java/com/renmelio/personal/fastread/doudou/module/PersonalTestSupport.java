package com.renmelio.personal.fastread.doudou.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.stub.server.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/** The started app pointed at the API stand-in, logged in as its user, and page helpers. */
public final class PersonalTestSupport {
    private PersonalTestSupport() {
    }

    /** The server for one test: started and set up as start() does before the test, stopped after it. */
    public static ExternalResource api(StubServer server) {
        return api(server, PersonalTestSupport::start);
    }

    /** A module's set-up of the started server. */
    public interface SetUp {
        void run(StubServer server) throws Exception;
    }

    /** The server for one test: started and given the set-up before the test, stopped after it. */
    public static ExternalResource api(StubServer server, SetUp setUp) {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                server.start(0);
                setUp.run(server);
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Points MAIN_HOST and WX_HOST at the server, as MyReceiver switches hosts, and logs in as its user. */
    public static void start(StubServer server) {
        Xutils.putServerConfig("MAIN_HOST", server.baseUrl());
        Xutils.putServerConfig("WX_HOST", server.baseUrl());
        RetrofitHelper.getInstance().clear();
        UserUtils.saveUserId("10001");
        UserUtils.setLoginToken("tk10001");
    }

    /** The class name of the page the app started last. */
    public static String nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Idles the main thread until the condition holds (the requests run on io threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the ARouter path and returns the started page, created and resumed. */
    public static ActivityController<? extends Activity> open(String path) {
        ARouter.getInstance().build(path).navigation();
        return next();
    }

    /** Creates and resumes the page the app started last. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The visible texts in the view, " | " between them; a list is laid out tall enough for every row first. */
    public static String text(View view) {
        if (view instanceof RecyclerView) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 20000);
        }
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The row of the list that shows the text. */
    public static View row(RecyclerView list, String shown) {
        text(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(shown)) return list.getChildAt(i);
        }
        throw new AssertionError("no row shows " + shown + " in " + text(list));
    }
}
