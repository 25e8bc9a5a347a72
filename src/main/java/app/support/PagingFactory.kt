package app.support

/** The type of AdvertisingRemoteSource.settings, which nothing sets or reads yet. */
class PagingFactory
