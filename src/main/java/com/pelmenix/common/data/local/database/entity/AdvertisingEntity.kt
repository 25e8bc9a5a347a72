package com.pelmenix.common.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.pelmenix.common.data.remote.request.AdvertisingRq

/** One proof-of-play row waiting for upload: content [contentId] played at [playedAt] for [duration]. */
@Entity
data class AdvertisingEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val contentId: Long,
    val playedAt: Long,
    val duration: Long,
) {
    fun mapToAdvertisingRequest(): AdvertisingRq = AdvertisingRq(contentId, playedAt, duration)
}
