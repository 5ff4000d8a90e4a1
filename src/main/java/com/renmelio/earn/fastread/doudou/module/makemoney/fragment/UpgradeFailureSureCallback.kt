/*
 * Handles confirm on the dog upgrade failure dialog opened by UpgradeDogObserver: it logs the
 * button click with the failure page as its source, then starts the fragment's withdrawal flow.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.DogUpgradeFailureDialog

/**
 * 升级失败确认回调
 */
class UpgradeFailureSureCallback(private val observer: UpgradeDogObserver) : DogUpgradeFailureDialog.CallBack {

    override fun onSure() {
        MobclickUtils.mobclickLoginEvent("UM_Event_ModularClick", "UM_Key_ButtonName", "GetWelfare", "UM_Key_SourcePage", "UpgradeFailed_tc")
        observer.fragment.nowWithdrawal()
    }
}
