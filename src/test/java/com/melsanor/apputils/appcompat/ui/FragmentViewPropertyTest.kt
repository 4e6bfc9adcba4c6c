/*
 * Checks that fragmentViewProperty derives its value from the fragment's current view and drops it
 * with that view. HostFragment tags every view it creates with a running count, so each value
 * shows which view it came from: detaching destroys the view, and reattaching builds a new view
 * with the next count.
 */
package com.melsanor.apputils.appcompat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FragmentViewPropertyTest {

    class HostFragment : Fragment() {
        /**
         * The lambda reads the tag of whichever view the fragment holds when the property is first
         * read for that view.
         */
        val bound: String by fragmentViewProperty({ view: View -> view.tag as String })

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(requireContext()).apply { tag = "view ${++created}" }

        /**
         * Counts onCreateView calls, so the first view is tagged with 1 and the view after
         * reattaching with 2.
         */
        private var created = 0
    }

    @Test
    fun bindingFollowsTheViewAndIsClearedWhenTheViewIsDestroyed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HostFragment()
        val fragmentManager = activity.supportFragmentManager
        fragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertEquals("view 1", fragment.bound)

        fragmentManager.beginTransaction().detach(fragment).commitNow()
        // Detach destroys the fragment's view, so reading the property then throws instead of
        // returning the old view's value.
        assertThrows(IllegalStateException::class.java) { fragment.bound }

        // A new view gets a new binding.
        fragmentManager.beginTransaction().attach(fragment).commitNow()
        assertEquals("view 2", fragment.bound)
    }
}
