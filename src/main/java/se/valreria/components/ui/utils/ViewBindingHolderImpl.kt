package se.valreria.components.ui.utils

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import permission.ViewFactory

/**
 * Provides a standard implementation of the ViewFactory interface. This also manages access to the ViewBinding class
 * reference.
 *
 * Binding access is done via the binding property.
 */
class ViewBindingHolderImpl<T : ViewBinding> : ViewFactory<T>, LifecycleObserver {

    private var heldBinding: T? = null
    private var onDestroyCallback: (() -> Unit)? = null
    private var lifecycle: Lifecycle? = null

    /**
     * Provides the binding object.
     */
    override val binding: T
        get() = heldBinding ?: throw IllegalStateException("binding is null")

    /**
     * Must run before binding is read. It observes the view lifecycle rather than the
     * fragment's own, so state is cleared on every view destroy.
     */
    override fun createView(binding: T, hostFragment: Fragment, afterInflate: ((T) -> Unit)?, onDestroyCallback: (() -> Unit)?): View {
        this.heldBinding = binding

        lifecycle = hostFragment.viewLifecycleOwner.lifecycle
        lifecycle?.addObserver(this)
        this.onDestroyCallback = onDestroyCallback

        // Side-effects
        if (afterInflate != null) {
            afterInflate(binding)
        }

        return binding.root
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        // Runs before the binding is cleared so the callback can still read binding.
        onDestroyCallback?.invoke()

        lifecycle?.removeObserver(this)
        lifecycle = null
        // From here binding throws until createView runs again.
        heldBinding = null
    }

    override fun initBinding(binding: T, fragment: Fragment, block: ((T) -> Unit)?): View =
        createView(binding, fragment, block, null)
}
