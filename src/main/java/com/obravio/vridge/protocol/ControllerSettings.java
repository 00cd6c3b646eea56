/*
 * Protobuf lite message with one optional bytes field, payload, numbered 15. Presence is tracked
 * in a bit field that parsing or merging sets. writeTo and getSerializedSize emit the field only
 * when that bit is set, and dynamicMethod is the single dispatch point the protobuf runtime uses
 * to create, merge and parse instances and to look up parsers.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.GeneratedMessageLite;

public final class ControllerSettings extends
    GeneratedMessageLite<
        ControllerSettings, ControllerSettings.Builder> implements
    ControllerSettingsOrBuilder {
  private ControllerSettings() {
    // An unset payload reads as the empty ByteString rather than null.
    payload_ = com.google.protobuf.ByteString.EMPTY;
  }
  /**
   * Bit 0 marks payload as present; no other bits are used.
   */
  private int bitField;
  /**
   * <code>optional bytes payload = 15;</code>
   */
  private com.google.protobuf.ByteString payload_;
  /**
   * <code>optional bytes payload = 15;</code>
   */
  public boolean hasPayload() {
    return ((bitField & 0x00000001) == 0x00000001);
  }
  /**
   * <code>optional bytes payload = 15;</code>
   */
  public com.google.protobuf.ByteString getPayload() {
    return payload_;
  }

  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    if (((bitField & 0x00000001) == 0x00000001)) {
      output.writeBytes(15, payload_);
    }
    // Unknown fields read during parsing are written back, so they survive a round trip.
    unknownFields.writeTo(output);
  }

  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // The size is computed once and cached; -1 means it has not been computed yet.
    if (size != -1) return size;

    size = 0;
    if (((bitField & 0x00000001) == 0x00000001)) {
      size += com.google.protobuf.CodedOutputStream
        .computeBytesSize(15, payload_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ControllerSettings();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        ControllerSettings other = (ControllerSettings) arg1;
        payload_ = visitor.visitByteString(
            hasPayload(), payload_,
            other.hasPayload(), other.payload_);
        // Presence bits are OR-ed only for a merge visitor, so merging keeps fields that are set
        // on either side.
        if (visitor == MergeFromVisitor
            .INSTANCE) {
          bitField |= other.bitField;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        com.google.protobuf.CodedInputStream input =
            (com.google.protobuf.CodedInputStream) arg0;
        com.google.protobuf.ExtensionRegistryLite extensionRegistry =
            (com.google.protobuf.ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              // Tag 0 marks the end of input.
              case 0:
                done = true;
                break;
              default: {
                // Unrecognized tags are kept as unknown fields, and parsing stops when one cannot
                // be skipped, such as an end-group tag.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              // Tag 122 is field 15 with wire type 2 (15 << 3 | 2), the length-delimited encoding
              // used for bytes.
              case 122: {
                bitField |= 0x00000001;
                payload_ = input.readBytes();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // Errors are wrapped in a RuntimeException that carries the partly parsed message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER creates one shared parser lazily.
        if (PARSER == null) {    synchronized (ControllerSettings.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      default: {
        throw new UnsupportedOperationException();
      }
    }
  }


  private static final ControllerSettings DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ControllerSettings();
    // The default instance is frozen so that shared use cannot modify it.
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static ControllerSettings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<ControllerSettings> PARSER;

  public static com.google.protobuf.Parser<ControllerSettings> getParser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        ControllerSettings, Builder> implements
      ControllerSettingsOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }
}
