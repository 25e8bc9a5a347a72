package app.player

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.dispatch.CoroutineLambda
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LogSink

/**
 * The presentation screen's player listener. A player that falls idle is tried again after a
 * minute (CoroutineLambda kind 6) unless it gets ready first; an ended item goes back to its
 * start and pauses; an error is shown and the current item plays again.
 */
class PresentationPlayerListener(private val fragment: PresentationFragment) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                fragment.playbackJob?.cancel()
                @Suppress("UNCHECKED_CAST")
                fragment.playbackJob = fragment.lifecycleScope.launch(block = CoroutineLambda(fragment, null, 6) as suspend CoroutineScope.() -> Unit)
            }
            Player.STATE_READY -> fragment.playbackJob?.cancel()
            Player.STATE_ENDED -> {
                fragment.exoPlayer.seekTo(0)
                fragment.exoPlayer.playWhenReady = false
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        LogSink.error(this, "${error.errorCodeName}: ${error.message}")
        Toast.makeText(fragment.context, "error.cause?.message ${error.cause?.message}", Toast.LENGTH_LONG).show()
        fragment.playbackJob?.cancel()
        fragment.playCurrentItem(false)
    }
}
