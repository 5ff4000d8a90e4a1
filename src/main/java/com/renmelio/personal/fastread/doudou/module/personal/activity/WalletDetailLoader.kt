/*
 * Suspends until personCenterService returns wallet detail data for the activity's current
 * detailParams, then hands that result back as an untyped Any?.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.view.ViewGroup

import com.renmelio.common.fastread.doudou.common.coroutine.suspendBaseResultUntilResult
import com.renmelio.personal.fastread.doudou.module.personal.presenter.personCenterService

suspend fun WalletActivity.PageAdapter.loadWalletDetail(container: ViewGroup, position: Int): Any? {
    return personCenterService.getWalletDetailData(this.activity.detailParams).suspendBaseResultUntilResult()
}
