/*
 * Handles the server reply to a red packet split. On success it hides the fragment's loading
 * state, logs a page view and opens the red packet dialog, whose confirm is handled by
 * RedPackageSureCallback. On error it only hides the loading state, after the base handling.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.fragment

import com.renmelio.common.fastread.doudou.common.business.utils.MobclickUtils
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.rx.BaseObserver
import com.renmelio.earn.fastread.doudou.module.makemoney.bean.SplitRedPackageResult
import com.renmelio.earn.fastread.doudou.module.makemoney.dialog.RedPackageOpenDialog

import io.reactivex.disposables.Disposable

/**
 * 拆红包结果观察者
 */
class RedPackageObserver(val fragment: BoothFragment) : BaseObserver<SplitRedPackageResult>() {
    override fun onResponse(tBaseResult: BaseResult<SplitRedPackageResult>?, result: SplitRedPackageResult?, disposable: Disposable?) {
        fragment.dismissLoading()
        MobclickUtils.mobclickLoginEvent("UM_Event_PageViewClick", "UM_Key_PageName", "RedWindow_tc")
        // A null result shows an amount of 0. Passing this observer lets the callback reach the
        // same fragment.
        RedPackageOpenDialog.show(fragment.activity, result?.rmb ?: 0, RedPackageSureCallback(this))
    }

    override fun onError(code: Int, errDesc: String?) {
        super.onError(code, errDesc)
        fragment.dismissLoading()
    }

}
