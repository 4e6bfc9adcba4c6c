package app.popup;

/**
 * Stateless; share INSTANCE, which always reports unavailable.
 */
public final class NeverAvailable implements Availability {
  public static final NeverAvailable INSTANCE = new NeverAvailable();

  @Override
  public final boolean isAvailable() {
    return false;
  }
}
