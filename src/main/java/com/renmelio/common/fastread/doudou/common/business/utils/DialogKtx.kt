package com.renmelio.common.fastread.doudou.common.business.utils

import android.app.Activity
import android.app.Dialog
import android.support.annotation.IdRes
import android.view.View
import android.widget.TextView
import com.renmelio.common.fastread.doudou.common.business.dialog.BaseDialog

/**
 * Builds a dialog on this activity, lets init fill it in, shows it and returns it.
 */
fun Activity.dialog(init: BaseDialog.() -> Unit): BaseDialog =
    BaseDialog(this).apply {
        init()
        show()
    }

fun Dialog.setText(@IdRes id: Int, text: CharSequence?) {
    view<TextView>(id)?.text = text
}

/**
 * Tapping any of the views closes the dialog.
 */
fun Dialog.bindDismiss(vararg ids: Int) {
    ids.forEach { id -> view<View>(id)?.setOnClickListener { dismiss() } }
}

/**
 * Tapping any of the views closes the dialog, then calls listener with the view and the dialog.
 */
fun Dialog.onClick(listener: (View, Dialog) -> Unit, vararg ids: Int) {
    ids.forEach { id ->
        view<View>(id)?.setOnClickListener {
            dismiss()
            listener(it, this)
        }
    }
}

fun <T : View> Dialog.view(id: Int): T? = findViewById(id)
