/*
 * Watches a content URI on the given handler and turns each change notification into an integer
 * media-stream volume percentage and a mute flag. It forwards them to the activity's view model
 * only when one differs from the last values it saw.
 */
package volume

import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import com.pelmenix.common.presentation.MainActivity

/** Tells the main view model the system media volume (percent) and mute state whenever they change. */
class VolumeObserver(
    private val audioManager: AudioManager,
    private val maxVolume: Int,
    private val activity: MainActivity,
    private var userMuted: Boolean,
    handler: Handler,
) : ContentObserver(handler) {
    /**
     * Integer percentage of maxVolume, rounded down: raw level 7 of 15 gives 700 / 15 = 46.
     * maxVolume must not be zero, or the division throws.
     */
    private var volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume

    override fun onChange(selfChange: Boolean) {
        val newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume
        val muted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
        // Notifications with no visible change are dropped. Since userMuted starts as the
        // constructor argument, the first report fires if that value disagrees with the stream's
        // real mute state.
        if (newVolume == volume && muted == userMuted) return
        volume = newVolume
        userMuted = muted
        activity.viewModel.updateVolume(newVolume, muted)
    }
}
