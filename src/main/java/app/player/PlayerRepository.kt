package app.player

import android.content.Context

/** The player's repository as the DI graph (definition id 3) builds it, on the application context. */
class PlayerRepository(val context: Context) {
    companion object
}
