/*
 * Handles a Toutiao feed or native load by rendering the first ad. It inflates renderLayout, fills
 * in the title, description, logo, first valid image and action button, then replaces
 * adContainer's content and registers interaction. Finally it reports success with shownView().
 * Errors, empty lists and null ads hand the request to AdUtils.handleLayersAdLogic with the style,
 * the caller's layout and the layer flags. Apart from constructor arguments, the subclasses here
 * override only shownView() or interactionListener(), which render calls after the view is
 * attached.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.R
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.handleFreeAdShow
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 头条自渲染信息流广告的加载回调：把第一条广告按 renderLayout 画进 adContainer；出错或没有广告时降层。
 * The named listeners of AdTouTiaoSelfRenderUtils differ only in argument order, layout and the
 * view handed to onAdLoadSucceeded.
 */
internal open class TouTiaoFeedAdListener(
    val adConfig: ADConfigBean,
    val activity: Activity,
    val adListener: BaseAdListener?,
    val adContainer: ViewGroup,
    val adStyle: Int,
    val layout: Int,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean,
    private val renderLayout: Int
) : TTAdNative.FeedAdListener, TTAdNative.NativeAdListener {

    /**
     * Unlike the null-ad path in render, this path also reports the SDK code and message before
     * the hand-over; ad_position must parse as an Int.
     */
    override fun onError(code: Int, message: String?) {
        LogUtil.logi("pVUVAd", "头条自渲染广告 onError code: $code message: $message 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
        AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_TODAYNEWS.toString(), adConfig.ad_position.toInt(), "toutiao error code:$code message:$message")
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
    }

    /**
     * Both load callbacks share render; a null or empty list makes firstOrNull return null, which
     * render treats as a missing ad.
     */
    override fun onFeedAdLoad(ads: List<TTFeedAd>?) = render(ads?.firstOrNull())

    override fun onNativeAdLoad(ads: List<TTNativeAd>?) = render(ads?.firstOrNull())

    /** What the caller receives through onAdLoadSucceeded. */
    open fun shownView(): ViewGroup = adContainer

    /**
     * Builds a new listener on every call, so each render starts with an unset click guard.
     */
    open fun interactionListener(): TTNativeAd.AdInteractionListener = object : TTNativeAd.AdInteractionListener {
        var clicked = false

        // Routes to onAdCreativeClick, so both kinds of click share one guard.
        override fun onAdClicked(view: View?, ad: TTNativeAd?) = onAdCreativeClick(view, ad)

        override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
            // Only the first click on this rendered ad reaches
            // AdTouTiaoSelfRenderUtils.onAdClicked; later taps are ignored.
            if (clicked) return
            clicked = true
            AdTouTiaoSelfRenderUtils.onAdClicked(activity, adContainer, adConfig, adStyle, layout, adListener)
        }

        override fun onAdShow(ad: TTNativeAd?) {
            AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        }
    }

    private fun render(ad: TTNativeAd?) {
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        if (ad == null) {
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, layout, adListener, firstLayer, secondLayer)
            return
        }
        // Not attached during inflation, because it is added to the container after destroyAd
        // below.
        val view = LayoutInflater.from(activity).inflate(renderLayout, adContainer, false)
        view.findViewById<TextView>(R.id.ad_title)?.text = ad.title
        view.findViewById<TextView>(R.id.desc)?.text = ad.description
        view.findViewById<ImageView>(R.id.small_logo)?.setImageBitmap(ad.adLogo)
        // Only the first image is loaded, and only when it is valid.
        ad.imageList?.firstOrNull()?.takeIf { it.isValid }?.let {
            GlideImageLoader.loadNoAnim(it.imageUrl, view.findViewById(R.id.ad_image))
        }
        val button = view.findViewById<TextView>(R.id.ad_detail_btn)
        // The download label and updateAdAction need both interactionType 1 and a TTFeedAd; an ad
        // from onNativeAdLoad that is not a TTFeedAd always gets the view label.
        if (ad.interactionType == 1 && ad is TTFeedAd) {
            button?.text = "立即下载"
            AdTouTiaoSelfRenderUtils.updateAdAction(button, ad)
        } else {
            button?.text = "立即查看"
        }
        handleFreeAdShow(adConfig, view.findViewById(R.id.free_ad))
        // destroyAd runs on the container only after every field of the new view is set, just
        // before that view goes in.
        AdUtils.destroyAd(adContainer)
        adContainer.addView(view)
        // The inflated view goes in the first list, and the button goes in the second if the
        // layout has one; listOfNotNull leaves that list empty when ad_detail_btn is missing.
        ad.registerViewForInteraction(adContainer, mutableListOf(view), listOfNotNull<View>(button), interactionListener())
        // Called last, after registration, with the view the subclass picks through shownView().
        adListener?.onAdLoadSucceeded(shownView())
    }
}

