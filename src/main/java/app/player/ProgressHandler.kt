package app.player

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment

/** Target of a progress value (AppCoroutine kind 4): the value goes on [host]'s progress bar, then to [onProgress]. */
interface ProgressHandler {
    val host: PlayContentFragment

    fun onProgress(progress: Int)
}
