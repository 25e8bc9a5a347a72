package app.camera

import android.content.Context
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.Looper
import app.dispatch.AppCoroutine
import camera.FrameSensor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Camera [cameraId], opened through CameraManager while [frames] is collected and closed after. A
 * camera that fails to open is reported to [listener] on the main thread (AppCoroutine kind 1).
 */
class CameraController(private val context: Context, private val cameraId: String, val listener: Listener) {

    fun interface Listener {
        fun onError(message: String)
    }

    /** The camera's frames, as JPEG. */
    val frames: Flow<ByteArray> = callbackFlow {
        var camera: CameraDevice? = null
        var sensor: Job? = null
        val callback = object : CameraDevice.StateCallback() {
            override fun onOpened(device: CameraDevice) {
                camera = device
                // Collection may have ended while the camera was opening.
                if (isActive) sensor = launch { FrameSensor().frames().collect { trySend(it) } } else device.close()
            }

            override fun onDisconnected(device: CameraDevice) {
                close()
            }

            // The camera could not be opened or failed (in use, disabled, ...): reported without a
            // message, that is as "Camera Open Failed".
            override fun onError(device: CameraDevice, error: Int) {
                fail(Exception())
            }
        }
        try {
            (context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).openCamera(cameraId, callback, Handler(Looper.getMainLooper()))
        } catch (e: Exception) {
            fail(e)
        }
        awaitClose {
            sensor?.cancel()
            camera?.close()
        }
    }

    private fun ProducerScope<ByteArray>.fail(e: Exception) {
        // Not a child of the flow, which is cancelled once closed: the report still reaches the listener.
        MainScope().launch(block = AppCoroutine(this@CameraController, e, null, 1) as suspend CoroutineScope.() -> Unit)
        close()
    }
}
