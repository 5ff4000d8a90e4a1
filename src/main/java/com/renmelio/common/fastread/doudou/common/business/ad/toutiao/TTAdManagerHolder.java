/*
 * Lazily creates one TTAdManager through TTAdSdk.init, with the app id and app name read from
 * string resources. The method is synchronized, so concurrent first calls cannot initialise twice.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.renmelio.common.fastread.doudou.common.business.ad.R;

/**
 * 穿山甲 SDK：第一次使用时初始化，之后返回同一个 TTAdManager
 */
public class TTAdManagerHolder {
    /**
     * Null until the first getInstance call; after that, the context argument of later calls is
     * not used.
     */
    private static TTAdManager sManager;

    public static synchronized TTAdManager getInstance(Context context) {
        if (sManager == null) {
            sManager = TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(context.getString(R.string.ad_toutiao_app_id))
                    .appName(context.getString(R.string.app_name))
                    .build());
        }
        return sManager;
    }
}
