/*
 * Bridges ViewModel coroutines to LiveData and to plain launches, all bound to viewModelScope so
 * the work is cancelled when the ViewModel is cleared.
 */
@file:JvmName("ArchExtensionsKt")

package app.ui2

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The builder cancels block after timeoutMillis with no active observer and restarts it when one
 * returns.
 */
fun <T> ViewModel.asLiveData(
    timeoutMillis: Long = 10000L,
    block: suspend LiveDataScope<T>.() -> Unit
): LiveData<T> = liveData(viewModelScope.coroutineContext, timeoutMillis, block)

fun ViewModel.launchCoroutine(block: suspend CoroutineScope.() -> Unit) {
    viewModelScope.launch { block() }
}

/** launchCoroutine under the name the screens' click listeners call. */
fun ViewModel.launch(block: suspend CoroutineScope.() -> Unit) = launchCoroutine(block)
