/*
 * Application entry point that sets up the SDKs once per main process and holds a lazily loaded
 * server config. onCreate stores the static context before calling init, because init reads that
 * context to compare process names. It returns early outside the main process, then runs the setup
 * steps in order, with logging and crash capture posted to LowMemoryMonitor. The last step starts
 * every ModuleDisposeService found by ServiceLoader. getServerConfig reads key=value lines from
 * assets/config.properties at most once, letting a host saved in preferences win over MAIN_HOST.
 * putServerConfig writes into that same map, and both methods synchronize on the class. Memory
 * callbacks are forwarded to Glide.
 */
package com.renmelio.common.fastread.doudou.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.bun.miitmdid.core.JLibrary;
import com.getkeepsafe.relinker.ReLinker;
import com.renmelio.common.fastread.doudou.R;
import com.renmelio.common.fastread.doudou.common.business.utils.ChannelUtils;
import com.renmelio.common.fastread.doudou.common.business.utils.MiitHelper;
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils;
import com.renmelio.common.fastread.doudou.common.guaranteestrategy.LowMemoryMonitor;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;
import com.renmelio.common.fastread.doudou.common.util.CrashHandler;
import com.renmelio.common.fastread.doudou.common.util.LogUtil;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.Utils;
import com.renmelio.module_crash_catch.Cockroach;
import com.renmelio.module_crash_catch.ExceptionHandler;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import sjj.alog.Config;

public class Xutils extends MultiDexApplication {
    /**
     * Set after the first JLibrary setup, so initDeviceSdk does its work at most once per process.
     */
    private static boolean sInitJLibrary;
    private static boolean sInitCmGameSdk;

    /**
     * Assigned in onCreate; getServerConfig returns "" while it is still null.
     */
    public static Context sContext;
    /**
     * Map parsed from config.properties; stays null if the asset could not be opened.
     */
    private static Map<String, String> sConfig;
    /**
     * Set once a load has been tried, whether it worked or not, so the file is never read twice.
     */
    private static boolean sInitConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before init, which calls getContext().getPackageName() and would fail on a
        // null context.
        setContext(this);
        init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 初始化U-MENG
     *
     * @param application
     */
    private static void umengInit(Application application) {
        // Umeng is told not to catch uncaught exceptions, leaving them to the handlers installed
        // in crashHandlerInit.
        MobclickAgent.setCatchUncaughtExceptions(false);
        if (application != null && application.getResources() != null) {
            UMConfigure.init(application, application.getResources().getString(R.string.umeng_app_key), ChannelUtils.getOriginChannelId(), UMConfigure.DEVICE_TYPE_PHONE, null);
            UMConfigure.setLogEnabled(false);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        }
    }

    /**
     * 初始化错误日志捕获
     *
     * @param application
     */
    private static void crashHandlerInit(Application application) {
        CrashHandler.getInstance().init(application);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(ChannelUtils.getChannelId());
        CrashReport.setUserId(UserUtils.getUserId());
        CrashReport.initCrashReport(application, application.getString(R.string.bugly_app_id), false, strategy);

        // Read before Cockroach.install, so this holds the handler that was in place before
        // Cockroach.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Cockroach.install(application, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                LogUtil.logi("Cockroach", "onUncaughtExceptionHappened," + thread.getName());
                // Uncaught exceptions are sent to Bugly as caught exceptions and also passed to
                // CrashHandler.
                CrashReport.postCatchedException(throwable, thread);
                CrashHandler.getInstance().handleException(throwable);
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                LogUtil.logi("Cockroach", "onBandageExceptionHappened");
                CrashReport.postCatchedException(throwable, Thread.currentThread());
                CrashHandler.getInstance().handleException(throwable);
            }

