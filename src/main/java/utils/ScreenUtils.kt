package utils

import android.content.Context

/** The app's screen helper. */
object ScreenUtils {
    /** The screen's width and height in pixels. */
    @JvmStatic
    fun screenSize(context: Context): Pair<Int, Int> =
        context.resources.displayMetrics.let { it.widthPixels to it.heightPixels }
}
