package com.renmelio.earn.fastread.doudou.module.makemoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.export_module_home.interfaces.IMainHomeInterface;
import com.renmelio.personal.fastread.doudou.module.PersonalTestSupport;
import com.renmelio.stub.server.StubServer;
import com.renmelio.common.fastread.doudou.common.business.ad.export.util.AdUtils;
import com.renmelio.common.fastread.doudou.common.business.ad.retrofit.ADConfigs;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The app's start as the make-money pages need it, the home page's stand-in for its tab, and page helpers. */
public final class MakeMoneyTestSupport {
    private MakeMoneyTestSupport() {
    }

    /** The server for one test: started and set up as start() does before the test, stopped after it. */
    public static ExternalResource api(StubServer server) {
        return PersonalTestSupport.api(server, MakeMoneyTestSupport::start);
    }

    /**
     * Points MAIN_HOST at the server, as MyReceiver switches hosts, and loads the ads' configuration as
     * the splash does. Animation frames come only as the looper's clock moves, as on a device
     * (Robolectric would otherwise move the clock for each frame of the pages' endless animations).
     */
    public static void start(StubServer server) throws Exception {
        ShadowChoreographer.setPaused(true);
        Xutils.putServerConfig("MAIN_HOST", server.baseUrl());
        RetrofitHelper.getInstance().clear();
        AdUtils.updateAdConfig(false);
        waitUntil(() -> ADConfigs.getConfigs() != null);
    }

    /** Runs the main looper, letting stepMs of its clock pass each round, until the condition holds. */
    public static void waitUntil(long stepMs, BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 1500) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** As above, a frame's time (laying out what changed) each round. */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(17, condition);
    }

    /** Opens the ARouter path and returns the started page, created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(String path) {
        ARouter.getInstance().build(path).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The home page as its make-money tab sees it: a BaseActivity and IMainHomeInterface showing the tab. */
    public static class Home extends BaseActivity implements IMainHomeInterface {
        public String topTask = "";
        public int resets;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.custom);
            setContentView(root);
            Fragment tab = (Fragment) ARouter.getInstance().build("/make_money/home_make_money_fragment").navigation();
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commitNow();
        }

        @Override
        public void canBackPress(Boolean canBack) {
        }

        @Override
        public String getTopTask() {
            return topTask;
        }

        @Override
        public void resetTopTask() {
            resets++;
            topTask = "";
        }

        @Override
        public int getCurTabKey() {
            return 1;
        }

        @Override
        public void setIsShowGuide(Boolean isShowGuide) {
        }
    }
}
