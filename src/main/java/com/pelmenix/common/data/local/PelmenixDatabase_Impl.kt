/*
 * Supplies the concrete Room database. Its open delegate creates or drops the AdvertisingEntity,
 * SyncEntity and log_entries tables and writes the identity hash into Room's master table. Opening
 * a connection starts the invalidation tracker over those same three tables. Each DAO accessor
 * hands out one implementation, built on first use. No auto-migrations or migration specs are
 * declared.
 */
package com.pelmenix.common.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.database.dao.AdvertisingDaoImpl
import app.database.dao.SyncDaoImpl
import com.pelmenix.common.data.local.database.dao.AdvertisingDao
import com.pelmenix.common.data.local.database.dao.SyncDao
import com.pelmenix.common.utils.logging.LogDao
import kotlin.reflect.KClass
import logging.LogDaoImpl

/**
 * The implementation Room.databaseBuilder looks up by name (written by hand: this build runs no
 * annotation processor). It creates the three tables and hands out the DAO implementations.
 */
class PelmenixDatabase_Impl : PelmenixDatabase() {
    /**
     * Each DAO is created on its first request and then reused; its constructor gets this
     * database.
     */
    private val advertisingDao = lazy { AdvertisingDaoImpl(this) }
    private val syncDao = lazy { SyncDaoImpl(this) }
    private val logDao = lazy { LogDaoImpl(this) }

    /**
     * The same hash serves as both the identity and the legacy hash that Room checks against the
     * stored one.
     */
    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {
        override fun createAllTables(connection: SQLiteConnection) {
            // AUTOINCREMENT never reuses the id of a deleted row, so queue rows keep rising ids as
            // chunks are deleted.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `AdvertisingEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contentId` INTEGER NOT NULL, `playedAt` INTEGER NOT NULL, `duration` INTEGER NOT NULL)")
            // This id is not autoincremented, so each sync row's id comes from the entity itself.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `SyncEntity` (`id` INTEGER NOT NULL, `contentId` INTEGER NOT NULL, `startTimeInSecond` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // stack_trace is the only nullable column of log_entries.
            connection.execSQL("CREATE TABLE IF NOT EXISTS `log_entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `level` TEXT NOT NULL, `category` TEXT NOT NULL, `source` TEXT NOT NULL, `message` TEXT NOT NULL, `stack_trace` TEXT)")
            // The master table and its row hold IDENTITY_HASH, which Room reads back on later
            // opens.
            connection.execSQL(RoomMasterTable.CREATE_QUERY)
            connection.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH))
        }

        // Removes the three entity tables but leaves Room's master table.
        override fun dropAllTables(connection: SQLiteConnection) {
            connection.execSQL("DROP TABLE IF EXISTS `AdvertisingEntity`")
            connection.execSQL("DROP TABLE IF EXISTS `SyncEntity`")
            connection.execSQL("DROP TABLE IF EXISTS `log_entries`")
        }

        override fun onCreate(connection: SQLiteConnection) {}

        // Starts change tracking on this connection, so observers of these tables learn of writes.
        override fun onOpen(connection: SQLiteConnection) {
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        // The tables are this class's own, created above at this version.
        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    /**
     * These names must match the CREATE TABLE statements, or writes to a table go unseen by its
     * observers.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "AdvertisingEntity", "SyncEntity", "log_entries")

    override fun clearAllTables() {
        // false because none of the three tables declares a foreign key.
        performClear(false, "AdvertisingEntity", "SyncEntity", "log_entries")
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
        AdvertisingDao::class to AdvertisingDaoImpl.Companion.getRequiredConverters(),
        SyncDao::class to SyncDaoImpl.Companion.getRequiredConverters(),
        LogDao::class to LogDaoImpl.Companion.getRequiredConverters(),
    )

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>,
    ): List<Migration> = emptyList()

    override fun advertisingDao(): AdvertisingDao = advertisingDao.value

    override fun syncDao(): SyncDao = syncDao.value

    override fun logDao(): LogDao = logDao.value

    private companion object {
        const val VERSION = 1
        /**
         * Changing this without changing the schema makes Room reject databases already created
         * with the old hash.
         */
        const val IDENTITY_HASH = "pelmenix-db-1"
    }
}
