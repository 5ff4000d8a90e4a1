/*
 * Loads a self-rendered vertical ad by delegating to GdtSelfRenderUtils.fetchNativeAd, and adds
 * one step that applies night-mode colours to what that call hands back once it is drawn.
 * refreshNightMode recolours a container that is already showing, by finding its title,
 * description and free-ad text views by id.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.kuaishou.FetchNativeContext
import com.renmelio.common.fastread.doudou.common.business.ad.kuaishou.NativeAdNightModeCallback

/**
 * 广点通竖版大图自渲染：同 GdtSelfRenderUtils，画好后按夜间模式着色（GdtNightModeCallback）。
 */
class GdtSelfRenderVerticalDrawingUtils {
    companion object {

        @JvmStatic
        fun fetchNativeAd(
            activity: Activity, container: ViewGroup?, adConfig: ADConfigBean, adStyle: Int, adListener: BaseAdListener?,
            firstLayer: Boolean, secondLayer: Boolean
        ) {
            // GdtSelfRenderUtils runs the trailing lambda with its argument, which is wrapped in
            // GdtNightModeCallback with the same adConfig before refreshUi.
            GdtSelfRenderUtils.fetchNativeAd(activity, container, adConfig, adStyle, adListener, firstLayer, secondLayer) {
                GdtNightModeCallback(it, adConfig).refreshUi()
            }
        }

        @JvmStatic
        fun refreshNightMode(adContainer: View?, adConfig: ADConfigBean) {
            // A null container means there is nothing to recolour.
            if (adContainer == null) return
            NativeAdNightModeCallback(
                adContainer, adContainer.findViewById<TextView>(R.id.ad_title), adContainer.findViewById<TextView>(R.id.desc),
                adContainer.findViewById<TextView>(R.id.free_ad), object : FetchNativeContext {
                    // A one-off FetchNativeContext whose only job is to hand this adConfig to
                    // NativeAdNightModeCallback.
                    override val adConfig = adConfig
                }
            ).refreshUi()
        }
    }
}
