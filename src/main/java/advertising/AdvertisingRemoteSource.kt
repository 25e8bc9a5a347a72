/*
 * Wraps a device API and an upload API so that a failing call can be retried once after a token
 * refresh, and exposes the local proof-of-play table as flows of Result. Each network method goes
 * through withRetry, which on an ApiException calls refreshTokens and, if that returns true, runs
 * the same request block again. refreshTokens lets concurrent callers share one refresh through
 * refreshJob and the mutex. Frame uploads build their multipart body inside the retried block,
 * while sendScreenshot calls the upload API directly, without the retry.
 */
package advertising

import app.auth.TokenRepository
import app.errors.ApiException
import app.network.ApiService
import app.storage.FrameMultipartData
import logging.LogCategory
import logging.LogSink
import app.support.PagingFactory
import com.pelmenix.common.data.local.database.dao.AdvertisingDao
import com.pelmenix.common.data.local.database.dao.SyncDao
import com.pelmenix.common.data.remote.request.AdvertisingRq
import com.pelmenix.common.data.remote.request.auth.RefreshTokensRq
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class AdvertisingRemoteSource(
    val deviceApi: ApiService,
    private val contentApi: ApiService,
    private val authService: AuthRepository,
    private val tokenRepository: TokenRepository,
    val advertisingDao: AdvertisingDao,
    val syncDao: SyncDao
) {
    var settings: PagingFactory? = null

    /**
     * Volatile so that the lock-free read at the start of refreshTokens sees a deferred published
     * by another coroutine. It is non-null only while a refresh is running.
     */
    @Volatile private var refreshJob: CompletableDeferred<Boolean>? = null
    private val mutex = Mutex()

    /**
     * mapToDto runs outside withRetry, so a mapping failure is never retried.
     */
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
        // The response is a collection, so each element is mapped on its own, unlike the
        // single-object calls above.
        deviceApi.getProblemDevices()
    }.map { it.mapToDto() }

    /** Runs a report call (a RemoteRequestLambda, as data.ApiRequestTask builds it) with the same token retry. */
    suspend fun <T> call(block: suspend () -> T): T = withRetry(block)

    /** The stored proof-of-play rows as requests (AdvertisingTableLambda's reading id). */
    fun getAllAdvertising() = advertisingTable<List<AdvertisingRq>>(2)

    /** Empties the proof-of-play table. */
    fun clearAdvertisingTable() = advertisingTable<Unit>(0)

    /** Deletes the oldest chunk of proof-of-play rows, the one just sent. */
    fun deleteChunkedAdvertising() = advertisingTable<Unit>(1)

    /** One Result from the blocking table, on the IO dispatcher; a failure is wrapped by ErrorHandlingLambda. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> advertisingTable(id: Int) = flow<Any?> { AdvertisingTableLambda(id, this@AdvertisingRemoteSource).invoke(this) }
        .catch { ErrorHandlingLambda(id, it).invoke(this) }
        .flowOn(Dispatchers.IO) as Flow<Result<T>>
    /** Sends one batch of camera frames on the upload API. */
    suspend fun uploadFrames(batchId: String, contentId: String, oldId: String, isFinished: Boolean, files: List<File>) = withRetry {
        // Built inside the block, so a retry after a token refresh sends newly created request
        // bodies instead of the first attempt's.
        val body = buildMultipartBody(this, batchId, contentId, oldId, isFinished, files)
        contentApi.uploadFrames(body.batchId, body.contentId, body.oldId, body.isFinished, body.files)
    }

    /**
     * There is at most one retry. If the refresh returns false, the original exception is
     * rethrown. A failure of the second call propagates as it is. Exceptions other than
     * ApiException are never retried.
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
        refreshJob?.let { return it.await() }

        mutex.withLock {
            // Checked again now that the lock is held, so that only one refresh is started at a
            // time.
            refreshJob?.let { return it.await() }

            val newJob = CompletableDeferred<Boolean>()
            refreshJob = newJob

            return try {
                val oldRefresh = tokenRepository.state.refreshToken
                // A blank stored refresh token gives false without a network call, so withRetry
                // rethrows the caller's exception.
                val result: Boolean = if (oldRefresh.isBlank().not())
                    try {
                        authService.refreshAndStoreTokens(RefreshTokensRq(oldRefresh))
                    } catch (e: kotlin.coroutines.cancellation.CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        e.message
                        false
                    }
                else false

                // Completing the deferred wakes every caller awaiting it with this same result.
                newJob.complete(result)
                result
            } finally {
                // Cleared in finally, even on failure, so the next ApiException starts a fresh
                // refresh instead of reusing this outcome.
                refreshJob = null
            }
        }
    }

    /** Uploads a screenshot (ApiRequestTask kind 4) to the upload host; the answer is logged. */
    suspend fun sendScreenshot(file: MultipartBody.Part) = contentApi.sendScreenshot(file).also {
        LogSink.info(LogCategory.NETWORK, "Screenshot", "uploaded: id=${it.id} size=${it.size} filePath=${it.filePath}")
    }

    private fun buildMultipartBody(
        source: AdvertisingRemoteSource,
        batchId: String,
        contentId: String,
        oldId: String,
        isFinished: Boolean,
        files: List<File>
    ): FrameMultipartData {
        // Each scalar field is sent as text/plain. For example, isFinished = true is sent as the
        // text "true".
        val batchIdBody = batchId.toRequestBody("text/plain".toMediaType())
        val contentIdBody = contentId.toRequestBody("text/plain".toMediaType())
        val oldIdBody = oldId.toRequestBody("text/plain".toMediaType())
        val isFinishedBody = isFinished.toString().toRequestBody("text/plain".toMediaType())
        // Each file becomes one part, all under the form name "files" and carrying the file's own
        // name. An empty list gives no file parts.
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
