package app.database.dao

import kotlin.reflect.KClass

/** SyncDaoImpl's companion: the DAO needs no type converters. */
class SyncDaoCompanion {
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
}
