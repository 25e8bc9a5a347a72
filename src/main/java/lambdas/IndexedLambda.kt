package lambdas

import androidx.sqlite.SQLiteConnection
import logging.CategoryCount
import logging.DayCount

/**
 * Queries of the log DAO, run on the connection the runner passes in: [kind] 25 counts the
 * entries, 26 deletes them all, 27 counts them per category, 28 per local day (newest first).
 */
class IndexedLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        val connection = argument as SQLiteConnection
        return when (kind) {
            25 -> connection.prepare("SELECT COUNT(*) FROM log_entries").use {
                if (it.step()) it.getLong(0).toInt() else 0
            }
            26 -> connection.prepare("DELETE FROM log_entries").use { it.step() }
            27 -> connection.prepare("SELECT category, COUNT(*) AS n FROM log_entries GROUP BY category ORDER BY category").use {
                val list = ArrayList<CategoryCount>()
                while (it.step()) {
                    list.add(CategoryCount(it.getText(0), it.getLong(1).toInt()))
                }
                list
            }
            28 -> connection.prepare("SELECT date(timestamp / 1000, 'unixepoch', 'localtime') AS day, COUNT(*) AS n FROM log_entries GROUP BY day ORDER BY day DESC").use {
                val list = ArrayList<DayCount>()
                while (it.step()) {
                    list.add(DayCount(it.getText(0), it.getLong(1).toInt()))
                }
                list
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
