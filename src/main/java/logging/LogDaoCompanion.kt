package logging

import kotlin.reflect.KClass

/** LogDaoImpl's companion: the DAO needs no type converters. */
class LogDaoCompanion {
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
}
