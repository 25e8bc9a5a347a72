package com.bumptech.glide

import android.content.res.Resources
import android.view.View
import kotlin.math.roundToInt

/** The app's view helpers, under the name the code calls them by. */
object e_2 {
    /** Shows the view (a running fade-out stops). */
    @JvmStatic
    fun B(view: View) {
        view.animate().cancel()
        view.visibility = View.VISIBLE
    }

    /** Hides the view, taking no room. */
    @JvmStatic
    fun n(view: View) {
        view.visibility = View.GONE
    }

    /** Shows the view fully opaque, also after a fade-out left it transparent. */
    @JvmStatic
    fun D(view: View) {
        view.animate().cancel()
        view.alpha = 1f
        view.visibility = View.VISIBLE
    }

    // Used by the content player (W3-player): PlayContentAction id 6, PlayerSession.

    /** [dp] density-independent pixels in pixels. */
    @JvmStatic
    fun A(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** Fades the view in over [durationMs] (from transparent when it was hidden). */
    @JvmStatic
    fun C(view: View, durationMs: Long) {
        if (view.visibility != View.VISIBLE) view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(durationMs)
    }

    /** Fades the view out over [durationMs], then hides it, taking no room, opaque for its next showing. */
    @JvmStatic
    fun o(view: View, durationMs: Long) {
        if (view.visibility == View.GONE) return
        view.animate().alpha(0f).setDuration(durationMs).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }
    }
}
