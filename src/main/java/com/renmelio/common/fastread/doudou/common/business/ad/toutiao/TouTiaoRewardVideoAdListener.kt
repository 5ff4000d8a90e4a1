/*
 * Handles the ad SDK's rewarded-video load callbacks for one ad slot described by mADConfigBean. A
 * load error, a null ad and a playback error each go to AdUtils.handleLayersAdLogic with the
 * rewarded-video style and the same firstLayer/secondLayer flags. A loaded ad gets an interaction
 * listener and is shown at once. Show, click and actual-display events are reported through
 * AdUtils.pVUVAd, and mADListener is told about clicks, the close and the cached video. The config
 * bean's adTypeName is changed and the container's tag is overwritten, so both are state shared
 * with the caller.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.utils.MMKVStorageUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 描述 激励视频广告 回调
 *
 */
class TouTiaoRewardVideoAdListener(

    private val mActivity: Activity,

    private val mContainer: ViewGroup?,

    private val mADConfigBean: ADConfigBean,

    private val mADListener: BaseAdListener?,

    private val firstLayer: Boolean,

    private val secondLayer: Boolean

) : TTAdNative.RewardVideoAdListener {

    override fun onError(code: Int, message: String?) {
        LogUtil.logi("toutiao_video", "onError code: $code  message: $message")
        // The error is reported before the fallback runs; ad_position is converted with toInt()
        // for the report.
        AdPresenter.pVUVAdErrorReport(
            "ad_request",
            ADConfigBean.TYPE_TODAYNEWS.toString(),
            mADConfigBean.ad_position.toInt(),
            "onAdLoadFailed errCode: $code errMsg: $message"
        )
        // The fallback gets the same activity, container, listener and layer flags this listener
        // was built with.
        AdUtils.handleLayersAdLogic(
            mActivity,
            mContainer,
            mADConfigBean,
            AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE,
            0,
            mADListener,
            firstLayer,
            secondLayer
        )
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
        // A null ad takes the same fallback as a load error, but no error report is sent.
        if (null == ad) {
            AdUtils.handleLayersAdLogic(
                mActivity,
                mContainer,
                mADConfigBean,
                AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE,
                0,
                mADListener,
                firstLayer,
                secondLayer
            )
            return
        }
        LogUtil.logi("toutiao_video", "rewardVideoAd loaded")
        // The listener is attached before showRewardVideoAd below, so this playback's events reach
        // it.
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                LogUtil.logi("toutiao_video", "rewardVideoAd show")
                // "ad_show" comes from the SDK's show event, separate from "ad_actual_display",
                // which is sent right after the show call.
                AdUtils.pVUVAd(
                    "ad_show", mADConfigBean.ad_type, mADConfigBean.ad_position,
                    mADConfigBean.ad_position_name, mADConfigBean.ad_position_id
                )
            }

            // Only the bar click counts as a click here; mADListener is notified before the report
            // is sent.
            override fun onAdVideoBarClick() {
                LogUtil.logi("toutiao_video", "rewardVideoAd bar click")
                mADListener?.onAdClicked()
                AdUtils.pVUVAd(
                    "ad_click", mADConfigBean.ad_type, mADConfigBean.ad_position,
                    mADConfigBean.ad_position_name, mADConfigBean.ad_position_id
                )
            }

            // The close is where success is signalled: first onADClosed, then onAdLoadSucceeded
            // with the container.
            override fun onAdClose() {
                LogUtil.logi("toutiao_video", "rewardVideoAd close")
                mADListener?.onADClosed()
                mADConfigBean.adTypeName = "穿山甲"
                // The receiver of onAdLoadSucceeded can read the config bean back from the
                // container's tag.
                mContainer?.tag = mADConfigBean
                mADListener?.onAdLoadSucceeded(mContainer)
                // Resets the per-slot counter key; for example, ad_position 5 gives the key
                // "video_ad_play_failure_count5" set to 0.
                MMKVStorageUtils.setPreference(
                    "video_ad_play_failure_count" + mADConfigBean.ad_position,
                    0
                )
                // Runs on every close, whatever onRewardVerify reported.
                AdPresenter.uploadWatchVideo()
            }

            override fun onVideoComplete() {
                LogUtil.logi("toutiao_video", "rewardVideoAd complete")
            }

            // A playback error runs the fallback first and then reports, the reverse of the order
            // in onError.
            override fun onVideoError() {
                AdUtils.handleLayersAdLogic(
                    mActivity,
                    mContainer,
                    mADConfigBean,
                    AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE,
                    0,
                    mADListener,
                    firstLayer,
                    secondLayer
                )
                AdPresenter.pVUVAdErrorReport(
                    "ad_request",
                    ADConfigBean.TYPE_TODAYNEWS.toString(),
                    mADConfigBean.ad_position.toInt(),
                    "onAdLoadFailed 视频播放错误"
                )
            }

            // Reward verification is only logged; nothing here depends on rewardVerify or
            // rewardAmount.
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                LogUtil.logi(
                    "toutiao_video",
                    "verify: $rewardVerify  amount: $rewardAmount  name: $rewardName"
                )
            }

            override fun onSkippedVideo() {
                LogUtil.logi("toutiao_video", "onSkippedVideo")
            }
        })
        // The ad is shown as soon as it loads, without waiting for onRewardVideoCached.
        ad.showRewardVideoAd(mActivity)
        AdUtils.pVUVAd(
            "ad_actual_display", mADConfigBean.ad_type, mADConfigBean.ad_position,
            mADConfigBean.ad_position_name, mADConfigBean.ad_position_id
        )
    }

    /**
     * When caching finishes, the bean gets a fixed adTypeName, and this listener and the bean are
     * handed back through onBackAd.
     */
    override fun onRewardVideoCached() {
        LogUtil.logi("toutiao_video", "rewardVideoAd video cached")
        mADConfigBean.adTypeName = "穿山甲"
        mADListener?.onBackAd(this, mADConfigBean)
    }
}
