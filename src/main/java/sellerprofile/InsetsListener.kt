package sellerprofile

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps the profile form and its bottom button clear of the navigation bar and, with the
 * resize soft-input mode set in onAttach, of the keyboard.
 */
class InsetsListener(private val fragment: SellerProfileFragment) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime()).bottom
        fragment.binding.root.setPadding(0, 0, 0, bottom)
        return insets
    }
}
