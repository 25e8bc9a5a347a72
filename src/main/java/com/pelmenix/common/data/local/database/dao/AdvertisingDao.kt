package com.pelmenix.common.data.local.database.dao

import com.pelmenix.common.data.local.database.entity.AdvertisingEntity

/** The proof-of-play queue (blocking; implemented by app.database.dao.AdvertisingDaoImpl). */
interface AdvertisingDao {
    fun insertAdvertising(advertising: AdvertisingEntity)

    fun getAllAdvertising(): List<AdvertisingEntity>

    /** Deletes the oldest chunk of 50 rows, the size of one upload. */
    fun deleteChunkedAdvertising()

    fun clearAdvertisingTable()
}
