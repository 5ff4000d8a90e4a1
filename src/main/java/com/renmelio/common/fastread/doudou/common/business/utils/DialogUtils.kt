package com.renmelio.common.fastread.doudou.common.business.utils

import android.app.Activity
import android.app.Dialog
import android.support.annotation.IdRes
import android.view.View
import android.widget.TextView
import com.renmelio.common.fastread.doudou.R
import com.renmelio.common.fastread.doudou.common.business.dialog.BaseDialog

/**
 * Makes a dialog over this activity, lets init fill it (setContentView and the helpers below),
 * shows it and returns it.
 */
fun Activity.dialog(init: Dialog.() -> Unit): BaseDialog {
    val dialog = BaseDialog(this, R.style.base_dialog)
    dialog.init()
    dialog.show()
    return dialog
}

@JvmName("dialogOver")
fun dialog(activity: Activity, init: Dialog.() -> Unit): BaseDialog = activity.dialog(init)

fun Dialog.setText(@IdRes id: Int, text: CharSequence?) {
    findViewById<TextView>(id)?.text = text
}

/**
 * A click on any of these views closes the dialog.
 */
fun Dialog.bindDismiss(vararg ids: Int) {
    ids.forEach { id -> findViewById<View>(id)?.setOnClickListener { dismiss() } }
}

/**
 * A click on any of these views closes the dialog, then calls the listener.
 */
fun Dialog.onClick(listener: (View, Dialog) -> Unit, vararg ids: Int) {
    ids.forEach { id ->
        findViewById<View>(id)?.setOnClickListener {
            dismiss()
            listener(it, this)
        }
    }
}

fun <T : View> Dialog.view(@IdRes id: Int): T? = findViewById(id)
