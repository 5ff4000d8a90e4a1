/*
 * Switches the server host at runtime when a broadcast with the action "domain_receviver_action"
 * arrives, and turns on logging at the same time. The new host is saved to preferences, where
 * Xutils.getServerConfig reads it back, and is also put into the in-memory config.
 */
package com.renmelio.common.fastread.doudou.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.app.constants.Constants;
import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper;
import com.renmelio.common.fastread.doudou.common.util.StorageUtils;
import com.renmelio.common.fastread.doudou.common.util.ToastUtil;

import sjj.alog.Config;

public class MyReceiver extends BroadcastReceiver {
    public static final String ACTION_DOMAIN = "http://testopen.example/";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "domain_receviver_action")) {
            String domain = intent.getStringExtra("domain");
            // Both Retrofit caches are cleared before the host changes, so clients built under the
            // old host are dropped.
            BaseRetrofit.clearCache();
            RetrofitHelper.getInstance().clear();
            // Persisting the host lets it survive a restart; getServerConfig checks this same
            // "domain_config"/"domain" preference.
            StorageUtils.setPreference(context,"domain_config","domain",domain);
            Xutils.putServerConfig("MAIN_HOST", domain);
            ToastUtil.showMessage(domain);
            // Logging is enabled in memory and also persisted, so the switch outlasts this
            // process.
            Constants.LogSwitch.sSwitchLog = true;
            StorageUtils.setPreference(context, "domain_config", "log_switch", true);
            Config.getDefaultConfig().consolePrintEnable = true;
            // consolePrintEnable was set true on the line above, so printMethod also becomes true.
            Config.getDefaultConfig().printMethod = Config.getDefaultConfig().consolePrintEnable;
        }
    }
}
