package app.rows

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Kind 5: the authorized app's refresh, launched by CoroutineBlock case 7. */
class AppRefreshTask(private val app: AppState, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = app.refresh()
}
