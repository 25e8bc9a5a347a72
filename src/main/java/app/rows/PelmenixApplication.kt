/*
 * Prepares the process on creation. It moves two legacy preference files into the current store,
 * kept in device-protected storage on API 24 and above, records a root-check verdict and makes
 * sure a generated androidId exists. It then installs a crash handler, resolves TokenState from
 * Koin and starts collecting token events on an IO scope. It also manages the MQTT session:
 * initMqtt takes the user name from the access token's sub claim and builds a client keyed by
 * androidId, connectMqtt connects with the token as password, reconnectIfStale tears the client
 * down and rebuilds it, and subscribeToUserTopic subscribes to a per-device topic. The session
 * lives in the companion object, so the whole process shares it, and tokenState must be set in
 * onCreate before any MQTT method reads it.
 */
package app.rows

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import prefs.AppPreferences
import androidx.work.Configuration
import androidx.work.WorkManager
import app.auth.TokenRepository
import app.auth.TokenState
import com.scottyab.rootbeer.RootBeer
import connection.ConnectionListener
import environment.AppEnvironment
import info.mqtt.android.service.MqttAndroidClient
import info.mqtt.android.service.QoS
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logging.LogCategory
import logging.LogLevel
import logging.LogSink
import mqtt.MqttSession
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.json.JSONObject
import org.koin.android.ext.android.get
import org.koin.core.component.KoinComponent
import prefs.PrefKey
import retry.RetrySubscribe
import subscriptions.SubscribeListener
import app.support.DeferredSupplier

/**
 * Implements KoinComponent so that onCreate can resolve TokenState through get().
 */
abstract class PelmenixApplication : Application(), KoinComponent {

    val environment: AppEnvironment = AppEnvironment.PELMENIX_VISION

    private val authStoreLazy: Lazy<Any> = lazy(DeferredSupplier(this, 14))

