package app.logging

import app.dto.DatetimeDto
import android.os.SystemClock
import advertising.AdvertisingRemoteSource
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import app.dispatch.CoroutineBlock
import app.camera.FrameSyncHolder
import app.dto.ContentDto
import app.dto.DeviceGroupDto
import app.store.AuthStore
import com.pelmenix.common.data.local.database.entity.SyncEntity
import com.pelmenix.common.data.remote.request.AdvertisingRq
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import logging.LogCategory
import logging.LogSink
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import androidx.lifecycle.MutableLiveData
import prefs.AppPreferences
import app.dto.PayloadDto
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import model.SyncType
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.dto.ContentDetail
import app.presentation.PresentationGroupsPagingSource
import com.pelmenix.common.data.remote.response.DeviceGroupResponse
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import app.network.ApiService

/** The device repository (definition id 5): payloads, polling, proof-of-play upload and sync schedules. */
class DeviceRepository(val remote: AdvertisingRemoteSource) : ViewModel(), KoinComponent {

    private val authStore: AuthStore by inject()

    /** Set back to 0 whenever a job of [scope] fails. */
    var retryCount = 0

    /**
     * Where the polls and uploads run (IO). A failed job is logged and resets [retryCount]; it does
     * not crash the app. A failed upload starts again from the first chunk the next time.
     */
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e ->
        retryCount = 0
        nextChunk = 1
        LogSink.error(LogCategory.NETWORK, "DeviceRepository", "poll or upload failed", e)
    })

    /** The stored proof-of-play rows of a large upload, 50 a chunk. */
    var chunkedPayloads: List<List<AdvertisingRq>> = emptyList()

    /** The number (from 1) of the chunk of [chunkedPayloads] to send next. */
    var nextChunk = 1

    /** The rows of the send in flight; emptied once the backend took them. */
    var pendingItems: List<AdvertisingRq> = emptyList()

    /** The backend host's name, from its last datetime answer. */
    var serverName = ""

    /** The device group as last fetched from the backend. */
    val deviceGroupSink = MutableStateFlow<DeviceGroupDto?>(null)

    /**
     * The backend holds a payload command for this device: MainActivity is told the payload
     * changed (it recreates, so the player loads the new payload). The event is put back to false
     * at once, so the recreated activity does not take it again.
     */
    fun reloadPayload() {
        Handler(Looper.getMainLooper()).post {
            authStore.updatePayloadEvent.value = true
            authStore.updatePayloadEvent.value = false
        }
    }

    /** Sends [items] as one list (CoroutineBlock case 15), which then deletes them and goes on to the next chunk. */
    suspend fun sendPayloads(items: List<AdvertisingRq>) {
        pendingItems = items
        CoroutineBlock(this, items, 15).invoke(scope)
    }

    /** Sends the next chunk of [chunkedPayloads]; after the last one the count starts again from 1. */
    suspend fun flushChunks() {
        val chunk = chunkedPayloads.getOrNull(nextChunk - 1)
        if (chunk != null) {
            sendPayloads(chunk)
        } else {
            chunkedPayloads = emptyList()
            nextChunk = 1
        }
    }

    override fun onCleared() = scope.cancel()

    /** Stores, in place of the schedule stored before, when each item of a synced playlist starts: [batchStartTime] (s) plus the durations before it. */
    suspend fun scheduleDelay(batchStartTime: Long, list: List<*>) {
        remote.syncDao.clear()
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

    // Camera frames: the player restarts frame collection per content item through this.
    val syncHolder = FrameSyncHolder()
    // The content player's part: the payload, its errors and the sync schedule.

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
                downloadError.postValue(e)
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
            if (syncing && startSyncInSecond >= 0) {
                // The shared timeline runs on the server's clock; the last good reading stays when this one fails.
                clock = runCatching { TimeSyncJob(this@DeviceRepository).syncDatetime() as DatetimeDto }.getOrNull() ?: clock
                syncEvent.emit(startSyncInSecond)
            }
        }
    }

    /** The last server time reading (TimeSyncJob). */
    private var clock: DatetimeDto? = null

    /**
     * The server's time of day now, in milliseconds: the last reading moved on by the device's
     * monotonic clock since the middle of its request (the device's own clock before any reading).
     */
    fun syncedTimeMs(): Long {
        val reading = clock ?: return System.currentTimeMillis() % (DAY_SECONDS * 1000)
        return (reading.epoch + SystemClock.elapsedRealtime() - (reading.sentAt + reading.receivedAt) / 2) % (DAY_SECONDS * 1000)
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
            if (index >= 0) AppPreferences.prefs?.edit()?.putInt("playListPosition", index)?.apply()
        }
    }

    // Presentation screen: the groups list, the group chosen from it and its slides.

    /** The presentation groups, page by page from the backend. */
    val groups: LiveData<PagingData<DeviceGroupResponse>> by lazy {
        val api = KoinJavaComponent.get<ApiService>(ApiService::class.java, named("mainApi"))
        Pager(PagingConfig(PresentationGroupsPagingSource.PAGE_SIZE, enablePlaceholders = false)) {
            PresentationGroupsPagingSource(api)
        }.liveData.cachedIn(viewModelScope)
    }

    /** The chosen group as the backend has it now ([loadGroup]). */
    val groupById = MutableLiveData<DeviceGroupDto?>()

    /** The chosen group's items, once they are cached, for its slides. */
    val payloads = MutableLiveData<ContentDetail?>()

    private var groupJob: Job? = null

    fun loadGroup(id: Long) {
        groupJob?.cancel()
        groupJob = viewModelScope.launch {
            try {
                groupById.value = remote.getDeviceGroup(id)
            } catch (e: Exception) {
                LogSink.error(this@DeviceRepository, "group $id: $e")
            }
        }
    }

    /** Stops loading a group. */
    fun stop() {
        groupJob?.cancel()
    }

    /** Forgets the group and slides shown before, so a new presentation screen starts from the list. */
    fun release() {
        groupById.postValue(null)
        payloads.postValue(null)
    }

    companion object {
        const val DAY_SECONDS = 24 * 60 * 60L
    }
}
