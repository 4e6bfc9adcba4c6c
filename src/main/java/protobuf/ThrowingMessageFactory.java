/*
 * A message factory that supports no type, so messageInfoFor always throws; callers must check
 * isSupported first.
 */
package protobuf;

public final class ThrowingMessageFactory implements MessageFactory {

    @Override
    public MessageInfo messageInfoFor(Class<?> type) {
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public boolean isSupported(Class<?> type) {
        return false;
    }

}
