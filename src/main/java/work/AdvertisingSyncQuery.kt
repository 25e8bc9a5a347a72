/*
 * Runs one of five fixed SQL statements on a connection handed to invoke, chosen by kind. Deletes
 * return the Boolean from step(). The two reads loop step() through readAll and map each row with
 * advertising or sync into an entity, looking columns up by name. An unknown kind throws
 * IllegalArgumentException.
 */
package work

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.pelmenix.common.data.local.database.entity.AdvertisingEntity
import com.pelmenix.common.data.local.database.entity.SyncEntity

/**
 * Queries of the advertising and sync DAOs, run on the connection the runner passes in:
 * [kind] 1 deletes the oldest chunk of advertising rows, 2 clears them, 3 reads them all,
 * 4 reads every sync row, 5 clears them.
 */
class AdvertisingSyncQuery(private val kind: Int) : (SQLiteConnection) -> Any {
    override fun invoke(connection: SQLiteConnection): Any = when (kind) {
        // Removes the CHUNK_SIZE lowest ids. Kind 3 reads in the same ascending id order, so these
        // are the first rows that read returns: with 120 rows, ids 1 to 50 go and 70 remain.
        1 -> connection.prepare("DELETE FROM AdvertisingEntity WHERE id IN (SELECT id FROM AdvertisingEntity ORDER BY id ASC LIMIT ?)").use {
            it.bindLong(1, CHUNK_SIZE)
            it.step()
        }
        2 -> connection.prepare("DELETE FROM AdvertisingEntity").use { it.step() }
        3 -> connection.prepare("SELECT * FROM AdvertisingEntity ORDER BY id ASC").use { it.readAll(::advertising) }
        4 -> connection.prepare("SELECT * FROM SyncEntity").use { it.readAll(::sync) }
        5 -> connection.prepare("DELETE FROM SyncEntity").use { it.step() }
        else -> throw IllegalArgumentException("kind $kind")
    }

    /**
     * Steps until the statement reports no further row, so an empty table yields an empty list.
     */
    private fun <T> SQLiteStatement.readAll(row: (SQLiteStatement) -> T): List<T> {
        val list = ArrayList<T>()
        while (step()) {
            list.add(row(this))
        }
        return list
    }

    /**
     * getColumnIndexOrThrow throws if a named column is absent from the result.
     */
    private fun advertising(statement: SQLiteStatement) = AdvertisingEntity(
        statement.getLong(getColumnIndexOrThrow(statement, "id")),
        statement.getLong(getColumnIndexOrThrow(statement, "contentId")),
        statement.getLong(getColumnIndexOrThrow(statement, "playedAt")),
        statement.getLong(getColumnIndexOrThrow(statement, "duration")),
    )

    private fun sync(statement: SQLiteStatement) = SyncEntity(
        statement.getLong(getColumnIndexOrThrow(statement, "id")),
        statement.getLong(getColumnIndexOrThrow(statement, "contentId")),
        statement.getLong(getColumnIndexOrThrow(statement, "startTimeInSecond")),
    )

    private companion object {
        /** Rows per advertising upload. */
        const val CHUNK_SIZE = 50L
    }
}
