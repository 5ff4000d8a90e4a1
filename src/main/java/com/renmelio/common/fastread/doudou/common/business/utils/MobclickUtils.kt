package com.renmelio.common.fastread.doudou.common.business.utils

import com.renmelio.common.fastread.doudou.app.Xutils
import com.umeng.analytics.MobclickAgent

/**
 * Reports analytics events to UMeng.
 */
class MobclickUtils {
    companion object {
        /**
         * Sends the event with its attributes, given as key, value, key, value...; a null value is
         * sent as "".
         */
        @JvmStatic
        fun mobclickLoginEvent(eventId: String, vararg kv: String?) {
            val map = HashMap<String, String>()
            var i = 0
            while (i + 1 < kv.size) {
                map[kv[i] ?: ""] = kv[i + 1] ?: ""
                i += 2
            }
            MobclickAgent.onEvent(Xutils.getContext(), eventId, map)
        }
    }
}
