/*
 * Fills a dialog that reports a failed withdrawal, given the error that caused it. It reuses the
 * dialog_upgrade_failure layout and replaces its title and button text. The error's message goes
 * into the money text field, which also gets side padding.
 */
package com.renmelio.personal.fastread.doudou.module.personal.activity

import android.app.Dialog
import android.widget.TextView
import com.renmelio.common.fastread.doudou.common.business.utils.bindDismiss
import com.renmelio.common.fastread.doudou.common.business.utils.setText
import com.renmelio.common.fastread.doudou.common.business.utils.view
import com.renmelio.common.fastread.doudou.common.net.exception.message
import com.renmelio.common.fastread.doudou.common.util.DisplayUtils
import com.renmelio.personal.fastread.doudou.R

class SubmitWithdrawalFailureDialog(private val throwable: Throwable) : (Dialog) -> Unit {

    override fun invoke(it: Dialog) {
        it.setContentView(R.layout.dialog_upgrade_failure)
        it.setText(R.id.dialog_title, "提现失败")
        it.setText(R.id.dialog_sure, "知道了")
        // message() is the net.exception extension on Throwable, used instead of the plain message
        // property.
        it.setText(R.id.dialog_money, throwable.message())
        // Adds 8dp of left and right padding and none at top or bottom; if the view is not found,
        // the safe call skips it.
        it.view<TextView>(R.id.dialog_money)?.setPadding(DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8), 0)
        // Close, confirm and cancel all just dismiss the dialog.
        it.bindDismiss(R.id.dialog_close, R.id.dialog_sure, R.id.dialog_cancel)
    }
}
