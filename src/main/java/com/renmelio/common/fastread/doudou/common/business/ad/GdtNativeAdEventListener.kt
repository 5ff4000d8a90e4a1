/*
 * Handles events from the GDT SDK for one vertical, self-rendered native ad. Each event is logged
 * with the ad position, name and ID from the config. A status change redraws the detail label, and
 * a click or exposure is reported as an ad_click or ad_show stat. An error is reported to
 * AdPresenter, and control then passes to AdUtils.handleLayersAdLogic, which uses the tag's style,
 * listener and layers to try another ad.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

/**
 * The constructor arguments are kept for the listener's lifetime; the nullable detail label and
 * container are passed on unchanged to the helpers.
 */
class GdtNativeAdEventListener(
    private val adConfig: ADConfigBean,
    private val mDetails: TextView?,
    private val ad: NativeUnifiedADData,
    private val activity: Activity,
    private val adContainer: ViewGroup?,
    private val tag: GdtNativeTag
) : NativeADEventListener {

    override fun onADStatusChanged() {
        LogUtil.logi(
            "pVUVAd",
            "gdt 竖图自渲染 onADStatusChanged 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )
        // Called on every SDK status change, so the label always follows the ad's current state.
        GdtSelfRenderUtils.updateAdAction(mDetails, ad)
    }

    override fun onADError(adError: AdError?) {
        // adError may be null; a null errorCode or errorMsg is formatted as the text "null".
        val logContent = String.format(
            "竖图自渲染 onNoAD, error code: %d, error msg: %s",
            adError?.errorCode, adError?.errorMsg
        )
        LogUtil.logi("pVUVAd", logContent + "广告位置：" + adConfig.ad_position + " 广告位id：" + adConfig.ad_position_id)

        AdPresenter.pVUVAdErrorReport(
            "ad_request",
            ADConfigBean.TYPE_GDT.toString(),
            adConfig.ad_position.toInt(),
            String.format("gdt onNoAD, error code: %d, error msg: %s", adError?.errorCode, adError?.errorMsg)
        )

        // Fall back to the next ad layer
        AdUtils.handleLayersAdLogic(
            activity,
            adContainer,
            adConfig,
            tag.adStyle,
            0,
            tag.adListener,
            tag.firstLayer,
            tag.secondLayer
        )
    }

    override fun onADClicked() {
        LogUtil.logi(
            "pVUVAd",
            "gdt 竖图自渲染 onADClicked 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
        )
        // The safe call means clicks are still reported when the tag has no listener.
        tag.adListener?.onAdClicked()
        AdUtils.pVUVAd("ad_click", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
    }

    override fun onADExposed() {
        LogUtil.logi(
            "pVUVAd",
            "gdt 竖图自渲染 onADExposed 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
        )
        // Exposure is only reported here; the tag's listener is not called for it.
        AdUtils.pVUVAd("ad_show", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
    }
}
