/*
 * Responds to the withdrawal list's load-more request by passing the activity's withdrawAdapter
 * and withdrawParams to loadData, along with a suspend block that fetches withdrawal detail data;
 * the empty layout it hands over is found by the detail_empty_layout id.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.view.View
import android.view.ViewGroup

import com.dl7.recycler.listener.OnRequestDataListener
import com.renmelio.common.fastread.doudou.common.coroutine.suspendBaseResultUntilResult
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService

class WithdrawLoadMoreListener(
    private val view: View,
    private val adapter: WalletActivity.PageAdapter,
    private val container: ViewGroup,
    private val position: Int
) : OnRequestDataListener {
    override fun onLoadMore() {
        // withdrawParams is read when the block runs, so the fetch sees any page change made to
        // the params before then.
        adapter.activity.loadData(
            view.findViewById<EmptyLayout>(R.id.detail_empty_layout),
            this.adapter.activity.withdrawAdapter,
            adapter.activity.withdrawParams
        ) { personCenterService.getWalletWithdrawDetailData(this.adapter.activity.withdrawParams).suspendBaseResultUntilResult() }
    }
}
