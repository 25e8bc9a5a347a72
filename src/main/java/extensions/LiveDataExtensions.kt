package extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/** Calls [action] with every value of [data] while [owner] is started. */
fun <T> observe(owner: LifecycleOwner, data: LiveData<T>, action: (T) -> Unit) {
    data.observe(owner) { action(it) }
}

/** Calls [action] with every value of [data] while the fragment's view is started. */
fun <T> Fragment.observe(data: LiveData<T>, action: (T) -> Unit) {
    observe(viewLifecycleOwner, data, action)
}
