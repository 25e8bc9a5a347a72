package app.player

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import logging.LogSink

/** The player screens' message helpers: a toast, and an error shown as a toast and logged. */
object PlayerMessages {
    /** Shows [message] briefly over the fragment's screen. */
    @JvmStatic
    fun show(fragment: Fragment, message: String) = show(fragment.requireContext(), message)

    /** Shows [message] briefly. */
    @JvmStatic
    fun show(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    /** Shows an error [message] over the fragment's screen and logs it. */
    @JvmStatic
    fun showError(fragment: Fragment, message: String) {
        LogSink.error(fragment, message)
        show(fragment, message)
    }
}
