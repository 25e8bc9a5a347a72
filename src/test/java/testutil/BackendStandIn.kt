package testutil

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import org.junit.AfterClass
import org.junit.BeforeClass
import start.pointAt

/**
 * Runs stubs/backend/backend.py on a free port (or [fixedPort]) with stubs/backend/example.json.
 * The app builds its REST clients at start, so tests start it before the app and point
 * pelmenix.api.url / pelmenix.upload.url at it, and MQTT at a closed port here ([pointAppAtIt]).
 */
class BackendStandIn(vararg options: String, fixedPort: Int = 0) {
    private val process: Process = ProcessBuilder(
        listOf("python3", "stubs/backend/backend.py", "--port", "$fixedPort", "--data", "stubs/backend/example.json") + options
    ).redirectError(File("target/backend-stand-in.log")).start()

    val port: Int = process.inputStream.bufferedReader().readLine()
        ?.removePrefix("PORT ")?.toIntOrNull() ?: error("backend stand-in did not start")

    /** The base URL the app's Retrofit clients take. */
    val api = "http://127.0.0.1:$port/api/"

    /** Calls an admin endpoint (path after /admin/) and returns the JSON answer as text. */
    fun admin(method: String, path: String, json: String? = null): String {
        val connection = URL("http://127.0.0.1:$port/admin/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        if (json != null) {
            connection.doOutput = true
            connection.outputStream.use { it.write(json.toByteArray()) }
        }
        return (if (connection.responseCode < 400) connection.inputStream else connection.errorStream)
            .bufferedReader().use { it.readText() }
    }

    /** How many requests the stand-in answered on this path (after /api/). */
    fun count(path: String) = Regex("\"path\": \"/api/$path\"").findAll(admin("GET", "requests")).count()

    fun pointAppAtIt() = pointAt(api)

    fun isAlive() = process.isAlive

    fun stop() {
        process.destroy()
        process.waitFor()
    }
}

/** A test class whose tests share one stand-in (approving every device), started before the app. */
abstract class WithBackendStandIn {
    companion object {
        // Started before the app, which builds its REST clients at start.
        lateinit var backend: BackendStandIn

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = BackendStandIn("--approve-all")
            backend.pointAppAtIt()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.stop()
    }
}
