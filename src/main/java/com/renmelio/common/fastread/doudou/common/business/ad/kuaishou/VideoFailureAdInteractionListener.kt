/*
 * Handles clicks and impressions on a Kuaishou native ad shown after a video failure. A click is
 * forwarded to the parent's listener, and both events are reported through AdUtils.pVUVAd with the
 * type and position fields from the parent config.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.view.CircleProgressbar
import com.kwad.sdk.export.i.KsNativeAd

class VideoFailureAdInteractionListener(
    // Read on each click, since the captured progress bar variable may be reassigned
    private val progressBar: () -> CircleProgressbar,
    private val parent: FetchVideoFailureContext
) : KsNativeAd.AdInteractionListener {
    override fun onAdClicked(view: View?, ad: KsNativeAd?) {
        parent.adListener?.onAdClicked()
        AdUtils.pVUVAd("ad_click", parent.adConfig.ad_type, parent.adConfig.ad_position, parent.adConfig.ad_position_name, parent.adConfig.ad_position_id)
        // The countdown bar is stopped once the ad has been clicked.
        progressBar().stop()
    }

    override fun onAdShow(ad: KsNativeAd?) {
        // Impressions with a null ad are neither logged nor reported.
        if (ad != null) {
            LogUtil.logi("pVUVAd", "ks自渲染信息流 onAdShow 广告位置：${parent.adConfig.ad_position}  ${parent.adConfig.ad_position_name} 广告位id：${parent.adConfig.ad_position_id}")
            AdUtils.pVUVAd("ad_show", parent.adConfig.ad_type, parent.adConfig.ad_position, parent.adConfig.ad_position_name, parent.adConfig.ad_position_id)
        }
    }
}
