/*
 * Binds a SyncEntity to an UPDATE that rewrites all three columns of the row whose id equals the
 * entity's. The kind is stored, but neither the query nor the binding varies with it.
 */
package app.database.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import com.pelmenix.common.data.local.database.entity.SyncEntity

/** Update adapter of one entity: [kind] 0 SyncEntity, matched by id. */
class UpdateAdapter(private val kind: Int) : EntityDeleteOrUpdateAdapter<SyncEntity>() {
    override fun createQuery(): String =
        "UPDATE OR ABORT `SyncEntity` SET `id` = ?,`contentId` = ?,`startTimeInSecond` = ? WHERE `id` = ?"

    override fun bind(statement: SQLiteStatement, entity: SyncEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.contentId)
        statement.bindLong(3, entity.startTimeInSecond)
        // The fourth placeholder is the WHERE key, so the id is bound twice and keeps its value.
        statement.bindLong(4, entity.id)
    }
}
