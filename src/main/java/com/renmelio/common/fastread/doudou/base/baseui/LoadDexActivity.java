/*
 * Shows a portrait loading screen while MultiDex.install runs on a background thread, then records
 * completion and ends its own process. The completion flag goes into SharedPreferences named with
 * the app's version name, so each version keeps its own record. Finishing and killing the process
 * happen in a finally block, so they run whether or not the install threw.
 */
package com.renmelio.common.fastread.doudou.base.baseui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.renmelio.common.fastread.doudou.R;

public final class LoadDexActivity extends Activity {

    /**
     * Returns the installed version name, or an empty string if the package lookup throws.
     */
    private final String versionNameOf(Context context) {
        String thisPackage = context.getPackageName();
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(thisPackage, 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("--process--", "ocreate");
        // Zero animation resources make the activity appear without a transition.
        this.overridePendingTransition(0, 0);
        setContentView(R.layout.activity_loaddex_layout);
        // Orientation is locked to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Log.i("--process--", "load xml completed");
        // installs multidex on a separate thread
        new Thread(new Runnable() {
            public  final void installMultiDex() {
                Log.i("--process--", "thread start");
                // MODE_MULTI_PROCESS lets another process reading the same file see the flag
                // written here.
                final SharedPreferences sp = getSharedPreferences("multidex-" + versionNameOf(LoadDexActivity.this), MODE_MULTI_PROCESS);
                try {
                    Log.i("--process--", "install multidex");
                    long startTime = System.currentTimeMillis();
                    // Throwables are caught, so a failed install still reaches the finally block.
                    MultiDex.install(getApplication());
                    long endTime = System.currentTimeMillis();
                    Log.i("--process--", "multidex cost time:" + (endTime - startTime) + " ms");
                } catch (Throwable t) {
                    Log.i("--process--", "multidex error");
                }finally {
                    // commit writes synchronously, so the flag reaches storage before the process
                    // is killed below.
                    sp.edit().putBoolean("dexoptdone", true).commit();
                    LoadDexActivity.this.finish();
                    // Ends this whole process right after the activity is asked to finish.
                    Process.killProcess(Process.myPid());
                }
            }

            @Override
            public void run() {
                installMultiDex();
            }
        }).start();
    }
}
