// Stand-in for UMeng's UMConfigure: the served com.umeng.umsdk:common 9.3.8 jar has the members but its classes
// carry no stack map frames, so the JVM refuses to load them. UMeng is an outside analytics service: init keeps
// the app, key and channel that MobclickAgent's reports name.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static Context sContext;
    public static String sAppKey;
    public static String sChannel;
    private static boolean sLogEnabled;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
        sChannel = channel;
        if (sLogEnabled) {
            Log.d("UMConfigure", "init appkey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
        }
    }

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }
}
