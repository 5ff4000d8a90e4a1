/*
 * Fetches withdrawal detail data for a wallet page, using the request parameters held on the page
 * adapter's activity.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.view.ViewGroup
import com.renmelio.common.fastread.doudou.common.coroutine.suspendBaseResultUntilResult
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService

class WithdrawDetailLoader(private val adapter: WalletActivity.PageAdapter, private val container: ViewGroup?, private val position: Int) {

    suspend fun load(): Any? {
        // The call suspends until the base result resolves, then returns its value as Any?.
        return personCenterService.getWalletWithdrawDetailData(adapter.activity.withdrawParams).suspendBaseResultUntilResult()
    }
}
