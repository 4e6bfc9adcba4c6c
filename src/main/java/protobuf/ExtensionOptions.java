/*
 * Represents one message with four optional fields, each null until set, and converts it to and
 * from the protocol buffer wire format. mergeFrom reads tags until the end of input, assigning
 * scalars and merging nested messages in place. writeTo and computeSerializedSize visit the same
 * fields in field-number order and both add the base class's share, so the two must change
 * together.
 */
package protobuf;

public final class ExtensionOptions extends AbstractMessage<ExtensionOptions> {
  /** Field 1. */
  public ExtensionInfo extensionInfo = null;

  /** Field 2. */
  public Integer value = null;

  /** Field 16. */
  public ExtensionValue extensionValue = null;

  /** Field 17. */
  public ExtensionList extensionList = null;

  public static volatile ExtensionOptions[] emptyArray;
  public ExtensionOptions() {
    // -1 marks the memoized size as not yet computed.
    memoizedSize = -1;
  }

  @Override
  public MessageLite mergeFrom(CodedInputStream input) {
    while (true) {
      // A tag is (field number << 3) | wire type; 0 marks the end of the input.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // When parseUnknownField returns false, parsing stops and the message keeps what was
          // read so far.
          if (!parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // 10 is field 1 with wire type 2, a length-delimited nested message.
        case 10: {
          // An existing nested message is kept, so a repeated field 1 merges into it instead of
          // replacing it.
          if (extensionInfo == null) {
            extensionInfo = new ExtensionInfo(1);
          }
          input.readMessage(extensionInfo);
          break;
        }
        case 16: {
          value = input.readInt32();
          break;
        }
        // 130 is 16 << 3 | 2; from field 16 on, the tag exceeds 127 and takes two varint bytes.
        case 130: {
          if (extensionValue == null) {
            extensionValue = new ExtensionValue();
          }
          input.readMessage(extensionValue);
          break;
        }
        case 138: {
          if (extensionList == null) {
            extensionList = new ExtensionList(0);
          }
          input.readMessage(extensionList);
          break;
        }
      }
    }
  }

  @Override
  public void writeTo(CodedOutputStream output) {
    if (extensionInfo != null) {
      output.writeMessage(1, extensionInfo);
    }
    if (value != null) {
      output.writeInt32(2, value);
    }
    if (extensionValue != null) {
      output.writeMessage(16, extensionValue);
    }
    if (extensionList != null) {
      output.writeMessage(17, extensionList);
    }
    super.writeTo(output);
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (extensionInfo != null) {
      size += CodedOutputStream.computeMessageSize(1, extensionInfo);
    }
    if (value != null) {
      size += CodedOutputStream.computeInt32Size(2, value);
    }
    if (extensionValue != null) {
      size += CodedOutputStream.computeMessageSize(16, extensionValue);
    }
    if (extensionList != null) {
      size += CodedOutputStream.computeMessageSize(17, extensionList);
    }
    return size;
  }

  }
