package app.tokens;

import k8.g_2;

public interface TokenSource {
    void addListener(Listener listener);

    String getName();

    g_2<String> getTokens();

    /**
     * Declares no methods, so any implementation can be passed to addListener.
     */
    public interface Listener {
    }
}
