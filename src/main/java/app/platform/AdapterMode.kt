package app.platform

/** Skeleton: the DI graph (definition id 22) reads its values; the modes are the ads job's. */
enum class AdapterMode
