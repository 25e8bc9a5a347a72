/*
 * Checks that the app's name resource resolves to "Pelmenix Vision" under Robolectric.
 */
package com.pelmenix.vision

import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun appName() {
        val app: Application = RuntimeEnvironment.getApplication()
        assertEquals("Pelmenix Vision", app.getString(R.string.app_name))
    }
}