            @Override
            protected void onEnterSafeMode() {
                LogUtil.logi("Cockroach", "onEnterSafeMode");
            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                super.onMayBeBlackScreen(e);
                Log.i("Cockroach", "onMayBeBlackScreen", new Exception());
                // Passes a possible black-screen failure on to the handler captured before
                // install.
                defaultHandler.uncaughtException(Thread.currentThread(), e);
            }
        });
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the trim level through to Glide so it can shrink its memory caches.
        GlideImageLoader.trimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GlideImageLoader.clearMemory(this);
    }

    private static void initInSubThread(Application application) {
        // Posted as a task, so crash capture is only in place once this task runs, not when init
        // returns.
        LowMemoryMonitor.getInstance().post(() -> {
            // Lowers the priority of whichever thread runs this task.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            initBlockCanary(application);
            initLog(application);
            crashHandlerInit(application);
        });
    }

    private static void initBlockCanary(Application application) {
    }

    private static void initDeviceSdk(Application application) {
        // Runs only on API levels above P (28) and only the first time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !sInitJLibrary) {
            JLibrary.InitEntry(application);
            Log.e("qxm", "JLibrary init");
            MiitHelper helper = new MiitHelper(ids -> {

            });
            helper.getDeviceIds(application);
            sInitJLibrary = true;
        }
    }

    /**
     * 初始化各类Lib
     *
     * @param application
     */
    public static void init(Application application) {
        long start = System.currentTimeMillis();
        // A secondary process such as "pkg:remote" has a different name from the package, so it
        // returns here with nothing set up.
        String processName = Utils.getProcessName(android.os.Process.myPid());
        if (!TextUtils.equals(Xutils.getContext().getPackageName(), processName)) {
            return;
        }

        initDeviceSdk(application);
        umengInit(application);

        //rxjava 异常捕获
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(throwable -> sjj.alog.Log.e("rxjava error " + throwable, throwable));

        BGASwipeBackHelper.init(application, null);
        application.registerActivityLifecycleCallbacks(new LifecycleHandler());
        // LeakCanary is not installed inside its own analyzer process.
        if (!LeakCanary.isInAnalyzerProcess(application)) {
            LeakCanary.install(application);
        }

        //mmkv
        initWrapMMKV(application);

        //ARouter初始化
        initARouter(application);
        //子线程初始化日志与崩溃捕获
        initInSubThread(application);
        // Started after the subthread task has been posted.
        LowMemoryMonitor.getInstance().start();

        //初始化业务模块
        initBusinessModule(application);
        // Elapsed time for the whole setup is logged as cost_time.
        long end = System.currentTimeMillis();
        LogUtil.logi("cost_time", (end - start) + "ms");
    }

    /**
     * 使用SPI机制初始化业务Module
     *
     * @param application
     */
    private static void initBusinessModule(Application application) {
        // Providers listed under META-INF/services for ModuleDisposeService are created lazily as
        // the loop iterates, then initialized in the order they are found.
        ServiceLoader<ModuleDisposeService> serviceLoader = ServiceLoader.load(ModuleDisposeService.class);
        for (ModuleDisposeService module : serviceLoader) {
            if (null != module) {
                module.init(application);
            }
        }
    }

    /**
     * 初始化日志系统
     *
     * @param application
     */
    private static void initLog(Application application) {
        Config config = new Config();
        // Console printing, method printing and file writing all follow LogUtil.isNeedPrintLog.
        config.consolePrintEnable = LogUtil.isNeedPrintLog();
        config.printMethod = LogUtil.isNeedPrintLog();
        config.deleteOldLogFile = true;
        config.writeToFile = LogUtil.isNeedPrintLog();
        if (config.writeToFile) {
            try {
                config.writeToFileDir = new File(application.getExternalCacheDir(), "log");
            } catch (Throwable t) {
                // Any failure while building the log directory turns file writing off rather than
                // aborting log setup.
                config.writeToFile = false;
            }
        }
        Config.init(config);
    }

    private static void initARouter(Application application) {
        com.alibaba.android.arouter.launcher.ARouter.init(application);
    }

    private static void initWrapMMKV(Context application) {
        try {
            // The first try uses MMKV's own native loading, which is what the null loader asks
            // for.
            initMMKV(application, null);
        } catch (UnsatisfiedLinkError e) {
            // After an UnsatisfiedLinkError, MMKV is set up again with ReLinker loading the native
            // library.
            initMMKV(application, libName -> ReLinker.loadLibrary(application, libName));
        }
    }

    /**
     * 初始化MMKV，失败时使用缓存目录作为缺省目录
     *
     * @param context
     * @param loader
     */
    private static void initMMKV(Context context, MMKV.LibLoader loader) {
        try {
            String root = context.getFilesDir().getAbsolutePath() + "/mmkv";
            MMKV.initialize(root, loader);
        } catch (NullPointerException e1) {
            File cacheRootFile = context.getCacheDir();
            File defaultRoot = cacheRootFile != null ? cacheRootFile : Environment.getRootDirectory();
            MMKV.initialize(defaultRoot + "/mmkv", loader);
        }

    }


    public static void setContext(Application context) {
        sContext = context;
    }

    public synchronized static String getServerConfig(String key) {
        // Before onCreate has set the context there is nothing to read, so this returns "".
        if (sContext == null) {
            return "";
        }
        if (sConfig != null && sConfig.size() > 0) {
            // Once loaded, lookups go straight to the map; an absent key gives null.
            return sConfig.get(key);
        }
        if (sInitConfig) {
            // The load was tried and left an empty map or none, so every key gives "" without
            // another attempt.
            return "";
        }
        if (TextUtils.equals("MAIN_HOST", key)) {
            if (sConfig != null) {
                return sConfig.get(key);
            }
            // This is the host MyReceiver saves; an empty value means none was saved, and the file
            // is used.
            String domain = StorageUtils.getPreference(getContext(), "domain_config", "domain", "");
            if (!TextUtils.isEmpty(domain)) {
                // the file's other keys, with the saved host over its MAIN_HOST
                getServerConfig("");
                // sConfig is now set by that load, so this overwrites MAIN_HOST with the saved
                // host.
                putServerConfig(key, domain);
                return domain;
            }
        }
        InputStream inputStream = null;
        try {
            inputStream = sContext.getAssets().open("config.properties");
            InputStreamReader isr = new InputStreamReader(inputStream);
            BufferedReader br = new BufferedReader(isr);
            String line = "";

            // Created only after the asset opens, so a missing file leaves sConfig null.
            sConfig = new HashMap<>();
            while ((line = br.readLine()) != null) {
                // "MAIN_HOST=x" stores MAIN_HOST→x; lines without "=" or like "A=" give fewer than
                // two parts and are skipped; "A=b=c" stores only "b".
                String[] split = line.split("=");
                if (split != null && split.length > 1) {
                    sConfig.put(split[0], split[1]);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set even when the load fails, which is what stops any retry.
            sInitConfig = true;
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (sConfig != null) {
            return sConfig.get(key);
        }
        return "";
    }

    public synchronized static void putServerConfig(String key, String value) {
        if (sConfig == null) {
            // The key is passed on, so for MAIN_HOST a saved host may be stored first and then
            // replaced by value.
            getServerConfig(key);
        }
        // If the load failed, sConfig is still null and the value is not stored.
        if (sConfig != null) {
            sConfig.put(key, value);
        }
    }
}
