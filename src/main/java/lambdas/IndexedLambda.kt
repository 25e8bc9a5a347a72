package lambdas

import androidx.sqlite.SQLiteConnection
import logging.CategoryCount
import logging.DayCount

/**
 * Queries of the log DAO, run on the connection the runner passes in: [kind] 25 counts the
 * entries, 26 deletes them all, 27 counts them per category, 28 per local day (newest first).
 * Kind 24 gives SecretRedactor the masked text for one match.
 */
class IndexedLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        if (kind == 24) return mask(argument as MatchResult)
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

    /**
     * Keeps the name before the secret (the key, the auth scheme or the URL scheme) with its
     * separator and masks the rest, keeping a URL's closing "@": "token=abc" gives "token=***".
     * A match without a name (a bare JWT) becomes "***".
     */
    private fun mask(match: MatchResult): String {
        val name = match.groups.drop(1).firstOrNull() ?: return "***"
        val nameEnd = name.range.last + 1 - match.range.first
        val separator = match.value.substring(nameEnd).takeWhile { it in " \t:=/" }
        val tail = if (match.value.endsWith("@")) "@" else ""
        return match.value.substring(0, nameEnd) + separator + "***" + tail
    }
}
