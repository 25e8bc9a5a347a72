package app.camera

import android.content.Context
import java.io.File

/**
 * The camera frames kept until they are uploaded (definition id 24, "imageStorage"): one folder
 * per content session, files/frames/<session id>/<n>.jpg.
 */
class ImageStorage(val context: Context) {
    private val root get() = File(context.filesDir, "frames")

    fun save(session: Long, index: Int, jpeg: ByteArray) {
        File(root, "$session").apply { mkdirs() }.resolve("$index.jpg").writeBytes(jpeg)
    }

    /** The session's frames in the order they were taken. */
    fun files(session: Long): List<File> =
        File(root, "$session").listFiles()?.sortedBy { it.nameWithoutExtension.toIntOrNull() }.orEmpty()

    fun delete(session: Long) {
        File(root, "$session").deleteRecursively()
    }

    /** Deletes the frames of every session from id [from] on: deleteFrom(0) empties the store. */
    fun deleteFrom(from: Long) {
        root.listFiles()?.filter { (it.name.toLongOrNull() ?: -1L) >= from }?.forEach { it.deleteRecursively() }
    }
}
