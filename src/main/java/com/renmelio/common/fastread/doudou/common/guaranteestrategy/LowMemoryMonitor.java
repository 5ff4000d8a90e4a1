/*
 * Runs a periodic heap check on its own background HandlerThread. When used heap reaches three
 * quarters of the maximum heap, it clears Glide's memory cache and calls clearCache() on each
 * ModuleDisposeService found through ServiceLoader. start() schedules the first check after 90
 * seconds, and each check reschedules itself. clear() drops pending work and quits the looper.
 */
package com.renmelio.common.fastread.doudou.common.guaranteestrategy;

import android.os.Handler;
import android.os.HandlerThread;

import com.renmelio.common.fastread.doudou.app.ModuleDisposeService;
import com.renmelio.common.fastread.doudou.app.Xutils;
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader;

import java.util.ServiceLoader;

public class LowMemoryMonitor {
    //轮询内存间隔，(90秒)
    private static final int MEMORY_MONITOR_INTERVAL = 90000;

    private static LowMemoryMonitor sInstance;
    private Handler mHandler;

    private LowMemoryMonitor() {
        // The thread is started before the Handler is built, so getLooper() has a running looper
        // to return.
        HandlerThread thread = new HandlerThread("thread_monitor_low_memory");
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    public static LowMemoryMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new LowMemoryMonitor();
        }
        return sInstance;
    }

    public void start() {
        mHandler.postDelayed(releaseMemoryRunner, MEMORY_MONITOR_INTERVAL);
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Once the looper quits, the singleton keeps this dead handler, so later start() or post()
     * calls are not run.
     */
    public void clear() {
        //移除所有回调和消息
        mHandler.removeCallbacksAndMessages(null);

        //退出线程
        mHandler.getLooper().quit();
    }

    private Runnable releaseMemoryRunner = new Runnable() {
        @Override
        public void run() {
            // Holds used heap, computed as total allocated minus free. Example: with a 256 MB max
            // heap, cleanup triggers once used heap reaches 192 MB.
            long freeMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            //已用内存达到最大内存的75%
            if (freeMemory >= Runtime.getRuntime().maxMemory() * 0.75f) {
                try {
                    //清除glide中内存缓存
                    GlideImageLoader.clearMemory(Xutils.getContext());
                    //清除ModuleDisposeService中的缓存
                    ServiceLoader<ModuleDisposeService> serviceLoader = ServiceLoader.load(ModuleDisposeService.class);
                    for (ModuleDisposeService moduleDisposeService : serviceLoader) {
                        if (moduleDisposeService != null) {
                            moduleDisposeService.clearCache();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reposted on every run, whether or not cleanup happened or threw, so checks repeat
            // every 90 seconds until clear() removes them.
            mHandler.postDelayed(this, MEMORY_MONITOR_INTERVAL);
        }
    };
}
