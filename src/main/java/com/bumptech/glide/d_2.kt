package com.bumptech.glide

import android.content.Context

/** The app's screen helper, under the name the code calls it by. */
object d_2 {
    /** The screen's width and height in pixels. */
    @JvmStatic
    fun n(context: Context): Pair<Int, Int> =
        context.resources.displayMetrics.let { it.widthPixels to it.heightPixels }
}
