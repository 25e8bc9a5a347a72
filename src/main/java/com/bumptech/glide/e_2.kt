package com.bumptech.glide

import android.view.View

/** The app's view helpers, under the name the code calls them by. */
object e_2 {
    /** Shows the view. */
    @JvmStatic
    fun B(view: View) {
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
        view.alpha = 1f
        view.visibility = View.VISIBLE
    }
}
