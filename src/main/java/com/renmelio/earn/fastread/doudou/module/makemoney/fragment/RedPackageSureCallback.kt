/*
 * Handles confirm on the red packet dialog opened by RedPackageObserver: it logs the button click,
 * then asks the observer's fragment to show an ad with arguments 4 and false.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.RedPackageOpenDialog

/**
 * 开启红包确认回调
 */
class RedPackageSureCallback(private val observer: RedPackageObserver) : RedPackageOpenDialog.CallBack {

    override fun onSure() {
        MobclickUtils.mobclickLoginEvent("UM_Event_ModularClick", "UM_Key_ButtonName", "GetWelfare", "UM_Key_SourcePage", "RedWindow_tc")
        observer.fragment.showAd(4, false)
    }
}
