/*
 * Builds the data-sync confirmation dialog, which warns that data moves to the current device
 * account and is cleared on the original device. As in the unbind dialogs, dialog_cancel carries
 * the confirm label and calls onSureClick. dialog_sure and the close view go to bindDismiss.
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
 * 同步数据
 */
fun tBSJDialog(activity: Activity, onSureClick: (View, Dialog) -> Unit): BaseDialog{
    return activity.dialog {
        setContentView(R.layout.dialog_wrapper_title_content)
        setText(R.id.title,"同步数据")
        setText(R.id.content,"确认同步数据到当前设备，则旺旺数据将从原账号迁移至当前设备账号下，原账号所在设备下的账号数据将被清空。")
        setText(R.id.dialog_cancel,"确定")
        setText(R.id.dialog_sure,"取消")
        bindDismiss(R.id.dialog_sure,R.id.dialog_close)
        // Nothing here starts the sync; onSureClick, given a View and a Dialog, must do that work.
        onClick(onSureClick,R.id.dialog_cancel)
    }
}
