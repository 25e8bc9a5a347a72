/*
 * Tests LogSink's path from logging calls through its channel to batched inserts into the Room log
 * table: redaction of secrets, pruning by age and count, and the crash handler's entry. Each test
 * rebuilds the database, resets the sink's counter, drains what earlier tests left in the channel,
 * and starts the sink on the new DAO. awaitCount then polls the table until the expected rows have
 * been flushed.
 */
package logging

import android.app.Application
import androidx.room.Room
import app.rows.CrashHandler
import org.robolectric.RuntimeEnvironment
import com.pelmenix.common.data.local.PelmenixDatabase
import com.pelmenix.common.utils.logging.LogDao
import com.pelmenix.common.utils.logging.LogEntryEntity
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogPipelineTest {
    private lateinit var db: PelmenixDatabase
    private lateinit var dao: LogDao

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        context.deleteDatabase("pelmenix.db")
        db = Room.databaseBuilder(context, PelmenixDatabase::class.java, "pelmenix.db").build()
        dao = db.logDao()
        // The counter starts at zero, so the pruning test's 200 entries are what triggers pruning.
        LogSink.insertedCount = 0
        // Entries logged by earlier tests in this JVM (and a batch that the flusher holds for up to
        // 500 ms) would otherwise land in this database.
        while (LogSink.channel.tryReceive().isSuccess) Unit
        Thread.sleep(600)
        // The second drain takes what arrived during the wait.
        while (LogSink.channel.tryReceive().isSuccess) Unit
        LogSink.start(dao)
    }

    @After
    fun tearDown() = db.close()

    /**
     * withTimeout fails the test after 20 s instead of letting it hang when rows never arrive.
     */
    private suspend fun awaitCount(expected: Int) = withTimeout(20_000) {
        while (dao.count() != expected) delay(50)
    }

    @Test
    fun entriesReachTheTableRedactedInBatches() = runBlocking {
        repeat(120) { LogSink.info(LogCategory.STARTUP, "PelmenixApplication", "step $it") }
        // A password in the message and a token in the cause test redaction of both the message
        // and the stack trace.
        LogSink.error(LogCategory.NETWORK, "OkHttp", "POST v3/devices/refresh -> 401 password=hunter2", IOException("refresh_token=abc123"))
        // More than two batches of 50.
        awaitCount(121)

        // Rows come newest first: the error logged last is first, and "step 0" is last.
        val rows = dao.observe(null, null, null, null, null, 200, 0).first()
        assertEquals("step 0", rows.last().message)
        val failure = rows.first()
        assertEquals("E", failure.level)
        assertEquals("NETWORK", failure.category)
        assertEquals("OkHttp", failure.source)
        assertFalse(failure.message.contains("hunter2"))
        assertFalse(failure.stackTrace!!.contains("abc123"))
        assertTrue(failure.stackTrace!!.contains("IOException"))
    }

    @Test
    fun pruningKeepsTheNewestEntriesWithinTheBounds() = runBlocking {
        val now = System.currentTimeMillis()
        // One minute past the maximum age, so these five rows must go.
        val old = now - LogSink.MAX_AGE_MS - 60_000
        dao.insertAll(List(5) { LogEntryEntity(0, old, "I", "MQTT", "old", "old $it", null) })
        // The table now holds MAX_ENTRIES + 5 rows, already over both bounds before any new entry.
        dao.insertAll(List(LogSink.MAX_ENTRIES) { LogEntryEntity(0, now, "I", "MQTT", "filler", "filler $it", null) })

        // The 200th flushed entry triggers pruning.
        repeat(200) { LogSink.info(LogCategory.MQTT, "MQTTClient", "new $it") }
        awaitCount(LogSink.MAX_ENTRIES)

        // After 200 new entries the five old rows are gone and the 200 oldest fillers too. The
        // oldest row left, at offset MAX_ENTRIES - 1, is "filler 200".
        val oldest = dao.observe(null, null, null, null, null, 1, LogSink.MAX_ENTRIES - 1).first().single()
        assertEquals("filler 200", oldest.message)
        assertEquals(0, dao.observe(null, null, null, null, now, 10, 0).first().size)
        assertEquals("new 199", dao.observe(null, null, null, null, null, 1, 0).first().single().message)
    }

    @Test
    fun crashIsLoggedAndHandedOn() = runBlocking {
        var handedOn: Throwable? = null
        val crash = IllegalStateException("boom")
        // The lambda is the handler passed on to, and it must receive the same throwable.
        CrashHandler { _, e -> handedOn = e }.uncaughtException(Thread.currentThread(), crash)
        assertSame(crash, handedOn)
        awaitCount(1)
        val entry = dao.observe("CRASH", null, null, null, null, 1, 0).first().single()
        assertEquals("E", entry.level)
        assertTrue(entry.stackTrace!!.contains("boom"))
    }
}
