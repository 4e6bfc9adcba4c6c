/*
 * Supplies the module's Context on each get by delegating to the static provideContext.
 */
package app.di.context;

import android.content.Context;

import java.util.Objects;

public final class ContextModule_ProvideContextFactory implements javax.inject.Provider {
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  /**
   * Throws NullPointerException with the shown message if the module was built with a null
   * context, so it never returns null.
   */
  public static Context provideContext(ContextModule module) {
    Context context = module.context;
    Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
    return context;
  }
}
