package app.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dispatch.CoroutineBlock
import androidx.viewbinding.ViewBinding
import app.logging.DeviceRepository
import app.store.AuthStore
import kotlinx.coroutines.launch
import logging.LogCategory
import logging.LogSink
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Base of the player screens: holds the view binding while the view exists, the device repository
 * (the screens' view model), the app-wide session and command events, and polls the device status
 * every 15 minutes while the view exists (CoroutineBlock case 5 waits, polls, then calls [reschedule]).
 */
abstract class PlayerScreenFragment<B : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> B,
) : Fragment() {

    @JvmField
    var binding: B? = null

    val repository: DeviceRepository by viewModel()

    val authStore: AuthStore by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reschedule()
    }

    /** Starts the wait for the next status poll; it ends with the view. */
    fun reschedule() {
        viewLifecycleOwner.lifecycleScope.launch { CoroutineBlock(this@PlayerScreenFragment, 5).invoke(this) }
    }

    /** Called with the errors of the screen's work. */
    open fun handleError(throwable: Throwable) {
        LogSink.error(LogCategory.STARTUP, javaClass.simpleName, "handleError", throwable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
