/*
 * Environment implementation that ModuleRegistry creates from its builder; it carries no state.
 */
package app.registry;

public class BridgeImpl implements Environment {
  public BridgeImpl(final ModuleRegistry.Builder builder) {
  }
}
