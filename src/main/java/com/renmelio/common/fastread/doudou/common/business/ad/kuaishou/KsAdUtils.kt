/*
 * Loads KsAdSDK ads into a view container for splash, native feed, banner, "receive feed success"
 * and rewarded video slots, as part of a two-layer fallback scheme. Most ad types have a
 * first-layer and a second-layer entry; each one logs under the "pVUVAd" tag and sets a
 * firstLayer/secondLayer flag pair before calling a shared fetch method. Each fetch method starts
 * the SDK once through the shared sInit flag and picks a container. It then checks that
 * ad_position_id is a non-empty digit string. A bad id is reported and handed to
 * AdUtils.handleLayersAdLogic with code 0; a good id becomes an AdScene passed to the SDK's ad
 * manager with a listener for that ad type.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.R
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.SplashAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.kwad.sdk.KsAdSDK
import com.kwad.sdk.SdkConfig
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.protocol.model.AdScene

class KsAdUtils {
    companion object {
        /**
         * Process-wide flag shared by every fetch method. It is a plain var with no locking, and
         * only init sets it.
         */
        var sInit = false

        /**
         * Builds the SDK config from the app id and app name string resources, shows download
         * progress in the notification bar and turns debug off. Every fetch method calls this
         * first, so callers never need to call it in advance.
         */
        @JvmStatic
        fun init(context: Context) {
            // Repeat calls return here, so the SDK is configured at most once per process while
            // the flag stays true.
            if (sInit) {
                return
            }
            KsAdSDK.init(
                context,
                SdkConfig.Builder()
                    .appId(context.getString(R.string.ad_kuaishou_appid))
                    .appName(context.getString(R.string.ad_kuaishou_appname)) // 应用名
                    .showNotification(true) // 是否在通知栏展示下载信息
                    .debug(false) // 是否开启debug
                    .build()
            )
            // Set only after KsAdSDK.init returns, so if init throws, the flag stays false and the
            // next fetch tries again.
            sInit = true
        }


        @JvmStatic
        fun fetchFirstLayerSplashAd(activity: Activity, container: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            // The flag pair true/false marks this as the first-layer attempt, so a failure can
            // move on to the next layer instead of ending the chain.
            LogUtil.logi("pVUVAd", "第一层ks开屏广告 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id} ")
            fetchSplashAd(activity, container, skipContainer, adConfig, adListener, true, false)
        }

        @JvmStatic
        fun fetchSecondLayerSplashAd(activity: Activity, container: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            LogUtil.logi("pVUVAd", "第二层ks开屏广告 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id} ")
            // Same as the first-layer entry with the flags reversed (false/true).
            fetchSplashAd(activity, container, skipContainer, adConfig, adListener, false, true)
        }

        @JvmStatic
        fun fetchSplashAd(activity: Activity, container: ViewGroup?, skipContainer: View?, adConfig: ADConfigBean, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // The SDK is started with the context from Xutils.getContext(), not with the activity
            // passed in.
            val context = Xutils.getContext()

            init(context)

            // Hides the skip control while the request runs; on the config-error path below it is
            // made visible again right away.
            DisplayUtils.gone(skipContainer)

            // With no container, a new unattached FrameLayout is used, so the error fallback and
            // the listener always get a non-null ViewGroup.
            val adContainer = if (container != null) container else FrameLayout(activity)
            // Only the splash path clears the container before loading; the other ad types leave
            // existing children in place.
            adContainer.removeAllViews()

            val adId = adConfig.ad_position_id
            // null, "" and "12a" all take this branch; "1234" passes and later becomes
            // AdScene(1234L). isNullOrEmpty must come first, because TextUtils.isDigitsOnly
            // returns true for an empty string.
            if (adId.isNullOrEmpty() || !TextUtils.isDigitsOnly(adId)) { // 后台配置错误，上报
                AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), "快手开屏广告 后台配置错误~")
                LogUtil.logi("pVUVAd", "快手开屏广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                DisplayUtils.visible(skipContainer)
                // Passes the fixed SPLASH_STYLE and 0 to the layered fallback, whatever style the
                // caller uses, together with this attempt's layer flags.
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, AdStyleBean.SPLASH_STYLE, 0, adListener, firstLayer, secondLayer)
                return
            }
            // A request is made only when the listener is a SplashAdListener. For any other
            // listener type, or null, the method ends after hiding the skip view and clearing the
            // container, and no callback fires here. The ?. call also skips loading if
            // getAdManager() returns null.
            if (adListener is SplashAdListener) {
                KsAdSDK.getAdManager()?.loadSplashScreenAd(AdScene(adId.toLong()), FetchSplashAdListener(adConfig, skipContainer, activity, adContainer, adListener, firstLayer, secondLayer))
            }
        }


        /**
         * @param layout 暂时无用
         */
        @JvmStatic
        fun fetchFirstLayerNative(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            // Logs the layer and slot ids, then delegates with the first-layer flags; layout is
            // passed on unchanged.
            LogUtil.logi("pVUVAd", "第一层搜狗自渲染信息流广告 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id} ")
            fetchNative(activity, container, adConfig, adStyle, layout, adListener, true, false)
        }
        @JvmStatic
        fun fetchSecondLayerNative(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            // Second-layer counterpart: same log format, flags false/true.
            LogUtil.logi("pVUVAd", "第二层搜狗自渲染信息流广告 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id} ")
            fetchNative(activity, container, adConfig, adStyle, layout, adListener, false, true)
        }

        /**
         * 原生/banner广告播放视频失败时，重新加载原生广告
         */
        @JvmStatic
        fun fetchFirstLayerVideoFailure(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            // Retries a native ad after a video fails to play, as a first-layer attempt. It always
            // passes 0 for layout, not the caller's value.
            fetchNativeAdForVideoFailure(activity, container, adConfig, adStyle, 0, adListener, true, false)
        }

        @JvmStatic
        fun fetchSecondLayerVideoFailure(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            // Second-layer video-failure retry, also with layout 0.
            fetchNativeAdForVideoFailure(activity, container, adConfig, adStyle, 0, adListener, false, true)
        }

        @JvmStatic
        fun fetchNativeAdForVideoFailure(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // Same setup as fetchNative. Only the listener class differs, so the video-failure
            // result handling lives in KsAdUtilsFetchNativeAdForVideoFailureListener.
            val context = Xutils.getContext()
            init(context)

            val adContainer = if (container != null) container else FrameLayout(activity)
            val adId = adConfig.ad_position_id

            // A bad id is reported with the native-feed message and hands off with the caller's
            // adStyle, so the fallback keeps the requested layout style.
            if (adId.isNullOrEmpty() || !TextUtils.isDigitsOnly(adId)) { // 后台配置错误，上报
                AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), "快手自渲染信息流广告 后台配置错误~")
                LogUtil.logi("pVUVAd", "快手自渲染信息流广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
                return
            }

            // The id already passed the digit check, so toLong sees digits only.
            val mAdScene = AdScene(adId.toLong())

            // The listener carries the config, container, style, caller listener and layer flags,
            // which it needs when the SDK calls back. No request is made if the ad manager is
            // null.
            KsAdSDK.getAdManager()?.loadNativeAd(mAdScene, KsAdUtilsFetchNativeAdForVideoFailureListener(adConfig, activity, adContainer, adStyle, adListener, firstLayer, secondLayer))

        }


        @JvmStatic
        fun fetchNative(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // Shared path for both native layers: start the SDK, pick a container, validate the
            // id, then load.
            val context = Xutils.getContext()
            init(context)

            val adContainer = if (container != null) container else FrameLayout(activity)
            val adId = adConfig.ad_position_id

            if (adId.isNullOrEmpty() || !TextUtils.isDigitsOnly(adId)) { // 后台配置错误，上报
                AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), "快手自渲染信息流广告 后台配置错误~")
                LogUtil.logi("pVUVAd", "快手自渲染信息流广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                // Unlike the splash and reward paths, the fallback here uses the caller's adStyle
                // rather than a fixed style constant.
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
                return
            }

            val mAdScene = AdScene(adId.toLong())
            // FetchNativeListener receives the loaded ad; rendering and success or failure
            // reporting happen there.
            KsAdSDK.getAdManager()?.loadNativeAd(mAdScene, FetchNativeListener(adConfig, activity, adContainer, adStyle, adListener, firstLayer, secondLayer))

        }

        /**
         * 第一层Banner
         */
        fun fetchFirstLayerBanner(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            // Banner entries log as the ks native banner and delegate with the first-layer flags.
            LogUtil.logi("pVUVAd", "第一层ks自渲染信息流广告banner 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id} ")
            fetchBanner(activity, container, adConfig, adStyle, layout, adListener, true, false)
        }
        fun fetchSecondLayerBanner(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?) {
            // Second-layer banner: flags false/true.
            LogUtil.logi("pVUVAd", "第二层ks自渲染信息流广告banner 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id} ")
            fetchBanner(activity, container, adConfig, adStyle, layout, adListener, false, true)
        }

        @JvmStatic
        fun fetchBanner(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, layout: Int, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // Banners go through the SDK's loadNativeAd like native feeds; the banner-specific
            // handling sits in FetchBannerListener.
            val context = Xutils.getContext()
            init(context)

            val adContainer = if (container != null) container else FrameLayout(activity)
            val adId = adConfig.ad_position_id

            if (adId.isNullOrEmpty() || !TextUtils.isDigitsOnly(adId)) { // 后台配置错误，上报
                // Reported with a banner-specific message, so banner config errors can be told
                // apart from native feed errors.
                AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), "快手自渲染banner广告 后台配置错误~")
                LogUtil.logi("pVUVAd", "快手自渲染banner广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
                return
            }

            val mAdScene = AdScene(adId.toLong())
            // The container is not cleared first, so earlier children stay until the listener
            // changes them.
            KsAdSDK.getAdManager()?.loadNativeAd(mAdScene, FetchBannerListener(adConfig, activity, adContainer, adStyle, adListener, firstLayer, secondLayer))

        }

        @JvmStatic
        fun fetchFirstLayerReceiveFeedSuccessAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, adListener: BaseAdListener?) {
            // Unlike the other layer wrappers, these two write no log before delegating.
            fetchReceiveFeedSuccessAd(activity, container, adConfig, adStyle, adListener, true, false)
        }
        @JvmStatic
        fun fetchSecondLayerReceiveFeedSuccessAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, adListener: BaseAdListener?) {
            // Second-layer entry for the same slot, flags false/true.
            fetchReceiveFeedSuccessAd(activity, container, adConfig, adStyle, adListener, false, true)
        }

        @JvmStatic
        fun fetchReceiveFeedSuccessAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // Same validation and native load as fetchNative, with results routed to
            // KsAdUtilsFetchReceiveFeedSuccessAdListener.
            val context = Xutils.getContext()
            init(context)

            val adContainer = if (container != null) container else FrameLayout(activity)
            val adId = adConfig.ad_position_id
            if (adId.isNullOrEmpty() || !TextUtils.isDigitsOnly(adId)) { // 后台配置错误，上报
                // Reuses the native feed error message, so in reports these failures look like
                // native feed config errors.
                AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), "快手自渲染信息流广告 后台配置错误~")
                LogUtil.logi("pVUVAd", "快手自渲染信息流广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
                return
            }

            val mAdScene = AdScene(adId.toLong())
            // The caller's adStyle is passed to the listener, as in the native path.
            KsAdSDK.getAdManager()?.loadNativeAd(mAdScene, KsAdUtilsFetchReceiveFeedSuccessAdListener(adConfig, activity, adContainer, adStyle, adListener, firstLayer, secondLayer))

        }

        @JvmStatic
        fun fetchFirstLayerRewardVideoAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
            // Logs the reward video slot and delegates with the first-layer flags.
            LogUtil.logi("pVUVAd", "第一层ks reward video 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id} ")
            fetchRewardedVideoAd(activity, container, adConfig, adListener, true, false)
        }
          @JvmStatic
          fun fetchSecondLayerRewardVideoAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adListener: BaseAdListener?) {
              // Second-layer reward video entry, flags false/true.
              LogUtil.logi("pVUVAd", "第二层ks reward video 广告位置：${adConfig.ad_position}   ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id} ")
              fetchRewardedVideoAd(activity, container, adConfig, adListener, false, true)
          }

        @JvmStatic
        fun fetchRewardedVideoAd(activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adListener: BaseAdListener?, firstLayer: Boolean = false, secondLayer: Boolean = false) {
            // Rewarded video takes no style from the caller; the container is still resolved so
            // the fallback and listener have one.
            val context = Xutils.getContext()
            init(context)
            val adContainer = if (container != null) container else FrameLayout(activity)
            val adId = adConfig.ad_position_id
            if (adId.isNullOrEmpty() || !TextUtils.isDigitsOnly(adId)) { // 后台配置错误，上报
                AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), "快手reward video 广告 后台配置错误~")
                LogUtil.logi("pVUVAd", "快手reward video 广告 报错：后台配置错误~ 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
                // Uses the fixed REWARDED_REWARDED_VIDEO_STYLE so the fallback logic treats this
                // as a reward slot.
                AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, AdStyleBean.REWARDED_REWARDED_VIDEO_STYLE, 0, adListener, firstLayer, secondLayer)
                return
            }
            val mAdScene = AdScene(adId.toLong())
            // Uses loadRewardVideoAd instead of loadNativeAd; FetchRewardedVideoListener handles
            // the result with the same layer flags.
            KsAdSDK.getAdManager()?.loadRewardVideoAd(mAdScene, FetchRewardedVideoListener(adConfig, activity, adContainer, adListener, firstLayer, secondLayer))
        }
    }

}
