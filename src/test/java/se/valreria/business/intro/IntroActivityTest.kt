package se.valreria.business.intro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import app.onboarding.IntroViewPagerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.valreria.business.R

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    // As StartActivity opens the intro for a new user.
    private fun start() = Robolectric.buildActivity(
        IntroActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), IntroActivity::class.java)
            .putExtra("extra-skip-admin-or-seller", false)
            .putExtra("extra-intro-type", IntroViewPagerFragment.IntroType.INTRO_APP)
            .putExtra("extra-first-time", true)
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun IntroActivity.pager() = findViewById<ViewPager>(R.id.viewPager)!!

    @Test
    fun showsPagesAndSkipReturnsSkipped() {
        val activity = start()
        assertEquals(4, activity.pager().adapter!!.count)
        activity.findViewById<View>(R.id.btnSkip)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun doneThenAdminOrSellerChoiceReturnsChosenResult() {
        val seller = start()
        seller.findViewById<View>(R.id.btnNext)!!.performClick() // jumps to the last page
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, seller.pager().currentItem)
        seller.findViewById<View>(R.id.btnDone)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        seller.findViewById<View>(R.id.sellerButton)!!.performClick()
        assertTrue(seller.isFinishing)
        assertEquals(3, shadowOf(seller).resultCode) // StartActivity's RESULT_NO_SELLER

        val admin = start()
        admin.pager().currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        admin.findViewById<View>(R.id.btnDone)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        admin.findViewById<View>(R.id.adminButton)!!.performClick()
        assertTrue(admin.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(admin).resultCode)
    }
}
