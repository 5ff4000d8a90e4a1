package com.renmelio.common.fastread.doudou.common.coroutine

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block on the main thread; it is cancelled when the screen is destroyed, and its failures go
 * to the coroutine error handler (log and toast).
 */
fun LifecycleOwner.launchUi(tag: String? = null, block: suspend CoroutineScope.() -> Unit): Job {
    val job = CoroutineScope(Dispatchers.Main + CoroutineErrorHandlerKt.getCoroutineErrorHandler() + CoroutineName(tag ?: "launchUi"))
        .launch(block = block)
    lifecycle.addObserver(object : GenericLifecycleObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.lifecycle.removeObserver(this)
                job.cancel()
            }
        }
    })
    return job
}
