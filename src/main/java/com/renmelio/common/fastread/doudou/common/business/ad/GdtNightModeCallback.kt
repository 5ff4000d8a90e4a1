/*
 * Restyles a GDT self-rendered ad for night mode: refreshUi finds the ad container inside the
 * stored content view and hands it, with the ad config, to the drawing utilities.
 */
package com.renmelio.common.fastread.doudou.common.business.ad

import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.INightModeCallback

class GdtNightModeCallback(
    private val mContentView: View,
    private val adConfig: ADConfigBean
) : INightModeCallback {
    override fun refreshUi() {
        val adContainer = mContentView.findViewById<View>(R.id.native_ad_container)
        GdtSelfRenderVerticalDrawingUtils.refreshNightMode(adContainer, adConfig)
    }
}
