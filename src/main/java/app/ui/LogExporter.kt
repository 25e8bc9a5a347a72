package app.ui

import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Text panel of the log viewer (RowSummaryTask mode 5): [body] gets the export text of the shown
 * entries (AppCoroutine kind 10, "time level [category] source: message"), [footer] the row and entry
 * totals, [counts] the entries per category.
 */
open class LogExporter(val body: TextView, val footer: TextView) {
    var counts: Map<String, Int> = emptyMap()

    /** Called after [counts] changes; a screen showing the counts overrides it. */
    open fun onCountsChanged() {}

    companion object {
        @JvmField
        val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
    }
}
