package protobuf;

import com.google.android.gms.internal.vision.zzgf;

/**
 * Reads, writes, merges and compares messages of one type.
 *
 * @param <T> protocol buffer message type
 */
public interface Schema<T> {

    /**
     * Both arguments must be messages of the same type T that this schema was created for.
     */
    boolean isEqual(T message, T other);

    boolean isInitialized(T message);

    int c(T message);

    void makeImmutable(T message);

    void readFrom(T message, Reader reader, ExtensionRegistryLite extensionRegistry) throws zzgf;

    void writeTo(T message, Writer writer);

    void mergeFrom(T message, T other);

    int h(T message);

    /**
     * Creates a new message of type T.
     */
    T newInstance();

}
