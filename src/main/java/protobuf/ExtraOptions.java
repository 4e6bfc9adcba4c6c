/*
 * Represents one message with four optional fields, each null until set, and converts it to and
 * from the protocol buffer wire format. Parsing loops over tags and merges nested messages into
 * any instance already present. Writing and sizing both go in field-number order and add the base
 * class's part, so they must stay in step.
 */
package protobuf;

public final class ExtraOptions extends AbstractMessage<ExtraOptions> {
    /** Field 1. */
    public ExtensionSpec extensionSpec = null;

    /** Field 2. */
    public ExtensionConfig extensionConfig = null;

    /** Field 3. */
    public ExtensionList extensionList = null;

    /** Field 4. */
    public Integer value = null;

    public ExtraOptions() {
        memoizedSize = -1;
    }

    @Override
    public MessageLite mergeFrom(CodedInputStream data) {
        while (true) {
            // A tag is (field number << 3) | wire type; 0 marks the end of the input.
            int tag = data.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // A false result from parseUnknownField ends parsing early and returns the
                    // message as read so far.
                    if (!parseUnknownField(data, tag)) {
                        return this;
                    }
                    break;
                }
                // 10, 18 and 26 are fields 1 to 3 with wire type 2: (1 << 3) | 2 = 10, and each
                // next field adds 8.
                case 10: {
                    // Reusing an existing instance means a second field 1 merges into the first
                    // rather than replacing it.
                    if (extensionSpec == null) {
                        extensionSpec = new ExtensionSpec();
                    }
                    data.readMessage(extensionSpec);
                    break;
                }
                case 18: {
                    if (extensionConfig == null) {
                        extensionConfig = new ExtensionConfig(1);
                    }
                    data.readMessage(extensionConfig);
                    break;
                }
                case 26: {
                    if (extensionList == null) {
                        extensionList = new ExtensionList(1);
                    }
                    data.readMessage(extensionList);
                    break;
                }
                // 32 is field 4 with wire type 0, a varint.
                case 32: {
                    value = data.readInt32();
                    break;
                }
            }
        }
    }

    @Override
    public void writeTo(CodedOutputStream output) {
        if (extensionSpec != null) {
            output.writeMessage(1, extensionSpec);
        }
        if (extensionConfig != null) {
            output.writeMessage(2, extensionConfig);
        }
        if (extensionList != null) {
            output.writeMessage(3, extensionList);
        }
        if (value != null) {
            output.writeInt32(4, value);
        }
        // Base-class output goes after the known fields.
        super.writeTo(output);
    }

    @Override
    public int computeSerializedSize() {
        // Starting from the base-class size keeps the total equal to what writeTo emits.
        int size = super.computeSerializedSize();
        if (extensionSpec != null) {
            size += CodedOutputStream.computeMessageSize(1, extensionSpec);
        }
        if (extensionConfig != null) {
            size += CodedOutputStream.computeMessageSize(2, extensionConfig);
        }
        if (extensionList != null) {
            size += CodedOutputStream.computeMessageSize(3, extensionList);
        }
        if (value != null) {
            size += CodedOutputStream.computeInt32Size(4, value);
        }
        return size;
    }

}
