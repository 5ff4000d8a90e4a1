/*
 * Turns activity resume and pause, seen through application-wide lifecycle callbacks registered in
 * init, into background-music signals posted on the default EventBus. Both handlers wait 500 ms on
 * DelayedTaskExecutor before reading ActivityMgr's current activity. The decision therefore rests
 * on whichever activity is current after the wait, not at the moment of the callback. A resume
 * posts either an open or a finish code. A pause posts only a finish code, and only when the
 * paused activity is still current. When ActivityMgr reports no current activity, neither handler
 * posts.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.utils;

import com.renmelio.common.fastread.doudou.common.util.DelayedTaskExecutor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.app.ModuleDisposeService;
import com.renmelio.common.fastread.doudou.base.baseui.BaseActivity;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.earn.fastread.doudou.module.makemoney.event.MusicEvent;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts MusicEvent codes on activity resume and pause. clearCache does nothing.
 */
public class MakeMoneyAppInitImpl implements ModuleDisposeService {
    @Override
    public void init(Application application) {
        LogUtil.logi("--modulemakemoney--", "init");
        // Each call to init adds another callback object, so calling it twice would post every
        // music event twice.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The wait lets a quick switch between screens be judged by where it ends rather
                // than by each step along the way.
                DelayedTaskExecutor.getInstance().schedule(() -> {
                    // The resumed activity and the current one may differ here if another activity
                    // became current during the 500 ms wait.
                    Activity currentActivity = ActivityMgr.getInstance().currentActivity();
                    if (currentActivity != null) {
                        // Posts OPEN_BG_MUSIC if the resumed activity or the current one is a BaseActivity,
                        // or if the resumed one is the version-check UIActivity (matched by class
                        // name string). Anything else posts FINISH_BG_MUSIC.
                        if(activity instanceof BaseActivity
                                || currentActivity instanceof BaseActivity
                                || activity.getClass().getName().equals("com.allenliu.versionchecklib.v2.ui.UIActivity")){
                            EventBus.getDefault().post(new MusicEvent(MusicEvent.OPEN_BG_MUSIC));
                        }else{
                            EventBus.getDefault().post(new MusicEvent(MusicEvent.FINISH_BG_MUSIC));
                        }
                    }
                }, 500L, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Uses the same 500 ms wait as resume, so after a switch the new activity's resume
                // check and this pause check both run against the same later state.
                DelayedTaskExecutor.getInstance().schedule(() -> {
                    Activity currentActivity = ActivityMgr.getInstance().currentActivity();
                    if (currentActivity != null) {
                        // Activity does not override toString, so this compares class name plus
                        // hash code, which in effect tests whether they are the same instance. If
                        // activity B has become current by the time this runs, pausing A posts
                        // nothing and B's resume decides. If the paused activity is still current,
                        // the finish code is posted.
                        if (TextUtils.equals(currentActivity.toString(), activity.toString())) {
                            EventBus.getDefault().post(new MusicEvent(MusicEvent.FINISH_BG_MUSIC));
                        }
                    }
                }, 500L, TimeUnit.MILLISECONDS);

            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void clearCache() {

    }
}
