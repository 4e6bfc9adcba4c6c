/*
 * Holds the listener and the name set that an EventForwarder, passed to sdk.a during construction,
 * reads on every event.
 */
package analytics.events;

import java.util.HashSet;
import java.util.Set;

public final class EventFilter {
   public final fa.a_2.b_2 listener;
   public final Set<String> eventNames;

   public EventFilter(e8.a_2 sdk, fa.a_2.b_2 listener) {
      this.listener = listener;
      sdk.a(new EventForwarder(this));
      this.eventNames = new HashSet<>();
   }
}
