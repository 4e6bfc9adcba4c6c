package databinding

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of layout_chaos_bar; its root is also the clickable bar.
 */
class LayoutPelneNiaBinding(
    private val rootView: ConstraintLayout,
    val pelneNiaCta: TextView,
    val pelneNiaMessage: TextView,
    val pelneNiaRootLayout: ConstraintLayout,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
