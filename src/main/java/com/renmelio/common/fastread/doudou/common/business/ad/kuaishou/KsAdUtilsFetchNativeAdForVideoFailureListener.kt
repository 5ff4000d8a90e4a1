/*
 * Renders a native ad from the ad SDK into a video-slot container, or falls back when the request
 * yields nothing. An empty result or an error reports the failure and calls
 * AdUtils.handleLayersAdLogic with the same activity, container, config, style and layer flags
 * this object was built with. On success it reports a display and inflates a layout from the first
 * ad. It fills the logo, the action button and an image, video or three-image area chosen by
 * materialType, then swaps that view into adContainer. The instance passes itself to
 * VideoFailureAdInteractionListener as the FetchVideoFailureContext, exposing adConfig and
 * adListener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.R
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils
import com.renmelio.common.fastread.doudou.common.view.CircleProgressbar
import com.kwad.sdk.export.config.KSAdVideoPlayConfig
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.export.i.KsNativeAd
import com.kwad.sdk.nativead.KsAppDownloadListener

/**
 * Holds the request context so that both the success path and the two failure paths can reach the
 * same container, listener and layer flags; adConfig and adListener are overridden to satisfy
 * FetchVideoFailureContext.
 */
class KsAdUtilsFetchNativeAdForVideoFailureListener(
    override val adConfig: ADConfigBean,
    private val activity: Activity,
    private val adContainer: ViewGroup,
    private val adStyle: Int,
    override val adListener: BaseAdListener?,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean
) : IAdRequestManager.NativeAdListener, FetchVideoFailureContext {
    override fun onNativeAdLoad(list: MutableList<KsNativeAd>?) {
        // An empty result counts as a failure, and the early return keeps the list!! below from
        // running on it.
        if (Utils.isEmptyList(list)) {
            AdPresenter.pVUVAdErrorReport(
                "ad_request",
                ADConfigBean.TYPE_KUAISHOU.toString(),
                adConfig.ad_position.toInt(),
                "快手自渲染信息流广告返回为空~"
            )
            LogUtil.logi(
                "pVUVAd",
                "快手自渲染信息流广告返回为空~" + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
            )
            // This fallback runs on whatever thread delivered the load callback, unlike onError,
            // which posts its fallback to the main thread.
            AdUtils.handleLayersAdLogic(
                activity,
                adContainer,
                adConfig,
                adStyle,
                0,
                adListener,
                firstLayer,
                secondLayer
            )
            return
        }
        // 调用曝光接口
        AdUtils.pVUVAd(
            "ad_actual_display",
            adConfig.ad_type,
            adConfig.ad_position,
            adConfig.ad_position_name,
            adConfig.ad_position_id
        )
        // Only the first ad is rendered, and any further ads in the list are ignored.
        val ksNativeAd = list!![0]
        val layoutId = R.layout.layout_ks_self_rendering_for_video
        val inflater: LayoutInflater = LayoutInflater.from(activity)
        // Inflated without a parent, so nothing is attached until adContainer.addView further
        // down.
        val view = inflater.inflate(layoutId, null)
        val mLogo = view.findViewById<ImageView>(R.id.small_logo)
        val mImage0 = view?.findViewById<ImageView?>(R.id.ad_image)
        val mImage1 = view?.findViewById<ImageView?>(R.id.ad_image0)
        val mImage2 = view?.findViewById<ImageView?>(R.id.ad_image1)
        val mImage3 = view?.findViewById<ImageView?>(R.id.ad_image2)
        val mTextureView = view.findViewById<FrameLayout>(R.id.ad_video)
        val mDownload: TextView? = view?.findViewById<TextView?>(R.id.ad_detail_btn)
        val mCenterCountdown = view.findViewById<CircleProgressbar>(R.id.progressBar)
        val mCloseAd = view.findViewById<ImageView>(R.id.progress_close)
        // Closing notifies the listener first and then clears the container, which removes this
        // ad's view.
        mCloseAd.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                adListener?.onADClosed()
                AdUtils.destroyAd(adContainer)
            }
        })
        // The listener gets the close button through a lambda, and the countdown itself only
        // starts after the view is attached.
        mCenterCountdown.setCountdownProgressListener(0, CountdownProgressListener { mCloseAd })
        mLogo?.setImageBitmap(ksNativeAd.sdkLogo)
        // Only values 2 and 1 change the button, so other values keep the layout's own text; for 1
        // a download listener rewrites the label on each state, so onProgressUpdate(42) shows
        // "42%".
        when (ksNativeAd.interactionType) {
            2 -> {
                mDownload?.text = "立即查看"
            }
            1 -> {
                mDownload?.text = "立即下载"
                ksNativeAd.setDownloadListener(object : KsAppDownloadListener {
                    override fun onIdle() {
                        mDownload?.text = "立即下载"
                    }

                    override fun onProgressUpdate(progress: Int) {
                        mDownload?.text = "$progress%"
                    }

                    override fun onDownloadFailed() {
                        mDownload?.text = "下载失败"
                    }

                    override fun onDownloadFinished() {
                        mDownload?.text = "立即安装"
                    }

                    override fun onInstalled() {
                        mDownload?.text = "立即打开"
                    }
                })
            }
        }
        // Each branch hides the views of the other layouts, and a materialType outside 0–3 leaves
        // every view at its layout default.
        when (ksNativeAd.materialType) {
            0, 2 -> { //大图
                DisplayUtils.gone(mImage1, mImage2, mImage3, mTextureView)
                DisplayUtils.visible(mImage0)
                LogUtil.logi(
                    "pVUVAd",
                    "ks自渲染信息流 大图类型广告： " + ksNativeAd.imageList?.getOrNull(0)?.imageUrl + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
                )
                if (!Utils.isEmptyList(ksNativeAd.imageList)) {
                    val ksImage = ksNativeAd.imageList?.get(0)
                    // An image is loaded only when the view exists and the SDK marks the image
                    // valid, so an invalid image leaves the view visible but empty.
                    if (mImage0 != null && null != ksImage && ksImage.isValid) {
                        GlideImageLoader.loadNoAnim(ksImage.imageUrl, mImage0)
                    }
                }
            }
            1 -> { //视频
                DisplayUtils.gone(mImage1, mImage2, mImage3, mImage0)
                DisplayUtils.visible(mTextureView)
                LogUtil.logi(
                    "pVUVAd",
                    "ks自渲染信息流 视频类型广告" + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
                )
                val config = KSAdVideoPlayConfig.Builder().setVideoSoundEnable(false) // 视频是否有声音
                    .setDataFlowAutoStart(true) // 流量环境下是否自动播放
                    .build()
                val videoView = ksNativeAd?.getVideoView(activity, config)
                // A container that has already been measured is pinned to its current size, and
                // the video view is added only when it has no parent, since Android rejects adding
                // a view that already has one.
                mTextureView?.let {
                    if (it.height > 0) {
                        it.layoutParams = FrameLayout.LayoutParams(it.width, it.height)
                    }
                    if (videoView != null && videoView.parent == null) {
                        it.removeAllViews()
                        it.addView(videoView)
                    }
                }
                // The playback callbacks only log, so a play error does not trigger any fallback.
                ksNativeAd.setVideoPlayListener(object : KsNativeAd.VideoPlayListener {
                    override fun onVideoPlayStart() {
                        LogUtil.logi(
                            "pVUVAd",
                            "ks自渲染信息流 视频类型广告onVideoPlayStart" + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
                        )
                    }

                    override fun onVideoPlayError(what: Int, extra: Int) {
                        LogUtil.logi(
                            "pVUVAd",
                            "ks自渲染信息流 视频类型广告onVideoPlayError $what $extra" + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
                        )
                    }

                    override fun onVideoPlayComplete() {
                        LogUtil.logi(
                            "pVUVAd",
                            "ks自渲染信息流 视频类型广告onVideoPlayComplete" + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
                        )
                    }
                })
            }
            3 -> { //组图
                DisplayUtils.gone(mImage0, mTextureView)
                DisplayUtils.visible(mImage1, mImage2, mImage3)
                LogUtil.logi(
                    "pVUVAd",
                    "ks自渲染信息流 组图类型广告：${ksNativeAd.imageList?.getOrNull(0)}" + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
                )
                // Elvis binds tighter than the comparison, so a null list counts as size 0; three
                // or more images are required, and with two the three views stay visible but
                // unloaded.
                if (!Utils.isEmptyList(ksNativeAd.imageList) && ksNativeAd.imageList?.size ?: 0 > 2) {
                    val ksImage1 = ksNativeAd.imageList?.get(0)
                    val ksImage2 = ksNativeAd.imageList?.get(1)
                    val ksImage3 = ksNativeAd.imageList?.get(2)
                    if (mImage1 != null && null != ksImage1 && ksImage1.isValid) {
                        GlideImageLoader.loadNoAnim(ksImage1.imageUrl, mImage1)
                    }
                    if (null != ksImage2 && ksImage2.isValid) {
                        GlideImageLoader.loadNoAnim(ksImage2.imageUrl, mImage2)
                    }
                    if (null != ksImage3 && ksImage3.isValid) {
                        GlideImageLoader.loadNoAnim(ksImage3.imageUrl, mImage3)
                    }
                }
            }
        }
        // Clearing the container first keeps only one ad view in it.
        AdUtils.destroyAd(adContainer)
        adContainer.addView(view)
        // The countdown starts only once the view is in the container.
        mCenterCountdown.start()
        // Success is reported before click handling is registered.
        adListener?.onAdLoadSucceeded(adContainer)
        //参与点击交互的view
        val clickViewList: MutableList<View>? = ArrayList()
        // The whole container is the only clickable view passed to the SDK.
        clickViewList?.add(adContainer)
        // The countdown is handed over as a lambda, and this object is handed over as the failure
        // context.
        ksNativeAd.registerViewForInteraction(adContainer, clickViewList, VideoFailureAdInteractionListener({ mCenterCountdown }, this))
    }

    /**
     * Falls back and reports the error.
     */
    override fun onError(code: Int, msg: String?) {
        LogUtil.logi(
            "pVUVAd",
            "ks native onError:$code , $msg" + " 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
        )
        // Posting to the Android main thread lets the fallback touch views no matter which thread
        // the SDK calls onError on, and the fallback runs before the error report.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(Runnable {
            AdUtils.handleLayersAdLogic(
                activity,
                adContainer,
                adConfig,
                adStyle,
                0,
                adListener,
                firstLayer,
                secondLayer
            )
            AdPresenter.pVUVAdErrorReport(
                "ad_request",
                ADConfigBean.TYPE_KUAISHOU.toString(),
                adConfig.ad_position.toInt(),
                "$code $msg"
            )
        })
    }

}
