/*
 * Forwards events to the registrar's listener with code 3, except those with a null or "crash"
 * origin or a name in EventNames.excludedEvents.
 */
package analytics.events;

import android.os.Bundle;

import java.util.HashSet;

public final class ParamEventForwarder implements e8.a_2.a_3 {
   public final EventRegistrar registrar;

   public ParamEventForwarder(EventRegistrar registrar) {
      this.registrar = registrar;
   }

   @Override
   public final void a(String origin, String name, Bundle params, long timestamp) {
      if(origin != null && !origin.equals("crash") && !((HashSet) EventNames.excludedEvents).contains(name)) {
         // The bundle carries the name, the timestamp under "timestampInMillis" and the incoming
         // params bundle nested under "params".
         Bundle bundle = new Bundle();
         bundle.putString("name", name);
         bundle.putLong("timestampInMillis", timestamp);
         bundle.putBundle("params", params);
         ((la.c_2) this.registrar.listener).a(3, bundle);
      }

   }
}
