/*
 * Handles the result of a Kuaishou native feed ad request for one ad slot. On an SDK error or an
 * empty result, it logs the failure, reports it through AdPresenter and calls
 * AdUtils.handleLayersAdLogic with the same slot, style and layer flags and a 0 argument. On
 * success, it takes the first ad, inflates a layout and fills in the logo, title and button. It
 * then shows one image, a muted video or three images, depending on materialType. Finally, it
 * replaces the container's content with the new view, notifies adListener and registers the
 * container for clicks, and impressions and clicks are reported through AdUtils.pVUVAd.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import com.renmelio.common.fastread.doudou.common.util.DelayedTaskExecutor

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
import com.kwad.sdk.export.config.KSAdVideoPlayConfig
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.export.i.KsNativeAd

/**
 * The constructor values serve both callbacks. adListener may be null, so each notification uses
 * ?., and firstLayer and secondLayer are only passed through to AdUtils.handleLayersAdLogic.
 */
internal class KsAdUtilsFetchReceiveFeedSuccessAdListener(
        private val adConfig: ADConfigBean,
        private val activity: Activity,
        private val adContainer: ViewGroup,
        private val adStyle: Int,
        private val adListener: BaseAdListener?,
        private val firstLayer: Boolean,
        private val secondLayer: Boolean
) : IAdRequestManager.NativeAdListener {
    override fun onError(code: Int, msg: String?) {
        LogUtil.logi("pVUVAd", "ks native onError:$code , $msg 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
        // Here the fallback and the error report are posted through DelayedTaskExecutor, while the
        // empty-result path in onNativeAdLoad calls the same fallback directly.
        DelayedTaskExecutor.getInstance().post {
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
            AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), "$code $msg")
        }
    }

    override fun onNativeAdLoad(adList: MutableList<KsNativeAd>?) {
        // An empty result is reported as an ad_request error, logged and sent to the same fallback
        // as onError. The method then returns before any view is inflated or the container is
        // changed.
        if (Utils.isEmptyList(adList)) {
            AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), "快手自渲染信息流广告返回为空~")
            LogUtil.logi("pVUVAd", "快手自渲染信息流广告返回为空~ 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
            return
        }
        // ad_actual_display is reported as soon as a non-empty list arrives, before rendering. The
        // separate ad_show event comes later from onAdShow.
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        // Only the first ad is rendered, and any further ads in the list are ignored.
        val ksNativeAd = adList!![0]
        // Inflating with a null parent means the root's layout params are not applied at this
        // point.
        val view: View = LayoutInflater.from(activity).inflate(R.layout.layout_ks_self_rendering_for_receive_feed, null)
        val adTitle = view.findViewById<TextView>(R.id.ad_title)
        val adLogo = view.findViewById<ImageView>(R.id.small_logo)
        val adImage: ImageView? = view.findViewById(R.id.ad_image)
        val adImage0: ImageView? = view.findViewById(R.id.ad_image0)
        val adImage1: ImageView? = view.findViewById(R.id.ad_image1)
        val adImage2: ImageView? = view.findViewById(R.id.ad_image2)
        val adVideo = view.findViewById<FrameLayout>(R.id.ad_video)
        // adButton keeps the layout's own text unless interactionType is 1 or 2.
        val adButton = view.findViewById<TextView>(R.id.ad_detail_btn)

        //广告logo
        adLogo?.setImageBitmap(ksNativeAd.sdkLogo)

        //广告标题
        adTitle?.text = ksNativeAd.adDescription

        //广告button
        if (ksNativeAd.interactionType == 2) {
            adButton?.text = "立即查看"
        } else if (ksNativeAd.interactionType == 1) {
            adButton?.text = "立即下载"
            // Only the download case attaches a listener, and it is given adButton.
            ksNativeAd.setDownloadListener(KsAdUtilsFetchReceiveFeedSuccessAdDownloadListener(adButton))
        }


        //广告内容
        if (ksNativeAd.materialType == 2
                || ksNativeAd.materialType == 0) {
            //图片类型,默认
            DisplayUtils.gone(adImage0, adImage1, adImage2, adVideo)
            // materialType 2 or 0 shows the single adImage and hides the three small images and
            // the video frame.
            DisplayUtils.visible(adImage)
            val imageUrl = ksNativeAd.imageList?.getOrNull(0)?.imageUrl
            LogUtil.logi("pVUVAd", "ks自渲染信息流 大图类型广告： ${imageUrl} 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
            // A picture is loaded only when the list has entries, adImage exists and the first
            // entry reports isValid. Otherwise adImage stays visible but empty.
            if (Utils.isEmptyList(ksNativeAd.imageList).not()) {
                val imageEntity = ksNativeAd.imageList?.get(0)
                if (adImage != null && imageEntity != null && imageEntity.isValid) {
                    GlideImageLoader.loadNoAnim(imageEntity.imageUrl, adImage)
                }
            }
        } else if (ksNativeAd.materialType == 1) {
            //视频类型
            DisplayUtils.gone(adImage0, adImage1, adImage2, adImage)
            DisplayUtils.visible(adVideo)
            LogUtil.logi("pVUVAd", "ks自渲染信息流 视频类型广告 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
            val ksAdVideoPlayConfig = KSAdVideoPlayConfig.Builder()
                    .setVideoSoundEnable(false) // 视频播放关闭声音
                    .setDataFlowAutoStart(true)  // 非wifi网络，自动播放
                    .build()
            val videoView = ksNativeAd.getVideoView(activity, ksAdVideoPlayConfig)
            if (adVideo != null) {
                // Height is 0 until adVideo has been measured. In that case its inflated layout
                // params are kept, otherwise its current size is fixed as explicit FrameLayout
                // params.
                if (adVideo.height > 0) {
                    adVideo.layoutParams = FrameLayout.LayoutParams(adVideo.width, adVideo.height)
                }
                // Adding a view that already has a parent throws IllegalStateException, so a
                // parented video view is skipped. removeAllViews clears earlier content before the
                // add.
                if (videoView != null && videoView.parent == null) {
                    adVideo.removeAllViews()
                    adVideo.addView(videoView)
                }
            }
            // These playback events are only logged and never reach adListener or the pVUVAd
            // reports.
            ksNativeAd.setVideoPlayListener(object : KsNativeAd.VideoPlayListener {
                override fun onVideoPlayStart() {
                    LogUtil.logi("pVUVAd", "ks自渲染信息流 视频类型广告onVideoPlayStart 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                }

                override fun onVideoPlayError(what: Int, extra: Int) {
                    LogUtil.logi("pVUVAd", "ks自渲染信息流 视频类型广告onVideoPlayError $what $extra 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                }

                override fun onVideoPlayComplete() {
                    LogUtil.logi("pVUVAd", "ks自渲染信息流 视频类型广告onVideoPlayComplete 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                }
            })
        } else if (ksNativeAd.materialType == 3) {
            // materialType 3 shows the three small images and hides the single image and video.
            // Any materialType outside 0 to 3 skips every branch and keeps the layout's default
            // visibility.
            DisplayUtils.gone(adImage, adVideo)
            DisplayUtils.visible(adImage0, adImage1, adImage2)
            LogUtil.logi("pVUVAd", "ks自渲染信息流 组图类型广告： ${ksNativeAd.imageList?.getOrNull(0)} 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
            // At least three entries are needed. With one or two, the three views are shown but
            // nothing is loaded into them.
            if (!Utils.isEmptyList(ksNativeAd.imageList) && (ksNativeAd.imageList?.size ?: 0) > 2) {
                val imageEntity0 = ksNativeAd.imageList?.get(0)
                val imageEntity1 = ksNativeAd.imageList?.get(1)
                val imageEntity2 = ksNativeAd.imageList?.get(2)
                if (adImage0 != null && imageEntity0 != null && imageEntity0.isValid) {
                    GlideImageLoader.loadNoAnim(imageEntity0.imageUrl, adImage0)
                }
                // Each entry is checked on its own, so one invalid entry leaves only its own view
                // without a picture.
                if (imageEntity1 != null && imageEntity1.isValid) {
                    GlideImageLoader.loadNoAnim(imageEntity1.imageUrl, adImage1)
                }
                if (imageEntity2 != null && imageEntity2.isValid) {
                    GlideImageLoader.loadNoAnim(imageEntity2.imageUrl, adImage2)
                }
            }
        }
        //销毁广告
        AdUtils.destroyAd(adContainer)
        // AdUtils.destroyAd(adContainer) runs first, so the container holds the new view by the
        // time onAdLoadSucceeded receives it.
        adContainer.addView(view)
        adListener?.onAdLoadSucceeded(adContainer)
        val mClickViewList: ArrayList<View> = ArrayList<View>()
        // The whole container, not just the button, is the registered click target.
        mClickViewList.add(adContainer)
        ksNativeAd.registerViewForInteraction(adContainer, mClickViewList, object : KsNativeAd.AdInteractionListener {
            // Every click the SDK reports both notifies adListener and sends ad_click.
            override fun onAdClicked(view: View?, adModel: KsNativeAd?) {
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }

            override fun onAdShow(adModel: KsNativeAd?) {
                // ad_show is reported only when the SDK passes a non-null adModel.
                adModel?.let {
                    LogUtil.logi("pVUVAd", "ks自渲染信息流 onAdShow 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                    AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                }
            }
        })
    }
}
