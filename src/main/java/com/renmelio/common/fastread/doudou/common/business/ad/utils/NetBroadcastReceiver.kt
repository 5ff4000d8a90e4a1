/*
 * Turns each connectivity broadcast, ignoring its intent, into a connected flag read from the
 * current active network and passes it to listener.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** 网络变化：把是否联网交给 listener */
class NetBroadcastReceiver(private val listener: (Boolean) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        listener(NetworkStateUtils.isNetConnect(NetworkStateUtils.getNetWorkState(context)))
    }
}
