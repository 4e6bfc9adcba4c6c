/*
 * Calls the sink's f with first, second, then third, in that order.
 */
package io.commands;

public final class ByteCommands {

    public static void sendTriple(k0.g_2 sink, int first, int second, int third) {
        sink.f(first);
        sink.f(second);
        sink.f(third);
    }
}
