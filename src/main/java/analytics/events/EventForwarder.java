/*
 * Receives events through e8.a_2.a_3 and, for names found in the filter's eventNames set, hands
 * the filter's listener a bundle carrying the event name, with code 2.
 */
package analytics.events;

import android.os.Bundle;

import app.settings.y3;

import java.util.Set;

public final class EventForwarder implements e8.a_2.a_3 {
   public final EventFilter filter;

   public EventForwarder(EventFilter filter) {
      this.filter = filter;
   }

   @Override
   public final void a(String origin, String name, Bundle params, long timestamp) {
      if(this.filter.eventNames.contains(name)) {
         Bundle bundle = new Bundle();
         Set<String> unusedEvents = EventNames.excludedEvents;
         // A non-null result from y3.a replaces the raw name; a null result sends the raw name
         // instead.
         String mappedName = y3.a(name);
         bundle.putString("events", mappedName != null ? mappedName : name);
         ((la.c_2) this.filter.listener).a(2, bundle);
      }
   }
}
