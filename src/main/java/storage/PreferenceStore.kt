package storage

/** The preference store of the DI graph (definition id 23); it holds nothing of its own. */
class PreferenceStore
