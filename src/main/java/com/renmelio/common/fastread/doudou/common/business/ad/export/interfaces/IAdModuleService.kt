/*
 * Contract for the ad module that AdUtils reaches through ARouter by this interface type; it
 * refreshes ad config, loads ads into a container, tears them down and shows a video-failure
 * dialog.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.export.interfaces

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.arouter.facade.template.IProvider
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean

interface IAdModuleService: IProvider {

    fun updateAdConfig(sendEvent: Boolean)

    /**
     * Position here is a String key, unlike the Int position taken by the other calls.
     */
    fun showAd(position: String): ADConfigBean?

    fun fetchAdUtil(
        activity: Activity,
        adContainer: ViewGroup?,
        skipContainer: TextView?,
        position: Int,
        adStyle: Int,
        layout: Int,
        adListener: BaseAdListener?
    ): Boolean

    fun destroyAd(adContainer: ViewGroup?)

    fun showVideoLoadFailureDialog(
        activity: Activity?,
        position: Int,
        desc: String? = "" ,
        adListener: BaseAdListener? = null
    )
}
