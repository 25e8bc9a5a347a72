/*
 * Gives subclasses one scope whose coroutines start on the main thread. Uncaught failures go
 * through the handler into errorProcess, and the SupervisorJob keeps one failed child from
 * cancelling the others.
 */
package app.device

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.LogCategory
import logging.LogSink
import app.errors.ErrorEvent

/**
 * A view model whose work runs in [viewModelScope]: a failure there clears [loading], is logged and
 * is published in [error].
 */
abstract class BaseViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()

    val error = MutableLiveData<Throwable>()

    @JvmField
    val exceptionHandler = CoroutineExceptionHandler { _, e -> errorProcess(e) }

    @JvmField
    val viewModelScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + exceptionHandler)

    /**
     * Launched rather than set directly, so the LiveData values are written on the main thread.
     * After onCleared the scope is cancelled, so the launch does not run.
     */
    fun errorProcess(e: Throwable) {
        viewModelScope.launch(Dispatchers.Main) {
            loading.value = false
            LogSink.error(LogCategory.STARTUP, "BaseViewmodel", "errorProcess", e)
            error.value = ErrorEvent(e)
        }
    }

    override fun onCleared() {
        // Cancelling ends every coroutine in this scope, so none updates the LiveData after the
        // view model is cleared.
        viewModelScope.cancel()
    }
}
