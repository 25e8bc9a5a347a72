package app.logging

import android.os.SystemClock
import app.dto.DatetimeDto

class TimeSyncJob(
    private val owner: DeviceRepository,
) {

    suspend fun syncDatetime(): Any? {
        val remote = owner.remote
        // r0 and r1 bracket the remote call on a monotonic clock that wall-clock changes do not
        // move.
        val r0 = SystemClock.elapsedRealtime()
        val payload = remote.getDatetime()
        val r1 = SystemClock.elapsedRealtime()
        if (!payload.server.isBlank()) {
            owner.serverName = payload.server  // blank server names are ignored
        }
        return withClockReadings(r0, r1, payload)
    }

    suspend fun syncDeviceGroup(startTime: Long) {
        val remote = owner.remote
        val result = remote.getDeviceGroup(startTime)
        owner.deviceGroupSink.value = result
    }
}

/** The backend's time [dto] with the device's monotonic clock when the request left ([sentAt]) and the answer came ([receivedAt]). */
private fun withClockReadings(sentAt: Long, receivedAt: Long, dto: DatetimeDto) =
    DatetimeDto(dto.epoch, dto.tz, dto.server, dto.utc, receivedAt, sentAt)
