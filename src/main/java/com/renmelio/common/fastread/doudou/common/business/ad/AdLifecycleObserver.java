package com.renmelio.common.fastread.doudou.common.business.ad;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.util.Log;

import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Binds a native ad item to an Android Lifecycle: on resume it resumes the ad, and on destroy it
 * destroys the ad and logs the ad's position and id from the config.
 */
public final class AdLifecycleObserver implements LifecycleObserver {

    public final ADConfigBean getAdConfig() {
        return this.adConfig;
    }

    public final NativeUnifiedADData getAd() {
        return this.ad;
    }

    public final Lifecycle getLifecycle() {
        return this.lifecycle;
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public final void onResume() {
        ad.resume();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public final void onDestroy() {
        ad.destroy();
        // The log reads three fields of adConfig, so a null config throws here after the ad is
        // already destroyed.
        Log.i("pVUVAd", "gdt 信息流广告销毁 广告位置：" + this.adConfig.ad_position + "  " + this.adConfig.ad_position_name
                + " 广告位id：" + this.adConfig.ad_position_id);
    }

    private final ADConfigBean adConfig;
    private final NativeUnifiedADData ad;
    private final Lifecycle lifecycle;

    /**
     * Only stores the three values; the annotated methods fire only once this observer is added to
     * a Lifecycle.
     */
    public AdLifecycleObserver( ADConfigBean adConfig,  NativeUnifiedADData ad,  Lifecycle lifecycle) {
        this.adConfig = adConfig;
        this.ad = ad;
        this.lifecycle = lifecycle;
    }
}
