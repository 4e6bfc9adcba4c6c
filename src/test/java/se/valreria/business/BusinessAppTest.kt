/*
 * Uses the BusinessApp that Robolectric builds from the manifest and reaches its parts through
 * appComponent. It checks that preferences land in the shared-preferences file, that a server URL
 * override wins over the string resource, and that the session store keeps and clears a refresh
 * token. It also checks that the feature component exists only between a demo login and logout.
 */
package se.valreria.business

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BusinessAppTest {

    private val app: BusinessApp = RuntimeEnvironment.getApplication() as BusinessApp

    @Test
    fun startsFromManifestAndKeepsPreferencesThroughItsComponent() {
        val preferences = app.appComponent.getPreferences()
        preferences.sellerFirstName = "Kim"
        preferences.isSharedDevice = true

        // Mode 0 is Context.MODE_PRIVATE. This reads the raw file the preferences object writes
        // to.
        val stored = app.getSharedPreferences("swish-business-prefs", 0)
        assertEquals("Kim", stored.getString("seller-first-name", null))
        assertTrue(preferences.isSharedDevice)
        // With only a first name set, the full name is that first name alone.
        assertEquals("Kim", preferences.sellerFullName)
    }

    @Test
    fun serverUrlsComeFromTheirOverridesElseTheBaseSetting() {
        // commit() writes synchronously, so serverConfig sees the override when it is read next.
        app.getSharedPreferences("swish-business-prefs", 0).edit()
            .putString("override-payments-base-url", "http://127.0.0.1:9000/").commit()

        val config = app.appComponent.serverConfig
        assertEquals("http://127.0.0.1:9000/", config.paymentsBaseUrl)
        // No override is set for this URL, so it falls back to R.string.server_base_url.
        assertEquals(app.getString(R.string.server_base_url), config.swishBusinessBaseUrl)
    }

    @Test
    fun sessionStoreKeepsAndClearsTheRefreshToken() = runBlocking {
        val store = app.appComponent.getSessionDataStore()
        store.setRefreshToken("refresh-1")
        assertEquals("refresh-1", store.awaitRefreshToken())
        store.clearRefreshToken()
        assertNull(store.awaitRefreshToken())
    }

    @Test
    fun aSessionComponentLivesFromLoginToLogout() = runBlocking {
        val auth = app.appComponent.getAuthRepository()
        // Before any login there is no feature component.
        assertNull(app.getFeatureComponent())

        auth.activateDemoMode()
        val session = app.getFeatureComponent()
        assertNotNull(session)
        // Repeated calls return the same instance for as long as the session lasts.
        assertSame(session, app.getFeatureComponent())

        auth.logout()
        assertNull(app.getFeatureComponent())
        auth.activateDemoMode()
        // A new login creates a new component instead of reusing the old one.
        assertNotSame(session, app.getFeatureComponent())
    }
}
