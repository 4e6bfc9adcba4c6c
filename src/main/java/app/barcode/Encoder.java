/*
 * Contract for anything that processes an AdminEvent through a single encode call.
 */
package app.barcode;

public interface Encoder {
    void encode(AdminEvent event);
}
