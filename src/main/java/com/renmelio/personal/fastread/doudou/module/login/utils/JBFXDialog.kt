/*
 * Builds the unbind-risk dialog, which warns that unbinding may lose data or the account beyond
 * recovery. Only the unbind choice reaches the caller's handler. The back-out choice and the close
 * view go to bindDismiss.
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
 * 解绑风险
 */
fun jBFXDialog(activity: Activity, onUnbindClick: (View, Dialog) -> Unit): BaseDialog{
    return activity.dialog {
        setContentView(R.layout.dialog_wrapper_title_content)
        setText(R.id.title,"解绑风险")
        setText(R.id.content,"解绑后您的账号可能会存在数据丢失或账号丢失，且无法找回。确定解绑吗？")
        // The ids run against their labels: dialog_cancel shows the unbind action and dialog_sure
        // the back-out text, so layout or wiring edits must keep this mapping.
        setText(R.id.dialog_cancel,"解绑")
        setText(R.id.dialog_sure,"点错了")
        bindDismiss(R.id.dialog_sure,R.id.dialog_close)
        onClick(onUnbindClick,R.id.dialog_cancel)
    }
}
