/*
 * Requests ads of several formats from the ByteDance open ad SDK (splash, feed, native express,
 * native banner, rewarded video and full-screen video) and hands each load result to a
 * format-specific listener that renders it. Every public fetch method follows the same path:
 * resolve a non-null parent ViewGroup, build an AdSlot from the config's ad_position_id plus
 * format-specific sizes, obtain a TTAdNative from the application context, then call the matching
 * load method with a listener that carries the activity, parent, config, caller listener and layer
 * flags. The FirstLayer and SecondLayer wrappers differ only in the flag pair they pass:
 * true/false or false/true. Called directly, the general methods default both flags to false.
 * Clicks are reported through onAdClicked, and download progress can be tied to a button through
 * updateAdAction.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.toutiao

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.R
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.getRootView
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import java.lang.ref.WeakReference

/**
 * Passed as the timeout argument of loadSplashAd in fetchSplashAd; the feed, native and video
 * loads in this file take no timeout.
 */
const val AD_TIME_OUT = 3000
const val AD_SPLASH_TT = "ad_splash_tt"

/**
 * Holds no state of its own; every entry point lives in the companion object, so callers use it as
 * AdTouTiaoSelfRenderUtils.fetchXxx without creating an instance.
 */
class AdTouTiaoSelfRenderUtils {

    companion object {

        /**
         * Each call builds a new TTAdNative from the manager that TTAdManagerHolder returns. Both
         * steps take the application context rather than the activity, so the loader is not tied
         * to the activity it was requested from.
         */
        private fun getAdNative(activity: Activity): TTAdNative = TTAdManagerHolder.getInstance(
            activity.applicationContext
        ).createAdNative(activity.applicationContext)

        /**
         * Splash entry for the first layer; the only difference from fetchSecondLayerSplashAd is
         * the (true, false) flag pair given to the listener.
         */
        fun fetchFirstLayerSplashAd(
            activity: Activity,
            container: ViewGroup?,
            skipContainer: View?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?
        ) {
            fetchSplashAd(activity, container, skipContainer, adConfig, adListener, true, false)
        }

        fun fetchSecondLayerSplashAd(
            activity: Activity,
            container: ViewGroup?,
            skipContainer: View?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?
        ) {
            fetchSplashAd(activity, container, skipContainer, adConfig, adListener, false, true)
        }

        /**
         * The skip view is hidden before the load starts, and the listener receives it so it can
         * be managed once the result arrives. The requested image height is the screen height
         * minus the px_335 dimension. For example, on a 1080x1920 screen where that dimension
         * resolves to 335.0 pixels, the slot asks for 1080x1585.
         */
        fun fetchSplashAd(
            activity: Activity,
            container: ViewGroup?,
            skipContainer: View?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            // Hidden first so the skip control does not show while the request is still pending.
            skipContainer?.visibility = View.GONE
            // With no container a detached FrameLayout is created, so the listener always gets a
            // non-null parent; nothing in this method attaches it to a window.
            val parent = container ?: FrameLayout(activity)
            val width = DisplayUtils.getScreenWidth(activity)
            // getDimension returns pixels as a Float, so the subtraction is a Float and is
            // truncated by toInt when the slot is built.
            val height =
                DisplayUtils.getScreenHeight(activity) - activity.resources.getDimension(R.dimen.px_335)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height.toInt())
                .build()
            val nativeAd = getAdNative(activity)
            // The listener receives the layer flags and the skip view; all rendering and callbacks
            // to adListener happen there once the SDK answers or the timeout passes.
            nativeAd.loadSplashAd(
                adSlot, TouTiaoSplashAdListener(
                    adConfig,
                    activity,
                    parent,
                    adListener,
                    firstLayer,
                    secondLayer,
                    skipContainer
                ), AD_TIME_OUT
            )
        }

        fun fetchFirstLayerBookCoverAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            fetchBookCoverAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                true,
                false
            )
        }

        fun fetchSecondLayerBookCoverAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            fetchBookCoverAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                false,
                true
            )
        }

        /**
         * Picks a parent in one of three ways. With BOOK_COVER_STYLE and a positive layout, it
         * inflates that layout and uses its ad_container child. With BOOK_COVER_STYLE and layout 0
         * or below, or with any other style, it uses the caller's container or a new FrameLayout.
         * The load then passes both the root of that parent and the parent itself to
         * FetchBookCoverAdListener.
         */
        fun fetchBookCoverAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            var parent = container

            if (adStyle == AdStyleBean.BOOK_COVER_STYLE) {
                if (layout > 0) {
                    // Inflated with attachToRoot false, so the layout is only measured against
                    // container and is not added to it here.
                    val adView =
                        LayoutInflater.from(activity).inflate(layout, container, false)
                    val desc = adView.findViewById<TextView?>(R.id.desc)
                    // The text is a fixed source label shown beside the ad; the call is skipped
                    // when the layout has no ad_origin view.
                    adView.findViewById<TextView?>(R.id.ad_origin)?.text = "穿山甲广告"
                    desc?.let {
                        // A null description becomes an empty string, and the view is made visible
                        // either way.
                        it.text = adConfig.description ?: ""
                        it.visibility = View.VISIBLE
                    }
                    (adView.findViewById<View>(R.id.ad_close) as? ImageView)?.let {
                        it.visibility = View.VISIBLE
                        it.setOnClickListener(AdContainerClickListener)
                    }
                    // From here on the ad renders into the ad_container view inside the inflated
                    // layout, not into the caller's container. The layout must contain a ViewGroup
                    // with that id for the cast to succeed.
                    parent = adView.findViewById<View>(R.id.ad_container) as ViewGroup
                } else {
                    parent = container ?: FrameLayout(activity)
                }
            } else {
                parent = container ?: FrameLayout(activity)
            }
            // The root of the chosen parent goes to the listener separately from the parent. For
            // the inflated case that root is the inflated layout, since it was not attached to
            // container.
            val rootView = getRootView(parent) as ViewGroup
            val rootViewParent = rootView ?: FrameLayout(activity)
            // Feed slot for one ad with an accepted image size of 640x320; fetchReceiveFeedAd,
            // fetchLeftImgRightTxtAd and fetchFeedAd request the same size.
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build()
            val nativeAd = getAdNative(activity)
            nativeAd.loadFeedAd(
                adSlot,
                FetchBookCoverAdListener(
                    adConfig,
                    activity,
                    rootViewParent,
                    adListener,
                    parent,
                    adStyle,
                    layout,
                    firstLayer,
                    secondLayer
                )
            )
        }

        /**
         * Has no layer wrappers in this file; callers pass the flags directly, and both default to
         * false.
         */
        fun fetchReceiveFeedAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            val parent = container ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build()
            val nativeAd = getAdNative(activity)
            nativeAd.loadFeedAd(
                adSlot,
                FetchReceiveFeedAdListener(
                    adConfig,
                    activity,
                    parent,
                    adListener,
                    adStyle,
                    layout,
                    firstLayer,
                    secondLayer
                )
            )
        }

        /**
         * Unlike the other feed methods, this one uses loadNativeExpressAd, so the SDK renders the
         * view. It sets an express view size of width 328 and height 0 as well as an image size.
         * Its listener receives neither layer flag, so firstLayer and secondLayer have no effect
         * on the result.
         */
        fun fetchFeedAdForVideoFailure(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            val parent = container ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(328f, 0f)
                .setImageAcceptedSize(640, 320)
                .build()
            val nativeAd = getAdNative(activity)
            nativeAd.loadNativeExpressAd(
                adSlot,
                FetchFeedAdForVideoFailureListener(
                    adConfig,
                    adListener,
                    parent,
                    activity,
                    adStyle,
                    layout
                )
            )
        }

        /**
         * Logs the position, position name and id under the "pVUVAd" tag before delegating with
         * the first-layer flag pair.
         */
        fun fetchFirstLayerLeftImgRightTxtAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            LogUtil.logi(
                "pVUVAd",
                "第一层头条自渲染左图右文信息流广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " "
            )
            fetchLeftImgRightTxtAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                true,
                false
            )
        }

        /**
         * Same as the first-layer variant except for the log text and the (false, true) flag pair.
         */
        fun fetchSecondLayerLeftImgRightTxtAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            LogUtil.logi(
                "pVUVAd",
                "第二层头条自渲染左图右文信息流广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " "
            )
            fetchLeftImgRightTxtAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                false,
                true
            )
        }

        /**
         * Plain feed load whose result goes to FetchLeftImgRightTxtAdListener. That listener gets
         * adStyle and layout unchanged, so the caller's style decides how the loaded ad is laid
         * out.
         */
        fun fetchLeftImgRightTxtAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            val parent = container ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build()
            val nativeAd = getAdNative(activity)
            nativeAd.loadFeedAd(
                adSlot,
                FetchLeftImgRightTxtAdListener(
                    adConfig,
                    adStyle,
                    activity,
                    parent,
                    adListener,
                    layout,
                    firstLayer,
                    secondLayer
                )
            )
        }

        // Book cover variant: always uses style 9 and no custom layout
        fun fetchBookCoverLeftImgRightTxtAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            // The caller's adStyle and layout arguments are ignored here. Only container, config,
            // listener and the layer flags pass through to fetchLeftImgRightTxtAd.
            fetchLeftImgRightTxtAd(
                activity,
                container,
                adConfig,
                AdStyleBean.RECOMMEND_LEFT_IMG_RIGHT_TXT,
                0,
                adListener,
                firstLayer,
                secondLayer
            )
        }

        fun fetchFirstLayerFullScreenAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            fetchFullScreenAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                true,
                false
            )
        }

        fun fetchSecondLayerFullScreenAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            fetchFullScreenAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                false,
                true
            )
        }

        /**
         * Requests one feed ad with a portrait 338x690 image size, the same size fetchFeedCoverAd
         * uses, and hands it to FetchFullScreenAdListener along with the layer flags.
         */
        fun fetchFullScreenAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            val parent = container ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(338, 690)
                .setAdCount(1)
                .build()
            val nativeAd = getAdNative(activity)
            nativeAd.loadFeedAd(
                adSlot,
                FetchFullScreenAdListener(
                    adConfig,
                    activity,
                    adListener,
                    parent,
                    adStyle,
                    layout,
                    firstLayer,
                    secondLayer
                )
            )
        }

        fun fetchFirstLayerChapterAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            fetchChapterAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                true,
                false
            )
        }

        fun fetchSecondLayerChapterAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            fetchChapterAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                false,
                true
            )
        }

        /**
         * Routes chapter ads through the generic fetchFeedAd but always passes layout 0, whatever
         * layout the caller gave, while keeping adStyle and the layer flags.
         */
        fun fetchChapterAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            fetchFeedAd(
                activity,
                container,
                adConfig,
                adStyle,
                0,
                adListener,
                firstLayer,
                secondLayer
            )
        }

        fun fetchFirstLayerRewardVideoAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?
        ) {
            fetchRewardedVideoAd(activity, container, adConfig, adListener, true, false)
        }

        fun fetchSecondLayerRewardVideoAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?
        ) {
            fetchRewardedVideoAd(activity, container, adConfig, adListener, false, true)
        }

        /**
         * The slot carries reward details in addition to the image size. These are a fixed reward
         * name, a reward amount of 0, the current user id from UserUtils, and a fixed media-extra
         * string. The loaded ad goes to TouTiaoRewardVideoAdListener with the layer flags.
         */
        fun fetchRewardedVideoAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            val parent = container ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(0) // 奖励的数量
                .setUserID(UserUtils.getUserId()) // 用户id
                .setOrientation(1)
                .setMediaExtra("media_extra") // 用户透传的信息
                .build()
            val nativeAd = getAdNative(activity)
            nativeAd.loadRewardVideoAd(
                adSlot,
                TouTiaoRewardVideoAdListener(
                    activity,
                    parent,
                    adConfig,
                    adListener,
                    firstLayer,
                    secondLayer
                )
            )
        }

        /**
         * Takes no style, layout or layer flags, and does not set an ad count.
         * FetchFullScreenVideoAdListener receives only the caller listener, the resolved parent
         * and the config.
         */
        fun fetchFullScreenVideoAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?
        ) {
            val parent = container ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build()
            val nativeAd = getAdNative(activity)
            nativeAd.loadFullScreenVideoAd(
                adSlot,
                FetchFullScreenVideoAdListener(adListener, parent, adConfig)
            )
        }

        /**
         * The listener is given both the caller's container, which may be null, and viewGroup,
         * which is that container or a new FrameLayout. The two can therefore differ when no
         * container was supplied.
         */
        fun fetchFeedCoverAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            val viewGroup = container ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(338, 690)
                .setAdCount(1)
                .build()
            val ttAdNative = getAdNative(activity)
            ttAdNative.loadFeedAd(
                adSlot,
                FetchFeedCoverAdListener(
                    adConfig,
                    layout,
                    activity,
                    container,
                    adListener,
                    viewGroup,
                    adStyle
                )
            )
        }

        /**
         * Shared by fetchChapterAd and both feed layer wrappers. It requests one 640x320 feed ad
         * and hands it, with the style, layout and flags, to FetchFeedAdListener.
         */
        fun fetchFeedAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            val viewGroup = container ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build()
            val ttAdNative = getAdNative(activity)
            ttAdNative.loadFeedAd(
                adSlot,
                FetchFeedAdListener(
                    adConfig,
                    activity,
                    adListener,
                    viewGroup,
                    adStyle,
                    layout,
                    firstLayer,
                    secondLayer
                )
            )
        }

        fun fetchFirstLayerFeedAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            LogUtil.logi(
                "pVUVAd",
                "第一层头条自渲染信息流广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " "
            )
            fetchFeedAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                true,
                false
            )
        }

        /**
         * The log text here differs from the first-layer feed wrapper, but the load path is the
         * same fetchFeedAd self-render feed request.
         */
        fun fetchSecondLayerFeedAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            LogUtil.logi(
                "pVUVAd",
                "第二层头条模板渲染信息流广告 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id + " "
            )
            fetchFeedAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                false,
                true
            )
        }

        /**
         * Uses loadNativeAd rather than loadFeedAd, with a 600x257 image size and a native ad type
         * set on the slot. Rendering and layer handling happen in FetchNativeBannerAdListener.
         */
        fun fetchNativeBannerAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            val viewGroup = container ?: FrameLayout(activity)
            val adSlot = AdSlot.Builder()
                .setCodeId(adConfig.ad_position_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 257)
                .setNativeAdType(1)
                .setAdCount(1)
                .build()
            val ttAdNative = getAdNative(activity)
            ttAdNative.loadNativeAd(
                adSlot,
                FetchNativeBannerAdListener(
                    adConfig,
                    activity,
                    viewGroup,
                    adListener,
                    adStyle,
                    layout,
                    firstLayer,
                    secondLayer
                )
            )
        }

        /**
         * Logs the banner position details under "pVUVAd", then requests with the first-layer flag
         * pair.
         */
        fun fetchNativeFirstLayerBannerAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            LogUtil.logi(
                "pVUVAd",
                "toutiao第一层头条自渲染banner 广告 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
            )
            fetchNativeBannerAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                true,
                false
            )
        }

        fun fetchNativeSecondLayerBannerAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            LogUtil.logi(
                "pVUVAd",
                "toutiao第二层头条自渲染banner广告 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
            )
            fetchNativeBannerAd(
                activity,
                container,
                adConfig,
                adStyle,
                layout,
                adListener,
                false,
                true
            )
        }

        /**
         * Registers a download listener on the ad that updates the given button. The button is
         * held through a WeakReference so the listener stored on the ad does not keep the view
         * alive. A null ad means nothing is registered.
         */
        fun updateAdAction(button: TextView?, ad: TTFeedAd?) {
            // Covers both a null button and a button whose context is null, so no listener is
            // registered in either case.
            if (button?.context == null) {
                return
            }
            val weakReference = WeakReference<TextView>(button)
            ad?.setDownloadListener(UpdateAdDownloadListener(weakReference))
        }

        /**
         * Notifies the caller's listener first, then reports an "ad_click" event with the config's
         * type, position, position name and id. Only adListener and adConfig are read here, so it
         * can be called with any container, style or layout value.
         */
        fun onAdClicked(
            activity: Activity,
            adContainer: ViewGroup?,
            adConfig: ADConfigBean,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ) {
            adListener?.onAdClicked()
            // Called even when adListener is null, so the click is reported regardless of whether
            // a caller listener exists.
            AdUtils.pVUVAd(
                "ad_click",
                adConfig.ad_type,
                adConfig.ad_position,
                adConfig.ad_position_name,
                adConfig.ad_position_id
            )
            if (adStyle == AdStyleBean.SPLASH_STYLE) {
                return
            }
        }

        /**
         * Connects an ad's dislike dialog to a view. The dialog comes from the ad for this
         * activity. Its interaction callback gets the parent view and caller listener, and the
         * dislike view's click goes to DislikeClickListener with that dialog.
         */
        private fun bindDislikeAction(
            activity: Activity,
            ad: TTNativeAd,
            dislike: View,
            parentView: ViewGroup,
            adListener: BaseAdListener?
        ) {
            val dislikeDialog = ad.getDislikeDialog(activity)
            // getDislikeDialog may return null. In that case no callback is set, but the click
            // listener below is still installed with the null dialog.
            dislikeDialog?.setDislikeInteractionCallback(
                BindDislikeActionCallback(
                    parentView,
                    adListener
                )
            )
            dislike.setOnClickListener(
                DislikeClickListener(dislikeDialog)
            )
        }
    }
}
