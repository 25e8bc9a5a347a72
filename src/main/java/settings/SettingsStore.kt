package settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The preferences store whose whole content CoroutineLambda kind 2 reads as a map. */
class SettingsStore(val dataStore: DataStore<Preferences>)
