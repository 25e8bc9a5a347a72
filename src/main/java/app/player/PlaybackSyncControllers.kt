package app.player

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import kotlinx.coroutines.CoroutineScope

/**
 * The player screen's sync controller, in the form the screen builds it: the controller reaches
 * the screen through PlayContentAction providers (binding 13, player view 14, player 15, payload
 * 16, server-synced clock 19, sync status 17, playback state 2, playback requested 1, player
 * position 5, and 8, which stores the group's sync schedule); the screen's own callbacks stay
 * with the screen.
 */
@Suppress("UNUSED_PARAMETER")
fun PlayContentFragment.PlaybackSyncController(
    scope: CoroutineScope,
    showError: () -> Unit,
    hideLoading: () -> Unit,
    startPlayback: () -> Unit,
    releasePlayers: () -> Unit,
    calcCurrentAdsPosition: () -> Unit,
    clearDownloadJob: () -> Unit,
    showOfflineView: () -> Unit,
    resumePlayback: () -> Unit,
    playBackgroundContent: () -> Unit,
    playSyncedItem: (Long) -> Unit,
): PlaybackSyncController = app.player.PlaybackSyncController(
    scope, PlayContentAction(this, 13), PlayContentAction(this, 14), PlayContentAction(this, 15),
    PlayContentAction(this, 16), PlayContentAction(this, 19), PlayContentAction(this, 17), PlayContentAction(this, 2),
    PlayContentAction(this, 1), PlayContentAction(this, 5), PlayContentAction(this, 8),
)
