/*
 * Keeps a listener and passes a ParamEventForwarder built on itself to sdk.a.
 */
package analytics.events;

public final class EventRegistrar {
   public final fa.a_2.b_2 listener;

   public EventRegistrar(e8.a_2 sdk, fa.a_2.b_2 listener) {
      this.listener = listener;
      sdk.a(new ParamEventForwarder(this));
   }
}
