/*
 * Routes each value a flow emits to one of several targets, chosen by an integer mode fixed at
 * construction. Both the component and the value are untyped and are cast per mode, so a
 * mismatched pair fails with a ClassCastException when emit runs.
 */
package app.rows

import app.dispatch.AppCoroutine

import display.ValueDisplay

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

import loading.LoadController
import loading.Loading

import app.sessions.paging.e0_2
import app.sessions.paging.h2_2

import pi.e_2

import settings.SettingsCategory
import settings.SettingsController
import settings.SettingsState

import stats.ValueCount

import summary.RowSummaryPanel

/**
 * Flow collector that handles every emitted value according to [mode],
 * using [component] as the object the value is delivered to.
 */
class RowSummaryTask(val component: Any?, val mode: Int) : FlowCollector<Any?> {

    /**
     * Uses mode 2, so every emitted value is passed to send on this channel.
     */
    constructor(channel: SendChannel<*>) : this(channel, 2)

    suspend fun renderSummary(result: Pair<List<Any?>, List<ValueCount>>) {
        val panel = component as RowSummaryPanel
        val rows = result.first
        // If the same value appears twice, associate keeps the later count: [(a,2),(a,5)] gives
        // {a=5}.
        panel.counts = result.second.associate { it.value to it.count }
        panel.onCountsChanged()
        // The body text is built on the Default dispatcher from the panel and the rows.
        val text = withContext(Dispatchers.Default, AppCoroutine(panel, rows, null, 10)) as CharSequence
        panel.body.text = text
        // The total sums the deduplicated map, so rows [x,y,z] with counts {a=2,b=5} gives "3 rows
        // • 7 total".
        panel.footer.text = "${rows.size} rows  \u2022  ${panel.counts.values.sum()} total"
    }

    suspend fun runRequest(event: e0_2) {
        try {
            (component as h2_2).C.send(event)
        } catch (e: ClosedSendChannelException) {
            // The channel is already closed, so the event is dropped.
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Any mode outside 0 to 6 falls through to the load branch.
        when (mode) {
            0 -> (component as RowsScreen).reload()
            1 -> withContext(Dispatchers.Main, AppCoroutine(component as ValueDisplay, value as Float, null, 4))
            2 -> (component as SendChannel<Any?>).send(value)
            3 -> runRequest(value as e0_2)
            4 -> (component as e_2).e(value as Unit)
            5 -> renderSummary(value as Pair<List<Any?>, List<ValueCount>>)
            6 -> {
                val state = value as SettingsState
                val controller = component as SettingsController
                // The new state is stored before load is called with its section key.
                controller.state = state
                controller.load(state.section.key, SettingsCategory.GENERAL)
            }
            else -> {
                val controller = component as LoadController
                // Skip when a load is already running.
                if (controller.status.current() !is Loading) {
                    controller.load(true)
                }
            }
        }
    }
}
