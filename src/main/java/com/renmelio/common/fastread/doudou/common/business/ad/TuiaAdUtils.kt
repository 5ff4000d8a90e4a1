/*
 * Fox SDK helpers for floating-icon ads. init starts the SDK, and fetchFloatIconAd builds a
 * FoxWallView and starts its load. It also wires the view's callbacks to logging, pVUVAd event
 * reports and the caller's BaseAdListener, then places the view in a container. The listener is
 * told of success at exposure, not when the ad is received. On load failure, control passes to
 * AdUtils.handleLayersAdLogic with the caller's layer flags.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.app.Application
import android.os.Process
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.util.LogUtil
import com.renmelio.common.fastread.doudou.common.util.ThreadPoolUtil
import com.lechuan.midunovel.view.FoxListener
import com.lechuan.midunovel.view.FoxSDK
import com.lechuan.midunovel.view.FoxWallView

class TuiaAdUtils {
    companion object {
        @JvmStatic
        fun init(application: Application) {
            // The queued block lowers the priority of the thread that runs it to background before
            // it initializes the SDK.
            ThreadPoolUtil.getInstance().addSingleTask {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                FoxSDK.init(application)
            }
        }

        @JvmStatic
        fun fetchFloatIconAd(
            activity: Activity,
            container: ViewGroup?,
            adConfig: ADConfigBean,
            adListener: BaseAdListener?,
            firstLayer: Boolean = false,
            secondLayer: Boolean = false
        ) {
            // Without a container, a new FrameLayout that is in no layout is created, and this is
            // the view the listener later receives.
            val mContainer: ViewGroup = container ?: FrameLayout(activity)
            var foxWallView = FoxWallView(activity, 0)
            foxWallView.setAdListener(object : FoxListener {
                override fun onAdClick() {
                    LogUtil.logi(
                        "pVUVAd",
                        "推啊 浮标广告 onADClicked 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
                    )
                    adListener?.onAdClicked()
                    AdUtils.pVUVAd(
                        "ad_click",
                        adConfig.ad_type,
                        adConfig.ad_position,
                        adConfig.ad_position_name,
                        adConfig.ad_position_id
                    )
                }
                // Exposure is the only callback that reports success: ad_show is sent first, then
                // onAdLoadSucceeded gets mContainer rather than foxWallView.
                override fun onAdExposure() {
                    LogUtil.logi(
                        "pVUVAd",
                        "推啊sdk 浮标广告曝光成功 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
                    )
                    AdUtils.pVUVAd(
                        "ad_show",
                        adConfig.ad_type,
                        adConfig.ad_position,
                        adConfig.ad_position_name,
                        adConfig.ad_position_id
                    )
                    adListener?.onAdLoadSucceeded(mContainer)
                }
                // Receiving the ad is only logged, and neither the listener nor the event reports
                // see it.
                override fun onReceiveAd() {
                    LogUtil.logi(
                        "pVUVAd",
                        "推啊 浮标广告 onReceiveAd() 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
                    )
                }
                override fun onFailedToReceiveAd() {
                    LogUtil.logi(
                        "pVUVAd",
                        "推啊sdk 浮标广告加载失败onFailedToReceiveAd() 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
                    )
                    // Load failures are reported as an ad_request error, then the next layer is
                    // tried; the last layer's failure reaches adListener.
                    AdPresenter.pVUVAdErrorReport("ad_request",ADConfigBean.TYPE_TUIA.toString(),adConfig.ad_position.toInt(),"推啊sdk 浮标广告加载失败onFailedToReceiveAd()")
                    // mContainer, FLOAT_STYLE and the caller's firstLayer and secondLayer flags
                    // are handed on unchanged.
                    AdUtils.handleLayersAdLogic(activity, mContainer, adConfig, AdStyleBean.FLOAT_STYLE, 0, adListener, firstLayer, secondLayer)
                }

                // This follows the same error report and fallback path as onFailedToReceiveAd, and
                // differs only in the message.
                override fun onLoadFailed() {
                    LogUtil.logi(
                        "pVUVAd",
                        "推啊sdk 浮标广告加载失败onLoadFailed() 广告位置：" + adConfig.ad_position + "  " + adConfig.ad_position_name + " 广告位id：" + adConfig.ad_position_id
                    )
                    AdPresenter.pVUVAdErrorReport("ad_request",  ADConfigBean.TYPE_TUIA.toString(), adConfig.ad_position.toInt(),"推啊sdk 浮标广告加载失败onLoadFailed()")
                    AdUtils.handleLayersAdLogic(activity, mContainer, adConfig, AdStyleBean.FLOAT_STYLE, 0, adListener, firstLayer, secondLayer)
                }

                // Closing the ad's landing activity is only logged; it is not passed on as an ad
                // close.
                override fun onAdActivityClose(extra: String?) {
                    LogUtil.logi(
                        "pVUVAd",
                        "推啊 浮标广告 onAdActivityClose 附带参数信息：$extra 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
                    )
                }

                // Only the close button sends onADClosed to the listener.
                override fun onCloseClick() {
                    LogUtil.logi(
                        "pVUVAd",
                        "推啊 浮标广告 onCloseClick() 广告位置：" + adConfig.ad_position + "   " + adConfig.ad_position_name + "广告位id：" + adConfig.ad_position_id
                    )
                    adListener?.onADClosed()
                }
            })
            // The load starts before the view is attached, and ad_position_id must parse as an
            // Int.
            foxWallView.loadAd(adConfig.ad_position_id.toInt(), UserUtils.getUserId())
            // destroyAd gets the container while its tag still holds any earlier FoxWallView,
            // before the next line overwrites the tag.
            AdUtils.destroyAd(mContainer)
            // The tag makes this FoxWallView reachable from the container alone on a later call.
            mContainer.tag = foxWallView
            mContainer.addView(foxWallView)
        }
    }
}
