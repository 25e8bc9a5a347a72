/*
 * Stand-in for FirebaseMessaging of the unserved push library (com.google.firebase:firebase-messaging),
 * with only what the app calls. It answers like a device on which push is not set up: the token
 * request fails, so the app goes on without a push token.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {

    val token: Task<String>
        get() = Tasks.forException(IllegalStateException("No push service on this device"))

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
