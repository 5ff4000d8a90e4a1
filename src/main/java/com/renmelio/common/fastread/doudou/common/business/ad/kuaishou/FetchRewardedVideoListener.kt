/*
 * Receives a Kuaishou rewarded-video load. On success the caller gets onBackAd, the interaction
 * listener is attached and the video is shown at once. When the video page is dismissed, the
 * caller is told the ad closed and then gets the tagged container, the per-position failure
 * counter is reset, and the watch is uploaded. A load error, a null ad and a playback error all go
 * through fallback.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.view.ViewGroup
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.export.i.KsRewardVideoAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 快手激励视频回调，同头条：播放页关闭即发奖励（onAdLoadSucceeded，容器上挂配置），失败时降层。
 */
internal class FetchRewardedVideoListener(
    private val adConfig: ADConfigBean,
    private val activity: Activity,
    private val adContainer: ViewGroup,
    private val adListener: BaseAdListener?,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean
) : IAdRequestManager.RewardVideoAdListener {

    /**
     * Always uses the rewarded-video style and layout 0, because this listener carries no style of
     * its own.
     */
    private fun fallback(message: String) {
        AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), message)
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE, 0, adListener, firstLayer, secondLayer)
    }

    override fun onError(code: Int, msg: String?) {
        LogUtil.logi("ks_video", "onError code: $code  message: $msg")
        fallback("onAdLoadFailed errCode: $code errMsg: $msg")
    }

    override fun onRewardVideoAdLoad(ad: KsRewardVideoAd?) {
        if (ad == null) {
            fallback("快手激励视频返回为空~")
            return
        }
        // Set before onBackAd, so the caller already sees the source name on the config.
        adConfig.adTypeName = "快手"
        adListener?.onBackAd(this, adConfig)
        ad.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClicked() {
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }

            override fun onVideoPlayStart() {
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }

            override fun onVideoPlayEnd() {
                LogUtil.logi("ks_video", "rewardVideoAd complete")
            }

            // A playback error falls back even though the ad loaded and onBackAd has already been
            // called.
            override fun onVideoPlayError(code: Int, extra: Int) {
                fallback("onAdLoadFailed 视频播放错误 $code $extra")
            }

            override fun onRewardVerify() {
                LogUtil.logi("ks_video", "rewardVideoAd verify")
            }

            override fun onPageDismiss() {
                adListener?.onADClosed()
                // The tag must be set before onAdLoadSucceeded, which receives only the container
                // and can read the config only from it.
                adContainer.tag = adConfig
                adListener?.onAdLoadSucceeded(adContainer)
                // Resets the counter for this position only; for ad_position "5" the key is
                // video_ad_play_failure_count5.
                MMKVStorageUtils.setPreference("video_ad_play_failure_count" + adConfig.ad_position, 0)
                AdPresenter.uploadWatchVideo()
            }
        })
        // Shown only after the interaction listener is attached, so the listener is in place when
        // playback starts.
        ad.showRewardVideoAd(activity)
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
    }
}
