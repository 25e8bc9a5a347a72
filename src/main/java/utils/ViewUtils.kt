package utils

import android.content.res.Resources
import android.view.View
import kotlin.math.roundToInt

/** The app's view helpers. */
object ViewUtils {
    /** Shows the view (a running fade-out stops). */
    @JvmStatic
    fun show(view: View) {
        view.animate().cancel()
        view.visibility = View.VISIBLE
    }

    /** Hides the view, taking no room. */
    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** Shows the view fully opaque, also after a fade-out left it transparent. */
    @JvmStatic
    fun showOpaque(view: View) {
        view.animate().cancel()
        view.alpha = 1f
        view.visibility = View.VISIBLE
    }

    // Used by the content player: PlayContentAction id 6, PlayerSession.

    /** [dp] density-independent pixels in pixels. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /** Fades the view in over [durationMs] (from transparent when it was hidden). */
    @JvmStatic
    fun fadeIn(view: View, durationMs: Long) {
        if (view.visibility != View.VISIBLE) view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(durationMs)
    }

    /** Fades the view out over [durationMs], then hides it, taking no room, opaque for its next showing. */
    @JvmStatic
    fun fadeOut(view: View, durationMs: Long) {
        if (view.visibility == View.GONE) return
        view.animate().alpha(0f).setDuration(durationMs).withEndAction {
            view.visibility = View.GONE
            view.alpha = 1f
        }
    }
}
