package advertising

import app.auth.TokenRepository
import app.errors.ApiException
import zc.ApiService
import app.storage.FrameMultipartData
import logging.LogSink
import app.support.PagingFactory
import com.pelmenix.common.data.local.database.dao.AdvertisingDao
import com.pelmenix.common.data.local.database.dao.SyncDao
import com.pelmenix.common.data.remote.request.auth.RefreshTokensRq
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class AdvertisingRemoteSource(
    private val deviceApi: ApiService,
    private val contentApi: ApiService,
    private val authService: AuthRepository,
    private val tokenStore: TokenRepository,
    private val advertisingDao: AdvertisingDao,
    val syncDao: SyncDao
) {
    var settings: PagingFactory? = null

    /**
     * Volatile because the fast path reads it outside the mutex.
     */
    @Volatile private var refreshJob: CompletableDeferred<Boolean>? = null
    private val mutex = Mutex()

    suspend fun getDatetime() = withRetry {
        deviceApi.getDatetime()
    }.mapToDto()

    suspend fun getPayload() = withRetry {
        deviceApi.getPayload()
    }.mapToDto().also {
        it.toString()
        LogSink.log(this, "TTT")
    }

    suspend fun getPendingPayloadCommands() = withRetry {
        deviceApi.getPendingPayloadCommands()
    }.mapToDto()

    suspend fun getDeviceGroup(payloadId : Long) = withRetry {
        deviceApi.getDeviceGroup(payloadId)
    }.mapToDto()

    suspend fun getProblemDevices() = withRetry {
        deviceApi.getProblemDevices()
    }.map { it.mapToDto() }

    /** Sends one batch of camera frames on the upload API. */
    suspend fun uploadFrames(batchId: String, contentId: String, oldId: String, isFinished: Boolean, files: List<File>) = withRetry {
        val body = buildMultipartBody(this, batchId, contentId, oldId, isFinished, files)
        contentApi.uploadFrames(body.batchId, body.contentId, body.oldId, body.isFinished, body.files)
    }

    /**
     * Retries only once, and only after a successful token refresh. If the refresh fails, the
     * original ApiException is rethrown, and a second failure propagates.
     */
    private suspend fun <T> withRetry(block: suspend () -> T): T {
        return try {
            block()
        } catch (e: ApiException) {
            if (!refreshTokens()) throw e
            block()
        }
    }


    // Concurrent callers share one refresh; later callers await the running one.
    suspend fun refreshTokens(): Boolean {
        // Fast path: if a refresh is running, wait for its result instead of queuing on the lock.
        refreshJob?.let { return it.await() }

        mutex.withLock {
            refreshJob?.let { return it.await() }

            val newJob = CompletableDeferred<Boolean>()
            // Published before the refresh starts, so callers arriving meanwhile await this result
            // instead of refreshing again.
            refreshJob = newJob

            return try {
                val oldRefresh = tokenStore.state.refreshToken
                // A blank refresh token fails without calling the service.
                val result: Boolean = if (oldRefresh.isBlank().not())
                    try {
                        authService.refreshAndStoreTokens(RefreshTokensRq(oldRefresh))
                    } catch (e: Exception) {
                        e.message
                        false
                    }
                else false

                newJob.complete(result)
                result
            } finally {
                // Cleared on every exit, so the next auth failure starts a new refresh.
                refreshJob = null
            }
        }
    }

    private fun buildMultipartBody(
        source: AdvertisingRemoteSource,
        batchId: String,
        contentId: String,
        oldId: String,
        isFinished: Boolean,
        files: List<File>
    ): FrameMultipartData {
        val batchIdBody = batchId.toRequestBody("text/plain".toMediaType())
        val contentIdBody = contentId.toRequestBody("text/plain".toMediaType())
        val oldIdBody = oldId.toRequestBody("text/plain".toMediaType())
        // Sent as the text "true" or "false".
        val isFinishedBody = isFinished.toString().toRequestBody("text/plain".toMediaType())
        // Every file becomes its own "files" part; an empty list adds none.
        val fileParts: List<MultipartBody.Part> = files.map { file ->
            MultipartBody.Part.createFormData(
                name = "files",
                filename = file.name,
                body = FileRequestBody(file)
            )
        }
        return FrameMultipartData(batchIdBody, contentIdBody, oldIdBody, isFinishedBody, fileParts)
    }
}
