/*
 * Handles a Toutiao full-screen video. When the SDK reports the video cached, the caller gets
 * onBackAd with the source name set. On load, the interactions are wired and the ad plays on the
 * Activity found behind parent. Closing the video tells the caller it closed, then passes parent,
 * tagged with adConfig, to onAdLoadSucceeded. There is no layer hand-over here.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.content.ContextWrapper
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 全屏视频广告回调：加载后在 parent 所在的 Activity 上播放；关闭时把配置挂在 parent 上交给 onAdLoadSucceeded。
 * It has no layers, so a failure goes straight to onAdLoadFailed.
 */
internal class FetchFullScreenVideoAdListener(
    private val adListener: BaseAdListener?,
    private val parent: ViewGroup,
    private val adConfig: ADConfigBean
) : TTAdNative.FullScreenVideoAdListener {

    override fun onError(code: Int, message: String?) {
        LogUtil.logi("toutiao_video", "full screen onError code: $code  message: $message")
        // Only the SDK error path is reported; a null ad below goes to onAdLoadFailed without a
        // report.
        AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_TODAYNEWS.toString(), adConfig.ad_position.toInt(), "onAdLoadFailed errCode: $code errMsg: $message")
        adListener?.onAdLoadFailed()
    }

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
        if (ad == null) {
            adListener?.onAdLoadFailed()
            return
        }
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }

            override fun onAdVideoBarClick() {
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }

            override fun onAdClose() {
                adListener?.onADClosed()
                adConfig.adTypeName = "穿山甲"
                // Tag set before onAdLoadSucceeded, so the receiver can read the config from
                // parent.
                parent.tag = adConfig
                adListener?.onAdLoadSucceeded(parent)
            }

            override fun onVideoComplete() {
                LogUtil.logi("toutiao_video", "full screen video complete")
            }

            override fun onSkippedVideo() {
                LogUtil.logi("toutiao_video", "full screen video skipped")
            }
        })
        // parent.context can be a wrapper, such as a ContextThemeWrapper around the Activity. The
        // loop follows baseContext until it reaches an Activity or a context that is not a
        // ContextWrapper; for one themed wrapper around an Activity, a single step is enough.
        var context = parent.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        ad.showFullScreenVideoAd(context as Activity)
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
    }

    override fun onFullScreenVideoCached() {
        // The source name is set here as well as on close, so it is already on the config that
        // onBackAd delivers.
        adConfig.adTypeName = "穿山甲"
        adListener?.onBackAd(this, adConfig)
    }
}
