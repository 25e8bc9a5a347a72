package app.logging

import advertising.AdvertisingRemoteSource
import androidx.lifecycle.ViewModel

/** Skeleton: the constructor the DI graph (definition id 5) calls; its job is the polling's. */
class ImageRepository(val remote: AdvertisingRemoteSource) : ViewModel() {
    companion object
}
