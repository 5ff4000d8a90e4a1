/* Stand-in for the Pangle (Toutiao) ad SDK: the manager TTAdSdk.init returns (see TTAdSdk for timing). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
