package app.presentation

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * The app's smooth scroller: scrolls until the target item lines up with the list's start (snap -1),
 * end (1) or is in view (0).
 */
class SnapSmoothScroller(context: Context, private val snap: Int) : LinearSmoothScroller(context) {
    override fun getHorizontalSnapPreference() = snap

    override fun getVerticalSnapPreference() = snap
}
