/*
 * Drives the device-registration screen by mapping RegistrationViewModel's result, error, loading
 * and playContent streams onto the bound layout. On creation it refreshes the token, zeroes three
 * saved positions and fetches the FCM token, and that fetch's completion starts registration.
 * Errors show a retry button and start a storage-preparation job. The job is kept in a single
 * field, so a later error or the view's destruction cancels the previous one.
 */
package com.pelmenix.common.presentation.fragments.login

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import prefs.AppPreferences
import base.BaseFragment
import utils.ViewUtils
import com.google.firebase.messaging.FirebaseMessaging
import app.auth.TokenRepository
import app.dto.RegistrationResponseDto
import device.ClientFactory
import logging.LogCategory
import logging.LogLevel
import logging.LogSink
import app.download.DownloadUtil
import extensions.observe
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.log
import login.prepareStorageTask
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import prefs.PrefKey
import registration.RegistrationViewModel
import storage.DownloadPaths
import viewbinding.LoginLayout

/**
 * Login screen that registers the device and shows its name, registration progress and errors; a
 * successful result starts the activity afresh, on the screen that follows.
 */
class LoginFragment : BaseFragment<LoginLayout>(LoginLayout::inflate) {

    private val viewModel: RegistrationViewModel by viewModel()
    /**
     * The public delegate and tokenManager share one lazy Koin lookup, so both resolve to the same
     * instance.
     */
    val lazyDelegate = inject<TokenRepository>()
    private val tokenManager: TokenRepository by lazyDelegate
    /**
     * Storage-preparation job started by onError; null when none is running.
     */
    private var job: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.textClientName?.text = ClientFactory.getDeviceName(requireContext())

        // A result hides the progress animation and clears the error text; navigation comes only
        // from playContent.
        observe(viewModel.registrationResult, this::handleRegistrationResult)
        // Every error emitted by the view model goes through onError, which shows it and restarts
        // storage preparation.
        viewModel.error.observe(viewLifecycleOwner) { error -> handleError(error) }
        viewModel.loading.observe(viewLifecycleOwner) {
            this.handleLoading(it)
        }

        observe(viewModel.playContent, this::handleNavigateToPlayContent)
        // The retry button shown by showError simply runs registration again.
        binding?.buttonError?.setOnClickListener { viewModel.register() }
        this.lifecycleScope.launch(Dispatchers.IO) {}
    }

    override fun onError(error: Throwable) {
        log("TTT")
        showError(error.message.toString())
        // The running job is cancelled before a new one starts, so repeated errors never leave two
        // preparation tasks running at once.
        job?.cancel()
        job = null
        job = this@LoginFragment.lifecycleScope.launch(Dispatchers.IO) { this@LoginFragment.prepareStorageTask(this) }
        super.onError(error)
    }

    override fun onDestroyView() {
        // Cancelling here stops storage preparation from outliving the view that started it.
        job?.cancel()
        job = null
        super.onDestroyView()
    }

    private fun handleRegistrationResult(result: RegistrationResponseDto) {
        binding?.apply {
            ViewUtils.hide(animProgress)
            loginErrorMessage.text = ""
        }
    }

    private fun handleError(throwable: Throwable) {
        onError(throwable)
    }

    private fun handleLoading(isLoading: Boolean) {
        binding?.apply {
            if (isLoading) ViewUtils.show(progressB) else ViewUtils.hide(progressB)
        }
    }

    private fun handleNavigateToPlayContent(tokenManager: TokenRepository) {
        requireActivity().recreate()
    }

    internal suspend fun prepareStorage(fragment: LoginFragment) {
        // The download tracker is reset before the directory is resolved, so stale download state
        // is cleared even if creating the directory does nothing.
        DownloadUtil.INSTANCE.getDownloadTracker(fragment.requireContext().applicationContext).reset()
        // Falls back to the fixed download path when no external storage is available
        val baseDir =
            fragment.requireContext().applicationContext.getExternalFilesDir(DownloadPaths.downloadDirectory)
                ?: File("/storage/emulated/0/Android/data/" + fragment.requireContext().packageName + "/files/Download/")

        // mkdirs returns false when the directory already exists, and that result is ignored, so
        // repeated calls are harmless.
        withContext(Dispatchers.IO) { baseDir.mkdirs() }

        withContext(Dispatchers.IO) {
        }

        withContext(Dispatchers.Main) {
        }
    }

    /**
     * Registration always follows the token step: on success the token is stored, on failure an
     * empty string is stored, and only then is register called.
     */
    internal fun registerFcmToken() {
        try {
            val messaging = FirebaseMessaging.getInstance()
            messaging.token.addOnCompleteListener { task ->
                PrefKey.FCM_TOKEN.save(if (task.isSuccessful) task.result.orEmpty() else "")
                viewModel.register()
            }
        } catch (e: IllegalStateException) {
            // Firebase not initialized. Store an empty token as a fallback.
            LogSink.log(
                LogLevel.WARN,
                LogCategory.FCM,
                "LoginFragment",
                "Firebase unavailable; proceeding without FCM token",
                e
            )
            PrefKey.FCM_TOKEN.save("")
            viewModel.register()
        }
    }

    private fun showError(message: String) {
        // Shows the retry button, hides both progress views and writes the message in red.
        binding?.apply {
            ViewUtils.show(buttonError)
            ViewUtils.hide(progressB)
            ViewUtils.hide(animProgress)
            loginErrorMessage.setTextColor(Color.RED)
            loginErrorMessage.text = message
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets three saved positions to 0 after the token refresh; registerFcmToken below is
        // called without waiting for this coroutine to finish.
        this.lifecycleScope.launch {
            tokenManager.refreshToken()
            AppPreferences.prefs?.edit()?.putInt("freePlannedPosition", 0)?.apply()
            AppPreferences.prefs?.edit()?.putInt("currentBgPosition", 0)?.apply()
            AppPreferences.prefs!!.edit().putInt("CURRENT_POSITION", 0).apply()
        }
        registerFcmToken()
    }
}
