package com.renmelio.common.fastread.doudou.common.net.exception

/**
 * An answer the app cannot use: the server's non-zero status code and message, or -11282 when
 * there is no data.
 */
class InvalidDataException(val code: Int, message: String?) : RuntimeException(message)

@JvmOverloads
fun Throwable?.message(def: String = "网络不给力"): String? =
    (this as? InvalidDataException)?.message ?: def

val Throwable?.isNetErr: Boolean
    get() = this.code == -1

val Throwable?.code: Int
    get() = (this as? InvalidDataException)?.code ?: -1
