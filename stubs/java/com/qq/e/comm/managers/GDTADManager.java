/* Stand-in for the GDT (Tencent) ad SDK, com.qq.e: an ad service with no network.
 * Timing, for every class of this stand-in: each load result and each exposure is posted to the main Looper (as a
 * device answers on the main thread; Robolectric runs it when the test idles the main looper). Views are the app's own. */
package com.qq.e.comm.managers;

import android.content.Context;

/** SDK entry: records the app id; loads before a successful init get onNoAD. */
public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private volatile String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return appId != null;
    }

    /** Fails (false) for an empty app id. */
    public boolean initWith(Context context, String id) {
        if (id == null || id.isEmpty()) return false;
        appId = id;
        return true;
    }

    public String getAppId() {
        return appId;
    }
}
