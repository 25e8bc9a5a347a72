/*
 * Drives the camera frame manager built by Koin. A session for one content id stores frames, is
 * queued as an entry and uploaded as one batch, after which local files are removed. Further cases
 * cover the 30-entry queue cap, the absence of any camera, and a camera id that cannot open.
 */
package app.camera

import android.hardware.camera2.CameraManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import model.CollectState
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLog
import start.app
import start.idleUntil
import testutil.WithBackendStandIn
import start.registerAndSignIn

/** Camera frames per content session, as the app's Koin graph builds the manager, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CameraFramesTest : WithBackendStandIn() {
    /**
     * Resolved from the current Koin graph on each read. Tests copy it into a local so every call
     * hits one instance.
     */
    private val manager get() = getKoin().get<FrameSyncManager>()
    /**
     * Robolectric shadow of the system camera service, used to register fake camera ids.
     */
    private val cameras get() = shadowOf(app.getSystemService(CameraManager::class.java))

    @After
    fun stop() {
        // The manager outlives this test's Koin otherwise, and goes on retrying its uploads.
        manager.ioScope.cancel()
        // Clears the global Koin so the next test builds its own graph.
        stopKoin()
    }

    @Test
    fun framesOfAContentSessionReachTheBackendAsOneBatch() {
        registerAndSignIn("camera-device")
        // Camera id "0" gives startSync a camera to open. Tests that skip this line have none.
        cameras.addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        val manager = manager
        // A session for content 12, as PlaybackMetricsStarter starts one.
        val start = System.currentTimeMillis()
        manager.contentId = 12
        // The batch id is the session start in milliseconds as text, the same string later checked
        // in the received batch.
        manager.batchId = "$start"
        manager.sessionStart = start
        manager.startSync()
        // At least two stored frames prove collection produced more than one before stopping.
        idleUntil { manager.storedFrames >= 2 }
        assertEquals(CollectState.COLLECTING, manager.status.state)
        manager.sessionQueued = true
        manager.stopSync()
        // Queues an entry for this session's start time and batch id, run in the blocking
        // coroutine scope.
        runBlocking { CameraEntryInserter(manager, start, "$start", true)(this) }

        idleUntil { manager.queuedFrames.isEmpty() }
        val batch = JSONArray(backend.admin("GET", "received/frames")).getJSONObject(0)
        assertEquals("$start", batch.getString("batchId"))
        assertEquals("12", batch.getString("contentId"))
        assertTrue(batch.getBoolean("isFinished"))
        assertEquals(manager.storedFrames, batch.getJSONArray("files").length())
        // Once uploaded, the session's stored files are gone.
        assertTrue(manager.storage.files(start).isEmpty())
    }

    @Test
    fun theQueueKeepsAtMost30Entries() {
        // Not signed in: every upload fails, so the entries stay queued.
        val manager = manager
        // Inserts 31 entries with ids 1 to 31. The size and last-id asserts show the cap of 30
        // holds and the newest entry is kept.
        runBlocking { for (id in 1L..31L) CameraEntryInserter(manager, id, "$id", true)(this) }
        assertEquals(30, manager.queuedFrames.size)
        assertEquals(31L, manager.queuedFrames.last().id)
    }

    @Test
    fun withoutACameraCollectionStops() {
        manager.startSync()
        // Waits for a log line with message "CAMERA", which appears when no camera is registered.
        idleUntil { ShadowLog.getLogs().any { it.msg == "CAMERA" } }
        assertEquals(CollectState.IDLE, manager.status.state)
        assertEquals(0, manager.storedFrames)
    }

    @Test
    fun aCameraThatFailsToOpenIsReported() {
        val messages = mutableListOf<String>()
        // Camera id "7" was never added to the shadow service. Each message the controller reports
        // is collected into messages.
        val frames = CameraController(app, "7") { messages += it }.frames
        // Collecting the flow is what makes the controller try to open the camera.
        CoroutineScope(Dispatchers.IO).launch { frames.collect {} }
        idleUntil { messages.isNotEmpty() }
        assertEquals(listOf("Camera Open Failed"), messages)
    }
}
