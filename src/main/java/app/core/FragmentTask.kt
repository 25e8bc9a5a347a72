package app.core

import com.pelmenix.common.presentation.fragments.player.PresentationFragment

/**
 * The app's screen callbacks run once a list is committed. Kind 25: the presentation's slides are
 * in place, so its current item plays.
 */
class FragmentTask(private val fragment: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            25 -> (fragment as PresentationFragment).playCurrentItem(false)
        }
    }
}
