/*
 * Gates Logcat output behind isNeedPrintLog, which is checked on every call, so flipping
 * Constants.LogSwitch.sSwitchLog takes effect at once. A null context counts as not debuggable,
 * leaving only the switch.
 */
package com.renmelio.common.fastread.doudou.common.util

import android.content.pm.ApplicationInfo
import android.util.Log
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.app.constants.Constants

/**
 * Logcat output, printed in debuggable builds or once Constants.LogSwitch is turned on.
 */
class LogUtil {
    companion object {
        @JvmStatic
        fun isNeedPrintLog(): Boolean {
            val context = Xutils.getContext()
            // The infix and binds tighter than !=, so this reads as (flags and FLAG_DEBUGGABLE) !=
            // 0.
            return Constants.LogSwitch.sSwitchLog ||
                    (context != null && context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        }

        @JvmStatic
        fun logi(tag: String?, msg: String?) {
            // Kotlin's toString on a null String? gives "null", so a null message prints as that
            // text.
            if (isNeedPrintLog()) Log.i(tag, msg.toString())
        }

        @JvmStatic
        fun logd(tag: String?, msg: String?) {
            if (isNeedPrintLog()) Log.d(tag, msg.toString())
        }

        @JvmStatic
        fun loge(tag: String?, msg: String?) {
            if (isNeedPrintLog()) Log.e(tag, msg.toString())
        }
    }
}
