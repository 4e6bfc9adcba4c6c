package flow

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Collects flow while the fragment's view is at least started; collection stops with the view.
 */
fun <T> collectWithLifecycle(fragment: Fragment, flow: Flow<T>, action: suspend (T) -> Unit) {
  val owner = fragment.viewLifecycleOwner
  owner.lifecycleScope.launch {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
      flow.collect { action(it) }
    }
  }
}
