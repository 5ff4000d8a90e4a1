package com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces

import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean

/**
 * 广告回调
 */
interface BaseAdListener {

    fun onADClosed()

    fun onAdClicked()

    /** The view holding the ad; null when the failure dialog closes without an ad having failed. */
    fun onAdLoadSucceeded(view: View?)

    fun onAdLoadFailed()

    /** A video ad is ready; ad is the SDK's load listener, adConfigBean the position's config. */
    fun onBackAd(ad: Any, adConfigBean: ADConfigBean)
}
