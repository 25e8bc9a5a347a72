package start

import advertising.AuthRepository
import prefs.AppPreferences
import com.pelmenix.common.data.remote.request.auth.RefreshTokensRq
import com.pelmenix.common.data.remote.request.auth.RegistrationRq
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent
import android.app.Activity
import android.app.Application
import android.app.Service
import androidx.media3.exoplayer.offline.DownloadService
import app.download.DownloadUtil
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import com.pelmenix.common.presentation.MainActivity
import com.pelmenix.vision.R
import java.net.ServerSocket
import java.time.Duration
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowStatFs
import android.os.Environment

/*
 * The host's part in the tests and the start example: starting MainActivity, the screen it shows,
 * letting the main looper run while background work goes on, and the player screens (another job)
 * shown as empty screens.
 */

val app: Application get() = RuntimeEnvironment.getApplication()

/** Points the app at this machine: the backend stand-in's API at [api], MQTT at a closed port unless told otherwise. */
fun pointAt(api: String, mqtt: String = "tcp://127.0.0.1:1") {
    System.setProperty("pelmenix.api.url", api)
    System.setProperty("pelmenix.upload.url", api)
    System.setProperty("pelmenix.mqtt.url", mqtt)
}

fun freePort(): Int = ServerSocket(0).use { it.localPort }

/** A test class whose tests each start their own backend stand-in on [port], where the app is pointed before it starts. */
abstract class WithStandInPort {
    companion object {
        val port = freePort()

        @BeforeClass @JvmStatic
        fun host() = pointAt("http://127.0.0.1:$port/api/")
    }
}

/** Registers the device as [appId] with the backend stand-in (which approves it) and stores its tokens; true when stored. */
fun registerAndSignIn(appId: String = AppPreferences.prefs!!.getString("androidId", "")!!): Boolean = runBlocking {
    val auth = KoinJavaComponent.get<AuthRepository>(AuthRepository::class.java)
    val registration = auth.register(RegistrationRq(appId, ""))
    auth.refreshAndStoreTokens(RefreshTokensRq(auth.getRegistrationStatus(registration.deviceToken).refreshToken))
}

/** Starts MainActivity; the player screens are replaced by empty ones (all of them, or only those not built yet). */
fun startMain(onlyMissingPlayers: Boolean = false): ActivityController<MainActivity> {
    app.registerActivityLifecycleCallbacks(PlayerStandIns(onlyMissingPlayers))
    return Robolectric.buildActivity(MainActivity::class.java).setup().windowFocusChanged(true)
}

/** The id of the screen MainActivity shows. */
fun ActivityController<MainActivity>.screen(): Int? =
    (get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController.currentDestination?.id

/** The view with [id] on the screen MainActivity shows. */
fun <T : android.view.View> ActivityController<MainActivity>.view(id: Int): T = get().findViewById<T>(id)!!

/** Runs the main looper (its clock too, 100 ms a pass, or as real time passes with [realTime]) until [done], while background threads work. */
fun idleUntil(seconds: Int = 20, realTime: Boolean = false, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    var last = System.currentTimeMillis()
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        runStartedServices()
        val now = System.currentTimeMillis()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (realTime) now - last else 100))
        last = now
        Thread.sleep(10)
    }
}

/** The device's storage: 64 GiB, half of it free. Robolectric's device has none, so the media cache would keep nothing. */
fun giveStorage() = ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_777_216, 8_388_608, 8_388_608)

/** Every permission the permission screen asks for, granted. */
fun grantAllPermissions() {
    ShadowSettings.setCanDrawOverlays(true)
    shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
    shadowOf(app).grantPermissions(
        android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.CAMERA,
        android.Manifest.permission.ACCESS_FINE_LOCATION,
    )
    shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
    check(Settings.canDrawOverlays(app))
}

private class PlayerStandIns(private val onlyMissing: Boolean) : FragmentFactory(), Application.ActivityLifecycleCallbacks {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        if (!className.contains(".fragments.player.")) super.instantiate(classLoader, className)
        else if (onlyMissing) runCatching { super.instantiate(classLoader, className) }.getOrElse { Fragment() }
        else Fragment()

    override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
        (activity as FragmentActivity).supportFragmentManager.fragmentFactory = this
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

private val services = mutableMapOf<Class<*>, ServiceController<out Service>>()
private var servicesOf: Application? = null
private val toldOfNetwork = mutableSetOf<ConnectivityManager.NetworkCallback>()

/** Ends the services that runStartedServices created (at a test's end). */
fun stopStartedServices() {
    services.values.forEach { runCatching { it.destroy() } }
    services.clear()
}

/** Services the app started (the download service) run, as the system would run them. */
@Suppress("UNCHECKED_CAST")
private fun runStartedServices() {
    val manager = app.getSystemService(ConnectivityManager::class.java)!!
    if (servicesOf !== app) {
        stopStartedServices()
        servicesOf = app
        // Downloads wait for a validated network, as a connected device has.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        toldOfNetwork.clear()
    }
    // Each network callback hears once of that network, as on a device (Robolectric tells none, so
    // WorkManager's network constraint was never met).
    for (callback in shadowOf(manager).networkCallbacks - toldOfNetwork) {
        manager.activeNetwork?.let { callback.onCapabilitiesChanged(it, manager.getNetworkCapabilities(it)!!) }
        toldOfNetwork += callback
    }
    while (true) {
        val intent = shadowOf(app).nextStartedService ?: return
        val type = Class.forName(intent.component!!.className) as Class<Service>
        services.getOrPut(type) { Robolectric.buildService(type, intent).create() }.withIntent(intent).startCommand(0, 1)
    }
}

/** Drops the download singletons (manager, cache, tracker, service helpers) an earlier test's app left behind. */
fun forgetDownloads() {
    // Another app's manager may fail to let go of its receivers; it is dropped all the same.
    runCatching { DownloadUtil.downloadManager?.release() }
    runCatching { DownloadUtil.downloadCache?.release() }
    DownloadUtil.downloadManager = null
    DownloadUtil.downloadCache = null
    DownloadUtil.downloadTracker = null
    DownloadUtil.databaseProvider = null
    DownloadUtil.dataSourceFactory = null
    DownloadUtil.downloadContentDirectory = null
    DownloadUtil.downloadNotificationHelper = null
    DownloadService::class.java.getDeclaredField("downloadManagerHelpers")
        .apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
}
