package app.auth

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.SecretRedactor
import org.koin.java.KoinJavaComponent

/** Saves, reads and drops the device's tokens; the tokens held at start and every change are sent to [events]. */
class TokenRepository(@JvmField val state: TokenState) {
    /** Shares the state of the app's graph, so that this copy sees the same tokens. */
    constructor(context: Context) : this(KoinJavaComponent.get<TokenState>(TokenState::class.java))

    val session: TokenState get() = state

    private val changes = MutableSharedFlow<TokenState>(replay = 1, extraBufferCapacity = 8)

    val events: Flow<TokenState> = changes

    init {
        // The tokens held at start are the first event, so that a restarted app logs in with them too.
        changes.tryEmit(state)
    }

    fun current(): TokenState = state

    suspend fun save(accessToken: String, refreshToken: String) = update(accessToken, refreshToken)

    /**
     * Drops the session, so that the device registers again: used when the backend no longer knows
     * the device. Returns whether a session was held.
     */
    suspend fun refreshToken(): Boolean {
        val held = state.token.isNotEmpty()
        update("", "")
        return held
    }

    fun clear() = update("", "")

    private fun update(accessToken: String, refreshToken: String) {
        state.store.write(accessToken, refreshToken)
        state.accessToken = accessToken
        state.refreshToken = refreshToken
        // The tokens are kept out of the logs from now on.
        synchronized(SecretRedactor.recentSecrets) {
            listOf(accessToken, refreshToken).filter { it.isNotEmpty() }.forEach { SecretRedactor.recentSecrets.add(it) }
            while (SecretRedactor.recentSecrets.size > MAX_SECRETS) {
                SecretRedactor.recentSecrets.remove(SecretRedactor.recentSecrets.first())
            }
        }
        changes.tryEmit(state)
    }

    private companion object {
        const val MAX_SECRETS = 8
    }
}
