package app.rows

/**
 * The start sequence CoroutineBlock case 7 runs: restore the tokens, check the authorization, set
 * up, refresh when authorized (AppRefreshTask kind 5), then wait for updates.
 */
interface AppState {
    val tokenStore: TokenStore
    val authRepository: Authorization

    fun setup()

    suspend fun refresh()

    suspend fun awaitUpdates()

    fun interface TokenStore {
        fun restore()
    }

    fun interface Authorization {
        suspend fun isAuthorized(): Boolean
    }

    companion object {
        suspend fun awaitUpdates(app: AppState) = app.awaitUpdates()
    }
}
