package r5

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import logging.LogSink

/** The player screens' log and message helpers, under the name the code calls them by. */
object w_2 {
    /** Logs [message] under the owner's class name. */
    @JvmStatic
    fun a(owner: Any?, message: String) = LogSink.log(owner, message)

    /** Shows [message] briefly over the fragment's screen. */
    @JvmStatic
    fun C(fragment: Fragment, message: String) = D(fragment.requireContext(), message)

    /** Shows [message] briefly. */
    @JvmStatic
    fun D(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_LONG).show()

    /** Shows an error [message] over the fragment's screen and logs it. */
    @JvmStatic
    fun E(fragment: Fragment, message: String) {
        LogSink.error(fragment, message)
        C(fragment, message)
    }
}
