package com.pelmenix.common.data.local.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A scheduled content sync: content [contentId] starts at [startTimeInSecond]. */
@Entity
data class SyncEntity(
    @PrimaryKey val id: Long,
    val contentId: Long,
    val startTimeInSecond: Long,
)
