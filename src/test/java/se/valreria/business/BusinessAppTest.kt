package se.valreria.business

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BusinessAppTest {

    private val app: BusinessApp = RuntimeEnvironment.getApplication() as BusinessApp

    @Test
    fun startsFromManifestAndKeepsPreferencesThroughItsComponent() {
        val preferences = app.appComponent.getPreferences()
        preferences.sellerFirstName = "Kim"
        preferences.isSharedDevice = true

        val stored = app.getSharedPreferences("swish-business-prefs", 0)
        assertEquals("Kim", stored.getString("seller-first-name", null))
        assertTrue(preferences.isSharedDevice)
        assertEquals("Kim", preferences.sellerFullName)
    }
}
