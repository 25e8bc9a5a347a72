/*
 * Exercises the device repository's background jobs against the backend: the pending-command poll,
 * server time and device group sync, report requests through CoroutineBlock and
 * RemoteRequestLambda, and the advertising worker's chunked upload. Each test signs in first.
 * Repository jobs are awaited by watching its scope's child jobs, then draining the main looper.
 * Results are read back from the backend's admin endpoints and from the advertising DAO.
 */
package app.logging

import advertising.AdvertisingRemoteSource
import advertising.RemoteRequestLambda
import android.os.Build
import android.os.Looper
import app.dispatch.CoroutineBlock
import prefs.AppPreferences
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.dto.DatetimeDto
import app.store.AuthStore
import com.pelmenix.common.data.local.database.dao.AdvertisingDao
import com.pelmenix.common.data.local.database.entity.AdvertisingEntity
import com.pelmenix.common.data.remote.request.DeviceActivitiesRq
import com.pelmenix.common.data.remote.request.DeviceInfoRq
import com.pelmenix.common.data.remote.request.SoundInfoRq
import com.pelmenix.common.data.remote.request.UpdateActivityRq
import com.pelmenix.common.services.worker.AdvertisingWorker
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.WithBackendStandIn
import start.idleUntil
import start.registerAndSignIn

