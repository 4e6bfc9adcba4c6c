/*
 * Holds a fragment's view binding only for as long as the fragment's view lifecycle lasts.
 * createView stores the binding, registers this object on the view lifecycle, runs the optional
 * setup block and returns the root view. When that lifecycle reaches ON_DESTROY, the observer
 * unregisters and drops the binding, so reading `binding` afterwards throws. initBinding is a
 * second entry point to the same work.
 */
package se.valreria.business.common.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewbinding.ViewBinding
import app.zalmenex.util.ViewFactory

class ViewBindingHolderImpl<T : ViewBinding> : ViewFactory<T>, LifecycleObserver {

    private var heldBinding: T? = null

    /**
     * Throws before createView has run or after the view has been destroyed.
     */
    override val binding: T
        get() = heldBinding ?: throw IllegalStateException("binding is null")

    private var lifecycleOwner: Lifecycle? = null

    override fun createView(binding: T, fragment: Fragment, initBinding: ((T) -> Unit)?): View {
        this.heldBinding = binding
        // viewLifecycleOwner is only available once the fragment has a view, so this must be
        // called from view creation or later.
        return fragment.viewLifecycleOwner.lifecycle.also { owner ->
            lifecycleOwner = owner
            owner.addObserver(this)
        }.run {
            initBinding?.invoke(binding)

            binding.root
        }
    }

    /**
     * Fires when the fragment's view is destroyed, not the fragment itself, so the binding never
     * outlives its views.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyView() {
        lifecycleOwner?.removeObserver(this)
        lifecycleOwner = null
        heldBinding = null
    }

    override fun initBinding(binding: T, fragment: Fragment, block: ((T) -> Unit)?): View =
        createView(binding, fragment, block)
}
