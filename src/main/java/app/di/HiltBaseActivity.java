package app.di;

import androidx.lifecycle.q0_2;

public abstract class HiltBaseActivity extends e.d_2 implements hd.b_2 {

	public volatile dagger.hilt.android.internal.managers.a_2 componentManager;

	public final Object lock = new Object();

	public boolean injected = false;

	public HiltBaseActivity() {
		// Registers the listener that injects once a context is first available.
		E(new MainActivityAttachListener(this));
	}

	@Override
	public final Object l() {
		// Double-checked locking on a volatile field creates the manager at most once.
		if (componentManager == null) {
			synchronized (lock) {
				if (componentManager == null) {
					componentManager = new dagger.hilt.android.internal.managers.a_2(this);
				}
			}
		}
		return componentManager.l();
	}

	@Override
	public q0_2.b_2 x() {
		return fd.a_2.a(this, super.x());
	}

}
