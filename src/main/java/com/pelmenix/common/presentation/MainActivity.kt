/*
 * Hosts the navigation graph and connects input, lifecycle and system events to the shared view
 * model and auth store. Touch, motion, key, focus, new-intent and resume paths all call
 * checkGuard, so the inherited guard is checked on each interaction. Key-down events go through a
 * key sequence detector first, and it can consume them. onCreate picks the start screen from
 * stored preferences and tokens, subscribes to auth and view model events, and registers network
 * and volume watchers that onDestroy unregisters.
 */
package com.pelmenix.common.presentation

import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.UserManager
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import prefs.AppPreferences
import app.rows.PelmenixApplication
import app.device.IdleGuardActivity
import utils.ViewUtils
import com.pelmenix.vision.R
import databinding.ActivityMainBinding
import extensions.observe
import keys.KeySequenceDetector
import logging.LogSink
import network.NetworkMonitor
import app.auth.TokenRepository
import app.problem.sendScreenshot
import volume.VolumeObserver

class MainActivity : IdleGuardActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    companion object {
        const val DEFAULT_ZERO = 0
    }

    private var volumeObserver: VolumeObserver? = null

    /** Tells the view model when the network comes and goes; registered while the activity exists. */
    private var networkMonitor: NetworkMonitor? = null

    /**
     * Built on first access from the inherited onTimeout(); checkGuard is its only reader here, so
     * the first check creates it.
     */
    private val guardState by lazy {
        onTimeout()
    }

    private val secondaryGuardState by lazy {
        onSecondTimeout()
    }

    private val keySequenceDetector = KeySequenceDetector(onSequenceDetected = {
        onShortcutDetected()
    })

    /**
     * Created lazily with synchronized initialization because it needs the activity as context;
     * onCreate reads it to choose the start screen and onStop reads its session token.
     */
    private val tokens by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TokenRepository(this)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        checkGuard()
        return super.dispatchTouchEvent(event)
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        checkGuard()
        return super.dispatchGenericMotionEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        checkGuard()
        // Only ACTION_DOWN events reach the detector; on a match the event counts as handled and
        // super is skipped, while key-up events and unmatched keys go to the default dispatch.
        return (event.action == KeyEvent.ACTION_DOWN && keySequenceDetector.handleKeyEvent(event)) ||
            super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If started via USB_DEVICE_ATTACHED before the user has
        // unlocked the device, finish immediately.
        if (intent?.action == "android.hardware.usb.action.USB_DEVICE_ATTACHED") {
            val userManager = getSystemService(USER_SERVICE) as? UserManager
            // isUserUnlocked exists only from API 24 (N); on older devices, or when no UserManager
            // is returned, the activity carries on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
                userManager != null && !userManager.isUserUnlocked
            ) {
                finish()
                return
            }
        }

        LogSink.log(this, "TTT")

        viewModel.initialize()
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val inflater = navHostFragment.navController.navInflater
        val graph = inflater.inflate(R.xml.app_navigation).apply {
            // The start destination is set on the inflated graph before setGraph, so navigation
            // opens directly on the screen chosen from preferences and tokens.
            val startDestination = AppPreferences.startScreen(this@MainActivity, tokens).destinationId
            setStartDestination(startDestination)
        }

        navHostFragment.navController.setGraph(graph, null)

        ViewUtils.showOpaque(binding.contentView)

        // Subscriptions are bound to this activity; the boolean handlers below react only to true
        // values, and the error handlers show every message as a toast.
        observe(this, authStore.logoutEvent, ::handleLogout)
        observe(this, authStore.updatePayloadEvent, ::handleUpdatePayload)
        observe(this, authStore.cacheCleanEvent, ::handleCacheClean)
        observe(this, viewModel.problemDevices, ::handleProblemDevices)
        observe(this, viewModel.problemDeviceError, ::handleProblemDeviceError)
        observe(this, viewModel.networkState, ::handleNetworkStateChange)
        observe(this, viewModel.screenshotError, ::handleScreenshotError)
        observe(this, authStore.screenshotEvent, ::handleScreenshot)
        // The view model is added as a listener before register(), so it is in place for the first
        // state change; onDestroy unregisters the monitor.
        networkMonitor = NetworkMonitor(this).apply {
            listeners.add(viewModel)
            register()
        }

        // Capture initial system volume + mute state
        // (before any ContentObserver fires).
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // A zero maximum would make the percentage divide by zero, so volume sync and the observer
        // are skipped and volumeObserver stays null. Example: level 7 of max 15 gives 700 / 15 =
        // 46 percent with integer division.
        if (maxVolume > 0) {
            val initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / maxVolume
            val initialMuted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC)
            viewModel.updateVolume(initialVolume, initialMuted)

            // Observe system volume changes (hardware buttons or external changes).
            val handler = Handler(Looper.getMainLooper())
            // The observer watches all of Settings.System including descendants, starts from the
            // captured mute state and gets a main-looper handler.
            volumeObserver = VolumeObserver(audioManager, maxVolume, this, userMuted = initialMuted, handler).also {
                contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, it)
            }
        }

        checkGuard()
    }

    override fun onStart() {
        super.onStart()
        LogSink.log(this, "TTT")
    }

    override fun onResume() {
        super.onResume()
        LogSink.log(this, "TTT")
        // The flag is true only between onResume and onPause of this activity.
        PelmenixApplication.isInitialized = true
        checkGuard()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkGuard()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        checkGuard()
    }

    override fun onPause() {
        super.onPause()
        LogSink.log(this, "TTT")
        PelmenixApplication.isInitialized = false
    }

    override fun onStop() {
        super.onStop()
        LogSink.log(this, "TTT")
        // Don't finish during configuration changes; only when the activity is really leaving.
        if (tokens.session.token.isNotEmpty() && !isChangingConfigurations) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogSink.log(this, "TTT")
        // Either may be null: the volume observer when the max volume was zero, and both when
        // onCreate returned early for a locked USB launch.
        volumeObserver?.let { contentResolver.unregisterContentObserver(it) }
        networkMonitor?.unregister()
    }

    private fun handleLogout(loggedOut: Boolean) {
        if (loggedOut) finish()
    }

    private fun handleUpdatePayload(updated: Boolean) {
        // Update and cache-clean events rebuild the activity, which runs onCreate again and picks
        // the start screen anew.
        if (updated) recreate()
    }

    private fun handleCacheClean(cleaned: Boolean) {
        if (cleaned) recreate()
    }

    private fun handleProblemDevices(devices: List<*>) {
        if (devices.isNotEmpty()) {
            Toast.makeText(this, devices.joinToString(), Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleProblemDeviceError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun handleNetworkStateChange(connected: Boolean) {
        // Regaining the network reruns viewModel.initialize(), the same call onCreate makes at
        // start.
        if (connected) viewModel.initialize()
    }

    private fun handleScreenshot(requested: Boolean) {
        // The content view is passed as the source of the screenshot.
        if (requested) viewModel.sendScreenshot(binding.contentView)
    }

    private fun handleScreenshotError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // Called on every user interaction and lifecycle return to the foreground
    fun checkGuard() {
        // The safe call covers a null result from onTimeout(), in which case nothing is checked.
        guardState?.check()
    }

}
