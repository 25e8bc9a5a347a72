package app.rows

/** What connectMqtt logs in with: the user name (the token's subject) and the access token as password. */
data class MqttConfig(val userName: String, val password: String)
