package app.player

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import kotlinx.coroutines.CoroutineScope

/** Starts the content player's playback ([visible]: where it stopped) when the network is there ([isPlaying]). */
internal class PlaybackCoroutine(
    private val visible: Boolean,
    private val fragment: PlayContentFragment,
    private val isPlaying: Boolean
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isPlaying) fragment.startPlayback(visible)
    }
}
