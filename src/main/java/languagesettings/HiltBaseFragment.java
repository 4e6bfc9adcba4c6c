/*
 * Base for LanguageSettingsFragment that wraps its context in Hilt's FragmentContextWrapper and
 * injects it. T and U both build the wrapper lazily and then call inject(). The component used for
 * injection comes from l(), which creates its f_2 on first use. b0 wraps the inflater it gets from
 * super in a fresh FragmentContextWrapper.
 */
package languagesettings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.q0_2;

import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.managers.f_2;

import app.settings.q1_2;

public abstract class HiltBaseFragment extends Fragment implements hd.b_2 {
    public ContextWrapper contextWrapper;
    public boolean contextInjected;
    /**
     * It is volatile so that the double-checked creation in l() hands other threads a fully built
     * instance.
     */
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = new ViewComponentManager.FragmentContextWrapper(super.q(), this);
            contextInjected = dd.a_2.a(super.q());
        }
    }

    public void inject() {
        // The flag is set before injecting, so any repeat call, even a re-entrant one, is skipped.
        if (!injected) {
            injected = true;
            ((FragmentInjector) l()).inject((LanguageSettingsFragment) this);
        }
    }

    @Override
    public void T(Activity activity) {
        V = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        // If a wrapper already exists, it must map back to this same activity; the condition and
        // message go to q1_2.c.
        q1_2.c(contextWrapper == null || f_2.b(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public void U(Context context) {
        super.U(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater b0(Bundle savedInstanceState) {
        LayoutInflater inflater = super.b0(savedInstanceState);
        return LayoutInflater.from(
                new ViewComponentManager.FragmentContextWrapper(inflater, this)
        );
    }

    @Override
    public final Object l() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new f_2(this);
                }
            }
        }
        return componentManager.l();
    }

    @Override
    public Context q() {
        // With no base context and contextInjected false, it returns null. Otherwise it returns
        // the wrapper, creating it if needed.
        if (super.q() == null && !contextInjected) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public q0_2.b_2 x() {
        return fd.a_2.b(
                this,
                super.x()
        );
    }
}
