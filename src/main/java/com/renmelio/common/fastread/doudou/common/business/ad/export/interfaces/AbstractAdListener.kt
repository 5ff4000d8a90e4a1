/*
 * Implements every BaseAdListener callback as a no-op, so a subclass overrides only the callbacks
 * it needs and the rest do nothing.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces

import android.view.View
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean

/**
 * 广告回调，按需覆写
 */
abstract class AbstractAdListener : BaseAdListener {

    override fun onADClosed() {
    }

    override fun onAdClicked() {
    }

    override fun onAdLoadSucceeded(view: View?) {
    }

    override fun onAdLoadFailed() {
    }

    override fun onBackAd(ad: Any, adConfigBean: ADConfigBean) {
    }
}
