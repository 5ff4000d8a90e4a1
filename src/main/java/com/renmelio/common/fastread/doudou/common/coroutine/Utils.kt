/*
 * Bridges RxJava2 Observables and callback-style network calls into suspend functions. Every
 * Observable variant goes through suspendObservableUntilResult, which keeps only the first emitted
 * item; the ResponseBody variants then read the body as text and, for the reified one, parse it
 * with the shared Gson. The function-taking suspendUntilResult instead passes an INetCommCallback
 * into the caller's code.
 */
package com.renmelio.common.fastread.doudou.common.coroutine

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renmelio.common.fastread.doudou.common.net.INetCommCallback
import com.renmelio.common.fastread.doudou.common.net.bean.BaseResult
import com.renmelio.common.fastread.doudou.common.net.exception.InvalidDataException
import io.reactivex.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.ResponseBody

/**
 * 需要 suspend，这种方法更通用
 *
 * @param observable RxJava2 Observable
 * @return 数据
 */
suspend fun <T> suspendObservableUntilResult(observable: Observable<T>): T {
    // Resumes with the first item or the stream's error; completing with no item fails with
    // InvalidDataException code -11282.
    return suspendCancellableCoroutine { continuation ->
        val disposable = observable.firstElement().subscribe(
            {
                try {
                    continuation.resume(it)
                } catch (e: Throwable) {
                    continuation.resumeWithException(e)
                }
            },
            { continuation.resumeWithException(it) },
            { continuation.resumeWithException(InvalidDataException(-11282, "没有数据")) }
        )

        // Disposing on cancellation unsubscribes, so the upstream work stops with the coroutine.
        continuation.invokeOnCancellation { disposable.dispose() }
    }
}

/**
 * 用于简单的 RxJava2 Observable<T: BaseResult> 转 Coroutine
 *
 * @receiver RxJava2 Observable
 * @return 数据，此时 BaseResult 将是被抹去的，如果需要 BaseResult 那么用其他方法即可
 */
suspend fun <T> Observable<BaseResult<T>>.suspendBaseResultUntilResult(): T? =
    suspendObservableUntilResult(this).data()

/**
 * 用于定制化间的 RxJava2 Observable 转 Coroutine
 *
 * @receiver RxJava2 Observable
 * @return 数据，此时应是什么数据就是什么数据，如果需要的是带 BaseResult 那么用其他方法即可
 */
suspend fun <T> Observable<T>.suspendUntilResult(): T =
    suspendObservableUntilResult(this)

@Throws
suspend fun Observable<ResponseBody>.suspendResponseBodyUntilResult(): String {
    val body = suspendObservableUntilResult(this)
    return suspendCoroutine {
        try {
            // string() reads the whole body into memory on the calling thread, and any read
            // failure is thrown from this call.
            it.resume(body.string())
        } catch (e: Throwable) {
            it.resumeWithException(e)
        }
    }
}

/**
 * Created once on first use and shared by every typed parse.
 */
val gson: Gson by lazy { Gson() }

@Throws
suspend inline fun <reified T> Observable<ResponseBody>.suspendResponseBodyUntilResultType(): T =
    suspendResponseBodyUntilResult()
        .let {
            // The anonymous TypeToken keeps T's generic arguments, such as List<Foo>, so Gson
            // builds the right element types.
            val type = object : TypeToken<T>() {}.type
            gson.fromJson<T>(it, type)
        }

suspend fun <T> suspendUntilResult(
    function: (INetCommCallback<T>) -> Unit
): T = suspendCoroutine {
    // This coroutine is not cancellable and stays suspended until the callback fires.
    function.invoke(object : INetCommCallback<T> {
        override fun onResponse(t: T) {
            it.resume(t)
        }

        override fun onError(code: Int, msg: String?) {
            it.resumeWithException(InvalidDataException(code, msg))
        }

    })
}
