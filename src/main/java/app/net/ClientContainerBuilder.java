package app.net;

/**
 * The dependencies argument of ClientContainer, which reads nothing from it.
 */
public final class ClientContainerBuilder {
}
