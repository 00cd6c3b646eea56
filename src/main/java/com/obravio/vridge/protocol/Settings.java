/*
 * Carries the reply to a discovery beacon: the app's package name, the device model, a version
 * string and the beacon's request id. It is a protobuf-lite message with explicit presence.
 * Builder setters copy the frozen default instance before the first change, then call private
 * setters that reject null strings and set a presence bit. writeTo and getSerializedSize emit only
 * fields whose bit is set, and dynamicMethod parses tags 10, 18, 26 and 32 back into the same
 * fields while keeping all other tags as unknown fields.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Beacon response: 1 packageName, 2 deviceModel, 3 versionInfo (strings) and 4 requestId
 * (uint32, copied from the beacon's Header).
 */
public final class Settings extends
        GeneratedMessageLite<Settings, Settings.Builder> implements
        SettingsOrBuilder {
    private static final Settings defaultInstance;
    /**
     * Created on the first GET_PARSER request; volatile so the double-checked lock there hands
     * every thread the same finished parser.
     */
    private static volatile com.google.protobuf.Parser<Settings> PARSER;

    static {
        defaultInstance = new Settings();
        // Makes the shared default read-only; every Builder starts from it and copies it before
        // the first change.
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 packageName, 0x2 deviceModel, 0x4 versionInfo, 0x8 requestId.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    /**
     * Defaults to an empty string rather than null; hasPackageName, not an empty value, tells
     * whether field 1 was sent.
     */
    private String packageName_ = ""; // 1: application package
    private String deviceModel_ = ""; // 2: Build.MODEL
    private String versionInfo_ = ""; // 3: "versionName (versionCode)"
    /**
     * Holds an unsigned 32-bit value in a signed int: a wire value of 4294967295 reads back as -1,
     * and -1 set here is written as that same five-byte varint.
     */
    private int requestId_; // 4: beacon request id

    private Settings() {
    }

    public static Settings getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<Settings> getParser() {
        return defaultInstance.getParserForType();
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public boolean hasPackageName() {
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    public String getPackageName() {
        return packageName_;
    }

    private void setPackageName(String value) {
        // Null is refused before the bit is set, so the message keeps its previous state; an empty
        // string is accepted and marks the field present.
        if (value == null) {
            throw new NullPointerException();
        }
        presenceBits |= 0x00000001;
        packageName_ = value;
    }

    public boolean hasDeviceModel() {
        return ((presenceBits & 0x00000002) == 0x00000002);
    }

    public String getDeviceModel() {
        return deviceModel_;
    }

    private void setDeviceModel(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        presenceBits |= 0x00000002;
        deviceModel_ = value;
    }

    public boolean hasVersionInfo() {
        return ((presenceBits & 0x00000004) == 0x00000004);
    }

    public String getVersionInfo() {
        return versionInfo_;
    }

    private void setVersionInfo(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        presenceBits |= 0x00000004;
        versionInfo_ = value;
    }

    public boolean hasRequestId() {
        return ((presenceBits & 0x00000008) == 0x00000008);
    }

    public int getRequestId() {
        return requestId_;
    }

    /**
     * Any int is accepted; negative values are treated as unsigned when written.
     */
    private void setRequestId(int value) {
        presenceBits |= 0x00000008;
        requestId_ = value;
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            // A set packageName of "abc" takes five bytes: tag 10, length 3, then the three UTF-8
            // bytes; a set empty string still takes two.
            output.writeString(1, packageName_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            output.writeString(2, deviceModel_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            output.writeString(3, versionInfo_);
        }
        if (((presenceBits & 0x00000008) == 0x00000008)) {
            // writeUInt32 treats the int as unsigned, so any negative value costs the full five
            // varint bytes after the tag.
            output.writeUInt32(4, requestId_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet counted; the cached total is reused afterwards, which holds only
        // because a built message no longer changes.
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeStringSize(1, packageName_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeStringSize(2, deviceModel_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeStringSize(3, versionInfo_);
        }
        if (((presenceBits & 0x00000008) == 0x00000008)) {
            // Must agree with writeUInt32 above: 300 counts 3 bytes (tag plus two varint bytes)
            // and -1 counts 6.
            size += CodedOutputStream
                    .computeUInt32Size(4, requestId_);
        }
        // Unknown fields kept from parsing are counted too, because writeTo emits them after the
        // known fields.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Settings();
            }
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Settings other = (Settings) arg1;
                // With the merge visitor each string takes other's value where other has it set
                // and keeps this one's otherwise; other visitors only compare.
                packageName_ = visitor.visitString(hasPackageName(), packageName_,
                        other.hasPackageName(), other.packageName_);
                deviceModel_ = visitor.visitString(hasDeviceModel(), deviceModel_,
                        other.hasDeviceModel(), other.deviceModel_);
                versionInfo_ = visitor.visitString(hasVersionInfo(), versionInfo_,
                        other.hasVersionInfo(), other.versionInfo_);
                requestId_ = visitor.visitInt(hasRequestId(), requestId_,
                        other.hasRequestId(), other.requestId_);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    // Without this OR, merged values would be stored but writeTo and the has
                    // methods would still treat them as unset.
                    presenceBits |= other.presenceBits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // A zero tag means the input is exhausted; the default case's place
                            // among the cases does not affect matching.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Tags for other fields are kept in unknownFields so writeTo emits
                                // them again; false means an end-group tag closed this message.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 10 = field 1 << 3 | length-delimited (2).
                            case 10: {
                                presenceBits |= 0x00000001;
                                // readString decodes the bytes as UTF-8; a second tag 10 in the
                                // same input replaces the earlier name.
                                packageName_ = input.readString();
                                break;
                            }
                            // 18 = field 2 << 3 | length-delimited (2).
                            case 18: {
                                presenceBits |= 0x00000002;
                                deviceModel_ = input.readString();
                                break;
                            }
                            // 26 = field 3 << 3 | length-delimited (2).
                            case 26: {
                                presenceBits |= 0x00000004;
                                versionInfo_ = input.readString();
                                break;
                            }
                            // 32 = field 4 << 3 | varint (0).
                            case 32: {
                                presenceBits |= 0x00000008;
                                // readUInt32 returns the raw 32 bits, which matches the signed
                                // storage described on requestId_.
                                requestId_ = input.readUInt32();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped as unchecked because dynamicMethod declares no checked
                        // exceptions; the partly filled message travels with the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Plain I/O errors become the same protocol exception type before
                        // wrapping, so callers handle one kind of failure.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM falls into this case after its loop ends.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // The unsynchronized test skips the lock once PARSER exists; the second test
                // inside the lock keeps racing threads from creating two.
                if (PARSER == null) {
                    synchronized (Settings.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(
                                    defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached for any request kind the switch does not handle.
        throw new UnsupportedOperationException();
    }

    /**
     * Each setter copies the instance before its first change, so a message already returned by
     * build() is never altered.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<Settings, Settings.Builder>
            implements SettingsOrBuilder {
        private Builder() {
            super(defaultInstance);
        }

        public Builder setPackageName(String value) {
            copyOnWrite();
            instance.setPackageName(value);
            return this;
        }

        public Builder setDeviceModel(String value) {
            copyOnWrite();
            instance.setDeviceModel(value);
            return this;
        }

        public Builder setVersionInfo(String value) {
            copyOnWrite();
            instance.setVersionInfo(value);
            return this;
        }

        public Builder setRequestId(int value) {
            // For example, newBuilder().setRequestId(7).build() has presence bits 0x8 and
            // serializes to two bytes, tag 32 followed by 7.
            copyOnWrite();
            instance.setRequestId(value);
            return this;
        }
    }
}
