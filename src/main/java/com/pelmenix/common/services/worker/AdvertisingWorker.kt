package com.pelmenix.common.services.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.logging.DeviceRepository
import app.logging.StatusPollJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The hourly proof-of-play upload (PlayContentFragment schedules it while the network is up): the
 * stored plays go to the backend in chunks of 50 (StatusPollJob kind 0) and are deleted once sent.
 */
class AdvertisingWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    override suspend fun doWork(): Result {
        val repository = get<DeviceRepository>()
        repository.scope.launch(block = StatusPollJob(repository, null, 0)).join()
        return Result.success()
    }
}
