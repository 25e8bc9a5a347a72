package tasks

import android.graphics.Bitmap
import app.ui.DiagnosticsComponent
import java.io.ByteArrayOutputStream
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Work that CoroutineBlock hands to another dispatcher (withContext), chosen by [kind]:
 * 2 builds a DiagnosticsComponent's text, 6 turns a screenshot Bitmap into the file part of its upload (PNG).
 */
class BackgroundTask<T>(private val captured: Any?, completion: Continuation<*>?, private val kind: Int) :
    suspend (CoroutineScope) -> T {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): T {
        if (kind == 2) return (captured as DiagnosticsComponent).text() as T
        val bitmap = captured as Bitmap
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        return MultipartBody.Part.createFormData("file", "screenshot.png", png.toRequestBody("image/png".toMediaType())) as T
    }
}

/** Kind 6 (a Bitmap): its result is the upload's file part. */
fun BackgroundTask(bitmap: Bitmap, completion: Continuation<*>?, kind: Int): BackgroundTask<MultipartBody.Part> =
    BackgroundTask<MultipartBody.Part>(bitmap as Any?, completion, kind)

/** Kind 2 (a DiagnosticsComponent): its result is the component's text. */
fun BackgroundTask(component: DiagnosticsComponent, completion: Continuation<*>?, kind: Int): BackgroundTask<String> =
    BackgroundTask<String>(component as Any?, completion, kind)
