package de

/** Skeleton: the constructor the DI graph (definition id 23) calls. */
class PreferenceStore
