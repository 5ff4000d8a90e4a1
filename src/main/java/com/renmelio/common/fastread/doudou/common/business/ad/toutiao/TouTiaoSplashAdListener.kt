/*
 * Handles the ad SDK's splash-ad load callbacks for one ad slot. An error, a timeout and a null ad
 * each go to AdUtils.handleLayersAdLogic with the splash style, the layer flags and mSkipView. A
 * loaded ad replaces the contents of mAdContainer and is announced to mADListener. It also gets an
 * interaction listener that reports show and click events. A 3-second timer, shared with the inner
 * callbacks, calls onADClosed unless onAdShow or onAdTimeOver disposes it first; a skip, the end
 * of the countdown and the timer each call onADClosed. mADListener gets its extra calls only when
 * it is a SplashAdListener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.SplashAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.ThreadPool
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 描述 启动页 流程回调
 *
 */
class TouTiaoSplashAdListener(

    private val mADConfigBean: ADConfigBean,

    private val mActivity: Activity,

    private val mAdContainer: ViewGroup,

    private val mADListener: BaseAdListener?,

    private val firstLayer: Boolean,

    private val secondLayer: Boolean,

    private val mSkipView: View?

) : TTAdNative.SplashAdListener {

    override fun onError(code: Int, message: String?) {
        Log.i(
            "pVUVAd",
            "头条启动页广告 position_id:${mADConfigBean.ad_position_id} 广告位置：${mADConfigBean.ad_position}  ${mADConfigBean.ad_position_name} onError code: $code  message: $message"
        )
        // mSkipView is passed along as an extra argument, unlike in the rewarded-video fallback.
        AdUtils.handleLayersAdLogic(
            mActivity,
            mAdContainer,
            mADConfigBean,
            AdStyleBean.SPLASH_STYLE,
            0,
            mADListener,
            firstLayer,
            secondLayer,
            mSkipView
        )
        // The error is reported after the fallback runs; onTimeout below takes the same fallback
        // but sends no error report.
        AdPresenter.pVUVAdErrorReport(
            "ad_request",
            ADConfigBean.TYPE_TODAYNEWS.toString(),
            mADConfigBean.ad_position.toInt(),
            "toutiao error code:$code message:$message"
        )
    }

    override fun onTimeout() {
        Log.i(
            "pVUVAd",
            "头条启动页广告 position_id:${mADConfigBean.ad_position_id} 广告位置：${mADConfigBean.ad_position}  ${mADConfigBean.ad_position_name}  adLoadTimeout"
        )
        // A timeout is treated like an error for the fallback, with only a log line before it.
        AdUtils.handleLayersAdLogic(
            mActivity,
            mAdContainer,
            mADConfigBean,
            AdStyleBean.SPLASH_STYLE,
            0,
            mADListener,
            firstLayer,
            secondLayer,
            mSkipView
        )
    }

    /**
     * "ad_actual_display" is sent before the null check, so it is also counted when ad is null and
     * the fallback runs.
     */
    override fun onSplashAdLoad(ad: TTSplashAd?) {
        // 广告上报
        AdUtils.pVUVAd(
            "ad_actual_display", mADConfigBean.ad_type, mADConfigBean.ad_position,
            mADConfigBean.ad_position_name, mADConfigBean.ad_position_id
        )

        if (null == ad) {
            AdUtils.handleLayersAdLogic(
                mActivity,
                mAdContainer,
                mADConfigBean,
                AdStyleBean.SPLASH_STYLE,
                0,
                mADListener,
                firstLayer,
                secondLayer,
                mSkipView
            )
            return
        }
        // 3 秒内未展示则按关闭处理，展示或倒计时结束时取消
        val disposable = ThreadPool.submit(AndroidSchedulers.mainThread(), Runnable {
            mADListener?.onADClosed()
        }, 3000)

        // AdUtils.destroyAd runs on the container and its children are removed before the splash
        // view is added, so the container ends up holding just that view.
        AdUtils.destroyAd(mAdContainer)
        mAdContainer.removeAllViews()
        mAdContainer.addView(ad.splashView)
        // The container's tag is set to AD_SPLASH_TT, a different value from the config bean that
        // the rewarded-video listener stores in its tag.
        mAdContainer.tag = AD_SPLASH_TT
        // Success is signalled with the splash view itself, not the container, as soon as it is
        // attached and before any show event.
        mADListener?.onAdLoadSucceeded(ad.splashView)
        // The smart cast works because mADListener is a val; isShowSkipView(false) is only called
        // on a SplashAdListener.
        if (mADListener is SplashAdListener) {
            mADListener.isShowSkipView(false)
        }

        // The inner callbacks capture disposable, so the timer started above is cancelled from
        // here.
        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
                LogUtil.logi(
                    "pVUVAd",
                    "头条启动页广告  position_id:${mADConfigBean.ad_position_id} 广告位置：${mADConfigBean.ad_position}  ${mADConfigBean.ad_position_name} onAdClicked "
                )

                AdUtils.pVUVAd(
                    "ad_click", mADConfigBean.ad_type, mADConfigBean.ad_position,
                    mADConfigBean.ad_position_name, mADConfigBean.ad_position_id
                )
                // A click notifies the listener first, then calls onJump(true) when the listener
                // is a SplashAdListener.
                mADListener?.onAdClicked()
                if (mADListener is SplashAdListener) {
                    mADListener.onJump(true)
                }
            }

            override fun onAdSkip() {
                LogUtil.logi(
                    "pVUVAd",
                    "头条启动页广告 position_id:${mADConfigBean.ad_position_id} 广告位置：${mADConfigBean.ad_position}  ${mADConfigBean.ad_position_name} onAdSkip "
                )
                // A skip ends the splash through onADClosed.
                mADListener?.onADClosed()
            }

            override fun onAdShow(view: View?, type: Int) {
                // Disposing on show stops the 3-second close; because disposable is nullable,
                // nothing is cancelled if submit returned null.
                disposable?.dispose()
                LogUtil.logi(
                    "pVUVAd",
                    "头条启动页广告 position_id:${mADConfigBean.ad_position_id} 广告位置：${mADConfigBean.ad_position}  ${mADConfigBean.ad_position_name} onAdShow "
                )
                AdUtils.pVUVAd(
                    "ad_show", mADConfigBean.ad_type, mADConfigBean.ad_position,
                    mADConfigBean.ad_position_name, mADConfigBean.ad_position_id
                )
            }

            override fun onAdTimeOver() {
                // Disposing first keeps a pending timer from calling onADClosed again after this
                // close.
                disposable?.dispose()
                LogUtil.logi(
                    "pVUVAd",
                    "头条启动页广告 position_id:${mADConfigBean.ad_position_id} 广告位置：${mADConfigBean.ad_position}  ${mADConfigBean.ad_position_name} onAdTimeOver "
                )
                mADListener?.onADClosed()
            }
        })
    }
}
