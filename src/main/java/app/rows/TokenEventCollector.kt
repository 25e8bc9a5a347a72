package app.rows

import app.auth.TokenState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Follows the token events: every new token reconnects MQTT with it (at most every 30 s, see
 * reconnectIfStale). Without an access token (not registered yet, logged out) there is nothing to log in with.
 */
class TokenEventCollector(private val app: PelmenixApplication, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if ((value as TokenState).accessToken.isNotBlank()) app.reconnectIfStale()
    }
}
