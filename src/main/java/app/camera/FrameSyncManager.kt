package app.camera

import advertising.AdvertisingRemoteSource
import android.content.Context
import app.auth.TokenRepository
import be.ImageStorage

/** Skeleton: the constructor the DI graph (definition id 28) calls; its job is the camera's. */
class FrameSyncManager(
    val context: Context,
    val remote: AdvertisingRemoteSource,
    val storage: ImageStorage,
    val networkConfig: NetworkConfig,
    val tokenRepository: TokenRepository
)
