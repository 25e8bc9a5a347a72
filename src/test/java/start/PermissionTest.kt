/*
 * Drives the permission screen for a device that already holds tokens, with the backend pointed at
 * port 1. Before each test, every permission is granted and then notifications and camera are
 * denied again, so those two are the only ones missing. The first test grants them in the order
 * the screen asks and expects the player screen afterwards. The second makes camera a permission
 * that needs a rationale and expects a toast, with the permission screen staying.
 */
package start

import android.Manifest
import android.widget.Button
import android.widget.TextView
import app.auth.TokenRepository
import com.pelmenix.vision.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import prefs.PrefKey

@RunWith(RobolectricTestRunner::class)
class PermissionTest {
    companion object {
        @BeforeClass @JvmStatic
        fun host() = pointAt("http://127.0.0.1:1/api/")
    }

    /** A registered device with camera and notifications not granted. */
    @Before
    fun registered() {
        PrefKey.LANGUAGE.save("en")
        // Dummy tokens are saved in place of a real sign-in.
        runBlocking { KoinJavaComponent.get<TokenRepository>(TokenRepository::class.java).save("access", "refresh") }
        grantAllPermissions()
        // Denying after grantAllPermissions keeps the overlay, install and location grants in
        // place.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.CAMERA)
    }

    @Test
    fun missingPermissionsAreAskedOneAfterTheOtherThenThePlayerFollows() {
        val main = startMain()
        // The list order is the order the screen is expected to ask in: notifications first, then
        // camera.
        for ((title, permission) in listOf(
            R.string.NeedNotificationPermission to Manifest.permission.POST_NOTIFICATIONS,
            R.string.NeedCameraPermission to Manifest.permission.CAMERA,
        )) {
            assertEquals(R.id.permissionFragment, main.screen())
            assertEquals(app.getString(title), main.view<TextView>(R.id.titleTextView).text)
            main.view<Button>(R.id.permissionButton).performClick()
            // single() fails if one click asks for more than one permission.
            assertEquals(permission, shadowOf(main.get()).lastRequestedPermission.requestedPermissions.single())
            shadowOf(app).grantPermissions(permission)
            // Pausing and resuming lets the activity see the grant just given before the next
            // pass.
            main.pause().resume()
        }
        idleUntil { main.screen() == R.id.playContentFragment }
    }

    @Test
    fun deniedPermissionShowsItsRationaleAndStays() {
        // Notifications are granted, so the screen asks for the camera first.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val main = startMain()
        main.view<Button>(R.id.permissionButton).performClick()
        // The click shows the WhyNeedCamera toast.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.WhyNeedCamera)))
        assertEquals(R.id.permissionFragment, main.screen())
    }
}
