package app.database.dao

import kotlin.reflect.KClass

/** AdvertisingDaoImpl's companion: the DAO needs no type converters. */
class AdvertisingDaoCompanion {
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
}
