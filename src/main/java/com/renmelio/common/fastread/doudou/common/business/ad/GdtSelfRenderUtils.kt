/*
 * Loads one ad from NativeUnifiedAD for one layer of an ad position and draws it with the app's
 * own layout. The ad is bound to the view and recorded in a GdtNativeTag on the parent, and then
 * the listener gets the parent. If no ad comes back, or onNoAD fires, the same layer flags go back
 * to AdUtils.handleLayersAdLogic so the next layer is tried. updateAdAction keeps the action
 * button's text in step with the ad's download state.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.nativ.widget.NativeAdContainer
import com.qq.e.comm.util.AdError
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.AdStyleBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.presenter.AdPresenter
import com.renmelio.common.fastread.doudou.common.imageloader.GlideImageLoader
import com.renmelio.common.fastread.doudou.common.util.LogUtil

/**
 * 广点通自渲染信息流：加载一条广告，画进 NativeAdContainer（id native_ad_container）后放进容器；
 * 事件交给 GdtNativeAdEventListener，生命周期交给 AdLifecycleObserver。
 */
class GdtSelfRenderUtils {
    companion object {

        /** onDrawn gets the drawn content view before the caller hears of it. */
        @JvmStatic
        @JvmOverloads
        fun fetchNativeAd(
            activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, adListener: BaseAdListener?,
            firstLayer: Boolean, secondLayer: Boolean, onDrawn: (View) -> Unit = {}
        ) {
            // With no container the ad is drawn into a new FrameLayout that is not attached
            // anywhere, and the caller reaches it only through onAdLoadSucceeded.
            val parent = container ?: FrameLayout(activity)
            // Nothing loads until loadData(1) at the end asks for one ad, and the callbacks run
            // later, after fetchNativeAd has returned.
            NativeUnifiedAD(activity, adConfig.ad_position_id, object : NativeADUnifiedListener {
                override fun onADLoaded(ads: MutableList<NativeUnifiedADData>?) {
                    val ad = ads?.firstOrNull()
                    // A null or empty list fails this layer just like onNoAD, but without the
                    // error report, and passes layout as 0.
                    if (ad == null) {
                        AdUtils.handleLayersAdLogic(activity, parent, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
                        return
                    }
                    AdUtils.pVUVAd("ad_actual_display", adConfig.ad_type, adConfig.ad_position, adConfig.ad_position_name, adConfig.ad_position_id)
                    val contentView = NativeAdContainer(activity)
                    contentView.id = R.id.native_ad_container
                    // With attachToRoot true, inflate returns contentView itself, so view and
                    // contentView are the same object.
                    val view = LayoutInflater.from(activity).inflate(R.layout.layout_ad_self_rendering, contentView, true)
                    // The ?. calls skip any text view the layout lacks.
                    view.findViewById<TextView>(R.id.ad_title)?.text = ad.title
                    view.findViewById<TextView>(R.id.desc)?.text = ad.desc
                    GlideImageLoader.loadNoAnim(ad.imgUrl, view.findViewById(R.id.ad_image))
                    handleFreeAdShow(adConfig, view.findViewById(R.id.free_ad))
                    val details = view.findViewById<TextView?>(R.id.ad_detail_btn)
                    updateAdAction(details, ad)
                    // The tag keeps the ad and its layer state on the parent, and
                    // AdUtils.destroyAd later reads nativeData from it to destroy this ad.
                    val tag = GdtNativeTag()
                    tag.nativeData = ad
                    tag.adStyle = adStyle
                    tag.firstLayer = firstLayer
                    tag.secondLayer = secondLayer
                    tag.adListener = adListener
                    tag.chapterAd = adStyle == AdStyleBean.READER_CHAPTER_STYLE
                    tag.adConfig = adConfig
                    ad.setNativeAdEventListener(GdtNativeAdEventListener(adConfig, details, ad, activity, parent, tag))
                    // The whole content view is passed as the only clickable view, with null
                    // layout params.
                    ad.bindAdToView(activity, contentView, null, listOf<View>(contentView))
                    // Only a FragmentActivity has a Lifecycle to observe, so a plain Activity gets
                    // no observer.
                    if (activity is FragmentActivity) {
                        activity.lifecycle.addObserver(AdLifecycleObserver(adConfig, ad, activity.lifecycle))
                    }
                    onDrawn(contentView)
                    // Order matters: destroyAd reads the old tag and empties the parent, so it
                    // must run before the new tag and view go in, or it would destroy this new ad.
                    AdUtils.destroyAd(parent)
                    parent.tag = tag
                    parent.addView(contentView)
                    adListener?.onAdLoadSucceeded(parent)
                }

                override fun onNoAD(error: AdError?) {
                    LogUtil.logi("pVUVAd", "gdt onNoAD code: ${error?.errorCode} msg: ${error?.errorMsg} 广告位置：${adConfig.ad_position} 广告位id：${adConfig.ad_position_id}")
                    // The report names TYPE_GDT as the type, whatever ad_type the config holds.
                    AdPresenter.pVUVAdErrorReport("ad_request", ADConfigBean.TYPE_GDT.toString(), adConfig.ad_position.toInt(), "gdt onNoAD, error code: ${error?.errorCode}, error msg: ${error?.errorMsg}")
                    // Passes the same layer flags as this call, so handleLayersAdLogic decides
                    // whether a later layer follows.
                    AdUtils.handleLayersAdLogic(activity, parent, adConfig, adStyle, 0, adListener, firstLayer, secondLayer)
                }
            }).loadData(1)
        }

        /** 按钮文字跟随应用广告的下载状态 */
        @JvmStatic
        fun updateAdAction(button: TextView?, ad: NativeUnifiedADData) {
            // A non-app ad always shows 立即查看 and ignores appStatus.
            if (!ad.isAppAd) {
                button?.text = "立即查看"
                return
            }
            // Each listed appStatus maps to one label. Status 4 shows the progress, e.g. progress
            // 37 gives 37%, and any unlisted status falls back to 立即下载.
            button?.text = when (ad.appStatus) {
                1 -> "立即打开"
                4 -> "${ad.progress}%"
                8 -> "立即安装"
                16 -> "下载失败"
                else -> "立即下载"
            }
        }
    }
}
