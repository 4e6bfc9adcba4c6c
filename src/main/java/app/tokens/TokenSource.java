/*
 * Contract for a named source that delivers tokens as a Task<String> and accepts listeners.
 */
package app.tokens;

import com.google.android.gms.tasks.Task;

public interface TokenSource {
    void addListener(Listener listener);

    String getName();

    Task<String> getTokens();

    public interface Listener {
    }
}
