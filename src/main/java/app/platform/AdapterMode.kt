package app.platform

/** Modes of the ads platform adapter; the DI graph (definition id 22) reads its values. */
enum class AdapterMode
