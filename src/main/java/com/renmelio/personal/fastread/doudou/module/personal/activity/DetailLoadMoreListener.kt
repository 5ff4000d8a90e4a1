/*
 * Responds to the detail list's load-more request by calling the activity's loadData with the
 * detail empty layout, the shared detailAdapter and detailParams, and a suspend block that fetches
 * wallet detail data through personCenterService.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.view.View
import android.view.ViewGroup

import com.dl7.recycler.listener.OnRequestDataListener
import com.renmelio.common.fastread.doudou.common.coroutine.suspendBaseResultUntilResult
import com.renmelio.common.fastread.doudou.common.view.EmptyLayout
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService

class DetailLoadMoreListener(
    private val view: View,
    private val adapter: WalletActivity.PageAdapter,
    private val container: ViewGroup,
    private val position: Int
) : OnRequestDataListener {
    override fun onLoadMore() {
        // The block reads detailParams only when it runs, so the request carries whatever page
        // value the params hold at that moment.
        adapter.activity.loadData(
            view.findViewById<EmptyLayout>(R.id.detail_empty_layout),
            adapter.activity.detailAdapter,
            adapter.activity.detailParams
        ) { personCenterService.getWalletDetailData(adapter.activity.detailParams).suspendBaseResultUntilResult() }
    }
}
