/*
 * Handles the Kuaishou SDK's native-ad load result. From a non-empty list, the first ad is
 * inflated from renderLayout, filled in, coloured for night mode and swapped into adContainer. The
 * caller is then told of success, and clicks and shows are reported. An SDK error or an empty list
 * is reported as a request error and handed to AdUtils.handleLayersAdLogic with the layer flags.
 * The instance is also the FetchNativeContext that NativeAdNightModeCallback reads adConfig from,
 * and FetchBannerListener changes only the layout.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.export.i.KsNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.R
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.handleFreeAdShow
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.Utils

/**
 * 快手自渲染信息流：第一条广告按 renderLayout 画进 adContainer，按夜间模式着色；出错或为空时降层。
 */
internal open class FetchNativeListener(
    override val adConfig: ADConfigBean,
    private val activity: Activity,
    private val adContainer: ViewGroup,
    private val adStyle: Int,
    private val adListener: BaseAdListener?,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean,
    private val renderLayout: Int = R.layout.layout_ad_self_rendering
) : IAdRequestManager.NativeAdListener, FetchNativeContext {

    /**
     * Shared by the error and empty paths: it reports the message against this position, then
     * hands over with layout 0 and the same layer flags. ad_position must parse as an Int, or
     * toInt() throws before the hand-over.
     */
    private fun fallback(message: String) {
        AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), message)
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
    }

    override fun onError(code: Int, msg: String?) {
        LogUtil.logi("pVUVAd", "ks native onError:$code , $msg 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
        fallback("$code $msg")
    }

    override fun onNativeAdLoad(list: MutableList<KsNativeAd>?) {
        if (Utils.isEmptyList(list)) {
            fallback("快手自渲染信息流广告返回为空~")
            return
        }
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        // Non-null here because of the emptiness check above; any ads after the first are ignored.
        val ad = list!![0]
        // Inflated against adContainer only for its layout params and not attached, because it is
        // added explicitly further down, after the container has been passed to destroyAd.
        val view = LayoutInflater.from(activity).inflate(renderLayout, adContainer, false)
        val title = view.findViewById<TextView>(R.id.ad_title)
        val desc = view.findViewById<TextView>(R.id.desc)
        val freeAd = view.findViewById<TextView>(R.id.free_ad)
        title?.text = ad.adDescription
        view.findViewById<ImageView>(R.id.small_logo)?.setImageBitmap(ad.sdkLogo)
        // Only the first image is used, and only when the SDK marks it valid; otherwise ad_image
        // keeps whatever the layout gives it.
        ad.imageList?.firstOrNull()?.takeIf { it.isValid }?.let {
            GlideImageLoader.loadNoAnim(it.imageUrl, view.findViewById(R.id.ad_image))
        }
        val button = view.findViewById<TextView>(R.id.ad_detail_btn)
        // With interactionType 1 the button gets the download label and an
        // AdDownloadButtonListener on it; any other value gets the view label and no listener.
        if (ad.interactionType == 1) {
            button?.text = "立即下载"
            ad.setDownloadListener(AdDownloadButtonListener(button))
        } else {
            button?.text = "立即查看"
        }
        handleFreeAdShow(adConfig, freeAd)
        // Passes this as the FetchNativeContext, so the colouring reads this position's adConfig.
        NativeAdNightModeCallback(view, title, desc, freeAd, this).refreshUi()
        AdUtils.destroyAd(adContainer)
        adContainer.addView(view)
        // Success is reported with the container, not the inflated view, and before interaction is
        // registered.
        adListener?.onAdLoadSucceeded(adContainer)
        // The whole container is the one clickable view, so a tap anywhere in it counts as a
        // click.
        ad.registerViewForInteraction(adContainer, mutableListOf<View>(adContainer), object : KsNativeAd.AdInteractionListener {
            override fun onAdClicked(view: View?, ad: KsNativeAd?) {
                adListener?.onAdClicked()
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }

            override fun onAdShow(ad: KsNativeAd?) {
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }
        })
    }
}

/** 快手自渲染 banner：左图右文 */
internal class FetchBannerListener(
    adConfig: ADConfigBean, activity: Activity, adContainer: ViewGroup, adStyle: Int, adListener: BaseAdListener?,
    firstLayer: Boolean, secondLayer: Boolean
) : FetchNativeListener(adConfig, activity, adContainer, adStyle, adListener, firstLayer, secondLayer, R.layout.layout_ad_self_rendering_left_img)
