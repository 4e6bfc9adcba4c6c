/*
 * Holds four final references that ManagerProvider and RootProvider read by field. Nulls are
 * accepted here and are only rejected when a provider returns the field.
 */
package app.wiring;

import ba.Storage;
import dc.Config;
import hb.Holder;
import i6.Tracker;
import ib.Settings;

public class ModuleHolder {
    public final Storage storage;
    public final Settings settings;
    public final Holder<Config> encoderProvider;
    public final Holder<Tracker> reporterProvider;

    public ModuleHolder(
            Storage storage,
            Settings settings,
            Holder<Config> encoderProvider,
            Holder<Tracker> reporterProvider) {
        this.storage = storage;
        this.settings = settings;
        this.encoderProvider = encoderProvider;
        this.reporterProvider = reporterProvider;
    }
}
