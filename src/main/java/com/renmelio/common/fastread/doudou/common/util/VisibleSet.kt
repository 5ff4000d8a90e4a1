/*
 * Batches visibility changes: each call records its non-null views, and apply() sets them all in
 * the order they were first recorded.
 */
package com.renmelio.common.fastread.doudou.common.util

import android.view.View

/**
 * Collects visibility changes for views under this one; apply() sets them all at once.
 */
fun View.visibleSet(): VisibleSet = VisibleSet()

class VisibleSet {
    // Keyed by view, so naming a view twice keeps its first place but its last value; gone(a) then
    // visible(a) shows a.
    private val changes = LinkedHashMap<View, Int>()

    fun visible(vararg views: View?): VisibleSet = set(View.VISIBLE, views)

    fun invisible(vararg views: View?): VisibleSet = set(View.INVISIBLE, views)

    fun gone(vararg views: View?): VisibleSet = set(View.GONE, views)

    private fun set(visibility: Int, views: Array<out View?>): VisibleSet {
        views.forEach { if (it != null) changes[it] = visibility }
        return this
    }

    fun apply() {
        changes.forEach { (view, visibility) -> view.visibility = visibility }
    }
}
