package player

import androidx.media3.exoplayer.source.MediaSource
import app.player.AttachPlayerCoroutine
import app.player.PlayerCallbackAction
import app.player.PlayerEventListener
import app.player.PresentationSetupCoroutine
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * The player blocks the presentation screen launches, called as PlayerStateCoroutine(fragment, kind):
 * kind 0 builds the player (PresentationSetupCoroutine 0) and sets it up on the main thread (1);
 * kind 1 plays the current item as a video, kind 2 as a YouTube video: its media source
 * (PresentationSetupCoroutine 2 / 3) goes to the player, which is prepared and started
 * (AttachPlayerCoroutine), and the block waits for the first frame (kind 1) or for the player to be
 * ready (kind 2), or an error. Leaving the wait removes the listener it added.
 */
suspend fun PlayerStateCoroutine(fragment: PresentationFragment, kind: Int) {
    if (kind == 0) {
        PresentationSetupCoroutine(fragment, 0)
        withContext(Dispatchers.Main) { PresentationSetupCoroutine(fragment, 1) }
        return
    }
    val source = PresentationSetupCoroutine(fragment, kind + 1) as MediaSource
    withContext(Dispatchers.Main) {
        val player = fragment.exoPlayer
        player.setMediaSource(source)
        suspendCancellableCoroutine<Unit> { continuation ->
            val listener = PlayerEventListener(player, continuation, kind - 1)
            @Suppress("UNCHECKED_CAST")
            continuation.invokeOnCancellation(PlayerCallbackAction(kind - 1, player, listener) as (Throwable?) -> Unit)
            AttachPlayerCoroutine(fragment, listener, null, kind - 1).invoke(null, null)
        }
    }
}
