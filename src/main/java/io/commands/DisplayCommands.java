/*
 * Calls the sink's D twice, then E once, then D twice more.
 */
package io.commands;

public final class DisplayCommands {

    public static void sendSequence(k0.g_2 sink) {
        sink.D();
        sink.D();
        sink.E();
        sink.D();
        sink.D();
    }
}
