/*
 * Walks the user through the permissions the app still lacks, one at a time. Each onResume asks
 * AppPreferences for the next missing permission and then does one of three things: fills in the
 * screen's title, description and rationale, passes a RationaleRequest to the shared handler, or
 * recreates the activity when nothing is pending. The button handler reads the same next
 * permission and opens the matching system settings screen or runtime permission dialog. Results
 * are not read directly, because returning to this fragment runs onResume again and picks up the
 * next step.
 */
package com.pelmenix.common.presentation.fragments.permission

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import prefs.AppPreferences
import base.BaseFragment
import com.pelmenix.vision.R
import utils.ViewUtils
import permissions.RequiredPermission
import flow.handleRationaleRequest
import handlers.PermissionHandler
import java.lang.reflect.InvocationTargetException
import logging.logError
import org.koin.android.ext.android.inject
import permissions.CameraPermission
import permissions.InstallPermission
import permissions.LocationPermission
import permissions.NotificationPermission
import permissions.OverlayPermission
import permissions.PermissionRequest
import permissions.RationaleRequest
import viewbinding.PermissionLayout

class PermissionFragment : BaseFragment<PermissionLayout>(PermissionLayout::inflate) {

    override fun onResume() {
        super.onResume()
        // Read on every resume, so the screen reflects whatever the user granted in settings or a
        // dialog while away.
        val requestedPermission = AppPreferences.nextMissingPermission(requireContext())

        // RationaleRequest goes to the shared rationale handler. With nothing pending the activity
        // starts afresh, and shows the screen that follows.
        if (requestedPermission !is OverlayPermission
            && requestedPermission !is NotificationPermission
            && requestedPermission !is PermissionRequest
            && requestedPermission !is CameraPermission
            && requestedPermission !is InstallPermission
            && requestedPermission !is LocationPermission
        ) {
            if (requestedPermission is RationaleRequest) {
                handleRationaleRequest(this, requireContext(), permissionHandler)
            } else {
                requireActivity().recreate()
            }
        } else {
            // Defaults used only if no branch below matches; install keeps app_name as its
            // description and sets just the title.
            var description = R.string.app_name
            var title = description

            if (requestedPermission is OverlayPermission) {
                description = R.string.EnableOverlayPermission
                title = R.string.NeedOverlayPermission
            } else if (requestedPermission is NotificationPermission) {
                description = R.string.EnableNotificationPermission
                title = R.string.NeedNotificationPermission
            } else if (requestedPermission is LocationPermission || requestedPermission is PermissionRequest) {
                description = R.string.EnableLocationPermission
                title = R.string.NeedLocationPermission
            } else if (requestedPermission is CameraPermission) {
                description = R.string.EnableCameraPermission
                title = R.string.NeedCameraPermission
            } else if (requestedPermission is InstallPermission) {
                description = R.string.app_name
                title = R.string.NeedInstallPermission
            }

            val rationaleStringRes = getRationaleStringRes(requestedPermission)

            binding?.let {
                it.descriptionTextView.setText(description)
                it.titleTextView.setText(title)
                it.rationaleTextView.setText(rationaleStringRes)
                ViewUtils.show(it.permissionLayout)
            }
        }
    }


    /**
     * Injected lazily by Koin; it is only needed when a RationaleRequest is handled.
     */
    private val permissionHandler: PermissionHandler by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root view takes focus so it receives key events; the listener returns false, so no
        // key is consumed and each one passes on to default handling.
        view.isFocusableInTouchMode = true
        view.requestFocus()

        view.setOnKeyListener { _, _, _ -> false }

