package core

import app.player.PlayerSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Hands what a flow emits on to [target]; [kind] 1: a download's percentage (null once it is no
 * longer in progress) to a PlayerSession's item progress views.
 */
class ForwardingCollector(private val target: Any?, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val session = target as PlayerSession
        val percent = (value as Float?)?.toInt() ?: return
        // The percentage is unset (negative) until the download knows its length.
        if (percent < 0) return
        withContext(Dispatchers.Main) {
            session.bindingProvider()?.pbDownloading?.setProgress(percent)
            session.bindingProvider()?.tvPercent?.setText("$percent %")
            session.updateProgress(percent)
        }
    }
}
