package com.renmelio.common.fastread.doudou.common.net.exception

@JvmOverloads
fun Throwable?.message(def: String = "网络不给力"): String? =
    (this as? InvalidDataException)?.message ?: def

val Throwable?.isNetErr: Boolean
    get() = this.code == -1

val Throwable?.code: Int
    get() = (this as? InvalidDataException)?.code ?: -1
