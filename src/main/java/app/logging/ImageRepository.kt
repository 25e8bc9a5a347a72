package app.logging

import advertising.AdvertisingRemoteSource
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.x0
import app.dto.ContentDto
import app.dto.PayloadDto
import com.pelmenix.common.data.local.database.entity.SyncEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import model.SyncType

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

    // --- The content player's view model part (W3-player): the payload, its errors and the sync schedule ---

    @JvmField
    val scope: CoroutineScope = viewModelScope

    /** The device's payload, each time it is loaded (from the backend, or the copy saved when the backend is out of reach). */
    val downloadSuccess = MutableSharedFlow<PayloadDto>(replay = 1)

    val downloadError = MutableLiveData<Throwable>()

    /** True when the session cannot be renewed: the player stops. */
    val sessionExpired = MutableSharedFlow<Boolean>(replay = 1)

    /** Sync commands for the running playlist: the second its synced cycle starts at. */
    val syncEvent = MutableSharedFlow<Long>(extraBufferCapacity = 4)

    private var downloadJob: Job? = null

    private var syncing = false

    fun loadPayloads() {
        downloadJob?.cancel()
        downloadJob = scope.launch {
            try {
                downloadSuccess.emit(remote.getPayload())
            } catch (e: Exception) {
                downloadError.value = e
            }
        }
    }

    fun clearDownloadJob() {
        downloadJob?.cancel()
        downloadJob = null
    }

    /** After a 401: a renewed session loads the payload again; otherwise the session has expired. */
    fun handleRetryOn401() {
        scope.launch {
            if (remote.refreshTokens()) loadPayloads() else sessionExpired.emit(true)
        }
    }

    /** Stores the synced playlist's schedule (its items start at [startSyncInSecond] one after another). */
    fun syncContent(syncType: SyncType, startSyncInSecond: Long, payloads: List<*>) {
        syncing = syncType != SyncType.NONE
        scope.launch {
            scheduleDelay(startSyncInSecond, payloads)
            if (syncType == SyncType.DAILY) scheduleDaily(payloads)
        }
    }

    /** Whether a synced schedule is held. */
    fun getStatus(): Boolean = syncing

    /**
     * The main playlist's position as the synced schedule has it now: the last item that started
     * by this second of the day, stored as the start position (playListPosition) of the next playback.
     */
    fun calcCurrentAdsPosition() {
        val items = downloadSuccess.replayCache.lastOrNull()?.deviceGroupDto?.payloads?.filterIsInstance<ContentDto>() ?: return
        scope.launch {
            val starts = remote.syncDao.getAll().associate { it.contentId to it.startTimeInSecond }
            val now = System.currentTimeMillis() / 1000 % DAY_SECONDS
            val index = items.indexOfLast { (starts[it.id] ?: Long.MAX_VALUE) <= now }
            if (index >= 0) x0.a?.edit()?.putInt("playListPosition", index)?.apply()
        }
    }

    companion object {
        const val DAY_SECONDS = 24 * 60 * 60L
    }
}
