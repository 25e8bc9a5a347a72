package app.rows

/** What connectMqtt logs in with: uri holds the user name (the token's subject), password the access token. */
data class MqttConfig(val uri: String, val password: String)