        binding?.let {
            it.permissionButton.setOnClickListener { requestPermission() }
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is started; the empty callback leaves the follow-up to onResume.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { _ ->
        }

    private fun requestPermission() {
        val context = requireContext()
        // Re-read at click time rather than taken from onResume, so the request always matches the
        // current missing permission.
        val requestedPermission = AppPreferences.nextMissingPermission(context)
        if (requestedPermission is OverlayPermission) {
            try {
                // If overlays are already allowed, the method calls itself, so the next missing
                // permission is read and handled instead.
                if (!Settings.canDrawOverlays(context)) {
                    val intent = Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.packageName)
                    )
                    startActivity(intent)
                } else requestPermission()
            } catch (e: Exception) {
                logError("TTT")
                // Fallback when the package-specific overlay screen cannot be opened: the general
                // application settings list is shown.
                try {
                    if (!Settings.canDrawOverlays(context)) {
                        val intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                        startActivity(intent)
                    } else requestPermission()
                } catch (ee: Exception) {
                    logError("TTT")
                }
            }
        } else if (requestedPermission is InstallPermission) {
            try {
                // Opens the unknown-sources screen for this package, falling back to the
                // application settings list if that fails.
                startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.packageName)
                    )
                )
            } catch (e: Exception) {
                logError("TTT")
                try {
                    startActivity(
                        Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
                    )
                } catch (ee: Exception) {
                    logError("TTT")
                }
            }
        } else if (requestedPermission is NotificationPermission
            || requestedPermission is CameraPermission
            || requestedPermission is PermissionRequest
        ) {
            // Maps the permission type to the manifest permission string for the runtime dialog; a
            // PermissionRequest supplies its own string.
            var prompt = if (requestedPermission is OverlayPermission)
                Manifest.permission.SYSTEM_ALERT_WINDOW
            else if (requestedPermission is NotificationPermission)
                Manifest.permission.POST_NOTIFICATIONS
            else if (requestedPermission is PermissionRequest)
                requestedPermission.permission
            else if (requestedPermission is CameraPermission)
                Manifest.permission.CAMERA
            else
                null
            if (prompt != null) {
                if (ContextCompat.checkSelfPermission(
                        context, prompt
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // Already granted, so the method calls itself to read and handle the next
                    // missing permission.
                    requestPermission()
                } else {
                    val activity = requireActivity()
                    // Chooses how to ask whether a rationale is due. POST_NOTIFICATIONS is a
                    // runtime permission only from Tiramisu, so below it the answer is false. From
                    // S_V2 up the activity is asked. On S exactly, PackageManager's method is
                    // looked up by reflection, and any lookup or invocation failure falls back to
                    // the activity.
                    @Suppress("DEPRECATION") var requestRationale =
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(
                                Manifest.permission.POST_NOTIFICATIONS, prompt
                            )
                        ) false else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) activity.shouldShowRequestPermissionRationale(
                            prompt
                        ) else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) try {
                            PackageManager::class.java.getMethod(
                                "shouldShowRequestPermissionRationale", String::class.java
                            )
                                .invoke(
                                    activity.application.packageManager, prompt
                                ) as Boolean
                        } catch (e: NoSuchMethodException) {
                            activity.shouldShowRequestPermissionRationale(
                                prompt
                            )
                        } catch (e: InvocationTargetException) {
                            activity.shouldShowRequestPermissionRationale(
                                prompt
                            )
                        } catch (e: IllegalAccessException) {
                            activity.shouldShowRequestPermissionRationale(
                                prompt
                            )
                        } else activity.shouldShowRequestPermissionRationale(
                            prompt
                        )
                    // When a rationale is due, the same rationale text used on screen is shown as
                    // a long toast before the dialog opens.
                    if (requestRationale) Toast.makeText(
                        context,
                        getRationaleStringRes(requestedPermission),
                        Toast.LENGTH_LONG
                    ).show()
                    permissionLauncher.launch(prompt)
                }
            }
        } else if (requestedPermission is LocationPermission) {
            try {
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            } catch (ee: Exception) {
                // If location settings cannot be opened, the flag is stored as false before the
                // flow restarts from the next missing permission.
                AppPreferences.prefs?.edit {
                    putBoolean("hasGeoLocationPermission", false)
                }
                requestPermission()
            }
        } else if (requestedPermission is RationaleRequest) {
            handleRationaleRequest(
                this@PermissionFragment, context, permissionHandler
            )
        } else throw NoWhenBranchMatchedException()
    }

    companion object {
        /**
         * Returns the rationale string for a permission type; null, RationaleRequest and any other
         * type fall back to app_name.
         */
        fun getRationaleStringRes(requestedPermission: RequiredPermission?): Int {
            var rationale = R.string.app_name
            if (requestedPermission is OverlayPermission) rationale =
                R.string.WhyNeedOverlay
            else if (requestedPermission is NotificationPermission) rationale =
                R.string.WhyNeedNotification
            else if (requestedPermission is LocationPermission || requestedPermission is PermissionRequest) rationale =
                R.string.WhyNeedLocation
            else if (requestedPermission is CameraPermission) rationale =
                R.string.WhyNeedCamera
            else if (requestedPermission is InstallPermission) rationale =
                R.string.WhyNeedInstall
            return rationale
        }
    }
}
