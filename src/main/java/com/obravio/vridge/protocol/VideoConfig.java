/*
 * Holds a Codec enum, three uint32 settings and a flag, width and height, a nested FrameInfo and a
 * raw byte payload as a protobuf-lite message, and records which fields are present in one bit
 * mask. Builders set codec, frameInfo, payload, width and height through private setters, each
 * after copyOnWrite. writeTo emits fields in field-number order, which differs from presence-bit
 * order, and getSerializedSize must add up exactly the same fields. Parsing in dynamicMethod maps
 * tags back to fields, while unmatched tags and codec numbers that Codec does not define are kept
 * as unknown fields.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Nine optional fields, with presence bits 0x01 (codec) to 0x40 (payload), then 0x80 (width) and
 * 0x100 (height). Field numbers are 2–8, 10 and 15, so the tags are not consecutive.
 */
public final class VideoConfig extends
        GeneratedMessageLite<
                VideoConfig, VideoConfig.VideoConfigBuilder> implements VideoConfigOrBuilder {
  /**
   * payload_ starts as the empty ByteString, so getPayload is non-null before any set; fields not
   * assigned here start at Java's defaults of 0 and false.
   */
  private VideoConfig() {
    payload_ = com.google.protobuf.ByteString.EMPTY;
    codec_ = 0;
    frameInfo_ = null;
    bitField0_ = 0;
    bitrate_ = 0;
    framerate_ = 0;
    quality_ = 0;
  }
  /**
   * Bits 0x01 to 0x40 follow declaration order, not field numbers; for example, with only width
   * and height set the mask is 0x80 | 0x100 = 0x180.
   */
  private int bitField0_;
  private int codec_;

  public boolean hasCodec() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }

  public Codec getCodec() {
    // A raw number that Codec cannot map reads as H264; parsing never stores such a number here,
    // because it goes to unknown fields.
    Codec result = Codec.forNumber(codec_);
    return result == null ? Codec.H264 : result;
  }


  private int bitrate_;

  public boolean hasBitrate() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }

  public int getBitrate() {
    return bitrate_;
  }

  private int framerate_;

  public boolean hasFramerate() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }

  public int getFramerate() {
    return framerate_;
  }

  private boolean lowLatency_;

  public boolean hasLowLatency() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }

  private int quality_;

  public boolean hasQuality() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }

  /**
   * The presence of frameInfo is tracked by bit 0x20.
   */
  private FrameInfo frameInfo_;

  public FrameInfo getFrameInfo() {
    // While frameInfo_ is null, the shared FrameInfo default is returned, so callers need no null
    // check.
    return frameInfo_ == null ? FrameInfo.getDefaultInstance() : frameInfo_;
  }

  private com.google.protobuf.ByteString payload_;

  public boolean hasPayload() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }

  public com.google.protobuf.ByteString getPayload() {
    return payload_;
  }

  // Video size in pixels: width is field 7 (bit 0x80), height field 8 (bit 0x100), both uint32.
  private int width_;

  public boolean hasWidth() {
    return ((bitField0_ & 0x00000080) == 0x00000080);
  }

  public int getWidth() {
    return width_;
  }

  private int height_;

  public boolean hasHeight() {
    return ((bitField0_ & 0x00000100) == 0x00000100);
  }

  public int getHeight() {
    return height_;
  }

  // Setters, used by the sending side only.
  private void setCodec(Codec value) {
    // Null is rejected before the bit is set, so a failed call leaves presence unchanged.
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0_ |= 0x00000001;
    codec_ = value.getNumber();
  }

  private void setFrameInfo(FrameInfo.FrameInfoBuilder builderForValue) {
    // The nested builder is built at this call, so the stored value is that builder's state at
    // this moment.
    frameInfo_ = builderForValue.build();
    bitField0_ |= 0x00000020;
  }

  private void setPayload(com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField0_ |= 0x00000040;
    payload_ = value;
  }

  private void setWidth(int value) {
    bitField0_ |= 0x00000080;
    width_ = value;
  }

  private void setHeight(int value) {
    bitField0_ |= 0x00000100;
    height_ = value;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in field-number order 2 to 8, then 10 and 15, so width and height (bits
    // 0x80 and 0x100) come before frameInfo (bit 0x20) and payload (bit 0x40).
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeEnum(2, codec_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      // uint32 encoding treats the int's bits as unsigned, so a negative int such as -1 goes out
      // as 4294967295 in 5 varint bytes.
      output.writeUInt32(3, bitrate_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeUInt32(4, framerate_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeBool(5, lowLatency_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeUInt32(6, quality_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeUInt32(7, width_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeUInt32(8, height_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeMessage(10, getFrameInfo());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeBytes(15, payload_);
    }
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 means the size has not been computed yet; after the first call the cached total is
    // returned directly.
    if (size != -1) return size;

    size = 0;
    // This must cover exactly the bits and field numbers that writeTo uses, or the cached size
    // would not match the bytes actually written.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeEnumSize(2, codec_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeUInt32Size(3, bitrate_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeUInt32Size(4, framerate_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeBoolSize(5, lowLatency_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeUInt32Size(6, quality_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      // For example, width 1920 adds 3: 1 byte for tag 56 and 2 varint bytes for 1920.
      size += CodedOutputStream
        .computeUInt32Size(7, width_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeUInt32Size(8, height_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeMessageSize(10, getFrameInfo());
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      // Length-prefixed: for example, a 1000-byte payload adds 1 tag byte, 2 length bytes and the
      // 1000 data bytes, 1003 in all.
      size += CodedOutputStream
        .computeBytesSize(15, payload_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Only codec, frameInfo, payload, width and height have setters here; each one calls copyOnWrite
   * so the builder writes to its own copy, and each returns this for chaining.
   */
  public static final class VideoConfigBuilder extends
  GeneratedMessageLite.Builder<
          VideoConfig, VideoConfigBuilder> implements
  VideoConfigOrBuilder {
    private VideoConfigBuilder() {
      super(DEFAULT_INSTANCE);
    }

    public VideoConfigBuilder setCodec(Codec value) {
      copyOnWrite();
      instance.setCodec(value);
      return this;
    }

    public VideoConfigBuilder setFrameInfo(FrameInfo.FrameInfoBuilder builderForValue) {
      copyOnWrite();
      instance.setFrameInfo(builderForValue);
      return this;
    }

    public VideoConfigBuilder setPayload(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setPayload(value);
      return this;
    }

    public VideoConfigBuilder setWidth(int value) {
      copyOnWrite();
      instance.setWidth(value);
      return this;
    }

    public VideoConfigBuilder setHeight(int value) {
      copyOnWrite();
      instance.setHeight(value);
      return this;
    }
  }
  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    // Runtime entry point for creating, merging, parsing and looking up the parser; any operation
    // without a case ends in UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new VideoConfig();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {

        return null;
      }
      case NEW_BUILDER: {
        return new VideoConfigBuilder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        VideoConfig other = (VideoConfig) arg1;
        // Each field goes to the visitor with both presence flags, and the result replaces this
        // message's value; codec is visited as its raw int.
        codec_ = visitor.visitInt(
            hasCodec(), codec_,
            other.hasCodec(), other.codec_);
        bitrate_ = visitor.visitInt(
            hasBitrate(), bitrate_,
            other.hasBitrate(), other.bitrate_);
        framerate_ = visitor.visitInt(
            hasFramerate(), framerate_,
            other.hasFramerate(), other.framerate_);
        lowLatency_ = visitor.visitBoolean(
            hasLowLatency(), lowLatency_,
            other.hasLowLatency(), other.lowLatency_);
        quality_ = visitor.visitInt(
            hasQuality(), quality_,
            other.hasQuality(), other.quality_);
        // frameInfo_ passes no flags, so whether each reference is null stands in for presence.
        frameInfo_ = visitor.visitMessage(frameInfo_, other.frameInfo_);
        payload_ = visitor.visitByteString(
            hasPayload(), payload_,
            other.hasPayload(), other.payload_);
        width_ = visitor.visitInt(
            hasWidth(), width_,
            other.hasWidth(), other.width_);
        height_ = visitor.visitInt(
            hasHeight(), height_,
            other.hasHeight(), other.height_);
        // The masks are OR-ed only after every field has been visited, because the visits read
        // this message's has-flags from before the merge; for example, 0x01 merged with 0x180
        // gives 0x181.
        if (visitor == MergeFromVisitor.INSTANCE) {
          bitField0_ |= other.bitField0_;

        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag is the field number shifted left by 3 plus the wire type: 16 is field 2 as a
            // varint, 82 is field 10 length-delimited, and 122 is field 15 length-delimited.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unmatched tags, for example field 9 as tag 72, are kept in unknownFields; a
                // false result, as for an end-group tag, stops the loop.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              case 16: {
                int rawValue = input.readEnum();
                // A number that Codec does not define is kept as unknown varint field 2, and
                // hasCodec stays false.
                if (Codec.forNumber(rawValue) == null) {
                  super.mergeVarintField(2, rawValue);
                } else {
                  bitField0_ |= 0x00000001;
                  codec_ = rawValue;
                }
                break;
              }
              case 24: {
                bitField0_ |= 0x00000002;
                // readUInt32 returns the raw 32 bits as an int, so wire values above 2147483647
                // read back as negative numbers.
                bitrate_ = input.readUInt32();
                break;
              }
              case 32: {
                bitField0_ |= 0x00000004;
                framerate_ = input.readUInt32();
                break;
              }
              case 40: {
                bitField0_ |= 0x00000008;
                lowLatency_ = input.readBool();
                break;
              }
              case 48: {
                bitField0_ |= 0x00000010;
                quality_ = input.readUInt32();
                break;
              }
              // 56 and 64: fields 7 (width) and 8 (height), varint.
              case 56: {
                bitField0_ |= 0x00000080;
                width_ = input.readUInt32();
                break;
              }
              case 64: {
                bitField0_ |= 0x00000100;
                height_ = input.readUInt32();
                break;
              }
              // A repeated frameInfo field is merged into the earlier one instead of replacing it.
              case 82: {
                FrameInfo.FrameInfoBuilder subBuilder = null;
                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                  subBuilder = frameInfo_.toBuilder();
                }
                frameInfo_ = input.readMessage(FrameInfo.getParser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(frameInfo_);
                  // buildPartial builds without checking for required fields.
                  frameInfo_ = subBuilder.buildPartial();
                }
                bitField0_ |= 0x00000020;
                break;
              }
              case 122: {
                bitField0_ |= 0x00000040;
                payload_ = input.readBytes();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // dynamicMethod declares no checked exceptions, so the error is wrapped and carries the
          // partly parsed message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Plain I/O errors are converted first, so the wrapped cause is an
          // InvalidProtocolBufferException in both paths.
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
        // falls through: parsing done, return the default instance
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile parser field: only early callers take the lock,
        // and the re-read inside it stops two parsers from being created.
        com.google.protobuf.Parser<VideoConfig> PARSER = parser;
        if (PARSER == null) {
          synchronized (VideoConfig.class) {
            PARSER = parser;
            if (PARSER == null) {
              PARSER = new  DefaultInstanceBasedParser<VideoConfig>(DEFAULT_INSTANCE);
              parser = PARSER;
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static final VideoConfig DEFAULT_INSTANCE ;
  static {
      // Created and frozen once at class load; builders and the parser are both based on it.
      DEFAULT_INSTANCE = new VideoConfig();
      DEFAULT_INSTANCE.makeImmutable();
  }

  public static VideoConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static VideoConfigBuilder newBuilder() {
    // toBuilder goes through the NEW_BUILDER case, so every builder starts from the frozen default
    // instance.
    return DEFAULT_INSTANCE.toBuilder();
  }

  private static volatile com.google.protobuf.Parser<VideoConfig> parser;

  public static com.google.protobuf.Parser<VideoConfig> getParser() {
    // Resolves through GET_PARSER and returns the single cached parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
