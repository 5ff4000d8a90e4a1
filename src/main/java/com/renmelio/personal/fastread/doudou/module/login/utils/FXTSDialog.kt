/*
 * Builds the risk warning shown when an item is already bound to another account. It offers two
 * choices: unbind it from that account, or sync that account's data to this device. Only the close
 * view goes to bindDismiss; both action views go to the caller's handlers.
 */
package com.renmelio.personal.fastread.doudou.module.login.utils

import android.app.Activity
import android.app.Dialog
import android.view.View

import com.renmelio.common.fastread.doudou.common.business.dialog.BaseDialog
import com.renmelio.common.fastread.doudou.common.business.utils.bindDismiss
import com.renmelio.common.fastread.doudou.common.business.utils.dialog
import com.renmelio.common.fastread.doudou.common.business.utils.onClick
import com.renmelio.common.fastread.doudou.common.business.utils.setText
import com.renmelio.personal.fastread.doudou.R

/**
 * 风险提示
 */
fun fXTSDialog(activity: Activity, text: String?, nickname: String?, onUnbindClick: (View, Dialog) -> Unit,
        onAsyncClick: (View, Dialog) -> Unit): BaseDialog{
    return activity.dialog {
        setContentView(R.layout.dialog_wrapper_title_content)
        setText(R.id.title,"风险提示")
        // Both text and nickname are nullable and interpolated directly, so a null appears as the
        // word null in the message; nickname is used twice.
        setText(R.id.content,"该${text}已绑定在“${nickname}”上，如果您需要将“${nickname}”信息同步到当前设备账号，请点击“同步数据到当前设备”。如果您希望将${text}与“${nickname}”解绑并绑定到当前设备账号。请点击“与原账号解绑”")
        setText(R.id.dialog_cancel,"与原账号解绑")
        setText(R.id.dialog_sure,"同步数据")
        bindDismiss(R.id.dialog_close)
        // Going by the labels set above, dialog_cancel carries the unbind action and dialog_sure
        // the sync action.
        onClick(onUnbindClick,R.id.dialog_cancel)
        onClick(onAsyncClick,R.id.dialog_sure)
    }
}
