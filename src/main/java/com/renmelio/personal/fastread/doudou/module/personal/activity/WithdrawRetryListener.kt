/*
 * Reloads the withdrawal list from its first page when the empty layout's retry fires, sharing
 * withdrawParams and withdrawAdapter with the load-more listener so both work on one paging state.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.view.View
import android.view.ViewGroup

import com.renmelio.common.fastread.doudou.common.coroutine.suspendBaseResultUntilResult
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService

class WithdrawRetryListener(
    private val view: View,
    private val adapter: WalletActivity.PageAdapter,
    private val container: ViewGroup,
    private val position: Int
) : EmptyLayout.OnRetryListener {
    override fun onRetry() {
        // Resetting page to 1 before loadData restarts paging; without it a retry would request
        // the page the params last held.
        adapter.activity.withdrawParams.page = 1
        adapter.activity.loadData(
            view.findViewById<EmptyLayout>(R.id.detail_empty_layout),
            adapter.activity.withdrawAdapter,
            adapter.activity.withdrawParams
        ) { personCenterService.getWalletWithdrawDetailData(this.adapter.activity.withdrawParams).suspendBaseResultUntilResult() }
    }
}
