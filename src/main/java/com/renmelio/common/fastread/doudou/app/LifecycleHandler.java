/*
 * Keeps ActivityMgr in step with the activity lifecycle once this object is registered as the
 * Application's activity callbacks: only creation and destruction do anything, and every other
 * callback is empty.
 */
package com.renmelio.common.fastread.doudou.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;

/**
 * Keeps ActivityMgr's stack of open activities: each one joins it when created and leaves it when
 * destroyed.
 */
public class LifecycleHandler implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs on every creation, re-creations included; Android destroys the old instance before
        // it creates the new one, so the old instance has already been removed from ActivityMgr.
        ActivityMgr.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityMgr.getInstance().removeActivity(activity);
    }
}
