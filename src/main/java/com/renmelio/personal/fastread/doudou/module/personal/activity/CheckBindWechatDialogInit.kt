/*
 * Builds a dialog's content as a function object applied to a Dialog. Its close and cancel buttons
 * dismiss it. The confirm button first copies the current user id, the withdrawal config and the
 * wallet bean onto the WalletActivity, then hands that activity to WxLogin.bindWithdraw.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.app.Dialog
import com.renmelio.common.fastread.doudou.common.business.utils.UserUtils
import com.renmelio.common.fastread.doudou.common.business.utils.bindDismiss
import com.renmelio.common.fastread.doudou.common.business.utils.onClick
import com.renmelio.personal.fastread.doudou.R
import com.renmelio.personal.fastread.doudou.module.login.thirdlogin.WxLogin
import com.renmelio.personal.fastread.doudou.module.personal.bean.WalletBean

class CheckBindWechatDialogInit(private val activity: WalletActivity, private val config: WalletBean.Config, private val bean: WalletBean) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        dialog.setContentView(R.layout.dialog_bind_hint)
        dialog.bindDismiss(R.id.dialog_close, R.id.dialog_cancel)
        dialog.onClick({ _, _ ->
            val userId = UserUtils.getUserId()
            // These three assignments come before the bindWithdraw call, so anything that later
            // reads them from the activity sees this dialog's values.
            activity.preUserId = userId
            activity.config = config
            activity.bean = bean
            WxLogin.bindWithdraw(activity)
        }, R.id.dialog_sure)
    }
}
