/*
 * Replacement for MqttAndroidClient of the unserved library com.github.hannesa2:paho.mqtt.android
 * (info.mqtt.android.service), with only the members the app calls. The work is handed on to Eclipse
 * Paho's MqttAsyncClient with in-memory persistence. As on Android, the callback and every action
 * listener are told on the main thread, and a listener set on a token after the action has ended is
 * still told.
 */
package info.mqtt.android.service

import android.content.Context
import android.os.Handler
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

class MqttAndroidClient(context: Context, serverURI: String, clientId: String) {

    private val client = MqttAsyncClient(serverURI, clientId, MemoryPersistence())

    private val mainHandler = Handler(context.mainLooper)

    fun setCallback(callback: MqttCallback) {
        client.setCallback(MainThreadCallback(mainHandler, callback))
    }

    fun connect(options: MqttConnectOptions): IMqttToken = track(null) { client.connect(options, null, it) }

    fun subscribe(topic: String, qos: Int, userContext: Any?, callback: IMqttActionListener?): IMqttToken =
        track(callback) { client.subscribe(topic, qos, userContext, it) }

    fun isConnected(): Boolean = client.isConnected

    fun disconnect(): IMqttToken = track(null) { client.disconnect(null, it) }

    /** Frees the client; after a disconnect() still under way, Paho closes once it has ended. */
    fun close() {
        client.close()
    }

    private fun track(listener: IMqttActionListener?, action: (IMqttActionListener) -> IMqttToken): IMqttToken {
        val relay = ActionRelay(mainHandler, listener)
        return MainThreadToken(action(relay), relay).also { relay.attach(it) }
    }
}

/** Paho's token of an action, whose action listener is held by [relay]. */
private class MainThreadToken(token: IMqttToken, private val relay: ActionRelay) : IMqttToken by token {
    override fun getActionCallback(): IMqttActionListener? = relay.listener()

    override fun setActionCallback(listener: IMqttActionListener?) = relay.setListener(listener)
}

/** Tells the listener on the main thread once the action has ended, the token is known and a listener is set, in any order. */
private class ActionRelay(private val handler: Handler, private var listener: IMqttActionListener?) : IMqttActionListener {
    private var token: IMqttToken? = null
    private var ended = false
    private var failure: Throwable? = null
    private var told = false

    @Synchronized fun attach(token: IMqttToken) {
        this.token = token
        tell()
    }

    @Synchronized fun listener(): IMqttActionListener? = listener

    @Synchronized fun setListener(listener: IMqttActionListener?) {
        this.listener = listener
        told = false
        tell()
    }

    @Synchronized override fun onSuccess(asyncActionToken: IMqttToken?) {
        ended = true
        tell()
    }

    @Synchronized override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
        ended = true
        failure = exception ?: IllegalStateException("MQTT action failed")
        tell()
    }

    private fun tell() {
        val listener = listener ?: return
        val token = token ?: return
        if (!ended || told) return
        told = true
        val failure = failure
        handler.post { if (failure == null) listener.onSuccess(token) else listener.onFailure(token, failure) }
    }
}

/** Hands Paho's client callbacks to the app's callback on the main thread. */
private class MainThreadCallback(private val handler: Handler, private val callback: MqttCallback) : MqttCallbackExtended {
    override fun connectComplete(reconnect: Boolean, serverURI: String?) {
        if (callback is MqttCallbackExtended) handler.post { callback.connectComplete(reconnect, serverURI) }
    }

    override fun connectionLost(cause: Throwable?) {
        handler.post { callback.connectionLost(cause) }
    }

    override fun messageArrived(topic: String?, message: MqttMessage?) {
        handler.post { callback.messageArrived(topic, message) }
    }

    override fun deliveryComplete(token: IMqttDeliveryToken?) {
        handler.post { callback.deliveryComplete(token) }
    }
}
