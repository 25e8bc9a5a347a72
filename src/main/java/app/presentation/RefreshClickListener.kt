package app.presentation

import android.view.View

/**
 * The app's click listener, chosen by kind. Kind 3: the refresh button of the presentation groups
 * list calls the adapter's refresh click listener.
 */
class RefreshClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as PresentationAdapter).refreshClickListener?.invoke()
        }
    }
}
