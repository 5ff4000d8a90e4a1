/*
 * A single process-wide list of activities, kept in the order they were last added, with every
 * method synchronized on the instance. Adding an activity that is already present moves it to the
 * end, and currentActivity reads that end. finishAllActivity finishes each entry and empties the
 * list.
 */
package com.renmelio.common.fastread.doudou.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first; the activity lifecycle callbacks keep it.
 */
public class ActivityMgr {
    private static final ActivityMgr sInstance = new ActivityMgr();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityMgr getInstance() {
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        // Removing first keeps one entry per activity and moves a re-added one to the end.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The newest open activity, or null.
     */
    public synchronized Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    public synchronized int size() {
        return mActivities.size();
    }

    public synchronized void finishAllActivity() {
        // Walks a copy, so the loop is not disturbed by changes made to mActivities while it runs.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is cleared at once, without waiting for the activities to be destroyed.
        mActivities.clear();
    }
}
