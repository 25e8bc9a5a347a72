package app.storage

import okhttp3.MultipartBody
import okhttp3.RequestBody

/** The parts of one camera-frame upload: the batch's text fields and one part per file. */
data class FrameMultipartData(
    val batchId: RequestBody,
    val contentId: RequestBody,
    val oldId: RequestBody,
    val isFinished: RequestBody,
    val files: List<MultipartBody.Part>
)
