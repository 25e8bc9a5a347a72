package prefs

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.auth.TokenRepository
import com.pelmenix.vision.R
import model.PlayerType
import org.json.JSONObject
import permissions.CameraPermission
import permissions.InstallPermission
import permissions.LocationPermission
import permissions.NotificationPermission
import permissions.OverlayPermission
import permissions.PermissionRequest
import permissions.RequiredPermission

/** The app's preferences and the choices made from them: the first screen and the next permission to ask for. */
object AppPreferences {

    /** SharedPreferences "PelmenixPreference", set in PelmenixApplication.onCreate. */
    @JvmField
    var prefs: SharedPreferences? = null

    /**
     * The first screen: the language screen until a language is chosen, then the login screen until
     * the device holds a session, then the permission screen while a permission is missing, then
     * the player that the device group's player type names (SIMPLE, or no payload yet: the content
     * player; any other: the presentation player). The player type is read from the last payload
     * kept under SLIDES.
     */
    @JvmStatic
    fun startScreen(activity: Activity, tokens: TokenRepository): StartScreen = StartScreen(
        when {
            PrefKey.LANGUAGE.stringValue().isNullOrEmpty() -> R.id.languageFragment
            tokens.session.token.isEmpty() -> R.id.loginFragment
            nextMissingPermission(activity) != null -> R.id.permissionFragment
            playerType() == PlayerType.SIMPLE.name -> R.id.playContentFragment
            else -> R.id.presentationFragment
        }
    )

    private fun playerType(): String = try {
        JSONObject(prefs?.getString("SLIDES", null) ?: "{}").optJSONObject("deviceGroup")
            ?.optString("playerType").orEmpty().ifEmpty { PlayerType.SIMPLE.name }
    } catch (e: Exception) {
        PlayerType.SIMPLE.name
    }

    /**
     * The next permission the device still lacks, in the order the permission screen asks for
     * them; null when nothing is missing. Location services are not asked for again once their
     * settings screen could not be opened (hasGeoLocationPermission false).
     */
    @JvmStatic
    fun nextMissingPermission(context: Context): RequiredPermission? {
        fun missing(permission: String) =
            ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context) -> OverlayPermission
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.packageManager.canRequestPackageInstalls() -> InstallPermission
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && missing(Manifest.permission.POST_NOTIFICATIONS) -> NotificationPermission
            missing(Manifest.permission.CAMERA) -> CameraPermission
            missing(Manifest.permission.ACCESS_FINE_LOCATION) -> PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION)
            locationManager != null && !LocationManagerCompat.isLocationEnabled(locationManager) &&
                prefs?.getBoolean("hasGeoLocationPermission", true) != false -> LocationPermission
            else -> null
        }
    }

    /** The start destination chosen by [startScreen]. */
    class StartScreen(@JvmField val destinationId: Int)
}
