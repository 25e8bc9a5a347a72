package permissions

/** A permission the device still lacks, as the permission screen asks for it. */
sealed class RequiredPermission

/** Draw over other apps (a settings screen). */
object OverlayPermission : RequiredPermission()

/** Install unknown apps (a settings screen). */
object InstallPermission : RequiredPermission()

/** POST_NOTIFICATIONS (asked at run time). */
object NotificationPermission : RequiredPermission()

/** CAMERA (asked at run time). */
object CameraPermission : RequiredPermission()

/** Location services switched off (a settings screen). */
object LocationPermission : RequiredPermission()

/** Another permission asked at run time. */
data class PermissionRequest(val permission: String) : RequiredPermission()

/** A permission that can only be granted in the app's settings. */
object RationaleRequest : RequiredPermission()
