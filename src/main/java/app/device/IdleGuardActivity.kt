package app.device

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.problem.ProblemViewModel
import locale.withAppLanguage
import logging.LogCategory
import logging.LogSink
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.store.AuthStore

/**
 * The base of the main activity: its view binding, its view model and the app's AuthStore, in the
 * language the user chose. A recreated activity starts afresh (earlier screens are not restored),
 * so that it shows the screen that the saved state now calls for.
 */
abstract class IdleGuardActivity<B : ViewBinding>(private val inflate: (LayoutInflater) -> B) : AppCompatActivity() {

    lateinit var binding: B
        private set

    val viewModel: ProblemViewModel by viewModel()

    val authStore: AuthStore by inject()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.withAppLanguage())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        binding = inflate(layoutInflater)
        setContentView(binding.root)
    }

    /** The guard that user interaction checks; none by default. */
    open fun onTimeout(): IdleGuard? = null

    /** A second guard; none by default. */
    open fun onSecondTimeout(): IdleGuard? = null

    /** The hidden key sequence was entered on the remote. */
    open fun onShortcutDetected() {
        LogSink.info(LogCategory.STARTUP, "IdleGuardActivity", "key shortcut entered")
    }
}

/** Checked on every user interaction with the activity. */
fun interface IdleGuard {
    fun check()
}
