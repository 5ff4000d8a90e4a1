/*
 * Base activity that parses analytics page parameters from each incoming intent. It tracks, in
 * static fields shared by all instances, whether and when the user left through the home or
 * recent-apps key. onCreate reads an interval in seconds from MMKV storage, registers a
 * system-dialog broadcast receiver and a screen-state listener. onResume and the screen callbacks
 * compare elapsed time with that interval and then reset the shared flags, while onPause marks
 * that the activity paused. The receiver registration and these time checks are all gated by
 * existTimeSplashAd.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickStaticsBaseParams;
import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils;
import com.renmelio.common.fastread.doudou.common.util.ActivityMgr;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;

import java.util.List;

public class BaseUiActivity extends AppCompatActivity {

    /**
     * Tracks whether the activity is between onResume and onPause.
     */
    public boolean isResume;

    public MobclickStaticsBaseParams mobclickStaticsParams = new MobclickStaticsBaseParams();

    private Activity mActivity;
    /**
     * Minimum gap in milliseconds used by canShowAD and the screen-on check; it defaults to 80000
     * (80 s) and is overwritten in onCreate.
     */
    private long    mADInterval = 80000L;
    private ScreenStateMonitor mScreenListener;

    /**
     * These three fields are static, so state written by one activity's receiver or onPause is
     * read by whichever activity resumes next.
     */
    private static boolean isClickHome = false;//点击Home键
    private static long    mLastADTime;
    private static boolean isRecentApps;
    /**
     * Time of the last onResume that passed the gate; a second onResume within 200 ms of it
     * returns early.
     */
    private long sClickTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobclickStaticsParams.parseIntent(getIntent());
        mActivity = this;
        String timeStr = MMKVStorageUtils.getPreference("splash_home_ad_seconds", "");
        if (!TextUtils.isEmpty(timeStr) && TextUtils.isDigitsOnly(timeStr)) {
            // The stored value is in seconds, so "90" gives 90000 ms. Integer.parseInt throws for
            // digit strings beyond the int range, and the int multiplication overflows above
            // 2147483 seconds.
            mADInterval = Integer.parseInt(timeStr) * 1000;
        } else {
            mADInterval = 80000;
        }
        registerReceiver(this);
        mScreenListener = new ScreenStateMonitor(this);
        mScreenListener.register(new ScreenStateMonitor.ScreenStateListener() {
            // Starts at listener creation, so the first screen-on after launch is measured from
            // onCreate.
            private long lastScreenOffTime = System.currentTimeMillis();

            @Override
            public void onScreenOn() {
                LogUtil.loge("wcy", "onScreenOn");
                showSplashAdIfNeeded();
            }

            @Override
            public void onScreenOff() {
                LogUtil.loge("wcy", "onScreenOff");
                lastScreenOffTime = System.currentTimeMillis();
            }

            @Override
            public void onUserPresent() {
                LogUtil.loge("wcy", "onUserPresent");
                showSplashAdIfNeeded();
            }

            private void showSplashAdIfNeeded() {
                Activity currentActivity = ActivityMgr.getInstance().currentActivity();
                // Requires the screen to have been off longer than mADInterval and the feature
                // gate to pass. This activity must also be the current one tracked by ActivityMgr
                // and not finishing, so only one live activity reacts.
                if (System.currentTimeMillis() - lastScreenOffTime > mADInterval && existTimeSplashAd() && mActivity == currentActivity && !currentActivity.isFinishing()) {//必须是当前的Activity才回调
                    boolean appInBackground = isAppInBackground(mActivity);
                    LogUtil.loge("wcy", "appInBackground: " + appInBackground);
                    if (appInBackground) {
                        return;
                    }
                    LogUtil.loge("wcy", "show splash ad ");
                    // Restarting the timer and clearing the shared flags keeps onResume from
                    // reacting to the same absence a second time.
                    lastScreenOffTime = System.currentTimeMillis();
                    isClickHome = false;
                    mLastADTime = 0;
                    isRecentApps = false;
                }
            }
        });
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mobclickStaticsParams.parseIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this);
        mScreenListener.unregister();
    }

    private void registerReceiver(Activity activity) {
        // Registration and unregistration use the same gate, so unregistering is attempted only
        // when registering was; exceptions are printed, not thrown.
        if (!existTimeSplashAd()) return;
        try {
            activity.registerReceiver(mHomeKeyEventReceiver,
                                      new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceiver(Activity activity) {
        if (!existTimeSplashAd()) return;
        try {
            activity.unregisterReceiver(mHomeKeyEventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String  reasonKey         = "reason";
        String  homeKeyValue      = "homekey";
        String  recentAppsKeyValue = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);
                LogUtil.loge("evan", "reason:" + reason + ",isRecentApps:" + isRecentApps);
                // Home and recent-apps are treated alike: mark that the user left, and record the
                // time only while isRecentApps is unset. Once onPause has set isRecentApps, an
                // earlier timestamp is kept.
                if (TextUtils.equals(reason, homeKeyValue)) {//点击了home键
                    isClickHome = true;
                    if (!isRecentApps) {
                        mLastADTime = System.currentTimeMillis();
                    }
                } else if (TextUtils.equals(reason, recentAppsKeyValue)) {
                    isClickHome = true;
                    if (!isRecentApps) {
                        mLastADTime = System.currentTimeMillis();
                    }
                }
            }
        }
    };

    @Override protected void onResume() {
        isResume = true;
        super.onResume();

        // Example with an interval of 80000: home pressed at time t and a resume at t+90000 make
        // canShowAD true, so isShow holds if the gate passes and mLastADTime is nonzero.
        boolean isShow = existTimeSplashAd() && isClickHome && canShowAD() && mLastADTime > 0;
        LogUtil.loge("wcy", "mLastADTime：" + mLastADTime + "   isClickHome：" + isClickHome + "   canShowAD：" + canShowAD());
        if (isShow) {
            //bug点击小于200时 多次调用了onResume方法
            if (System.currentTimeMillis() - sClickTime < 200) {
                // Returning here skips the reset below and leaves the shared flags as they were.
                return;
            }
            sClickTime = System.currentTimeMillis();
        }
        // Every other path clears the shared state, so the next check starts fresh.
        isClickHome = false;
        mLastADTime = 0;
        isRecentApps = false;
    }

    @Override
    protected void onPause() {
        isResume = false;
        super.onPause();
        // Marks that the activity paused; from then on the receiver stops overwriting mLastADTime.
        isRecentApps = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * True when more than mADInterval ms have passed since mLastADTime. With mLastADTime at 0 this
     * is always true, which is why onResume also requires mLastADTime > 0.
     */
    private boolean canShowAD() {
        return System.currentTimeMillis() - mLastADTime > mADInterval;
    }

    protected String getActivityTag() {
        return getClass().getSimpleName();
    }

    /**
     * On Lollipop and later, it scans running processes and reports foreground if any
     * foreground-importance process lists this package; a null or empty list counts as background.
     * Earlier versions check only the package of the top activity in the most recent task.
     */
    public static boolean isAppInBackground(Context context) {
        boolean isInBackground = true;
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (Utils.isEmptyList(processes)) {
                return true;
            }
            for (android.app.ActivityManager.RunningAppProcessInfo process : processes) {
                if (process != null) {
                    if (process.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String activeProcess : process.pkgList) {
                            if (activeProcess.equals(context.getPackageName())) {
                                isInBackground = false;
                            }
                        }
                    }
                }
            }
        } else {
            List<android.app.ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo != null && taskInfo.size() != 0) {
                ComponentName componentInfo = taskInfo.get(0).topActivity;
                if (componentInfo != null && componentInfo.getPackageName().equals(context.getPackageName())) {
                    isInBackground = false;
                }
            } else {
                return true;
            }
        }

        return isInBackground;
    }

    protected void uploadPageViewClick() {
        // Logs a page-view event keyed by the current page parsed from the intent.
        MobclickUtils.mobclickLoginEvent("UM_Event_PageViewClick", "UM_Key_PageName", mobclickStaticsParams.getCurrentPage());
    }

    /**
     * Feature gate for receiver registration, the screen-on check and the onResume check. While it
     * returns false, the receiver is never registered and neither time condition can hold.
     */
    private boolean existTimeSplashAd() {
        return false;
    }
}
