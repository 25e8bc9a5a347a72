package app.player

import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.dispatch.AppCoroutine
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import prefs.AppPreferences
import utils.ViewUtils
import com.pelmenix.common.data.local.database.entity.AdvertisingEntity
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import com.pelmenix.common.presentation.fragments.player.layers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.LogSink
import model.ContentType

/**
 * The content player's listener on its main player (PlayContentSetupCoroutine adds it). Unless the
 * playlist is synced (PlayContentAction id 3), the player is started again: a minute after it falls
 * idle with nothing else bringing it back (ready cancels that wait), and at once after an error,
 * from the item after the one that failed. At its end the player goes back to the start of the
 * item and pauses. It also follows the items as they play: the main playlist's position is kept
 * (currentIndex, playListPosition), each item started is stored as a play (proof of play), a
 * web page item is shown in a WebView (AppCoroutine kind 3) while it is on, and after a free-plan item
 * PlayContentAction id 7 waits for the next one and plays the main playlist on.
 */
class PlayContentListener(private val fragment: PlayContentFragment) : Player.Listener {

    private val syncEnabled: Boolean get() = PlayContentAction(fragment, 3).invoke() as Boolean

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        LogSink.debug(this, "isPlaying $isPlaying")
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        LogSink.debug(this, "state $playbackState")
        when (playbackState) {
            Player.STATE_IDLE -> if (!syncEnabled) {
                fragment.playbackJob?.cancel()
                fragment.playbackJob = fragment.lifecycleScope.launch(Dispatchers.IO) {
                    DelayedFragmentUpdate(fragment, false).playAfterLongDelay()
                }
            }
            Player.STATE_READY -> fragment.playbackJob?.cancel()
            Player.STATE_ENDED -> {
                fragment.exoPlayer.seekTo(0L)
                fragment.exoPlayer.playWhenReady = false
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        LogSink.error(this, "${error.errorCodeName}: ${error.message}")
        PlayerMessages.showError(fragment, "Error(1): error.cause?.message ${error.cause?.message}")
        fragment.playbackJob?.cancel()
        if (!syncEnabled) {
            val items = fragment.playlistState.layers.main
            if (!fragment.plannedPlaying && items.isNotEmpty()) {
                fragment.currentIndex = (fragment.exoPlayer.currentMediaItemIndex + 1) % items.size
            }
            fragment.plannedPlaying = false
            fragment.startPlayback(false)
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val binding = fragment.binding ?: return
        binding.flWebView.removeAllViews()
        if (fragment.plannedPlaying) {
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT) {
                fragment.plannedPlaying = false
                PlayContentAction(fragment, 7).invoke()
            }
            return
        }
        val items = fragment.playlistState.layers.main
        val index = fragment.exoPlayer.currentMediaItemIndex
        val item = items.getOrNull(index) ?: return
        fragment.currentIndex = index
        AppPreferences.prefs?.edit { putInt("playListPosition", index) }
        val repository = fragment.repository
        val play = AdvertisingEntity(contentId = item.id, playedAt = System.currentTimeMillis(), duration = item.duration.toLong())
        repository.scope.launch { repository.remote.advertisingDao.insertAdvertising(play) }
        if (item.contentType == ContentType.URL) {
            ViewUtils.show(binding.flWebView)
            @Suppress("UNCHECKED_CAST")
            fragment.lifecycleScope.launch(block = AppCoroutine(fragment, item.webLink, null, 3) as suspend CoroutineScope.() -> Unit)
        }
    }
}
