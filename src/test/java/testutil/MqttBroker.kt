package testutil

import java.io.File
import java.net.ServerSocket
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/** Runs mosquitto (Debian's MQTT broker) on a free port; its verbose log tells who connected and subscribed. */
class MqttBroker {
    val port = ServerSocket(0).use { it.localPort }

    val url = "tcp://127.0.0.1:$port"

    private val logFile = File("target/mosquitto-$port.log")

    private val process = ProcessBuilder("mosquitto", "-p", "$port", "-v").redirectErrorStream(true).redirectOutput(logFile).start()

    init {
        val end = System.currentTimeMillis() + 10_000
        while ("running" !in log()) {
            check(process.isAlive && System.currentTimeMillis() < end) { "mosquitto did not start" }
            Thread.sleep(20)
        }
    }

    fun log(): String = logFile.readText()

    /** Publishes [text] to [topic] at QoS 1, as the backend does. */
    fun publish(topic: String, text: String) = MqttClient(url, "test-backend", MemoryPersistence()).run {
        connect()
        publish(topic, text.toByteArray(), 1, false)
        disconnect()
        close()
    }

    fun stop() {
        process.destroy()
        process.waitFor()
    }
}
