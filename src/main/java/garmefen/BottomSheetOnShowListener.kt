/*
 * When the bottom sheet dialog is shown, sets the sheet's peek height to the fragment view's
 * measured height. If the view is null, the peek height is 0.
 */
package garmefen

import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import se.valreria.business.R

class BottomSheetOnShowListener(private val fragment: GarmeFenLoginBottomSheet) :
        DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        di as BottomSheetDialog
        val bottomSheet = di.findViewById<View>(R.id.design_bottom_sheet)!!
        BottomSheetBehavior.from(bottomSheet).peekHeight = fragment.view?.measuredHeight ?: 0
    }
}
