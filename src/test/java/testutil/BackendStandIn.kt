package testutil

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Runs stubs/backend/backend.py on a free port for one test, with stubs/backend/example.json. */
class BackendStandIn(vararg options: String) {
    private val process: Process = ProcessBuilder(
        listOf("python3", "stubs/backend/backend.py", "--port", "0", "--data", "stubs/backend/example.json") + options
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

    fun stop() {
        process.destroy()
        process.waitFor()
    }
}
