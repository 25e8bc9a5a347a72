package com.pelmenix.common.utils.logging

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** One row of log_entries; [level] is the LogLevel code ('D', 'I', 'W', 'E'). */
@Entity(tableName = "log_entries")
data class LogEntryEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long,
    val level: String,
    val category: String,
    val source: String,
    val message: String,
    @ColumnInfo(name = "stack_trace") val stackTrace: String?,
)
