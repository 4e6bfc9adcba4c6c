package se.valreria.business.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.navigation.MainNavigationFragment
import app.payment.PaymentCalculatorFragment
import app.onboarding.IntroViewPagerFragment
import app.payment.PaymentQrSheet
import app.tags.ManageTagsFragment
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import pelnenia.PelneNiaSheet
import se.valreria.business.intro.IntroActivity
import settings.overview.ComposeNodes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.switchmaterial.SwitchMaterial
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Instant
import repository.AuthResult
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.common.ui.views.SwitchItem
import standin.BackendStandIn
import standin.StandInSession
import welcome.WelcomeDialogFragment

/**
 * The main screen an admin lands on after login: the bottom navigation with payments, calculator
 * and settings, the welcome, the operating-info banner, the calculator's QR code, a new payment's
 * toast and manage tags' intro.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class MainScreenTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun logInAnAdmin(): Unit = runBlocking {
        StandInSession.pointAppAt(app, backend)
        StandInSession.aSecureOnlineDevice(app)
        // The admin user's ssn equals the signer's seeded next, so the signed login resolves to
        // this user. The user is tied to the single seeded number.
        StandInSession.seed(backend, "organisation", """{"organizationNumber": "5560001111", "organizationName": "Kafé Ankaret",
            "numbers": [{"number": "1231111111", "name": "Kassan", "type": "CBASE"}],
            "users": [{"ssn": "198001011234", "givenName": "Anna", "surname": "Berg", "email": "anna@example.se",
                       "role": "ADMIN", "numbers": ["1231111111"]}]}""")
        StandInSession.seed(backend, "signer", """{"ssn": "198001011234"}""")
        val auth = app.appComponent.getAuthRepository()
        // The status is checked twice and only the second result is cast to Success. A non-Success
        // result fails the test with a ClassCastException.
        val order = auth.fetchLoginToken()
        auth.checkBankIdLoginStatus(order.orderRef)
        val signed = auth.checkBankIdLoginStatus(order.orderRef) as AuthResult.Success
        auth.logInUser(signed.customToken)
        // Selecting the seeded number makes it the one that starts every QR payload asserted
        // below.
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun theMainScreenShowsItsPagesTheWelcomeAndTheOperatingInfo() {
        StandInSession.seed(backend, "opinfo", """{"id": "1", "type": "DISTURBANCE", "target": {"service": "swish", "provider": "bank"},
            "channels": [{"name": "appBusiness", "data": {"title": "Slow payments", "message": "Payments are delayed"}}]}""")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The navigation fragment is one of the activity's top-level fragments, and it appears
        // only after the activity is set up.
        val navigation = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MainNavigationFragment>().firstOrNull() }
        val root = navigation.requireView()
        val pager = root.findViewById<ViewPager2>(R.id.viewpager)!!
        // The pager holds three pages, one for each bottom navigation entry.
        assertEquals(3, pager.adapter!!.itemCount)
        val menu = root.findViewById<BottomNavigationView>(R.id.navigation)!!.menu
        assertTrue(menu.findItem(R.id.navigation_charge).isVisible)

        // The admin's first visit welcomes them by first name.
        val welcome = waitFor { activity.supportFragmentManager.findFragmentByTag("WelcomeDialogFragment") as WelcomeDialogFragment? }
        // The greeting uses the given name of the seeded admin user.
        assertEquals("Welcome, Anna!", welcome.requireView().findViewById<TextView>(R.id.title)!!.text.toString())
        // An admin's own welcome count grows.
        assertEquals(1, app.appComponent.getPreferences().administratorWelcomeCount)

        // The operating-info banner, as on the login screen; a tap opens the info sheet.
        val banner = activity.findViewById<View>(R.id.operationalInfoBanner)!!
        // waitFor needs a non-null value, so takeIf turns a banner text that does not match yet
        // into null and keeps polling.
        waitFor { banner.findViewById<TextView>(R.id.pelneNiaMessage)!!.text.toString().takeIf { it == "Slow payments" } }
        banner.findViewById<View>(R.id.pelneNiaRootLayout)!!.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentByTag("CHAOS_BAR_EXPANDED_FRAGMENT") is PelneNiaSheet)
    }

    @Test
    fun manageTagsOpensItsIntroOnTheFirstVisitAndFromHelp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        StandInSession.mainSettings(activity, "Manage tags")
        val navigation = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MainNavigationFragment>().firstOrNull() }
        ComposeNodes.click(activity, "Manage tags")

        // Opening manage tags for the first time starts IntroActivity, with the manage-tags intro
        // type and the first-time flag set.
        val firstVisit = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(IntroActivity::class.java.name, firstVisit.component!!.className)
        assertEquals(IntroViewPagerFragment.IntroType.INTRO_MANAGE_TAGS, firstVisit.getSerializableExtra("extra-intro-type"))
        assertTrue(firstVisit.getBooleanExtra("extra-first-time", false))

        // ManageTagsFragment is nested two fragment managers below the navigation fragment, and
        // the test waits until its view is created.
        val tags = waitFor { navigation.childFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ManageTagsFragment>().firstOrNull()?.takeIf { it.view != null } }
        // The help action goes through the toolbar menu and opens the same intro, this time with
        // the first-time flag cleared.
        toolbarOf(tags.requireView())!!.menu.performIdentifierAction(R.id.help, 0)
        val help = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(IntroViewPagerFragment.IntroType.INTRO_MANAGE_TAGS, help.getSerializableExtra("extra-intro-type"))
        assertFalse(help.getBooleanExtra("extra-first-time", true))
        // Building IntroActivity from the help intent shows four pages for the manage-tags intro.
        val intro = Robolectric.buildActivity(IntroActivity::class.java, help).setup().get()
        idle()
        assertEquals(4, intro.findViewById<ViewPager>(R.id.viewPager)!!.adapter!!.count)
    }

    @Test
    fun theCalculatorShowsTheQrCodeOfTheAmount() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navigation = waitFor { activity.supportFragmentManager.fragments.filterIsInstance<MainNavigationFragment>().firstOrNull() }
        val nav = navigation.requireView().findViewById<BottomNavigationView>(R.id.navigation)!!
        // Setting the selected item switches the navigation to the calculator page.
        nav.selectedItemId = R.id.navigation_charge
        val calculator = waitFor { navigation.childFragmentManager.fragments.filterIsInstance<PaymentCalculatorFragment>().firstOrNull()?.takeIf { it.view != null } }
        val view = calculator.requireView()

        // A lambda reads the current text on each call, so it can follow the expression as it
        // changes.
        val expression = { view.findViewById<TextView>(R.id.calculationInput)!!.text.toString() }
        // A second operator in a row takes the place of the first.
        for (key in listOf("1", "2", "0", "+", "-")) press(view, key)
        // The keys give 1, 12, 120, 120+, and the minus replaces the plus to give 120-.
        assertEquals("120-", expression())
        // Backspace shows the expression only while it is one (an operator or a separator in it).
        view.findViewById<View>(R.id.btnBackspace)!!.performClick()
        // Removing the trailing minus leaves 120, which has no operator, so the field is empty.
        assertEquals("", expression())
        for (key in listOf("+", "3", "0")) press(view, key)
        // Adding +30 makes 120+30 an expression again, so it is shown.
        assertEquals("120+30", expression())
        // The result is computed asynchronously. startsWith allows for formatting after 150.
        waitFor { view.findViewById<TextView>(R.id.calculationResultText)!!.text.toString().takeIf { it.startsWith("150") } }
        view.findViewById<View>(R.id.showQrButton)!!.performClick()

        // The sheet is added to the calculator's child fragment manager under the PaymentQrSheet
        // tag.
        val sheet = waitFor { calculator.childFragmentManager.findFragmentByTag("PaymentQrSheet") as PaymentQrSheet? }
        val payload = sheet.requireArguments().getParcelable<PaymentQrSheet.PaymentPayload>("payload")!!
        // Number, amount, no tags, and the flag 4 for "no tags".
        assertEquals("C1231111111;150;;4", payload.qrData)
    }

    @Test
    fun theChosenTagsGoOnTheQrCodeAndStayForTheNextPaymentWhenSticky() {
        // The current user is loaded and one tag is created before the calculator opens, so the
        // tag list offers exactly one chip.
        runBlocking {
            app.getFeatureComponent()!!.getSessionManager().loadCurrentUser()
            app.getFeatureComponent()!!.getTrackingService().createTag("Fika", "1")
        }
        val calculator = StandInSession.openCalculator()
        val view = calculator.requireView()
        val chosen = view.findViewById<RecyclerView>(R.id.selectedTags)!!
        // choose opens the tag picker, waits for its single chip, clicks it and waits until that
        // chip is listed as chosen.
        fun choose() {
            view.findViewById<View>(R.id.tagsButton)!!.performClick()
            val choices = view.findViewById<ChipGroup>(R.id.tagChipGroup)!!
            StandInSession.waitFor { choices.childCount == 1 }
            choices.getChildAt(0).performClick()
            StandInSession.waitFor { chosen.childCount == 1 }
        }
        // pay types the amount, asks for the QR code and returns the sheet after idling its
        // transaction.
        fun pay(keys: List<String>): PaymentQrSheet {
            for (key in keys) press(view, key)
            view.findViewById<View>(R.id.showQrButton)!!.performClick()
            return waitFor { calculator.childFragmentManager.findFragmentByTag("PaymentQrSheet") as PaymentQrSheet? }
                .also { idle() }
        }
        // The pair holds the resource ids of the close icon (0 while hidden) and of the chip icon
        // (0 if none). They are read through the drawable shadows.
        fun Chip.icons() = Pair(if (isCloseIconVisible) shadowOf(closeIcon).createdFromResId else 0, chipIcon?.let { shadowOf(it).createdFromResId } ?: 0)

        // The chosen tag shows with its remove icon.
        choose()
        assertEquals(Pair(R.drawable.ic_icon_remove_tagg, 0), (chosen.getChildAt(0) as Chip).icons())
        view.findViewById<View>(R.id.tagsDoneButton)!!.performClick()

        // An amount above 150 000 is refused: no QR code, an error instead.
        for (key in listOf("2", "0", "0", "0", "0", "0")) press(view, key)
        view.findViewById<View>(R.id.showQrButton)!!.performClick()
        idle()
        assertNull(calculator.childFragmentManager.findFragmentByTag("PaymentQrSheet"))
        assertEquals(app.getString(R.string.calculator_error_amount_too_high), view.findViewById<TextView>(R.id.calculationErrorText)!!.text.toString())
        // Clearing resets the amount before the tagged payment is keyed in.
        view.findViewById<View>(R.id.btnClear)!!.performClick()

        // The QR code carries the tag; the sheet shows it as a plain chip.
        var sheet = pay(listOf("1", "5", "0"))
        // Unlike the untagged payload, the tags field is filled here and the last field is 0
        // instead of 4.
        assertEquals("C1231111111;150;%23Fika;0", sheet.requireArguments().getParcelable<PaymentQrSheet.PaymentPayload>("payload")!!.qrData)
        val shown = sheet.requireView().findViewById<ViewGroup>(R.id.tagsFlexBox)!!.getChildAt(0) as Chip
        assertEquals("Fika", shown.text.toString())
        assertEquals(Pair(0, 0), shown.icons())
        // Done: without sticky tags the next payment starts with none.
        sheet.requireView().findViewById<View>(R.id.doneButton)!!.performClick()
        // The chosen list is cleared asynchronously after Done, so the test polls for zero chips.
        StandInSession.waitFor { chosen.childCount == 0 }

        // With the switch on, the tag is kept (the recurring icon says so), also after the next payment.
        choose()
        val sticky = view.findViewById<SwitchItem>(R.id.stickyTagsSwitch)!!
        assertEquals("Keep tags for the next payment", sticky.findViewById<TextView>(R.id.title)!!.text.toString())
        sticky.performClick()
        // The recurring icon is the chip icon, the second value of icons(), and it appears only
        // after the switch has taken effect.
        StandInSession.waitFor { (chosen.getChildAt(0) as Chip?)?.icons()?.second == R.drawable.ic_tags_recurring }
        assertTrue(sticky.findViewById<SwitchMaterial>(R.id.switch_view)!!.isChecked)
        view.findViewById<View>(R.id.tagsDoneButton)!!.performClick()
        // A payment of 40 is made and closed with Done. The sticky tag still remains chosen after
        // it.
        pay(listOf("4", "0")).requireView().findViewById<View>(R.id.doneButton)!!.performClick()
        idle()
        assertEquals(1, chosen.childCount)
        sheet = pay(listOf("2", "0"))
        // The payment after that, of 20, still carries the same tag in its payload.
        assertEquals("C1231111111;20;%23Fika;0", sheet.requireArguments().getParcelable<PaymentQrSheet.PaymentPayload>("payload")!!.qrData)
    }

    @Test
    fun aNewPaymentShowsItsToast() {
        // This payment is seeded before the activity starts, so it is already there when the feed
        // first reads.
        StandInSession.seed(backend, "payment", """{"swishNumber": "1231111111", "amount": "150.00", "counterpartName": "Karin Lund",
            "counterpartAlias": "46701234567", "message": "Fika"}""")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val toast = { activity.supportFragmentManager.findFragmentByTag("PaymentToastDialogFragment") }
        // The payment that was there before only marks where the feed starts; after five seconds
        // the feed's long poll waits for the next one.
        assertNull(waitFor(130, toast))

        StandInSession.seed(backend, "payment", """{"swishNumber": "1231111111", "amount": "40.00", "counterpartName": "Per Ek",
            "counterpartAlias": "46709876543", "message": "Bulle"}""")
        (waitFor(toast) as DialogFragment).dismiss()
        idle()

        // One that comes while the app is in the background shows no toast, and the app goes on.
        controller.pause().stop()
        // The test waits for currentUserName to change from this snapshot. takeIf yields null
        // while the name is unchanged.
        val lastSeen = activity.viewModel.currentUserName
        StandInSession.seed(backend, "payment", """{"swishNumber": "1231111111", "amount": "25.00", "counterpartName": "Anna Berg",
            "counterpartAlias": "46705551234", "message": "Te"}""")
        waitFor { activity.viewModel.currentUserName?.takeIf { it != lastSeen } }
        controller.start().resume()
        idle()
        // Back in the foreground, the payment that came in the background has left no toast.
        assertNull(toast())
        StandInSession.seed(backend, "payment", """{"swishNumber": "1231111111", "amount": "30.00", "counterpartName": "Olle Strand",
            "counterpartAlias": "46702223344", "message": "Mazarin"}""")
        // A payment that comes after the resume shows a toast again.
        waitFor(toast)
    }

    /**
     * press searches the view tree depth first for a Button tagged key whose content description,
     * or else its text, equals the label. It clicks the button and idles the main looper. If no
     * key matches, the !! throws.
     */
    private fun press(root: View, key: String) {
        fun find(v: View): Button? = when {
            v is Button && v.tag == "key" && (v.contentDescription ?: v.text).toString() == key -> v
            v is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(root)!!.performClick()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Depth first, this returns the first Toolbar in the tree, or null if there is none.
     */
    private fun toolbarOf(v: View): Toolbar? = when (v) {
        is Toolbar -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { toolbarOf(v.getChildAt(it)) }
        else -> null
    }

    /**
     * The default of 200 tries means about 10 s of sleep. On timeout error throws an
     * IllegalStateException.
     */
    private fun <T : Any> waitFor(what: () -> T?): T = waitFor(200, what) ?: error("Timed out")

    /**
     * Each try unsticks frames, idles the main looper and checks the condition. The first non-null
     * value returns at once without sleeping, and null comes back after the given number of tries.
     */
    private fun <T : Any> waitFor(times: Int, what: () -> T?): T? {
        repeat(times) {
            StandInSession.unstickFrames()
            idle()
            what()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

}
