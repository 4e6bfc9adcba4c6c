package protobuf;

/**
 * Represents a factory that can create a schema.
 */
public interface SchemaFactory {

    /** Creates a schema for the given message type. */
    <T> Schema<T> createSchema(Class<T> messageType);

}
