package app.store

import androidx.lifecycle.MutableLiveData
import app.auth.TokenRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** App-wide session events, and the scope that background auth work runs on. */
class AuthStore(@JvmField val tokenRepository: TokenRepository) {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val refreshCompleted = MutableLiveData<Boolean>()
    val logoutEvent = MutableLiveData<Boolean>()
    val updatePayloadEvent = MutableLiveData<Boolean>()
    val cacheCleanEvent = MutableLiveData<Boolean>()
}
