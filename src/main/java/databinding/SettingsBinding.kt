package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import se.valreria.business.R

/**
 * Binding of the settings host layout: a single container for the current settings screen.
 */
class SettingsBinding private constructor(
  private val root: FrameLayout,
  val fragmentContainer: FrameLayout,
) : ViewBinding {

  override fun getRoot(): FrameLayout = root

  companion object {
    fun inflate(inflater: LayoutInflater): SettingsBinding {
      val root = inflater.inflate(R.layout.fragment_settings_host, null, false) as FrameLayout
      return SettingsBinding(root, root.findViewById(R.id.fragmentContainer)!!)
    }
  }
}
