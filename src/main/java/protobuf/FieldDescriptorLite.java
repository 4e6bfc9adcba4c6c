/*
 * Describes one message field: its number, lite type, Java type, repeated and packed flags, and
 * how builders and messages merge into it.
 */
package protobuf;

public interface FieldDescriptorLite<T extends FieldDescriptorLite<T>>
        extends Comparable<T> {
    boolean isRepeated();

    Builder mergeFromBuilder(Builder builderToMerge, Builder builder);

    boolean isPacked();

    FieldType getLiteType();

    int getNumber();

    JavaType getLiteJavaType();

    MessageBuilder mergeFromMessage(MessageBuilder messageToMerge, Message message);

}
