/*
 * Handles click and show callbacks for a self-rendered native cover ad from the ByteDance open ad
 * SDK, reading all ad context from the FetchFeedCoverAdListener passed in. Either click callback
 * forwards the ad to AdTouTiaoSelfRenderUtils.onAdClicked only once, while show callbacks are
 * logged and reported without any guard.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.view.View

import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * isClicked is common to both click callbacks.
 */
internal class FeedCoverAdInteractionListener(private val outer: FetchFeedCoverAdListener) : TTNativeAd.AdInteractionListener {

    private var isClicked = false

    override fun onAdClicked(view: View, ad: TTNativeAd?) {
        // The flag is set before the null check, so a first click that carries a null ad still
        // blocks every later click of either kind.
        if (isClicked) return
        isClicked = true
        ad?.let {
            LogUtil.logi("pVUVAd", "头条自渲染信息流(cover ad) onAdClicked 广告位置：" + outer.adConfig.ad_position + "  " + outer.adConfig.ad_position_name + " 广告位id：" + outer.adConfig.ad_position_id)
            AdTouTiaoSelfRenderUtils.onAdClicked(outer.activity, outer.adContainer, outer.adConfig, outer.adStyle, outer.layout, outer.adListener)
        }
    }

    /**
     * Same handling as onAdClicked, so whichever of the two click callbacks fires first wins.
     */
    override fun onAdCreativeClick(view: View, ad: TTNativeAd?) {
        if (isClicked) return
        isClicked = true
        ad?.let {
            LogUtil.logi("pVUVAd", "头条自渲染信息流(cover ad) onAdCreativeClick 广告位置：" + outer.adConfig.ad_position + "  " + outer.adConfig.ad_position_name + " 广告位id：" + outer.adConfig.ad_position_id)
            AdTouTiaoSelfRenderUtils.onAdClicked(outer.activity, outer.adContainer, outer.adConfig, outer.adStyle, outer.layout, outer.adListener)
        }
    }

    /**
     * There is no flag here, so each show callback with a non-null ad is reported again as
     * ad_show.
     */
    override fun onAdShow(ad: TTNativeAd?) {
        ad?.let {
            LogUtil.logi("pVUVAd", "头条自渲染信息流(cover ad) onAdShow 广告位置：" + outer.adConfig.ad_position + "  " + outer.adConfig.ad_position_name + " 广告位id：" + outer.adConfig.ad_position_id)
            AdUtils.pVUVAd("ad_show", outer.adConfig.ad_type, outer.adConfig.ad_position, outer.adConfig.ad_position_name, outer.adConfig.ad_position_id)
        }
    }
}
