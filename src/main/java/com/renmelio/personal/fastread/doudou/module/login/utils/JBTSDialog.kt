/*
 * Builds the dialog that confirms moving text's binding from the account named nickname to the
 * current device account. The confirm label sits on dialog_cancel and goes to onSureClick.
 * dialog_sure, labeled cancel, and the close view go to bindDismiss.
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
 * 解绑提示
 */
fun jBTSDialog(activity: Activity, text:String?, nickname:String?, onSureClick: (View, Dialog) -> Unit): BaseDialog{
    return activity.dialog {
        setContentView(R.layout.dialog_wrapper_title_content)
        setText(R.id.title,"解绑提示")
        // Nullable text and nickname are interpolated directly, so a null shows as the word null
        // in the message.
        setText(R.id.content,"与原账号解绑后，可能存在无法找回原设备账号“${nickname}”旺旺数据的风险，确认要将${text}与原账号解绑并绑定到当前设备账号上？")
        setText(R.id.dialog_cancel,"确定")
        setText(R.id.dialog_sure,"取消")
        bindDismiss(R.id.dialog_sure,R.id.dialog_close)
        onClick(onSureClick,R.id.dialog_cancel)
    }
}
