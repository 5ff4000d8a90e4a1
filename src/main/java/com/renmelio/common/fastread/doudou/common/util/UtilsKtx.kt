/*
 * Extension helpers that turn resource ids and hex strings into colors, ints into color text or
 * pixels, reified types into Retrofit services, and nullable values into ints or formatted
 * decimals.
 */
package com.renmelio.common.fastread.doudou.common.util

import android.graphics.Color
import com.renmelio.common.fastread.doudou.app.Xutils
import com.renmelio.common.fastread.doudou.common.net.retrofit.RetrofitHelper
import com.qmuiteam.qmui.util.QMUIColorHelper
import java.text.DecimalFormat

/**
 * Description : Kotlin 扩展
 */

val Int.color: Int get() = Xutils.getContext().resources.getColor(this)

/**
 * Drops the alpha byte before formatting, so 0x80FF0000 becomes 0xFF0000.
 */
val Int.colorToString: String get() = and(0xffffff).colorToStringAlpha

val Int.colorToStringAlpha: String get() = QMUIColorHelper.colorToString(this)

val String.color: Int get() = Color.parseColor(this)

val Int.dpToPx: Int get() = DisplayUtils.dpToPx(this)

inline fun <reified T> service(): T = RetrofitHelper.getInstance().createService(T::class.java)

inline infix fun <T : Any> T?.yes(apply: T.() -> Boolean): Boolean? = this?.let { apply(it) }

/**
 * Null, empty or non-numeric text gives default, while "12" gives 12.
 */
fun String?.toIntOrDef(default: Int = 0) = takeIf { it.isNullOrEmpty().not() }?.let { it.toIntOrNull() ?: default } ?: default

fun <T> T?.decimalFormat(pattern: String = "0.##", multiple: Int = 100) : String {
    // Any value whose text parses as a float works; others count as 0, so 1234 with the defaults
    // formats as 12.34.
    val fl = this?.toString()?.toFloatOrNull() ?: 0f
    return DecimalFormat(pattern).format(fl / multiple)
}
