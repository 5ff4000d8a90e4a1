package com.renmelio.common.fastread.doudou.common.business.utils

import com.renmelio.common.fastread.doudou.app.Xutils
import com.umeng.analytics.MobclickAgent

class MobclickUtils {
    companion object {
        /**
         * Sends the UMeng event with its attributes given as key, value, key, value...
         */
        @JvmStatic
        fun mobclickLoginEvent(eventId: String, vararg keyValues: String?) {
            val attributes = HashMap<String, String>()
            for (i in 0 until keyValues.size - 1 step 2) {
                attributes[keyValues[i].toString()] = keyValues[i + 1].toString()
            }
            MobclickAgent.onEvent(Xutils.getContext(), eventId, attributes)
        }
    }
}
