package app.logging

import advertising.AdvertisingRemoteSource
import androidx.lifecycle.ViewModel
import app.camera.FrameSyncHolder
import app.dto.ContentDto
import com.pelmenix.common.data.local.database.entity.SyncEntity

/** The device repository (definition id 5): payloads, polling and sync schedules. */
class ImageRepository(val remote: AdvertisingRemoteSource) : ViewModel() {

    /** Stores when each item of a synced playlist starts: [batchStartTime] (s) plus the durations before it. */
    suspend fun scheduleDelay(batchStartTime: Long, list: List<*>) {
        var start = batchStartTime
        for (item in list.filterIsInstance<ContentDto>()) {
            remote.syncDao.add(SyncEntity(item.id, item.id, start))
            start += item.duration
        }
    }

    /** A DAILY sync plays the same schedule every day: each stored start moves on by one day. */
    suspend fun scheduleDaily(list: List<*>) {
        for (item in list.filterIsInstance<ContentDto>()) {
            val row = remote.syncDao.getAll().firstOrNull { it.contentId == item.id } ?: continue
            remote.syncDao.update(row.copy(startTimeInSecond = row.startTimeInSecond + DAY_SECONDS))
        }
    }

    // Camera frames (W3-misc): the player restarts frame collection per content item through this.
    val syncHolder = FrameSyncHolder()

    companion object {
        const val DAY_SECONDS = 24 * 60 * 60L
    }
}
