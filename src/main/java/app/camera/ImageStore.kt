package app.camera

import model.ConnectionStatus

/** One instance serves as CacheStore and NetworkConfig (definition ids 25 to 27). */
class ImageStore : CacheStore, NetworkConfig {
    @JvmField
    var status: ConnectionStatus? = null
}
