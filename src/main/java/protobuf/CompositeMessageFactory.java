/*
 * Combines several message factories into one and asks them in array order. The first factory that
 * supports a type answers both the support check and the message-info lookup, so earlier entries
 * take precedence.
 */
package protobuf;

public final class CompositeMessageFactory implements MessageFactory {

    public MessageFactory[] factories;

    public CompositeMessageFactory(MessageFactory... factories) {
        this.factories = factories;
    }

    @Override
    public boolean isSupported(Class<?> type) {
        for (MessageFactory factory : factories) {
            if (factory.isSupported(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MessageInfo messageInfoFor(Class<?> type) {
        for (MessageFactory factory : factories) {
            if (factory.isSupported(type)) {
                return factory.messageInfoFor(type);
            }
        }
        // Reached when no factory supports the type, including when the array is empty.
        throw new UnsupportedOperationException("No factory is available for message type: " + type.getName());
    }


}
