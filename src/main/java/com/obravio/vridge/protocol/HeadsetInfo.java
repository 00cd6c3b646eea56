/*
 * Holds three strings, a nested StreamConfig, a flag, two ints and a HeadsetType as a
 * protobuf-lite message, and records which fields are present in one bit mask. Builders reach the
 * private setters only after copyOnWrite, so each builder writes to its own copy instead of to the
 * frozen default instance. writeTo and getSerializedSize test the same presence bits in field
 * order 1 to 8. Parsing in dynamicMethod maps each wire tag back to a field and sets its bit,
 * while tags it has no case for, and device numbers HeadsetType does not define, are kept as
 * unknown fields and written back out.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Wire message with eight optional fields. Each field's presence is one bit in bitField0_, in
 * field-number order from 0x01 (name) to 0x80 (appVersion).
 */
public final class HeadsetInfo extends
        GeneratedMessageLite<
                HeadsetInfo, HeadsetInfo.HeadsetInfoBuilder> implements HeadsetInfoOrBuilder {
  /**
   * Strings start empty rather than null, so their getters return a non-null value before any
   * field is set; config_ stays null until it is set, merged or parsed.
   */
  private HeadsetInfo() {
    name_ = "";
    model_ = "";
    config_ = null;
    bitField0_ = 0;
    refreshRate_ = 0;
    sdkVersion_ = 0;
    device_ = 0;
    appVersion_ = "";
  }
  /**
   * Holds one presence bit per field, and the bit alone decides whether a field is written, not
   * whether its value differs from the default. For example, with name and device set the mask is
   * 0x01 | 0x40 = 0x41.
   */
  private int bitField0_;
  private java.lang.String name_;

  public boolean hasName() {
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }

  public java.lang.String getName() {
    return name_;
  }

  private java.lang.String model_;

  public boolean hasModel() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }

  public java.lang.String getModel() {
    return model_;
  }

  /**
   * Private, so it is reached only through the builder after copyOnWrite. Null is rejected before
   * the bit is set, so a failed call leaves presence unchanged.
   */
  private void setModel(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }

  bitField0_ |= 0x00000002;
    model_ = value;
  }

  private StreamConfig config_;

  public StreamConfig getConfig() {
    // While config_ is null, the shared StreamConfig default is returned, so callers never need a
    // null check.
    return config_ == null ? StreamConfig.getDefaultInstance() : config_;
  }

  private void setConfig(StreamConfig.StreamConfigBuilder builderForValue) {
  // The nested builder is built at this call, so the stored value reflects that builder's state at
  // this moment.
  config_ = builderForValue.build();
    bitField0_ |= 0x00000004;
  }

  private boolean supportsReprojection_;

  public boolean hasSupportsReprojection() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }

  private void setSupportsReprojection(boolean value) {
    bitField0_ |= 0x00000008;
    supportsReprojection_ = value;
  }

  private int refreshRate_;

  public boolean hasRefreshRate() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }

  private void setRefreshRate(int value) {
    bitField0_ |= 0x00000010;
    refreshRate_ = value;
  }

  private int sdkVersion_;

  public boolean hasSdkVersion() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }

  public int getSdkVersion() {
    return sdkVersion_;
  }

  private void setSdkVersion(int value) {
    bitField0_ |= 0x00000020;
    sdkVersion_ = value;
  }

  private int device_;

  public boolean hasDevice() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }

  public HeadsetType getDevice() {
    // device_ holds a raw number; one that HeadsetType cannot map reads as Daydream, just like an
    // unset field's 0.
    HeadsetType result = HeadsetType.forNumber(device_);
    return result == null ? HeadsetType.Daydream : result;
  }

  private void setDevice(HeadsetType value) {
    if (value == null) {
    throw new NullPointerException();
  }

  bitField0_ |= 0x00000040;
    device_ = value.getNumber();
  }

  private java.lang.String appVersion_;

  public boolean hasAppVersion() {
    return ((bitField0_ & 0x00000080) == 0x00000080);
  }

  public java.lang.String getAppVersion() {
    return appVersion_;
  }

  private void setAppVersion(
      java.lang.String value) {
    if (value == null) {
    throw new NullPointerException();
  }

  bitField0_ |= 0x00000080;
    appVersion_ = value;
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    // Each field is written only when its bit is set, in field-number order from 1 to 8, with a
    // string, nested message, bool, int32, enum or string encoding as declared.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      output.writeString(1, getName());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeString(2, getModel());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      // The nested message goes out length-prefixed, so its own serialized size is computed as
      // part of writing it.
      output.writeMessage(3, getConfig());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeBool(4, supportsReprojection_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      // int32 negatives are sign-extended, so a negative value costs 10 varint bytes plus the tag.
      output.writeInt32(5, refreshRate_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeInt32(6, sdkVersion_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      // Parsing stores only numbers that HeadsetType defines in device_; any other number lives in
      // unknownFields and is written out from there.
      output.writeEnum(7, device_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeString(8, getAppVersion());
    }
    // Unknown fields come after the known ones, so parsing and then writing keeps fields this
    // class does not define.
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    // -1 means the size has not been computed yet; after the first call the cached total is
    // returned directly.
    if (size != -1) return size;

    size = 0;
    // This must test the same bits and use the same field numbers as writeTo, or the cached size
    // would not match the bytes actually written.
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      size += CodedOutputStream
        .computeStringSize(1, getName());
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeStringSize(2, getModel());
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeMessageSize(3, getConfig());
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeBoolSize(4, supportsReprojection_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      // For example, refreshRate 90 costs 1 byte of tag plus 1 byte of varint, adding 2.
      size += CodedOutputStream
        .computeInt32Size(5, refreshRate_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeInt32Size(6, sdkVersion_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeEnumSize(7, device_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeStringSize(8, getAppVersion());
    }
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static HeadsetInfoBuilder newBuilder() {
    // toBuilder goes through the NEW_BUILDER case, so every builder starts from the frozen default
    // instance.
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Each setter calls copyOnWrite before touching instance, so the builder writes to its own copy
   * and not to a message it shares; every setter returns this for chaining.
   */
  public static final class HeadsetInfoBuilder extends
  GeneratedMessageLite.Builder<
          HeadsetInfo, HeadsetInfoBuilder> implements
  HeadsetInfoOrBuilder {
    // Construct using com.obravio.vridge.protocol.HeadsetInfo.newBuilder()
    private HeadsetInfoBuilder() {
      super(DEFAULT_INSTANCE);
    }


    public HeadsetInfoBuilder setModel(
        java.lang.String value) {
      copyOnWrite();
      instance.setModel(value);
      return this;
    }

    public HeadsetInfoBuilder setConfig(StreamConfig.StreamConfigBuilder builderForValue) {
      copyOnWrite();
      instance.setConfig(builderForValue);
      return this;
    }

    public HeadsetInfoBuilder setSupportsReprojection(boolean value) {
      copyOnWrite();
      instance.setSupportsReprojection(value);
      return this;
    }

    public HeadsetInfoBuilder setRefreshRate(int value) {
      copyOnWrite();
      instance.setRefreshRate(value);
      return this;
    }

    public HeadsetInfoBuilder setSdkVersion(int value) {
      copyOnWrite();
      instance.setSdkVersion(value);
      return this;
    }

    public HeadsetInfoBuilder setDevice(HeadsetType value) {
      copyOnWrite();
      instance.setDevice(value);
      return this;
    }

    public HeadsetInfoBuilder setAppVersion(
        java.lang.String value) {
      copyOnWrite();
      instance.setAppVersion(value);
      return this;
    }
  }
  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    // Single entry point the protobuf-lite runtime uses for creating, merging, parsing and looking
    // up the parser; any operation without a case throws UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new HeadsetInfo();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {

        return null;
      }
      case NEW_BUILDER: {
        return new HeadsetInfoBuilder();
      }
      case VISIT: {
        // Each field pair goes to the visitor together with both presence flags, and the visitor's
        // result replaces this message's value.
        Visitor visitor = (Visitor) arg0;
        HeadsetInfo other = (HeadsetInfo) arg1;
        name_ = visitor.visitString(
            hasName(), name_,
            other.hasName(), other.name_);
        model_ = visitor.visitString(
            hasModel(), model_,
            other.hasModel(), other.model_);
        // config_ is passed with no flags, so whether each reference is null stands in for
        // presence.
        config_ = visitor.visitMessage(config_, other.config_);
        supportsReprojection_ = visitor.visitBoolean(
            hasSupportsReprojection(), supportsReprojection_,
            other.hasSupportsReprojection(), other.supportsReprojection_);
        refreshRate_ = visitor.visitInt(
            hasRefreshRate(), refreshRate_,
            other.hasRefreshRate(), other.refreshRate_);
        sdkVersion_ = visitor.visitInt(
            hasSdkVersion(), sdkVersion_,
            other.hasSdkVersion(), other.sdkVersion_);
        device_ = visitor.visitInt(
            hasDevice(), device_,
            other.hasDevice(), other.device_);
        appVersion_ = visitor.visitString(
            hasAppVersion(), appVersion_,
            other.hasAppVersion(), other.appVersion_);
        // The masks are OR-ed only after every field has been visited, because the visits above
        // read this message's has-flags as they stood before the merge. For example, 0x03 merged
        // with 0x50 gives 0x53.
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
            // A tag is the field number shifted left by 3 plus the wire type: 10 is field 1 with
            // type 2 (length-delimited), and 40 is field 5 with type 0 (varint).
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Tags with no case, such as field 9, are stored in unknownFields; a false result,
                // as for an end-group tag, ends parsing.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
              case 10: {
                java.lang.String s = input.readString();
                // The bit is set only after readString returns, so if reading the string throws,
                // hasName stays as it was.
                bitField0_ |= 0x00000001;
                name_ = s;
                break;
              }
              case 18: {
                java.lang.String s = input.readString();
                bitField0_ |= 0x00000002;
                model_ = s;
                break;
              }
              case 26: {
                // A second field-3 entry is merged into the config already held rather than
                // replacing it: the old value is copied into a builder first, and the newly read
                // one is then merged over it.
                StreamConfig.StreamConfigBuilder subBuilder = null;
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                  subBuilder = config_.toBuilder();
                }
                config_ = input.readMessage(StreamConfig.getParser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom(config_);
                  // buildPartial builds without checking for required fields.
                  config_ = subBuilder.buildPartial();
                }
                bitField0_ |= 0x00000004;
                break;
              }
              case 32: {
                bitField0_ |= 0x00000008;
                supportsReprojection_ = input.readBool();
                break;
              }
              case 40: {
                bitField0_ |= 0x00000010;
                refreshRate_ = input.readInt32();
                break;
              }
              case 48: {
                bitField0_ |= 0x00000020;
                sdkVersion_ = input.readInt32();
                break;
              }
              case 56: {
                int rawValue = input.readEnum();
                // For example, raw value 5 has no HeadsetType, so it is kept as unknown varint
                // field 7, hasDevice stays false, and writeTo emits it among the unknown fields.
                if (HeadsetType.forNumber(rawValue) == null) {
                  super.mergeVarintField(7, rawValue);
                } else {
                  bitField0_ |= 0x00000040;
                  device_ = rawValue;
                }
                break;
              }
              case 66: {
                java.lang.String s = input.readString();
                bitField0_ |= 0x00000080;
                appVersion_ = s;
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
        com.google.protobuf.Parser<HeadsetInfo> PARSER = parser;
        if (PARSER == null) {
          synchronized (HeadsetInfo.class) {
            PARSER = parser;
            if (PARSER == null) {
              PARSER = new  DefaultInstanceBasedParser<HeadsetInfo>(DEFAULT_INSTANCE);
              parser = PARSER;
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static final HeadsetInfo DEFAULT_INSTANCE ;
  static {
      // Created and frozen once at class load; builders and the parser are both based on it.
      DEFAULT_INSTANCE = new HeadsetInfo();
      DEFAULT_INSTANCE.makeImmutable();
  }

  public static HeadsetInfo getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<HeadsetInfo> parser;

  public static com.google.protobuf.Parser<HeadsetInfo> getParser() {
    // Resolves through GET_PARSER and returns the single cached parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
