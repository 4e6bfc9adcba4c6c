/*
 * Fragment base that wraps the host context once and injects the fragment once, from either attach
 * callback. Both T and U build the wrapper before injecting, so the wrapper exists when injection
 * runs. The component comes from l(), which creates its manager lazily. This base only works for
 * CreateRefundFragment, because injection casts `this` to that type.
 */
package app.decimalinput;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.q0_2;

import dagger.hilt.android.internal.managers.ViewComponentManager$FragmentContextWrapper;

import app.settings.q1_2;

public abstract class HiltBaseFragment extends androidx.fragment.app.m_2 implements hd.b_2 {

	/**
	 * The context wrapper handed out by {@link #q()} once the fragment is attached.
	 */
	public ContextWrapper contextWrapper;

	/** Ensures injection only happens once. */
	public boolean injected = false;

	/**
	 * When set, {@link #q()} returns the wrapper even if the host context is gone.
	 */
	public boolean isGeneratedContext;

    /**
     * Volatile so that the double-checked creation in l() publishes a fully built manager to other
     * threads.
     */
    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;

	public final Object lock = new Object();

	private void ensureContextWrapper() {
		if (contextWrapper == null) {
			Context context = super.q();
			contextWrapper = new ViewComponentManager$FragmentContextWrapper(
                    context,
					this
			);
			// The flag is computed only when the wrapper is first built, so later context changes
			// do not update it.
			isGeneratedContext = dd.a_2.a(super.q());
		}
	}

	public void injectIfNeeded() {
		if (!injected) {
			// The flag is set before inject runs, so a second attach callback, or re-entry during
			// injection, does not inject again.
			injected = true;
			((FragmentInjector) l()).inject((CreateRefundFragment) this);
		}
	}

	@Override
	public void T(Activity activity) {
		super.T(activity);
		ContextWrapper wrapper = contextWrapper;
		// A wrapper left over from an earlier attach must map back to this same activity; a first
		// attach, with no wrapper yet, always passes.
		q1_2.c(wrapper == null || dagger.hilt.android.internal.managers.f_2.b(wrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

		ensureContextWrapper();
		injectIfNeeded();
	}

	@Override
	public void U(Context context) {
		super.U(context);
		ensureContextWrapper();
		injectIfNeeded();
	}

	@Override
	public LayoutInflater b0(Bundle savedInstanceState) {
		LayoutInflater inflater = super.b0(savedInstanceState);
		// Inflaters are wrapped the same way, so views inflated by this fragment see the wrapping
		// context.
		return LayoutInflater.from(new ViewComponentManager$FragmentContextWrapper(inflater, this));
	}

	@Override
	public final Object l() {
		if (componentManager == null) {
			synchronized (lock) {
				if (componentManager == null) {
					componentManager = new dagger.hilt.android.internal.managers.f_2(this);
				}
			}
		}
		return componentManager.l();
	}

    @Override
    public Context q() {
        // With no host context, null is returned unless the flag was set when the wrapper was
        // built; otherwise the cached wrapper is returned.
        if (super.q() == null && !isGeneratedContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;

    }

	@Override
	public q0_2.b_2 x() {
		return fd.a_2.b(this, super.x());
	}
}
