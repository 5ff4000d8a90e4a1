/*
 * Application delegate whose lifecycle callbacks the Tinker library drives. While the base context
 * is attached, it publishes the application to static holders, installs MultiDex where the process
 * needs it, configures and installs Tinker, gives WebView a per-process data directory on Android
 * P and later, and then initializes JLibrary. onCreate initializes Xutils and checks for patches.
 * The memory callbacks release image-loader memory only in the main process. Below Lollipop, the
 * first main-process start blocks attachment until LoadDexActivity sets a shared-preference flag.
 */
package com.renmelio.common.fastread.doudou.common.hotfix.tinker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.bun.miitmdid.core.JLibrary;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.base.baseui.LoadDexActivity;
import com.renmelio.common.fastread.doudou.common.hotfix.PatchUtils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class TinkerApp extends DefaultApplicationLike {

    private final static String TAG = "--process--";

    public static Xutils application;

    public TinkerApp(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        Xutils.sContext = getApplication();

        //multiDex分包方案
        processMultidexInstall(base);

        SampleApplicationContext.application = getApplication();
        SampleApplicationContext.context = getApplication();
        // TinkerManager gets this delegate and its options before installTinker runs.
        TinkerManager.setTinkerApplicationLike(this);
        TinkerManager.initFastCrashProtect();
        TinkerManager.setUpgradeRetryEnable(true);

        // The log implementation is set before installation, so the logger is in place when
        // installTinker runs.
        TinkerInstaller.setLogIml(new MyLogImp());

        TinkerManager.installTinker(this);
        Tinker.with(getApplication());

        // WebView.setDataDirectorySuffix has to be called before any WebView is used in the
        // process, so it is done during attachment.
        processWebviewCompatAboveP(base);

        JLibrary.InitEntry(getApplication());
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    /**
     * 多dex分包方案
     **/
    private static void processMultidexInstall(Context base) {
        // The name of the current process comes from its pid. The main process is the one whose
        // name equals the package name.
        String mainProcessName = Utils.getProcessName(android.os.Process.myPid());

        Log.i(TAG, mainProcessName + "  " + base.getPackageName());
        if (TextUtils.equals(mainProcessName, base.getPackageName())) {
            // On Android before 5.0 in the main process, dex preloading runs in LoadDexActivity
            // while this thread waits, then MultiDex is installed. Once the flag is set, later
            // starts skip the wait.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //5.0以下先预加载dex
                if (!dexOptDone(base)) {
                    preloadDex(base);
                }
            }
            long starts = System.currentTimeMillis();
            MultiDex.install(base);
            long ends = System.currentTimeMillis();
            Log.i(TAG, mainProcessName + " loadmultidex time:" + (ends - starts) + "ms");
        } else {
            // 非主进程：:preloaddex 进程不安装 MultiDex
            if (!TextUtils.isEmpty(mainProcessName) && mainProcessName.endsWith(":preloaddex")) {
                return;
            }
            long starts = System.currentTimeMillis();
            MultiDex.install(base);
            long ends = System.currentTimeMillis();
            Log.i(TAG, mainProcessName + " loadmultidex time:" + (ends - starts) + "ms");
        }
    }

    /**
     * 解决兼容android p
     *
     * @param context
     */
    private static void processWebviewCompatAboveP(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Utils.getProcessName(android.os.Process.myPid());
            String packagename = Xutils.getContext().getPackageName();
            LogUtil.loge("process", "processName:" + processName + ", package:" + packagename);
            // A secondary process gets its own process name as the suffix, so it does not share
            // the main process's WebView data directory. A failed call is logged and ignored.
            if (!TextUtils.equals(packagename, processName)) {//判断不等于默认进程名称
                try {
                    LogUtil.loge("process", "exception");
                    WebView.setDataDirectorySuffix(processName);
                } catch (Throwable throwable) {
                    //异常信息可打印
                    LogUtil.loge("process", "exception" + throwable.getMessage());
                }
            }
        }
    }

    private static boolean dexOptDone(Context context) {
        // The preferences file name includes the version name, for example "multidex-1.0.0", so
        // each new version starts with the flag unset. MODE_MULTI_PROCESS makes each call reload
        // from disk, which lets the polling loop see a write made by another process.
        SharedPreferences sp = context.getSharedPreferences("multidex-" + Utils.getVersionName(context), Context.MODE_MULTI_PROCESS);
        return sp.getBoolean("dexoptdone", false);
    }

    private static void preloadDex(Context context) {
        Intent intent = new Intent(context, LoadDexActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        Log.i(TAG, "enter while");
        // Polls every 100 ms with no timeout, so attachment blocks until the flag becomes true. An
        // interrupt is printed and the loop keeps waiting.
        while (!dexOptDone(context)) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Xutils.init(getApplication());
        PatchUtils.checkPatch();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the main process clears the image cache. Other processes just run the default
        // handling.
        if (TextUtils.equals(Utils.getProcessName(android.os.Process.myPid()), getApplication().getPackageName())) {
            GlideImageLoader.clearMemory(getApplication());
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (TextUtils.equals(Utils.getProcessName(android.os.Process.myPid()), getApplication().getPackageName())) {
            GlideImageLoader.trimMemory(getApplication(), level);
        }
    }
}
