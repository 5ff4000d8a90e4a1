/*
 * Reloads the wallet detail list from its first page when the empty layout's retry fires, going
 * through the same activity loadData path and shared detailParams as the load-more listener.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.view.View
import android.view.ViewGroup

import com.renmelio.common.fastread.doudou.common.coroutine.suspendBaseResultUntilResult
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService

class DetailRetryListener(
    private val view: View,
    private val adapter: WalletActivity.PageAdapter,
    private val container: ViewGroup,
    private val position: Int
) : EmptyLayout.OnRetryListener {
    override fun onRetry() {
        // Setting page to 1 first makes the retry request the first page instead of whatever page
        // value detailParams last held.
        adapter.activity.detailParams.page = 1
        adapter.activity.loadData(
            view.findViewById<EmptyLayout>(R.id.detail_empty_layout),
            adapter.activity.detailAdapter,
            adapter.activity.detailParams
        ) { personCenterService.getWalletDetailData(adapter.activity.detailParams).suspendBaseResultUntilResult() }
    }
}
