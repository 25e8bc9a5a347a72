package app.player

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import kotlinx.coroutines.CoroutineScope

/** Starts the content player's playback ([seekTo]: where it stopped) when the network is there ([online]). */
internal class PlaybackCoroutine(
    private val seekTo: Boolean,
    private val fragment: PlayContentFragment,
    private val online: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (online) fragment.startPlayback(seekTo)
    }
}
