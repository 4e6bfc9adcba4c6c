/*
 * Holds the Android Context that the provider factory hands out.
 */
package app.di.context;

import android.content.Context;

public final class ContextModule {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }
}
