package app.shifts

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dataresult.AccountKind
import app.meldalix.TorraLorDetailsFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.Organization
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.TorraLor
import standin.BackendStandIn
import settings.overview.ComposeNodes
import standin.StandInSession

/**
 * An admin's sales shifts against the backend stand-in, opened from the main screen's settings:
 * the list groups them under their number and marks the ended one; a tap opens the shift with its
 * invite link, Share sends the link, and removing it (after confirmation) deletes it at the
 * stand-in and returns to the list.
 */
// A tall screen, so the settings list shows all its rows without scrolling.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class ShiftListTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun logInAnAdmin(): Unit = runBlocking {
        StandInSession.logInAdmin(app, backend)
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
    }

    /** The main screen the test opened; it is closed at the end so its pages stop with it. */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun stopTheStandIn() {
        main?.pause()?.stop()?.destroy()
        // What the closing posted runs now, so nothing the screen's Compose pages queued is left
        // behind for the next test.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        // Logged out while the stand-in still answers, so no request of this session is left to
        // fail against a closed stand-in.
        runBlocking { app.appComponent.getAuthRepository().logout() }
        backend.close()
    }

    @Test
    fun listOpenAndRemoveAShift(): Unit = runBlocking {
        val shifts = app.getFeatureComponent()!!.getShiftRepository()
        val number = SwishNumber("1231111111", "Kassan", emptyList(),
            Organization("5560001111", "Kafé Ankaret", "5560001111", AuthorityRole.ACCOUNT_RESPONSIBLE), "", AccountKind.COMMERCE)
        val now = Instant.now()
        val open = shifts.createTorraLor(TorraLor("", number, "Lunch", now.minus(1, ChronoUnit.HOURS), now.plus(3, ChronoUnit.HOURS), emptyList()))
        shifts.createTorraLor(TorraLor("", number, "Yesterday", now.minus(30, ChronoUnit.HOURS), now.minus(26, ChronoUnit.HOURS), emptyList()))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        val host = openSaleShifts(activity)
        val list = host.requireView().findViewById<RecyclerView>(R.id.telvanoList)!!
        StandInSession.waitFor { list.adapter!!.itemCount == 3 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)

        // One header for the number, then its two shifts; the ended one says so.
        val header = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Kassan", header.findViewById<TextView>(R.id.name)!!.text.toString())
        assertEquals("(2)", header.findViewById<TextView>(R.id.itemCount)!!.text.toString())
        val ended = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Yesterday", ended.findViewById<TextView>(R.id.shiftName)!!.text.toString())
        assertTrue(ended.findViewById<TextView>(R.id.shiftValidity)!!.text.startsWith("Expired"))

        // A tap opens the shift's details with its invite link.
        val lunch = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Lunch", lunch.findViewById<TextView>(R.id.shiftName)!!.text.toString())
        lunch.performClick()
        idle()
        val details = host.childFragmentManager.findFragmentById(R.id.fragment_container) as TorraLorDetailsFragment
        val detailsList = details.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        detailsList.measure(0, 0); detailsList.layout(0, 0, 1000, 3000)
        val card = (0 until detailsList.adapter!!.itemCount).mapNotNull { detailsList.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<View>(R.id.qrCode) != null }
        assertEquals("Lunch", card.findViewById<TextView>(R.id.shiftName)!!.text.toString())
        val qr = card.findViewById<se.valreria.business.common.ui.views.QrView>(R.id.qrCode)!!
        assertTrue(qr.data.toString(), qr.data!!.contains("token=" + open.id))

        // Share hands the invite link to an app that shares text; the main screen stays.
        details.requireView().findViewById<View>(R.id.buttonShare)!!.performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertEquals(app.getString(R.string.COMPANY_SALE_SHIFT_INVITE_SUBJECT), share.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(app.getString(R.string.share_sales_shift_body, "Kassan", details.viewModel.shiftUri.toString()),
            share.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("token=" + open.id))
        assertFalse(activity.isFinishing)

        // Remove, after confirmation: gone at the stand-in, and the list shows what is left.
        val toolbar = details.requireView().findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.menu.performIdentifierAction(R.id.delete_shift, 0)
        idle()
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_action)!!.performClick()
        StandInSession.waitFor { host.childFragmentManager.findFragmentById(R.id.fragment_container) !is TorraLorDetailsFragment }
        assertEquals(listOf("Yesterday"), shifts.allSaleShifts().map { it.name })
        val newList = host.requireView().findViewById<RecyclerView>(R.id.telvanoList)!!
        StandInSession.waitFor { newList.adapter!!.itemCount == 2 }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        /** Settings, then Sale shifts, as the admin taps them on the main screen. */
        fun openSaleShifts(activity: MainActivity): TelvaNoFragment {
            val settings = StandInSession.mainSettings(activity, "Sale shifts")
            ComposeNodes.click(activity, "Sale shifts")
            StandInSession.waitFor { (settings.childFragmentManager.findFragmentById(R.id.fragmentContainer) as? TelvaNoFragment)?.view != null }
            return settings.childFragmentManager.findFragmentById(R.id.fragmentContainer) as TelvaNoFragment
        }
    }

}
