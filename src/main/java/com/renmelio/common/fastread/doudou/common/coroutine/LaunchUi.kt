package com.renmelio.common.fastread.doudou.common.coroutine

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block on the main thread for this page (or fragment), and cancels it when the page is
 * destroyed; errors go to coroutineErrorHandler. tag names the coroutine.
 */
fun LifecycleOwner.launchUi(tag: String? = null, block: suspend CoroutineScope.() -> Unit): Job {
    val job = GlobalScope.launch(Dispatchers.Main + CoroutineErrorHandler.getCoroutineErrorHandler() + CoroutineName(tag ?: "launchUi"), block = block)
    val lifecycle = lifecycle
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        job.cancel()
    } else {
        lifecycle.addObserver(GenericLifecycleObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) job.cancel()
        })
    }
    return job
}
