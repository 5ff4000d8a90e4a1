/*
 * Static facade over IAdModuleService: each method looks the service up through ARouter on every
 * call and forwards its arguments unchanged. When no implementation is found, the safe calls turn
 * each method into a silent no-op, and fetchAdUtil yields null instead of a Boolean. Callers
 * therefore need no direct dependency on the ad module.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.export.util

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.BaseAdListener
import com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces.IAdModuleService

class AdUtils {

    companion object {

        /** Fetches the ad configuration; with sendEvent an AdRefreshEvent is posted when it arrives. */
        @JvmStatic
        fun updateAdConfig(sendEvent: Boolean) {
            // The lookup is repeated on each call, since nothing is cached in this class.
            ARouter.getInstance().navigation(IAdModuleService::class.java)?.updateAdConfig(sendEvent)
        }

        /** Returns null when no ad module service is registered. */
        @JvmStatic
        fun fetchAdUtil(
            activity: Activity,
            adContainer: ViewGroup?,
            skipContainer: TextView?,
            position: Int,
            adStyle: Int,
            layout: Int,
            adListener: BaseAdListener?
        ): Boolean? = ARouter.getInstance().navigation(IAdModuleService::class.java)?.fetchAdUtil(
            activity,
            adContainer,
            skipContainer,
            position,
            adStyle,
            layout,
            adListener
        )

        @JvmStatic
        fun destroyAd(adContainer: ViewGroup?) {
            ARouter.getInstance().navigation(IAdModuleService::class.java)?.destroyAd(adContainer)
        }

        @JvmStatic
        fun showVideoLoadFailureDialog(
            activity: Activity?,
            position: Int,
            desc: String? = "" ,
            adListener: BaseAdListener? = null
        ) {
            ARouter.getInstance().navigation(IAdModuleService::class.java)?.showVideoLoadFailureDialog(activity, position, desc, adListener)
        }
    }

}
