package app.logging

import advertising.AdvertisingRemoteSource
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import app.dto.ContentDetail
import app.dto.ContentDto
import app.dto.DeviceGroupDto
import app.presentation.PresentationGroupsPagingSource
import com.pelmenix.common.data.local.database.entity.SyncEntity
import com.pelmenix.common.data.remote.response.DeviceGroupResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.LogSink
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import zc.ApiService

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

    // Presentation screen (W3-pres): the groups list, the group chosen from it and its slides.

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
                LogSink.error(this@ImageRepository, "group $id: $e")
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
