package ud

import android.content.Context

/** Skeleton: the constructor the DI graph (definition id 3) calls; its job is the player's. */
class PlayerRepository(val context: Context) {
    companion object
}
