package repository

import app.dataresult.DataResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import se.valreria.business.BusinessApp
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.util.BankIdCancelledError
import standin.BackendStandIn
import standin.StandInSession

/**
 * The app's login rules, through the repository the app component builds, against the backend
 * stand-in: an admin logs in with an e-ID order (order, collect until complete, authorize); a
 * person who is no admin, or who cancels in the e-ID app, is refused.
 */
@RunWith(RobolectricTestRunner::class)
class AdminLoginTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun pointTheAppAtTheStandIn() {
        StandInSession.pointAppAt(app, backend)
        StandInSession.seed(backend, "organisation", """{"organizationNumber": "5560001111", "organizationName": "Kafé Ankaret",
            "numbers": [{"number": "1231111111", "name": "Kassan", "type": "COMMERCE"},
                        {"number": "1232222222", "name": "Utbetalning", "type": "PAYOUT"}],
            "users": [{"ssn": "198001011234", "givenName": "Anna", "surname": "Berg", "email": "anna@example.se",
                       "role": "ACCOUNT_RESPONSIBLE", "numbers": ["1231111111", "1232222222"]}]}""")
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun anAdminLogsInWithAnEIdOrder(): Unit = runBlocking {
        StandInSession.seed(backend, "signer", """{"ssn": "198001011234"}""")
        val auth = app.appComponent.getAuthRepository()

        val order = auth.fetchLoginToken()
        assertEquals(AuthResult.Pending, auth.checkBankIdLoginStatus(order.orderRef))
        val signed = auth.checkBankIdLoginStatus(order.orderRef) as AuthResult.Success
        val user = (auth.logInUser(signed.customToken) as DataResult.Success).data

        assertEquals("Anna Berg", user.name)
        // The organisation's payout number comes back too, and the app leaves it out.
        assertEquals(listOf("1231111111"), user.swishnumbers.map { it.number })
        assertEquals(AuthorityRole.ACCOUNT_RESPONSIBLE, user.swishnumbers.single().organization.role)
        assertTrue(auth.isLoggedIn())
        assertFalse(app.appComponent.getSessionDataStore().awaitRefreshToken().isNullOrEmpty())
    }

    @Test
    fun aLoginIsRefused(): Unit = runBlocking {
        val auth = app.appComponent.getAuthRepository()

        // Someone who is no admin signs: the e-ID order completes, the login does not.
        StandInSession.seed(backend, "signer", """{"ssn": "197501011234", "givenName": "Eva", "surname": "Ek"}""")
        val order = auth.fetchLoginToken()
        auth.checkBankIdLoginStatus(order.orderRef)
        val signed = auth.checkBankIdLoginStatus(order.orderRef) as AuthResult.Success
        assertTrue(auth.logInUser(signed.customToken) is DataResult.Error)
        assertFalse(auth.isLoggedIn())

        // The admin cancels in the e-ID app.
        StandInSession.seed(backend, "signer", """{"ssn": "198001011234", "approve": false}""")
        val cancelled = auth.fetchLoginToken()
        assertEquals(AuthResult.Pending, auth.checkBankIdLoginStatus(cancelled.orderRef))
        assertEquals(AuthResult.Failure(BankIdCancelledError), auth.checkBankIdLoginStatus(cancelled.orderRef))
        assertFalse(auth.isLoggedIn())
    }

}
