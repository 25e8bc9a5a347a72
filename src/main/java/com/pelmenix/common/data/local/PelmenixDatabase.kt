/*
 * Declares the Room schema: three entity tables at version 1, and one DAO accessor for the queue,
 * the sync schedule and the log entries. PelmenixDatabase_Impl supplies the accessors, the table
 * SQL and the change tracking.
 */
package com.pelmenix.common.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.pelmenix.common.data.local.database.dao.AdvertisingDao
import com.pelmenix.common.data.local.database.dao.SyncDao
import com.pelmenix.common.data.local.database.entity.AdvertisingEntity
import com.pelmenix.common.data.local.database.entity.SyncEntity
import com.pelmenix.common.utils.logging.LogDao
import com.pelmenix.common.utils.logging.LogEntryEntity

/** The app's database, "pelmenix.db"; Room builds PelmenixDatabase_Impl. */
@Database(entities = [AdvertisingEntity::class, SyncEntity::class, LogEntryEntity::class], version = 1)
abstract class PelmenixDatabase : RoomDatabase() {
    /**
     * In PelmenixDatabase_Impl each accessor returns one DAO per database, built on first call.
     */
    abstract fun advertisingDao(): AdvertisingDao

    abstract fun syncDao(): SyncDao

    abstract fun logDao(): LogDao
}