    /**
     * Each lazy below runs its initializer at most once, on the first read of value, under a lock,
     * so concurrent first readers share one result. The type is Any, so callers cast, as
     * observeTokenEvents does.
     */
    private val databaseLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyService(this, 0))

    private val tokenRepositoryLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyService(this, 1))

    val authRepositoryLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, LazyService(this, 2))

    /**
     * SupervisorJob keeps one failing child from cancelling the whole scope, and the IO dispatcher
     * keeps long collection off the main thread.
     */
    private val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Assigned in onCreate from Koin; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tokenState: TokenState

    @Volatile var lastConnectTime: Long = 0L

    /**
     * reconnectIfStale compares this with the current access token. While the two are equal and
     * the session is connected, no reconnect happens.
     */
    @Volatile var lastToken: String? = null

    init {
        // Copies the instance's environment into the companion, so static code can read it once
        // the application object is constructed.
        currentEnvironment = environment
    }

    /**
     * Suspends for as long as the flow emits, so it runs until appScope is cancelled.
     */
    private suspend fun observeTokenEvents() {
        (tokenRepositoryLazy.value as TokenRepository).events.collect(TokenEventCollector(this, 0))
    }

    /**
     * Does nothing unless the shared session reports connected. The topic is "/topic/" plus
     * androidId, so an empty id gives "/topic/".
     */
    fun subscribeToUserTopic() {
        if (mqttSession.isConnected()) {
            val androidId = AppPreferences.prefs?.getString("androidId", "") ?: ""
            val topic = "/topic/" + androidId
            val session = mqttSession
            val qos = QoS.AtLeastOnce.value
            val listener = SubscribeListener(topic, 1)
            try {
                // Throws NullPointerException if the session has no client.
                session.client!!.subscribe(topic, qos, null, listener)
            } catch (e: MqttException) {
                LogSink.error(LogCategory.MQTT, "MQTTClient", "subscribeToTopic threw", e)
            } catch (e: IllegalArgumentException) {
                LogSink.log(LogLevel.WARN, LogCategory.MQTT, "MQTTClient", "Invalid handle, retrying in 500ms", null)
                Handler(Looper.getMainLooper()).postDelayed(RetrySubscribe(session, topic, qos, listener, 1), 500L)
            }
        }
    }

    fun connectMqtt(config: MqttConfig) {
        val token = config.password
        // Token summary for debugging; the result is not used.
        if (!token.isBlank()) {
            val parts = token.split(".")
            if (parts.size < 2) {
                StringBuilder("<malformed: ").append(parts.size).append(" segments>")
            } else {
                var header: JSONObject? = null
                try {
                    val bytes = Base64.decode(parts[0], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
                    header = JSONObject(String(bytes, Charsets.UTF_8))
                } catch (e: Exception) {
                }
                var payload: JSONObject? = null
                try {
                    val bytes = Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
                    payload = JSONObject(String(bytes, Charsets.UTF_8))
                } catch (e: Exception) {
                }
                if (payload != null) {
                    StringBuilder("alg=").append(header?.optString("alg")).append(" sub=")
                        .append(payload.optString("sub")).append(" aud=").append(payload.opt("aud"))
                        .append(" scope=").append(payload.optString("scope")).append(" exp=")
                        .append(payload.optLong("exp")).append(" authorities=")
                        .append(payload.optString("authorities"))
                }
            }
        }

        // Stamped before connecting, so the reconnectIfStale throttle applies even when the
        // connect attempt fails or throws.
        lastConnectTime = SystemClock.elapsedRealtime()
        val session = mqttSession
        val username = config.userName
        val password = config.password
        val callback = MyMqttCallbackHandler(this)
        val listener = ConnectionListener(26, this, config)
        val client = session.client!!
        // Registered before connect so that incoming messages and connection loss reach the
        // handler from the start.
        client.setCallback(callback)
        val options = MqttConnectOptions()
        options.setUserName(username)
        options.setPassword(password.toCharArray())
        // With automatic reconnect off, a dropped connection is restored only by reconnectIfStale.
        // With clean session off, the broker keeps this client id's subscriptions and queued
        // messages across connections.
        options.setAutomaticReconnect(false)
        options.setCleanSession(false)
        try {
            LogSink.info(LogCategory.MQTT, "MQTTClient", "connecting")
            LogSink.log(session, "TTT")
            // connect is asynchronous, and ConnectionListener receives the outcome through the
            // returned token.
            client.connect(options).actionCallback = listener
        } catch (e: MqttException) {
            LogSink.error(LogCategory.MQTT, "MQTTClient", "connect threw", e)
        }
    }

    fun initMqtt() {
        val accessToken = tokenState.accessToken
        // The MQTT user name is the "sub" claim of the access token.
        val subject: String = if (!accessToken.isBlank()) {
            try {
                val parts = accessToken.split(".")
                if (parts.size >= 2) {
                    // JWT segments are base64url without padding, hence these flags.
                    val bytes = Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
                    JSONObject(String(bytes, Charsets.UTF_8)).optString("sub", "")
                } else {
                    ""
                }
            } catch (e: Exception) {
                LogSink.error(LogCategory.MQTT, "JwtUtils", "failed to read sub from access token", e)
                ""
            }
        } else {
            ""
        }
        val config = MqttConfig(subject, accessToken)
        try {
            val context = applicationContext
            val clientId = AppPreferences.prefs?.getString("androidId", "") ?: ""
            // Builds a new session and client on every call. Closing the previous client is left
            // to reconnectIfStale. The broker URL can be overridden through a system property.
            val session = MqttSession(1)
            session.client = MqttAndroidClient(context, System.getProperty("pelmenix.mqtt.url", "tcp://203.0.113.10:1883"), clientId)
            mqttSession = session
            LogSink.log(this, "TTT")
            connectMqtt(config)
        } catch (e: Exception) {
            LogSink.log(this, "TTT")
            LogSink.error(LogCategory.MQTT, "PelmenixApplication", "initMqtt failed", e)
        }
    }

    /**
     * Synchronized so that two callers cannot tear down and rebuild the session at the same time.
     */
    @Synchronized
    fun reconnectIfStale() {
        val accessToken = tokenState.accessToken
        // For example, if the last connect was at 100000 ms and the call comes at 120000 ms, 20000
        // < 30000 and the call returns early.
        if (lastConnectTime != 0L && SystemClock.elapsedRealtime() - lastConnectTime < 30000L) return
        if (isMqttSessionInitialized() && mqttSession.isConnected() && accessToken == lastToken) return
        // disconnect and close sit in separate try blocks, so close still runs when disconnect
        // throws.
        if (isMqttSessionInitialized()) {
            val client = mqttSession.client!!
            try {
                client.disconnect()
            } catch (e: Exception) {
                LogSink.log(LogLevel.WARN, LogCategory.MQTT, "MQTTClient", "release: disconnect threw", e)
            }
            try {
                client.close()
            } catch (e: Exception) {
                LogSink.log(LogLevel.WARN, LogCategory.MQTT, "MQTTClient", "release: close threw", e)
            }
        }
        initMqtt()
    }

    override fun onCreate() {
        super.onCreate()

        try {
            // Manual WorkManager initialization throws if it has already been initialized, so the
            // failure is logged and startup continues.
            WorkManager.initialize(this, Configuration.Builder().build())
        } catch (e: Exception) {
            LogSink.error(LogCategory.CRASH, "PelmenixApplication", "WorkManager initialization failed", e)
        }

        // On API 24 and above, the files are moved into device-protected storage so they can be
        // read before the user unlocks the device.
        val target: Context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val ctx = createDeviceProtectedStorageContext()

            val legacyNames = listOf("PelmenixPreference", "pelmenix", "Joramobile.sharedprefs")
            for (name in legacyNames) {
                ctx.moveSharedPreferencesFrom(this, name)
            }
            ctx
        } else {
            this
        }

        // Opened after the move, so reads and writes hit the device-protected copies.
        val oldPrefs = target.getSharedPreferences("pelmenix", Context.MODE_PRIVATE)
        val migrationPrefs = target.getSharedPreferences("Joramobile.sharedprefs", Context.MODE_PRIVATE)
        AppPreferences.prefs = target.getSharedPreferences("PelmenixPreference", Context.MODE_PRIVATE)
        val oldAll = oldPrefs.all
        val migrationAll = migrationPrefs.all

        // Copy the legacy preference files into the current store, then clear them.
        for ((key, value) in migrationAll) {
            // String values that are "null" or empty are skipped. Any type not listed, such as a
            // string set, throws and aborts onCreate.
            when (value) {
                is String -> if (value != "null" && value.isNotEmpty()) {
                    AppPreferences.prefs?.edit()?.putString(key, value)?.apply()
                }
                is Int -> AppPreferences.prefs?.edit()?.putInt(key, value)?.apply()
                is Boolean -> AppPreferences.prefs?.edit()?.putBoolean(key, value)?.apply()
                is Float -> AppPreferences.prefs?.edit()?.putFloat(key, value)?.apply()
                is Long -> AppPreferences.prefs?.edit()?.putLong(key, value)?.apply()
                else -> throw IllegalArgumentException("Unsupported preference type")
            }
        }

        // Cleared after copying so the migration does not repeat on the next launch.
        migrationPrefs.edit().clear().apply()

        // Runs after the first file, so for a key present in both files, a non-skipped value from
        // "pelmenix" overwrites the earlier one.
        for ((key, value) in oldAll) {
            when (value) {
                is String -> if (value != "null" && value.isNotEmpty()) {
                    AppPreferences.prefs?.edit()?.putString(key, value)?.apply()
                }
                is Int -> AppPreferences.prefs?.edit()?.putInt(key, value)?.apply()
                is Boolean -> AppPreferences.prefs?.edit()?.putBoolean(key, value)?.apply()
                is Float -> AppPreferences.prefs?.edit()?.putFloat(key, value)?.apply()
                is Long -> AppPreferences.prefs?.edit()?.putLong(key, value)?.apply()
                else -> throw IllegalArgumentException("Unsupported preference type")
            }
        }

        oldPrefs.edit().clear().apply()

        val legacyToken = PrefKey.ACCESS_TOKEN.stringValue()
        val legacyTokenBlank = (legacyToken ?: "").isBlank()

        val legacyLanguage = PrefKey.LANGUAGE.stringValue()
        val notFirstVisit = PrefKey.FIRST_VISIT.value() == false

        if (AppPreferences.prefs!!.contains("DEVICE_ID")) {
            val deviceId = AppPreferences.prefs?.getLong("DEVICE_ID", 0L)!!
        }

        val isRooted = RootBeer(this).isRooted

        // The verdict from RootBeer's checks is persisted under "isRooted" for later readers.
        AppPreferences.prefs?.edit()?.putBoolean("isRooted", isRooted)?.apply()
        LogSink.info(LogCategory.ROOT, "PelmenixApplication", "RootBeer verdict rooted=$isRooted")

        val androidId = AppPreferences.prefs?.getString("androidId", "") ?: ""
        // Generated once as a random UUID and persisted. It then serves as the MQTT client id and
        // as the suffix of the user topic.
        if (androidId.isEmpty()) {
            val newId = UUID.randomUUID().toString()
            AppPreferences.prefs?.edit()?.putString("androidId", newId)?.apply()
        }

        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // CrashHandler receives the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(
            CrashHandler(defaultHandler)
        )

        // Resolved here, before any MQTT method reads tokenState.
        tokenState = get()

        // Runs on appScope's IO dispatcher, so collection does not block onCreate.
        appScope.launch {
            observeTokenEvents()
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        // Android calls onTerminate only in emulated processes, so on devices the scope is not
        // cancelled here.
        appScope.cancel()
    }

    /**
     * Companion members are process-wide and shared by every caller of the MQTT methods.
     */
    companion object {
        lateinit var currentEnvironment: AppEnvironment
        lateinit var mqttSession: MqttSession
        @Volatile var isInitialized: Boolean = false

        /**
         * Lets callers check the lateinit session before touching it, as reconnectIfStale does,
         * instead of catching UninitializedPropertyAccessException.
         */
        fun isMqttSessionInitialized(): Boolean = ::mqttSession.isInitialized
    }
}
