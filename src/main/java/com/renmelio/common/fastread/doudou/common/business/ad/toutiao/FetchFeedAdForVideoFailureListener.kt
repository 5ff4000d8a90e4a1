/*
 * Receives the result of a template-rendered (express) feed ad load from the ByteDance SDK and
 * shows the first ad inside a layout that has a countdown progress bar and a close button. A load
 * error or an empty list goes to adListener as a failure. Otherwise the first ad is stored as
 * adContainer's tag and given an interaction listener and a dislike binding. Its render() call
 * then leads to onRenderSuccess, which adds the views and reports success, or to onRenderFail,
 * which reports failure and posts OnRenderFailRunnable. Only the first click is forwarded to
 * AdTouTiaoSelfRenderUtils.onAdClicked, and that click also stops the countdown.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import io.reactivex.android.schedulers.AndroidSchedulers

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.R
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.view.CircleProgressbar

/**
 * Each instance serves one load request, and the state it keeps is bound to the one ad it renders.
 */
internal class FetchFeedAdForVideoFailureListener : TTAdNative.NativeExpressAdListener {
    val adConfig: ADConfigBean
    val adListener: BaseAdListener?
    val adContainer: ViewGroup
    private val activity: Activity
    private val adStyle: Int
    private val layout: Int

    constructor(adConfig: ADConfigBean, adListener: BaseAdListener?, adContainer: ViewGroup, activity: Activity, style: Int, layout: Int) {
        this.adConfig = adConfig
        this.adListener = adListener
        this.adContainer = adContainer
        this.activity = activity
        adStyle = style
        this.layout = layout
    }

    override fun onError(code: Int, message: String) {
        LogUtil.logi("pVUVAd", "头条模板渲染信息流 onError code: " + code + "  message: " + message + "  position_id:" + adConfig.ad_position_id + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name)
        // The report is always tagged TYPE_TODAYNEWS, whatever adConfig.ad_type holds. ad_position
        // goes through toInt(), so it must be a decimal integer string.
        AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_TODAYNEWS.toString(), adConfig.ad_position.toInt(), "toutiao error code:$code message:$message")
        if (adListener != null) adListener.onAdLoadFailed()
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        // Reported before the null or empty check, so it is counted even when no ad arrives; in
        // that case adListener hears the failure.
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        if (ads == null || ads.isEmpty()) {
            adListener?.onAdLoadFailed()
            return
        }
        // This runs before the new ad is put on the tag and before render() can add any views to
        // the container.
        AdUtils.destroyAd(adContainer)
        // Only the first ad in the list is used, and any others are ignored.
        adContainer.tag = ads[0]
        ads[0].setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            // Only the first click reaches onAdClicked, but the log line above the check runs on
            // every click.
            var isClicked = false
            // This is assigned only in onRenderSuccess, so a click that comes before rendering
            // finishes finds it null and stops nothing.
            var mProgressbar: CircleProgressbar? = null

            override fun onAdClicked(view: View?, type: Int) {
                LogUtil.logi("pVUVAd", "头条模板渲染信息流 广告被点击 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " position_id:" + adConfig.ad_position_id)
                if (isClicked) return
                isClicked = true
                if (mProgressbar != null) mProgressbar!!.stop()
                AdTouTiaoSelfRenderUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
            }

            override fun onAdShow(view: View?, type: Int) {
                LogUtil.logi("pVUVAd", "头条模板渲染信息流 广告展示 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " position_id:" + adConfig.ad_position_id)
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                LogUtil.logi("pVUVAd", "头条模板渲染信息流 头条渲染成功 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " position_id:" + adConfig.ad_position_id)
                // The layout is inflated with no parent and attached to adContainer only after the
                // rendered ad view has been placed in its ad_container.
                val adSelfRenderView = View.inflate(activity, R.layout.layout_toutiao_self_rendering_for_video_failure, null)
                mProgressbar = adSelfRenderView.findViewById(R.id.progressBar)
                val progressClose =
                    adSelfRenderView.findViewById<ImageView>(R.id.progress_close)
                progressClose?.setOnClickListener(ProgressCloseClickListener(this@FetchFeedAdForVideoFailureListener))
                // The close button appears once the countdown has run out
                mProgressbar?.setCountdownProgressListener(0) { what, progress ->
                    if (progress == 0) {
                        DisplayUtils.visible(progressClose)
                    }
                }
                val adLayout =
                    adSelfRenderView.findViewById<FrameLayout>(R.id.ad_container)
                val videoTypeLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The countdown starts before the wrapper is added to adContainer. The close
                // button stays as the layout defines it until the progress reaches 0.
                mProgressbar?.start()
                videoTypeLayoutParams.gravity = Gravity.CENTER
                adLayout.addView(view, videoTypeLayoutParams)
                // Nothing is removed from adContainer here. Earlier contents were handled by
                // destroyAd before render().
                adContainer.addView(adSelfRenderView)
                if (adListener != null) {
                    adListener.onAdLoadSucceeded(adContainer)
                }
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                LogUtil.logi("pVUVAd", "头条模板渲染信息流 渲染失败:$msg,code:$code position_id:" + adConfig.ad_position_id + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name)
                if (adListener != null) adListener.onAdLoadFailed()
                // The listener hears the failure first. OnRenderFailRunnable is then queued on the
                // main thread with the code and message, so it runs after this callback returns.
                AndroidSchedulers.mainThread().scheduleDirect(OnRenderFailRunnable(this@FetchFeedAdForVideoFailureListener, code, msg))
            }
        })
        // The dislike binding, like the interaction listener, is attached before render() is
        // called.
        AdTouTiaoTemplateUtils.bindDislike(activity, ads[0], adConfig, adStyle, adContainer, false, adListener)
        // Rendering starts here, and its outcome arrives in onRenderSuccess or onRenderFail above.
        ads[0].render()
    }
}
