package app.rows

import kotlinx.coroutines.flow.FlowCollector

/** Follows the token events: every new token reconnects MQTT with it (at most every 30 s, see reconnectIfStale). */
class TokenEventCollector(private val app: PelmenixApplication, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        app.reconnectIfStale()
    }
}
