package app.camera

import org.koin.java.KoinJavaComponent

/** Hands the player the frame sync manager (definition id 28), built on first use. */
class FrameSyncHolder {
    val manager: Lazy<FrameSyncManager>? = KoinJavaComponent.inject(FrameSyncManager::class.java)
}
