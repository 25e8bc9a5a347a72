/*
 * Exercises Room DAO queries on the app's database. Each test deletes and rebuilds the on-disk
 * file, then checks inserts, aggregates, updates and clears on the log, sync and advertising
 * tables.
 */
package com.pelmenix.common.data.local

import android.app.Application
import androidx.room.Room
import com.pelmenix.common.data.local.database.entity.AdvertisingEntity
import com.pelmenix.common.data.local.database.entity.SyncEntity
import com.pelmenix.common.utils.logging.LogEntryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import logging.CategoryCount
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DaoQueriesTest {
    private lateinit var db: PelmenixDatabase

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        // Deleting first keeps rows from an earlier test out of this one.
        context.deleteDatabase("pelmenix.db")
        db = Room.databaseBuilder(context, PelmenixDatabase::class.java, "pelmenix.db").build()
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun logCountsAndClear() = runBlocking {
        val dao = db.logDao()
        val day = 86_400_000L
        // There are four entries: MQTT and NETWORK at the base time, and two MQTT one day later.
        // That gives MQTT 3 and NETWORK 1, and two days with 2 entries each.
        dao.insertAll(
            listOf("MQTT" to 0L, "NETWORK" to 0L, "MQTT" to day, "MQTT" to day).map { (category, time) ->
                LogEntryEntity(0, 1_700_000_000_000L + time, "I", category, "s", "m", null)
            }
        )
        assertEquals(4, dao.count())
        assertEquals(listOf(CategoryCount("MQTT", 3), CategoryCount("NETWORK", 1)), dao.categoryCountsFlow().first())
        val days = dao.dayCountsFlow().first()
        assertEquals(listOf(2, 2), days.map { it.count })
        // Days are listed newest first.
        assertTrue(days[0].day > days[1].day)
        dao.clear()
        assertEquals(0, dao.count())
    }

    @Test
    fun syncGetGetAllClear() = runBlocking {
        val dao = db.syncDao()
        dao.add(SyncEntity(7, 70, 700))
        dao.add(SyncEntity(8, 80, 800))
        // update replaces the stored values of row 8, so get(8) returns 81 and 810.
        dao.update(SyncEntity(8, 81, 810))
        assertEquals(SyncEntity(8, 81, 810), dao.get(8))
        assertEquals(listOf(SyncEntity(7, 70, 700), SyncEntity(8, 81, 810)), dao.getAll())
        dao.clear()
        assertEquals(emptyList<SyncEntity>(), dao.getAll())
        // get on a missing row throws IllegalStateException rather than returning null.
        assertTrue(runCatching { dao.get(7) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun advertisingChunksAreDeletedOldestFirst() = runBlocking(Dispatchers.IO) {
        val dao = db.advertisingDao()
        // Sixty rows whose playedAt grows with contentId. After deleteChunkedAdvertising only ids
        // 50 to 59 remain, so the 50 earliest plays were removed.
        repeat(60) { dao.insertAdvertising(AdvertisingEntity(contentId = it.toLong(), playedAt = 1000L + it, duration = 10)) }
        assertEquals(60, dao.getAllAdvertising().size)
        dao.deleteChunkedAdvertising()
        assertEquals((50L until 60L).toList(), dao.getAllAdvertising().map { it.contentId })
        dao.clearAdvertisingTable()
        assertEquals(0, dao.getAllAdvertising().size)
    }
}
