package com.renmelio.personal.fastread.doudou.module.personal.utils

import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.export_personal_center.bean.UserBean

class UserInfoHelper {
    companion object {
        /**
         * Makes the user the one this device is logged in as: id, tokens, sex, stall and background.
         */
        @JvmStatic
        fun save(user: UserBean?) {
            if (user == null) return
            UserUtils.saveUserId(user.user_id)
            UserUtils.setLoginToken(user.token)
            UserUtils.setDDAuToken(user.dd_au_token)
            UserUtils.setLoginSex(user.sex)
            UserUtils.setLoginStall(user.stall)
            UserUtils.setLoginBackground(user.background)
        }
    }
}
