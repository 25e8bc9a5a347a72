// Plain stand-in for a camera's image sensor, a device that cannot be had here. The app opens and
// closes the camera through Android's CameraManager (Robolectric's camera shadows do that part), but
// those shadows deliver no images; this stand-in supplies the frames of an open camera: a small JPEG
// of one solid colour, a new shade each frame, once every second.
package camera

import android.graphics.Bitmap
import android.graphics.Color
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FrameSensor {
    fun frames(periodMs: Long = 1_000L): Flow<ByteArray> = flow {
        var shade = 0
        while (true) {
            val bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.rgb(shade, 128, 255 - shade))
            val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
            bitmap.recycle()
            emit(jpeg)
            shade = (shade + 16) % 256
            delay(periodMs)
        }
    }
}
