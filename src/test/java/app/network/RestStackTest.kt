/*
 * Tests the REST client as built by the app's Koin graph against a local backend. Cases cover
 * payload fetch with cache fallback, one refresh and retry on an expired access token, failure
 * without a refresh token, session reset when the device is deleted, token redaction in log text,
 * and resolution of every Koin definition. Admin calls on the backend expire tokens, delete
 * devices and count requests per path.
 */
package app.network

import advertising.AdvertisingRemoteSource
import android.app.Application
import android.os.Looper
import app.auth.TokenRepository
import app.camera.ImageStore
import app.di.ModuleGroupA
import app.di.ModuleGroupB
import app.di.ModuleGroupC
import app.di.ModuleGroupD
import app.dto.ContentDto
import app.errors.ApiException
import app.store.AuthStore
import java.io.IOException
import kotlinx.coroutines.runBlocking
import logging.SecretRedactor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.BackendStandIn
import testutil.WithBackendStandIn
import app.camera.CacheStore
import start.registerAndSignIn

/** The REST stack as the app's Koin graph builds it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RestStackTest : WithBackendStandIn() {
    /**
     * Both getters resolve from the graph current at the time of the call.
     */
    private val remote get() = getKoin().get<AdvertisingRemoteSource>()
    private val tokens get() = getKoin().get<TokenRepository>()

    @After
    fun stop() {
        stopKoin()
        // A test that stopped the stand-in gets a fresh one on the same port for the next test.
        if (!backend.isAlive()) backend = BackendStandIn("--approve-all", fixedPort = backend.port)
    }

    /** Registers the device with the stand-in and stores its tokens, as the login screen does. */
    private fun signIn() = assertTrue(registerAndSignIn(APP_ID))

    /**
     * Casts each item to ContentDto, so any other element type throws ClassCastException.
     */
    private fun ids(items: List<*>) = items.map { (it as ContentDto).id }

    @Test
    fun payloadComesFromBackendThenFromCacheWhenItIsDown() {
        signIn()
        val payload = runBlocking { remote.getPayload() }
        assertEquals("Lobby screen", payload.name)
        val group = payload.deviceGroupDto
        assertEquals(listOf(11L, 12L, 13L), ids(group.payloads))
        // Sponsor: 4 plays of 30 s an hour, so 4 free slots (3600 - 120) / 4 = 870 s apart.
        assertEquals(listOf(21L, 21L, 21L, 21L), ids(group.freePlanPayloads))
        assertEquals(870L, group.freePlanInterval)
        // Full paths carry the running backend's port.
        assertEquals("http://127.0.0.1:${backend.port}/media/image1.png", (group.payloads[0] as ContentDto).fullPath)

        backend.stop()
        // With the backend stopped, the second call returns a payload equal to the first.
        assertEquals(payload, runBlocking { remote.getPayload() })
    }

    @Test
    fun expiredAccessTokenIsRefreshedOnceAndTheCallRetried() {
        signIn()
        val before = tokens.state.accessToken
        backend.admin("POST", "devices/$APP_ID/expire", """{"kind": "access"}""")

        val refreshes = backend.count("v3/devices/refresh")
        val payloads = backend.count("v3/devices/payloads")
        assertEquals("Lobby screen", runBlocking { remote.getPayload() }.name)
        assertEquals(refreshes + 1, backend.count("v3/devices/refresh"))
        // Two payload requests: the one rejected for the expired token and the retry after a
        // single refresh.
        assertEquals(payloads + 2, backend.count("v3/devices/payloads"))
        assertFalse(before == tokens.state.accessToken)
    }

    @Test
    fun noRefreshWithoutRefreshToken() {
        signIn()
        // Keeps the access token and stores an empty refresh token.
        runBlocking { tokens.save(tokens.state.accessToken, "") }
        backend.admin("POST", "devices/$APP_ID/expire", """{"kind": "access"}""")
        val refreshes = backend.count("v3/devices/refresh")
        try {
            runBlocking { remote.getDatetime() }
            fail("an expired token without a refresh token must fail")
        } catch (e: ApiException) {
            // The call fails with ApiException and no refresh request is made.
            assertEquals(refreshes, backend.count("v3/devices/refresh"))
        }
    }

    @Test
    fun deviceNotFoundDropsTheSessionForReRegistration() {
        signIn()
        // Deletes the device on the backend so the next call is answered with a device-not-found
        // error.
        backend.admin("DELETE", "devices/$APP_ID")
        try {
            runBlocking { remote.getDatetime() }
            fail("a forgotten device must fail")
        } catch (e: IOException) {
            // The answer names DEVICE_NOT_FOUND; the re-authentication runs on the AuthStore scope.
        }
        val authStore = getKoin().get<AuthStore>()
        // Up to 200 rounds of draining the main looper and sleeping 10 ms while the
        // re-authentication finishes.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (authStore.refreshCompleted.value == true) return@repeat
            Thread.sleep(10)
        }
        assertEquals(true, authStore.refreshCompleted.value)
        // The stored session token is cleared.
        assertEquals("", tokens.state.token)
    }

    @Test
    fun tokensAreRedactedFromLogText() {
        signIn()
        val refresh = tokens.state.refreshToken
        // A log text holding the real refresh token and a bearer header.
        val log = "POST refresh -> 401\n  req: {\"refreshToken\":\"$refresh\"}\nAuthorization: Bearer abc.def"
        val redacted = SecretRedactor.redact(log)
        assertFalse(redacted.contains(refresh))
        assertTrue(redacted.endsWith("Authorization: Bearer ***"))
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        val koin = getKoin()
        // Collects the distinct bean definitions from Koin's instance registry.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        for (definition in definitions) {
            // Each resolution must succeed, or the exception fails the test.
            koin.get<Any>(definition.primaryType, definition.qualifier)
        }
        // 29 definitions of the app, the permission handler, and the Android context.
        assertTrue(definitions.size >= 30)
        // Both types resolve to the very same object.
        assertSame(koin.get<ImageStore>(), koin.get<CacheStore>())
        // The graph's Application is Robolectric's own.
        assertTrue(koin.get<Application>() === RuntimeEnvironment.getApplication())
    }

    companion object {
        /**
         * Used for sign-in and in the admin paths that expire or delete this device.
         */
        const val APP_ID = "test-device"
    }
}
