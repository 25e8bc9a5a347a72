/*
 * One adapter class serves three tables. The kind chosen at construction picks the INSERT text,
 * while bind picks the columns from the entity's runtime type, not from kind. Callers must
 * therefore pair each kind with its own entity type: an adapter built with kind 1 expects three
 * bound values.
 */
package app.database.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import com.pelmenix.common.data.local.database.entity.AdvertisingEntity
import com.pelmenix.common.data.local.database.entity.SyncEntity
import com.pelmenix.common.utils.logging.LogEntryEntity

/** Insert adapter of one entity: [kind] 0 AdvertisingEntity, 1 SyncEntity, 10 LogEntryEntity. */
class InsertionAdapter(private val kind: Int) : EntityInsertAdapter<Any>() {
    // An id of 0 becomes NULL, so SQLite generates it.
    override fun createQuery(): String = when (kind) {
        0 -> "INSERT OR ABORT INTO `AdvertisingEntity` (`id`,`contentId`,`playedAt`,`duration`) VALUES (nullif(?, 0),?,?,?)"
        // There is no nullif here, so a SyncEntity id is stored exactly as bound, including 0.
        1 -> "INSERT OR ABORT INTO `SyncEntity` (`id`,`contentId`,`startTimeInSecond`) VALUES (?,?,?)"
        else -> "INSERT OR ABORT INTO `log_entries` (`id`,`timestamp`,`level`,`category`,`source`,`message`,`stack_trace`) VALUES (nullif(?, 0),?,?,?,?,?,?)"
    }

    override fun bind(statement: SQLiteStatement, entity: Any) {
        // An entity of any other type matches no branch and binds nothing.
        when (entity) {
            is AdvertisingEntity -> {
                // Placeholders are numbered from 1, in the column order of the matching query
                // above.
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.contentId)
                statement.bindLong(3, entity.playedAt)
                statement.bindLong(4, entity.duration)
            }
            is SyncEntity -> {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.contentId)
                statement.bindLong(3, entity.startTimeInSecond)
            }
            is LogEntryEntity -> {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.timestamp)
                statement.bindText(3, entity.level)
                statement.bindText(4, entity.category)
                statement.bindText(5, entity.source)
                statement.bindText(6, entity.message)
                val stackTrace = entity.stackTrace
                // A null stack trace is stored as SQL NULL, since bindText takes only a non-null
                // string.
                if (stackTrace == null) statement.bindNull(7) else statement.bindText(7, stackTrace)
            }
        }
    }
}
