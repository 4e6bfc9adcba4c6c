package app.shifts

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dataresult.AccountKind
import app.meldalix.TorraLorDetailsFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.Instant
import org.threeten.bp.temporal.ChronoUnit
import se.valreria.business.BusinessApp
import se.valreria.business.R
import se.valreria.business.repository.model.AuthorityRole
import se.valreria.business.repository.model.Organization
import se.valreria.business.repository.model.SwishNumber
import se.valreria.business.repository.model.TorraLor
import standin.BackendStandIn
import standin.StandInSession

/**
 * An admin's sales shifts against the backend stand-in: the list groups them under their number
 * and marks the ended one; a tap opens the shift with its invite link, and removing it (after
 * confirmation) deletes it at the stand-in and returns to the list.
 */
@RunWith(RobolectricTestRunner::class)
class ShiftListTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)

    @Before
    fun logInAnAdmin(): Unit = runBlocking {
        StandInSession.logInAdmin(app, backend)
    }

    @After
    fun stopTheStandIn() = backend.close()

    @Test
    fun listOpenAndRemoveAShift(): Unit = runBlocking {
        val shifts = app.getFeatureComponent()!!.getShiftRepository()
        val number = SwishNumber("1231111111", "Kassan", emptyList(),
            Organization("5560001111", "Kafé Ankaret", "5560001111", AuthorityRole.ACCOUNT_RESPONSIBLE), "", AccountKind.COMMERCE)
        val now = Instant.now()
        val open = shifts.createTorraLor(TorraLor("", number, "Lunch", now.minus(1, ChronoUnit.HOURS), now.plus(3, ChronoUnit.HOURS), emptyList()))
        shifts.createTorraLor(TorraLor("", number, "Yesterday", now.minus(30, ChronoUnit.HOURS), now.minus(26, ChronoUnit.HOURS), emptyList()))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_Swish_Business)
        val host = TelvaNoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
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

}
