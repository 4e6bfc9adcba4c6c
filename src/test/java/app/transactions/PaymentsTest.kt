package app.transactions

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.decimalinput.AmountError
import app.decimalinput.CreateRefundFragment
import app.decimalinput.CreateRefundViewModel
import app.transactiondetails.TransactionDetailsFragment
import app.transactiondetails.TransactionDetailsViewModel
import androidx.paging.PagingSource
import app.transactions2.TransactionListItem
import app.transactions2.TransactionsPagingSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.AuthResult
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.transactions.SellerTransactionsViewModel
import se.valreria.business.transactions.TransactionsViewModel
import se.valreria.business.transactions.model.FeedViewType
import se.valreria.business.transactions.model.LoadingState
import standin.BackendStandIn
import standin.StandInSession
import settings.overview.ComposeNodes

/**
 * The payments tab, payment details and refunds of an admin's number against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentsTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun logInAnAdmin(): Unit = runBlocking {
        StandInSession.pointAppAt(app, backend)
        StandInSession.seed(backend, "organisation", """{"organizationNumber": "5560001111", "organizationName": "Kafé Ankaret",
            "numbers": [{"number": "1231111111", "name": "Kassan", "type": "COMMERCE"}],
            "users": [{"ssn": "198001011234", "givenName": "Anna", "surname": "Berg", "email": "anna@example.se",
                       "role": "ACCOUNT_RESPONSIBLE", "numbers": ["1231111111"]}]}""")
        StandInSession.seed(backend, "signer", """{"ssn": "198001011234"}""")
        StandInSession.seed(backend, "payment", """{"swishNumber": "1231111111", "amount": "150.00", "counterpartName": "Karin Lund",
            "counterpartAlias": "46701234567", "message": "Fika"}""")
        StandInSession.seed(backend, "payment", """{"swishNumber": "1231111111", "amount": "40.00", "counterpartName": "Per Ek",
            "counterpartAlias": "46709876543", "message": "Bulle"}""")
        val auth = app.appComponent.getAuthRepository()
        val order = auth.fetchLoginToken()
        auth.checkBankIdLoginStatus(order.orderRef)
        val signed = auth.checkBankIdLoginStatus(order.orderRef) as AuthResult.Success
        auth.logInUser(signed.customToken)
        app.getFeatureComponent()!!.getSessionManager().loadCurrentUser()
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun todaysFeedListsThePaymentsAndRemembersTheRowStyle() {
        runBlocking { app.getFeatureComponent()!!.getTrackingService().createTag("Fika", "#2E7D32") }
        val fragment = TransactionsFragment()
        val activity = host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val models = ViewModelProvider(fragment)

        // An admin gets the history feed, not the seller's list.
        val role = models[TransactionsViewModel::class.java]
        StandInSession.waitFor { role.uiState.value == TransactionsViewModel.UiState.NotSeller }

        // Today's payments: one summary row, then the payments newest first.
        val feed = models[SellerTransactionsViewModel::class.java]
        // The state is written off the main thread and a later tag refresh reloads it, so the rows
        // are read from the state that was seen loaded.
        var loaded = feed.stateFlow.value
        StandInSession.waitFor { feed.stateFlow.value.also { loaded = it }?.loadingState == LoadingState.Loaded }
        val rows = loaded!!.data
        val summary = rows[0] as TransactionListItem.DateSummary
        assertEquals(2, summary.count)
        assertEquals("190.0", summary.amount)
        assertEquals(listOf("Per Ek", "Karin Lund"), rows.drop(1).map { (it as TransactionListItem.Transaction).payment.name })
        // The rows show a payment's tags from every tag of the number, not only the sticky ones.
        StandInSession.waitFor { feed.stateFlow.value!!.viewState.tags.map { it.name } == listOf("Fika") }

        // The list toggle is stored and shown.
        feed.setFeedViewType(FeedViewType.List)
        assertTrue(app.appComponent.getPreferences().historyFeedShowListView)
        assertEquals(FeedViewType.List, feed.stateFlow.value!!.viewState.transactionViewState)
    }

    @Test
    @Config(qualifiers = "h2000dp") // a screen tall enough for both rows
    fun aRefundIsValidatedSignedAndShownOnThePayment() {
        StandInSession.aSecureOnlineDevice(app)
        // The admin's main screen opens on the payment history; a tap on a row opens its details,
        // whose Refund button opens the refund.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StandInSession.waitFor { ComposeNodes.texts(activity).contains("Karin Lund") }
        ComposeNodes.click(activity, "Karin Lund")
        val details = waitForFragment<TransactionDetailsFragment>(activity)
        val detailsModel = ViewModelProvider(details)[TransactionDetailsViewModel::class.java]
        StandInSession.waitFor { detailsModel.uiState.value != null }
        // Details: an admin with refund rights may refund a payment that is not refunded yet.
        assertTrue(detailsModel.uiState.value!!.isRefundAllowed)
        StandInSession.waitFor { ComposeNodes.texts(activity).contains("Refund") }
        ComposeNodes.click(activity, "Refund")

        val refund = waitForFragment<CreateRefundFragment>(activity)
        val model = ViewModelProvider(refund)[CreateRefundViewModel::class.java]
        val amount = refund.requireView().findViewById<TextView>(R.id.amountInput)!!
        val send = refund.requireView().findViewById<TextView>(R.id.createRefundButton)!!

        // The field starts with what is left to refund; more than that, or below 1 kr, is refused:
        // sending then sends nothing and shakes the amount.
        assertEquals("150", amount.text.toString())
        amount.text = "150.5"
        assertEquals(AmountError.TOO_HIGH, model.amountError)
        send.performClick()
        assertNotNull(amount.animation)
        assertEquals(CreateRefundViewModel.UiState.Initial, model.state.value)
        amount.text = "0.5"
        assertEquals(AmountError.TOO_LOW, model.amountError)
        refund.requireView().findViewById<TextView>(R.id.btn25pct)!!.performClick()
        assertEquals("37.50", amount.text.toString())
        assertNull(model.amountError)
        assertEquals(3750, model.refundableAmount)

        // Sent, then signed on a later status poll: the refund is paid.
        send.performClick()
        StandInSession.waitFor { model.state.value is CreateRefundViewModel.UiState.Success }
        val refunded = runBlocking {
            app.getFeatureComponent()!!.getPaymentRepository().getPayment("1231111111", detailsModel.uiState.value!!.payment.swishPaymentReference)
        }!!
        assertEquals(3750, refunded.totalRefundedAmount)

        // The success closes by itself and hands the refund to the details, which list it.
        StandInSession.waitFor { refund.isRemoving || !refund.isAdded }
        StandInSession.waitFor { detailsModel.uiState.value!!.payment.refunds.orEmpty().any { it.amount == 3750 } }
    }

    @Test
    fun theHistoryPageStartsWithTheDaySummary() = runBlocking {
        val session = app.getFeatureComponent()!!
        val source = TransactionsPagingSource(session.getSessionManager().fetchSwishNumber(), session.getPaymentsDataSource())
        val page = source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page
        val summary = page.data[0] as TransactionListItem.DateSummary
        assertEquals(2, summary.count)
        assertEquals("190.00", summary.amount)
        assertEquals(listOf("Per Ek", "Karin Lund"), page.data.drop(1).map { (it as TransactionListItem.Transaction).payment.name })
        assertNull(page.nextKey)
    }

    /** The fragment of that type shown anywhere in the activity (screens open in child managers). */
    private inline fun <reified T : Fragment> waitForFragment(activity: FragmentActivity): T {
        var found: T? = null
        StandInSession.waitFor {
            val managers = ArrayDeque(listOf(activity.supportFragmentManager))
            found = null
            while (found == null && managers.isNotEmpty()) {
                for (fragment in managers.removeFirst().fragments.filter { it.isAdded }) {
                    if (fragment is T) found = fragment
                    managers.add(fragment.childFragmentManager)
                }
            }
            found?.view != null
        }
        return found!!
    }

    private fun host(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        return activity
    }
}