/**
 * Standard self-render layout, with the base shownView and interaction listener.
 */
internal class FetchFeedAdListener(
    adConfig: ADConfigBean, activity: Activity, adListener: BaseAdListener?, viewGroup: ViewGroup,
    adStyle: Int, layout: Int, firstLayer: Boolean, secondLayer: Boolean
) : TouTiaoFeedAdListener(adConfig, activity, adListener, viewGroup, adStyle, layout, firstLayer, secondLayer, R.layout.layout_ad_self_rendering)

internal class FetchReceiveFeedAdListener(
    adConfig: ADConfigBean, activity: Activity, parent: ViewGroup, adListener: BaseAdListener?,
    adStyle: Int, layout: Int, firstLayer: Boolean, secondLayer: Boolean
) : TouTiaoFeedAdListener(adConfig, activity, adListener, parent, adStyle, layout, firstLayer, secondLayer, R.layout.layout_ad_self_rendering)

/**
 * Left-image layout; note that adStyle comes second in this constructor.
 */
internal class FetchLeftImgRightTxtAdListener(
    adConfig: ADConfigBean, adStyle: Int, activity: Activity, parent: ViewGroup, adListener: BaseAdListener?,
    layout: Int, firstLayer: Boolean, secondLayer: Boolean
) : TouTiaoFeedAdListener(adConfig, activity, adListener, parent, adStyle, layout, firstLayer, secondLayer, R.layout.layout_ad_self_rendering_left_img)

internal class FetchFullScreenAdListener(
    adConfig: ADConfigBean, activity: Activity, adListener: BaseAdListener?, parent: ViewGroup,
    adStyle: Int, layout: Int, firstLayer: Boolean, secondLayer: Boolean
) : TouTiaoFeedAdListener(adConfig, activity, adListener, parent, adStyle, layout, firstLayer, secondLayer, R.layout.layout_ad_self_rendering)

/**
 * Left-image layout, with the container given before the listener.
 */
internal class FetchNativeBannerAdListener(
    adConfig: ADConfigBean, activity: Activity, viewGroup: ViewGroup, adListener: BaseAdListener?,
    adStyle: Int, layout: Int, firstLayer: Boolean, secondLayer: Boolean
) : TouTiaoFeedAdListener(adConfig, activity, adListener, viewGroup, adStyle, layout, firstLayer, secondLayer, R.layout.layout_ad_self_rendering_left_img)

/** Renders into parent; with a caller layout (style 2) the caller gets that layout's root to attach. */
internal class FetchBookCoverAdListener(
    adConfig: ADConfigBean, activity: Activity, private val rootViewParent: ViewGroup, adListener: BaseAdListener?,
    parent: ViewGroup, adStyle: Int, layout: Int, firstLayer: Boolean, secondLayer: Boolean
) : TouTiaoFeedAdListener(adConfig, activity, adListener, parent, adStyle, layout, firstLayer, secondLayer, R.layout.layout_ad_self_rendering) {
    // Example: BOOK_COVER_STYLE with layout 7 hands over rootViewParent. The same style with
    // layout 0, or any other style, hands over adContainer, which holds the ad in both cases.
    override fun shownView(): ViewGroup = if (adStyle == AdStyleBean.BOOK_COVER_STYLE && layout > 0) rootViewParent else adContainer
}

/** Cover ads have no layers; clicks go through FeedCoverAdInteractionListener. */
internal class FetchFeedCoverAdListener(
    adConfig: ADConfigBean, layout: Int, activity: Activity, container: ViewGroup?, adListener: BaseAdListener?,
    viewGroup: ViewGroup, adStyle: Int
) : TouTiaoFeedAdListener(adConfig, activity, adListener, viewGroup, adStyle, layout, false, false, R.layout.layout_ad_self_rendering) {
    /**
     * Replaces the base anonymous listener, so the base one-click guard and its call to
     * AdTouTiaoSelfRenderUtils.onAdClicked are not used for cover ads.
     */
    override fun interactionListener(): TTNativeAd.AdInteractionListener =
        FeedCoverAdInteractionListener(this)
}
