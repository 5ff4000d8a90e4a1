/*
 * Adds a close-button ImageView to an ad view that is a ViewGroup and returns it, or returns the
 * button already there. A second call on the same view adds nothing. The optional apply callback
 * gets the parent and the button's margin params last, so the caller can position it.
 */
package com.renmelio.common.fastread.doudou.common.business.ad.utils

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.renmelio.common.fastread.doudou.common.business.ad.R
import com.renmelio.common.fastread.doudou.common.business.ad.export.bean.ADConfigBean

import sjj.alog.Log

inline fun View.addCloseBtn(
        bean: ADConfigBean?,
        apply: (ViewGroup, ViewGroup.MarginLayoutParams) -> Unit = { _, _ -> }
): View {//广告关闭按钮自动添加到广告view root右上角

    // A view that cannot hold children still gets a View back, but that ImageView is never
    // attached, so it never appears on screen.
    if (this !is ViewGroup) {
        Log.e("**************广告关闭按钮添加错误*****************************")
        return ImageView(context)
    }
    // The button is found by its fixed id, so a repeat call returns the same button instead of
    // adding a second one.
    val existBtn = findViewById<View>(R.id.ad_close_btn)
    if (existBtn != null) {
        return existBtn
    }
    val btn = ImageView(context)
    btn.id = R.id.ad_close_btn
    btn.setImageResource(R.drawable.shape_close)
    addView(btn)
    ((btn.layoutParams) as? ViewGroup.MarginLayoutParams)?.let {
        it.width = ViewGroup.LayoutParams.WRAP_CONTENT
        it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val margin = resources.getDimensionPixelSize(R.dimen.px_10)
        val margin2 = resources.getDimensionPixelSize(R.dimen.px_20)
        btn.setPadding(margin2, margin, margin2, margin)
        if (it is FrameLayout.LayoutParams) {
            it.gravity = Gravity.END
        }
        apply(this, it)
    }
    return btn
}
