/*
 * Resolves one dependency per instance, chosen by the fixed id given at construction. Id 0 builds
 * a new Registry on each call, and id 1 returns the holder's settings. Every other id returns one
 * of the holder's two Holder fields through resolveHolder. Each path rejects a null result with a
 * NullPointerException.
 */
package app.wiring;

import dc.Config;

import hb.Holder;

import i6.Tracker;

import ib.Settings;

import ie.Provider;

import java.util.Objects;

import rb.Registry;

public final class RootProvider implements Provider {
    public final int id;
    public final ModuleHolder holder;

    public RootProvider(ModuleHolder holder, int id) {
        this.id = id;
        this.holder = holder;
    }

    /**
     * Id 2 gives the Config holder, and every other id that reaches here falls to the Tracker
     * holder.
     */
    public Holder resolveHolder() {
        switch (id) {
            case 2:
                Holder<Config> encoderProvider = holder.encoderProvider;
                Objects.requireNonNull(encoderProvider, "Cannot return null from a non-@Nullable @Provides method");
                return encoderProvider;
            default:
                Holder<Tracker> reporterProvider = holder.reporterProvider;
                Objects.requireNonNull(reporterProvider, "Cannot return null from a non-@Nullable @Provides method");
                return reporterProvider;
        }
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                Objects.requireNonNull(holder);
                Registry registry = Registry.create();
                Objects.requireNonNull(registry, "Cannot return null from a non-@Nullable @Provides method");
                return registry;
            case 1:
                Settings settings = holder.settings;
                Objects.requireNonNull(settings, "Cannot return null from a non-@Nullable @Provides method");
                return settings;
            case 2:
                // Ids 2 and above share resolveHolder, which then picks by the same id; for
                // example, id 3 returns reporterProvider.
                return resolveHolder();
            default:
                return resolveHolder();
        }
    }
}
