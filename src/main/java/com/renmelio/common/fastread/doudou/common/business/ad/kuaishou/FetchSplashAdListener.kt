/*
 * Handles a Kuaishou splash-ad load. The SDK builds the view, which replaces the container's
 * content; the caller gets that view through onAdLoadSucceeded and is told to hide its own skip
 * view. A click is reported, passed on, and asks the splash page to jump, and the end of the show
 * is passed on as onADClosed. On an error or a null ad, skipContainer is made visible and the
 * request goes to AdUtils.handleLayersAdLogic with the splash style and the skip container.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.kwad.sdk.export.i.IAdRequestManager
import com.kwad.sdk.export.i.KsSplashScreenAd
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.SplashAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 快手开屏广告回调：广告视图放进 adContainer，结束即关闭，点击后跳转；失败时降层。
 */
internal class FetchSplashAdListener(
    private val adConfig: ADConfigBean,
    private val skipContainer: View?,
    private val activity: Activity,
    private val adContainer: ViewGroup,
    private val adListener: SplashAdListener,
    private val firstLayer: Boolean,
    private val secondLayer: Boolean
) : IAdRequestManager.SplashScreenAdListener {

    override fun onError(code: Int, msg: String?) {
        LogUtil.logi("pVUVAd", "快手开屏广告 onError code: $code msg: $msg 广告位置：${adConfig.ad_position}  ${adConfig.ad_position_name} 广告位id：${adConfig.ad_position_id}")
        // ad_position must parse as an Int here, or toInt() throws before the hand-over runs.
        AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_KUAISHOU.toString(), adConfig.ad_position.toInt(), "ks splash error code:$code message:$msg")
        // Made visible before the hand-over, so the page has a skip control while the hand-over
        // runs.
        DisplayUtils.visible(skipContainer)
        AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, AdStyleBean.SPLASH_STYLE, 0, adListener, firstLayer, secondLayer, skipContainer)
    }

    override fun onSplashScreenAdLoad(ad: KsSplashScreenAd?) {
        AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
        if (ad == null) {
            DisplayUtils.visible(skipContainer)
            AdUtils.handleLayersAdLogic(activity, adContainer, adConfig, AdStyleBean.SPLASH_STYLE, 0, adListener, firstLayer, secondLayer, skipContainer)
            return
        }
        // The interaction listener is given when the view is built, so it is bound before the view
        // is attached.
        val view = ad.getView(activity, object : KsSplashScreenAd.SplashScreenAdInteractionListener {
            override fun onAdClicked() {
                AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                adListener.onAdClicked()
                adListener.onJump(true)
            }

            override fun onAdShowStart() {
                AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
            }

            override fun onAdShowEnd() {
                adListener.onADClosed()
            }
        })
        AdUtils.destroyAd(adContainer)
        adContainer.addView(view)
        adListener.onAdLoadSucceeded(view)
        // Comes after the SDK view is in the container, because that view is now on screen and the
        // page's own skip view is no longer needed.
        adListener.isShowSkipView(false)
    }
}
