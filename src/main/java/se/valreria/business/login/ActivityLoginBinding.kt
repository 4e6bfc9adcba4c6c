/*
 * Inflates the login activity layout with no parent and binds its fragment container and banner,
 * failing at once if either id is missing.
 */
package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import se.valreria.business.R
import se.valreria.business.pelnenia.PelneNia

/**
 * The views of activity_login: the fragment container and the operating-info banner.
 */
class ActivityLoginBinding private constructor(
    private val rootView: LinearLayout,
    val fragmentContainer: FrameLayout,
    val operationalInfoBanner: PelneNia,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityLoginBinding {
            val root = inflater.inflate(R.layout.activity_login, null, false) as LinearLayout
            // requireViewById throws IllegalArgumentException when no view has the id; its type
            // argument comes from the constructor parameter.
            return ActivityLoginBinding(
                root,
                ViewCompat.requireViewById(root, R.id.fragmentContainer),
                ViewCompat.requireViewById(root, R.id.operationalInfoBanner),
            )
        }
    }
}
