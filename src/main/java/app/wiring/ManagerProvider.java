/*
 * Hands out one of three objects chosen by the id fixed at construction: 0 returns the holder's
 * Storage, 1 the GaugeManager singleton and every other id the RemoteConfigManager singleton. Each
 * branch throws a NullPointerException when the returned value, or for the singleton branches the
 * holder, is null.
 */
package app.wiring;

import ba.Storage;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.gauges.GaugeManager;

import java.util.Objects;

public final class ManagerProvider implements ie.Provider {
    public final int id;
    public final ModuleHolder holder;

    public ManagerProvider(ModuleHolder holder, int id) {
        this.id = id;
        this.holder = holder;
    }

    @Override
    public Object get() {
        // Ids other than 0 and 1, negative ones included, fall to the default branch.
        switch (id) {
            case 0:
                Storage storage = holder.storage;
                Objects.requireNonNull(storage, "Cannot return null from a non-@Nullable @Provides method");
                return storage;
            case 1:
                Objects.requireNonNull(holder);
                GaugeManager gaugeManager = GaugeManager.getInstance();
                Objects.requireNonNull(gaugeManager, "Cannot return null from a non-@Nullable @Provides method");
                return gaugeManager;
            default:
                Objects.requireNonNull(holder);
                RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
                Objects.requireNonNull(remoteConfigManager, "Cannot return null from a non-@Nullable @Provides method");
                return remoteConfigManager;
        }
    }
}
