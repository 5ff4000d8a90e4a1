/*
 * Handles the server reply to a dog upgrade request. On status 0, an is_60 of 1 shows a failure
 * dialog with the level red reward. Any other is_60 shows the upgrade frame and schedules
 * UpgradeRunnable on the main thread two seconds later. Both success paths reload the booth. Any
 * other status, or an error, resets the guide and upgrade flags and shows a toast. UpgradeRunnable
 * reads and writes the shared isShowRedpackageAd reference.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import android.view.View
import android.widget.FrameLayout

import kotlin.jvm.internal.Ref

import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.common.fastread.doudou.common.util.ToastUtil
import com.renmelio.earn.fastread.doudou.R
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.DogUpgradeFailureDialog
import com.renmelio.export_module_make_money.bean.DogUpgradeInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 升级狗观察者
 */
class UpgradeDogObserver(val fragment: BoothFragment
                         , val isShowRedpackageAd: Ref.BooleanRef) : BaseObserver<DogUpgradeInfo>() {
    override fun onResponse(tBaseResult: BaseResult<DogUpgradeInfo>?, result: DogUpgradeInfo?, disposable: Disposable?) {
        // Only a status code of exactly 0 counts as success. A null wrapper or status falls to the
        // failure branch.
        if (tBaseResult?.result?.status?.code == 0) {
            // 升级失败时弹出升级失败弹窗
            if (result?.is_60 == 1) {
                fragment.isUpgrade = false
                MobclickUtils.mobclickLoginEvent("UM_Event_PageViewClick", "UM_Key_PageName", "UpgradeFailed_tc")
                DogUpgradeFailureDialog.show(fragment.activity, result.level_red_reward,
                        UpgradeFailureSureCallback(this))
            } else {
                fragment.rootView?.findViewById<FrameLayout>(R.id.upgrade_dog)?.visibility = View.VISIBLE
                // This is a safe call, so the argument is evaluated only if the helper and its
                // disposables are non-null. If either is null, the 2000 ms task is never
                // scheduled. Otherwise the task is tracked with the helper's other disposables.
                fragment.mHenneryHelper?.disposables?.add(AndroidSchedulers.mainThread().scheduleDirect(
                        UpgradeRunnable(this, result), 2000, TimeUnit.MILLISECONDS))
            }
            fragment.loadBooth()
        } else {
            fragment.isShowFirstGuide = false
            fragment.isUpgrade = false
            fragment.isShowTansuoGuide()
            // The server's message is preferred over the fixed fallback text.
            ToastUtil.showStaticMessage(tBaseResult?.result?.status?.msg
                    ?: "升级失败, 请稍候再试")
        }
    }

    override fun onError(code: Int, errDesc: String?) {
        super.onError(code, errDesc)
        fragment.isShowFirstGuide = false
        fragment.isUpgrade = false
        fragment.isShowTansuoGuide()
        ToastUtil.showStaticMessage(errDesc ?: "升级失败, 请稍候再试")
    }
}
