package app.camera

/**
 * One content session's camera frames in the upload queue: [id] is the session's start time (the
 * frames are stored under it), [batchId] the batch id they are uploaded under.
 */
data class FrameEntry(
    val id: Long,
    val batchId: String,
    val isRearCamera: Boolean,
    val uploaded: Boolean
)
