/*
 * Recolors a native ad's background, title, description and free-ad text for night or day mode,
 * based on the ad position in the parent context's config. Night colors apply when AdUtils reports
 * that night mode is in effect for that position. Otherwise day colors apply, and positions that
 * never need night mode get a white background. Each view is optional and is skipped when null.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.kuaishou

import android.view.View
import android.widget.TextView
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.business.ad.AdUtils
import com.renmelio.common.fastread.doudou.common.business.ad.R
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.INightModeCallback

internal class NativeAdNightModeCallback(
    private val contentView: View?,
    private val title: TextView?,
    private val desc: TextView?,
    private val freeAdText: TextView?,
    private val parent: FetchNativeContext
) : INightModeCallback {

    override fun refreshUi() {
        if (AdUtils.isTakeEffectNightMode(parent.adConfig.ad_position.toInt())) {
            contentView?.setBackgroundColor(
                Xutils.getContext().resources.getColor(R.color.ad_night_mode_bg_color)
            )
            title?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_title_color))
            desc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_night_mode_desc_color))
            freeAdText?.setTextColor(
                Xutils.getContext().resources.getColor(R.color.ad_night_mode_free_ad_color)
            )
        } else {
            contentView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_bg_color))
            // The day background is set first and then replaced with white for positions that need
            // no night mode, so those ads stay white whatever the day color is.
            if (!AdUtils.isNeedNightMode(parent.adConfig.ad_position.toInt())) {
                contentView?.setBackgroundColor(Xutils.getContext().resources.getColor(R.color.white))
            }
            title?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_title_color))
            desc?.setTextColor(Xutils.getContext().resources.getColor(R.color.ad_day_mode_desc_color))
            freeAdText?.setTextColor(
                Xutils.getContext().resources.getColor(R.color.ad_day_mode_free_ad_color)
            )
        }
    }
}
