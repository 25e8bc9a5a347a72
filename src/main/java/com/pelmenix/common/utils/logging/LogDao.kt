package com.pelmenix.common.utils.logging

import kotlinx.coroutines.flow.Flow
import logging.CategoryCount
import logging.DayCount

/** The log_entries table (implemented by logging.LogDaoImpl). */
interface LogDao {
    suspend fun insertAll(entries: List<LogEntryEntity>)

    suspend fun count(): Int

    suspend fun clear()

    /** Deletes the [count] entries with the lowest ids; returns the rows deleted. */
    suspend fun deleteOldest(count: Int): Int

    /** Deletes the entries stamped before [timestamp]; returns the rows deleted. */
    suspend fun deleteOlderThan(timestamp: Long): Int

    /** One page of entries, newest first; a null filter matches every entry. */
    fun observe(
        category: String?,
        level: String?,
        searchText: String?,
        fromTimestamp: Long?,
        toTimestamp: Long?,
        limit: Int,
        offset: Int,
    ): Flow<List<LogEntryEntity>>

    fun categoryCountsFlow(): Flow<List<CategoryCount>>

    fun dayCountsFlow(): Flow<List<DayCount>>
}
