package com.pelmenix.common.services.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * The free plan's timer: PlayContentAction id 7 enqueues it with the interleave interval as its
 * initial delay (tag planned_content_tag, cancelled and enqueued again for each wait); when it has
 * run, the player plays the next free-plan item (ContentResultHandler kind 0).
 */
class FreePlanWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result = Result.success()
}
