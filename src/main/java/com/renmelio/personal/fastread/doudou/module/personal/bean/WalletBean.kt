/*
 * Extensions on WalletBean.Config that give the first unmet withdrawal condition as a message and
 * tell whether its withdrawal count is used up.
 */
package com.renmelio.personal.fastread.doudou.module.personal.bean

import com.renmelio.common.fastread.doudou.common.util.toIntOrDef

/**
 * Login days are tested first, then level, then videos, and null means all are met; missing or
 * non-numeric level and video values count as 0.
 */
fun WalletBean.Config.getBubbleDes(bean: WalletBean): String? {
    val totalLoginDay = bean.account?.total_login_day
    if (totalLoginDay.toIntOrDef() < login_num.toIntOrDef()) {
        return if (login_num.toIntOrDef() == 2) {
            "次日提现"
        } else {
            "登录${login_num}日提现"
        }
    }
    if ( (bean.account?.level?.toIntOrNull()?:0)  < (level?.toIntOrNull()?:0)) {
        return "需要等级到达${level}级"
    }
    if ((total_watch_video_num?.toIntOrNull()?:0) < (video_num?.toIntOrNull()?:0)) {
        return "需要观看视频${total_watch_video_num}/${video_num}视频"
    }
    return null
}

fun WalletBean.Config.isWithdrawn(): Boolean {
    // A times_num of "0" is never used up; otherwise the result is true once num reaches
    // times_num, so times 2 and num 2 give true.
    return if ("0" == times_num) {
        false
    } else {
        (times_num.toIntOrNull()?:0) <= (this.num.toIntOrNull()?:0)
    }
}