/** Polling, server time, device reports and the proof-of-play upload, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PollingAndReportsTest : WithBackendStandIn() {
    /**
     * Lazy, so the repository is resolved once per test instance. JUnit creates a new instance for
     * each test, so each test gets its own Koin graph.
     */
    private val repository by lazy { getKoin().get<DeviceRepository>() }
    private val dao get() = getKoin().get<AdvertisingDao>()
    /**
     * Throws if preferences are not yet initialised or the key lacks a value.
     */
    private val appId get() = AppPreferences.prefs!!.getString("androidId", "")!!

    /** The device registered with (and approved by) the stand-in, its tokens stored. */
    @Before
    fun signIn() = assertTrue(registerAndSignIn(appId))

    @After
    fun stop() {
        // Clears every injected failure so later tests reach the backend normally.
        backend.admin("PUT", "fail", "{}")
        stopKoin()
    }

    /** Lets the main looper run until no job of the repository is left, then runs what they posted to it. */
    private fun awaitRepositoryJobs() {
        // The scope must carry a Job. Children that finish are removed from it, so an empty
        // sequence means every launched job ended.
        idleUntil { repository.scope.coroutineContext[Job]!!.children.none() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the DAO calls on an IO thread and blocks the test until they return.
     */
    private fun storedPlays() = runBlocking(Dispatchers.IO) { dao.getAllAdvertising().size }

    private fun storePlays(count: Int) = runBlocking(Dispatchers.IO) {
        // Each play's playedAt is the base plus its index, so the 120th row (index 119) ends in
        // 119.
        repeat(count) { dao.insertAdvertising(AdvertisingEntity(contentId = 21, playedAt = 1_700_000_000_000L + it, duration = 30)) }
    }

    /** Runs the hourly worker once, as WorkManager does. */
    private fun runAdvertisingWorker() {
        val request = OneTimeWorkRequest.from(AdvertisingWorker::class.java)
        val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        work.enqueue(request)
        // Returns once WorkManager reports the request in a finished state, whether succeeded,
        // failed or cancelled.
        idleUntil { work.getWorkInfoById(request.id).get()?.state?.isFinished == true }
    }

    /**
     * Request bodies the backend recorded for that kind, oldest first.
     */
    private fun received(kind: String) = JSONArray(backend.admin("GET", "received/$kind"))

    @Test
    fun pendingPayloadCommandTellsThePlayerToLoadThePayloadAgain() {
        val events = mutableListOf<Boolean>()
        getKoin().get<AuthStore>().updatePayloadEvent.observeForever { events.add(it) }
        // Baseline count, since sign-in and earlier jobs may already have polled.
        val polls = backend.count("v3/devices/payloads/pending-commands")

        // The 15-minute poll (CoroutineBlock case 5 launches kind 3): nothing pending, nothing happens.
        repository.scope.launch(block = StatusPollJob(repository, null, 3))
        awaitRepositoryJobs()
        assertEquals(emptyList<Boolean>(), events)

        backend.admin("POST", "devices/$appId/pending", "{}")
        repository.scope.launch(block = StatusPollJob(repository, null, 3))
        awaitRepositoryJobs()
        assertEquals(polls + 2, backend.count("v3/devices/payloads/pending-commands"))
        // MainActivity recreates on true (the player loads the payload again); false keeps the recreated one from repeating it.
        assertEquals(listOf(true, false), events)
    }

    @Test
    fun serverTimeAndNameAreRecordedAndTheDeviceGroupRefreshed() = runBlocking {
        // syncDatetime returns Any and is cast to DatetimeDto. The recorded server name must equal
        // this machine's host name.
        val time = TimeSyncJob(repository).syncDatetime() as DatetimeDto
        assertEquals(InetAddress.getLocalHost().hostName, repository.serverName)
        assertTrue(time.server.isNotBlank() && time.sentAt <= time.receivedAt)
        assertTrue(Math.abs(time.epoch - System.currentTimeMillis()) < 60_000)

        // Loads device group 2, which the backend names "Hall".
        TimeSyncJob(repository).syncDeviceGroup(2)
        assertEquals("Hall", repository.deviceGroupSink.value!!.name)
    }

    @Test
    fun reportsReachTheBackendWithTheDevicesData() = runBlocking {
        val info = DeviceInfoRq(appId, Build.MODEL, Build.MANUFACTURER, Build.VERSION.RELEASE, "1.0")
        // CoroutineBlock cases 12 and 13 (device activities, device info) through DeviceRepository.api.
        CoroutineBlock(repository, DeviceActivitiesRq(listOf("PLAYING", "SCREEN_ON")), 12).invoke(null)
        CoroutineBlock(repository, info, 13).invoke(null)
        // RemoteRequestLambda ids 2, 4, 5: activity update, sound list (multipart), sound info.
        val remote = getKoin().get<AdvertisingRemoteSource>()
        RemoteRequestLambda(2, remote, UpdateActivityRq("PLAYING")).invoke()
        val sounds = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("files", "beep.wav", byteArrayOf(1, 2, 3).toRequestBody("audio/wav".toMediaType())).build()
        RemoteRequestLambda(4, remote, sounds).invoke()
        RemoteRequestLambda(5, remote, SoundInfoRq(40, false)).invoke()

        // Checks the first recorded body of each kind and requires its appId to match this device.
        fun body(kind: String): JSONObject = received(kind).getJSONObject(0).also { assertEquals(appId, it.getString("appId")) }
        assertEquals("SCREEN_ON", body("activities").getJSONObject("body").getJSONArray("activities").getString(1))
        assertEquals(appId, body("info").getJSONObject("body").getString("appId"))
        assertEquals(Build.MODEL, body("info").getJSONObject("body").getString("model"))
        assertEquals("PLAYING", body("activity").getJSONObject("body").getString("activity"))
        // The multipart part was three bytes long.
        assertEquals(3, body("sounds").getJSONArray("files").getJSONObject(0).getInt("size"))
        assertEquals(40, body("soundInfo").getJSONObject("body").getInt("volume"))
    }

    @Test
    fun storedPlaysUploadInChunksOf50AndStayWhileTheBackendIsDown() {
        storePlays(120)
        // Makes every advertising POST answer 500.
        backend.admin("PUT", "fail", """{"v3/devices/advertising": 500}""")
        val posts = backend.count("v3/devices/advertising")
        // The first chunk's send fails inside the worker's run; nothing more is sent or deleted.
        runAdvertisingWorker()
        assertEquals(posts + 1, backend.count("v3/devices/advertising"))
        // The failed send leaves all 120 rows stored and none received.
        assertEquals(120, storedPlays())
        assertEquals(0, received("advertising").length())

        backend.admin("PUT", "fail", "{}")
        runAdvertisingWorker()
        idleUntil { storedPlays() == 0 }
        // 120 rows go in chunks of 50, 50 and 20, adding three POSTs to the one failed earlier:
        // posts + 4.
        assertEquals(posts + 4, backend.count("v3/devices/advertising"))
        val rows = received("advertising")
        assertEquals(120, rows.length())
        // Index 119 is the last stored play, so the rows arrived in order.
        assertEquals(1_700_000_000_119L, rows.getJSONObject(119).getJSONObject("row").getLong("playedAt"))

        // Fewer than 50 go in one send.
        storePlays(30)
        runAdvertisingWorker()
        idleUntil { storedPlays() == 0 }
        // 30 rows fit one chunk: one more POST, and 120 + 30 = 150 rows received.
        assertEquals(posts + 5, backend.count("v3/devices/advertising"))
        assertEquals(150, received("advertising").length())
    }
}
