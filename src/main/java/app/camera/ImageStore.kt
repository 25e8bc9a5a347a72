package app.camera

import model.ConnectionStatus
import vd.CacheStore

/** One instance serves as CacheStore and NetworkConfig (definition ids 25 to 27). */
class ImageStore : CacheStore, NetworkConfig {
    @JvmField
    var status: ConnectionStatus? = null
}
