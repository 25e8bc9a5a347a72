package app.rows

import androidx.lifecycle.p_2

import display.ValueDisplay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

import loading.LoadController
import loading.Loading

import settings.SettingsCategory
import settings.SettingsController
import settings.SettingsState

import logging.CategoryCount

import app.ui.LogExporter

/**
 * Flow collector that handles every emitted value according to [mode],
 * using [component] as the object the value is delivered to.
 */
class RowSummaryTask(val component: Any?, val mode: Int) : FlowCollector<Any?> {

    /**
     * Wrapping a channel always selects mode 2, so each value is forwarded to it.
     */
    constructor(channel: SendChannel<*>) : this(channel, 2)

    suspend fun renderSummary(result: Pair<List<Any?>, List<CategoryCount>>) {
        val panel = component as LogExporter
        val rows = result.first
        // associate keeps the last count when a value repeats.
        panel.counts = result.second.associate { it.category to it.count }
        panel.onCountsChanged()
        val text = withContext(Dispatchers.Default, p_2(panel, rows, null, 10) as suspend CoroutineScope.() -> Any?) as CharSequence
        panel.body.text = text
        // With 4 rows and counts 3 and 2, this reads "4 rows • 5 total".
        panel.footer.text = "${rows.size} rows  \u2022  ${panel.counts.values.sum()} total"
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // mode fixes the expected types of both component and value, so a mismatched pair fails
        // with ClassCastException only when a value is emitted.
        when (mode) {
            0 -> (component as RowsScreen).reload()
            1 -> withContext(Dispatchers.Main, p_2(component as ValueDisplay, value as Float, null, 4) as suspend CoroutineScope.() -> Any?)
            2 -> (component as SendChannel<Any?>).send(value)
            5 -> renderSummary(value as Pair<List<Any?>, List<CategoryCount>>)
            6 -> {
                val state = value as SettingsState
                val controller = component as SettingsController
                // The state is stored before load runs.
                controller.state = state
                controller.load(state.section.key, SettingsCategory.GENERAL)
            }
            else -> {
                // Every mode other than 0, 1, 2, 5 and 6 lands here.
                val controller = component as LoadController
                // Skip when a load is already running.
                if (controller.status.current() !is Loading) {
                    controller.load(true)
                }
            }
        }
    }
}
