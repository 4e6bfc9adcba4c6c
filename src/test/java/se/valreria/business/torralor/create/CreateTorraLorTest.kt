package se.valreria.business.torralor.create

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.meldalix.TorraLorDetailsFragment
import app.shifts.ShiftListTest
import app.shifts.TelvaNoFragment
import app.telvano.list.TelvaNoListFragment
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
import org.robolectric.shadows.ShadowDialog
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import se.valreria.business.BusinessApp
import se.valreria.business.MainActivity
import se.valreria.business.R
import standin.BackendStandIn
import standin.StandInSession
import standin.StandInSession.waitFor

/**
 * An admin creates a sale shift with the form opened from the shift list (main screen, settings,
 * Sale shifts): name, start and end picked with the date and time pickers, the commerce number
 * confirmed; the shift then exists at the stand-in and its details open, whose Done goes back to
 * the list. A shift that would end before it starts is not sent.
 */
// A tall screen, so the settings list shows all its rows without scrolling.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class CreateTorraLorTest {

    private val app = RuntimeEnvironment.getApplication() as BusinessApp
    private val backend = BackendStandIn.start(0)
    private val day = LocalDate.now().plusDays(1)
    private lateinit var activity: MainActivity
    private lateinit var host: TelvaNoFragment

    @Before
    fun openTheForm() {
        StandInSession.logInAdmin(app, backend)
        // As at login and on the main screen: the admin's number is chosen and the user is loaded.
        runBlocking {
            val user = app.getFeatureComponent()!!.getSessionManager().loadCurrentUser()
            app.appComponent.getOrganizationRepository().setCurrentSwishNumber(user.swishnumbers.single())
        }
        app.appComponent.getOrganizationRepository().setSelectedNumber("1231111111")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        host = ShiftListTest.openSaleShifts(activity)
        waitFor { host.childFragmentManager.findFragmentById(R.id.fragment_container)?.view != null }
        host.requireView().findViewById<View>(R.id.btnCreateShift)!!.performClick()
        waitFor { form()?.view != null }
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
    fun adminCreatesAShift(): Unit = runBlocking {
        val form = form()!!
        form.binding.nameField.setText("Kvällspass")
        pick(form.binding.validFromDate, day, 18, 0)
        pick(form.binding.validToDate, day, 23, 30)
        assertEquals("at 18:00", form.binding.validFromTime.text.toString())

        // The number is a commerce number, so the form asks before it creates the shift.
        form.binding.btnCreateTorralor.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.positive_action)!!.performClick()
        waitFor { host.childFragmentManager.findFragmentById(R.id.fragment_container) is TorraLorDetailsFragment }

        val shift = app.getFeatureComponent()!!.getShiftRepository().allSaleShifts().single()
        assertEquals("Kvällspass", shift.name)
        assertEquals("1231111111", shift.swishNumber.number)
        val zone = ZoneId.systemDefault()
        assertEquals(LocalDateTime.of(day, LocalTime.of(18, 0)).atZone(zone).toInstant(), shift.validFrom)
        assertEquals(LocalDateTime.of(day, LocalTime.of(23, 30)).atZone(zone).toInstant(), shift.validTo)

        // Done goes back to the shift list; the main screen stays.
        val details = host.childFragmentManager.findFragmentById(R.id.fragment_container) as TorraLorDetailsFragment
        val done = details.requireView().findViewById<View>(R.id.buttonDone)!!
        assertEquals(View.VISIBLE, done.visibility)
        done.performClick()
        waitFor { host.childFragmentManager.findFragmentById(R.id.fragment_container) is TelvaNoListFragment }
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aShiftEndingBeforeItStartsIsNotSent(): Unit = runBlocking {
        val form = form()!!
        form.binding.nameField.setText("Baklänges")
        pick(form.binding.validFromDate, day, 12, 0)
        pick(form.binding.validToDate, day, 11, 0)

        form.binding.btnCreateTorralor.performClick()
        waitFor { form.binding.validToTimeLayout.error != null }
        assertEquals(form.getString(R.string.create_saleshift_error_end_time_before_start_time), form.binding.validFromTimeLayout.error.toString())
        assertTrue(app.getFeatureComponent()!!.getShiftRepository().allSaleShifts().isEmpty())
    }

    private fun form() = host.childFragmentManager.findFragmentById(R.id.fragment_container) as? CreateTorraLorFragment

    /** Picks the date with the field's date picker, then the time with the time field's picker. */
    private fun pick(dateField: View, date: LocalDate, hour: Int, minute: Int) {
        dateField.performClick()
        val datePicker = waitForDialog("DatePicker") as DatePickerDialog
        datePicker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val form = form()!!
        val timeField = if (dateField === form.binding.validFromDate) form.binding.validFromTime else form.binding.validToTime
        timeField.performClick()
        val timePicker = waitForDialog("TimePicker") as TimePickerDialog
        timePicker.updateTime(hour, minute)
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { host.childFragmentManager.findFragmentByTag("TimePicker") == null }
    }

    private fun waitForDialog(tag: String): android.app.Dialog {
        var picker: Fragment? = null
        waitFor { picker = host.childFragmentManager.findFragmentByTag(tag); (picker as? DialogFragment)?.dialog?.isShowing == true }
        return (picker as DialogFragment).requireDialog()
    }
}
