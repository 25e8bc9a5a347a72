package com.pelmenix.common.data.local.database.dao

import com.pelmenix.common.data.local.database.entity.SyncEntity

/** The content-sync schedule (implemented by app.database.dao.SyncDaoImpl). */
interface SyncDao {
    suspend fun add(syncEntity: SyncEntity)

    suspend fun update(syncEntity: SyncEntity)

    /** The row with that id; an unknown id throws IllegalStateException. */
    suspend fun get(id: Int): SyncEntity

    suspend fun getAll(): List<SyncEntity>

    suspend fun clear()
}
