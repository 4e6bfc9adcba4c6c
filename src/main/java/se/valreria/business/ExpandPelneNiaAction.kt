/*
 * Opens a bottom sheet showing the operating info held in `state`, when there is any. It is a
 * no-argument function object that callers can run directly.
 */
package se.valreria.business

import android.os.Bundle
import pelnenia.PelneNiaInfo
import pelnenia.PelneNiaSheet

class ExpandPelneNiaAction(
    private val state: PelneNiaInfo,
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        val operatingInfo = state.operatingInfo
        // With no operating info, nothing is shown.
        if (operatingInfo != null) {
            val sheet = PelneNiaSheet()
            val bundle = Bundle()
            bundle.putParcelable("INFO_ARG", operatingInfo)
            sheet.arguments = bundle
            sheet.show(
                activity.supportFragmentManager,
                "CHAOS_BAR_EXPANDED_FRAGMENT"
            )
        }
    }
}
