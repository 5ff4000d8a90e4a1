/*
 * Runs two seconds after a successful upgrade. It hides the upgrade frame, stores the coin rewards
 * on the fragment and opens the red packet dialog with the level red reward. Confirming clears the
 * shared isShowRedpackageAd flag, then either splits the red packet during the first guide or
 * shows an ad. Dismissing the dialog while the flag is still true shows the coin dialog.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout

import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.RedPackageOpenDialog
import com.renmelio.export_module_make_money.bean.DogUpgradeInfo

/**
 * 小狗升级任务
 */
class UpgradeRunnable(private val observer: UpgradeDogObserver,
                      private val info: DogUpgradeInfo?) : Runnable {
    override fun run() {
        val upgrade = observer.fragment.rootView?.findViewById<FrameLayout>(R.id.upgrade_dog)
        upgrade?.visibility = View.GONE
        observer.fragment.level_coin_reward = info?.level_coin_reward ?: 0
        // During the first guide the stored double reward is forced to 0. For example, a server
        // double of 200 is stored as 0.
        observer.fragment.level_coin_reward_double = if (observer.fragment.isShowFirstGuide) {
            0
        } else {
            info?.level_coin_reward_double ?: 0
        }
        MobclickUtils.mobclickLoginEvent("UM_Event_PageViewClick", "UM_Key_PageName", "RedWindow_tc")
        RedPackageOpenDialog.show(observer.fragment.activity, info?.level_red_reward
                ?: 0, object : RedPackageOpenDialog.CallBack {
            override fun onSure() {
                MobclickUtils.mobclickLoginEvent("UM_Event_ModularClick", "UM_Key_ButtonName", "GetWelfare", "UM_Key_SourcePage", "RedWindow_tc")
                // Clearing the flag here makes the dismiss listener below skip the coin dialog.
                observer.isShowRedpackageAd.element = false
                if (observer.fragment.isShowFirstGuide) {
                    // 首次引导时拆分红包
                    observer.fragment.splitRedPackage(info?.red_packet_id ?: "")
                } else {
                    observer.fragment.showAd(4, false)
                }
            }
        })
                .setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        // 未点击确认就关闭时，弹出金币弹窗
                        if (observer.isShowRedpackageAd.element) {
                            // This call takes the double reward straight from info, not from the
                            // fragment's possibly zeroed value.
                            observer.fragment.showCoinDialog(info?.level_coin_reward
                                    ?: 0, info?.level_coin_reward_double
                                    ?: 0)
                        }
                    }
                })
    }
}
