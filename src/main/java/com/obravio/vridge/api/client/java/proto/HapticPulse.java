/*
 * Protobuf-lite message for one haptic pulse: three optional uint32 fields plus any unknown fields
 * kept from parsing. Messages cannot be changed by callers; values are set only through
 * HapticPulseBuilder, which edits a private copy. The lite runtime drives parsing, merging and
 * builder creation through dynamicMethod. writeTo, getSerializedSize and the stream parser all key
 * on the same presence bits, so a field is written only if it was set or parsed.
 */
package com.obravio.vridge.api.client.java.proto;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Protobuf type {@code HapticPulse}: 1 controllerId, 2 lengthUs and 3 timestampUs (uint32).
 */
public final class HapticPulse extends
        GeneratedMessageLite<HapticPulse, HapticPulse.HapticPulseBuilder> implements
        HapticPulseOrBuilder {
    /**
     * Shared empty, immutable message that seeds every builder and the parser and is returned for
     * GET_DEFAULT_INSTANCE.
     */
    private static final HapticPulse defaultInstance;
    /**
     * Created lazily by GET_PARSER; volatile so the double-checked lock publishes a fully built
     * parser.
     */
    private static volatile com.google.protobuf.Parser<HapticPulse> PARSER;

    static {
        defaultInstance = new HapticPulse();
        // Built in the static initializer so it exists before newBuilder, parser or any
        // dynamicMethod call uses it.
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 controllerId, 0x2 lengthUs, 0x4 timestampUs.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    /**
     * uint32 values are kept in a Java int, so values above 2147483647 read back negative although
     * their bits are intact.
     */
    private int controllerId_; // 1: controller the pulse is for
    private int lengthUs_; // 2: pulse length in microseconds
    private int timestampUs_; // 3: pulse time in microseconds

    private HapticPulse() {
    }

    public static HapticPulse getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<HapticPulse> parser() {
        return defaultInstance.getParserForType();
    }

    public static HapticPulseBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public boolean hasControllerId() {
        // Distinguishes a field set to 0 from one never set; getControllerId returns 0 in both
        // cases.
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    public int getControllerId() {
        return controllerId_;
    }

    /**
     * Private setters are reached only through the builder, which copies the instance first.
     */
    private void setControllerId(int value) {
        presenceBits |= 0x00000001;
        controllerId_ = value;
    }

    public boolean hasLengthUs() {
        return ((presenceBits & 0x00000002) == 0x00000002);
    }

    public int getLengthUs() {
        return lengthUs_;
    }

    private void setLengthUs(int value) {
        presenceBits |= 0x00000002;
        lengthUs_ = value;
    }

    public boolean hasTimestampUs() {
        return ((presenceBits & 0x00000004) == 0x00000004);
    }

    public int getTimestampUs() {
        return timestampUs_;
    }

    private void setTimestampUs(int value) {
        presenceBits |= 0x00000004;
        timestampUs_ = value;
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Unset fields are skipped entirely, so an empty message writes only its unknown fields.
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            output.writeUInt32(1, controllerId_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            output.writeUInt32(2, lengthUs_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            output.writeUInt32(3, timestampUs_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not computed yet; the result is cached because the message does not change
        // after build.
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            // Each field costs one tag byte plus its varint: controllerId 1 takes 2 bytes and
            // lengthUs 20000 takes 1 + 3 = 4, so a message with just these two and no unknowns is
            // 6 bytes.
            size += CodedOutputStream
                    .computeUInt32Size(1, controllerId_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeUInt32Size(2, lengthUs_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeUInt32Size(3, timestampUs_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // Single entry point the lite runtime calls to create, visit, parse or describe messages;
        // any value not handled ends in UnsupportedOperationException.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new HapticPulse();
            }
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new HapticPulseBuilder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                HapticPulse other = (HapticPulse) arg1;
                // visitInt chooses each field's value from this and other according to the
                // visitor, using both presence flags.
                controllerId_ = visitor.visitInt(hasControllerId(), controllerId_,
                        other.hasControllerId(), other.controllerId_);
                lengthUs_ = visitor.visitInt(hasLengthUs(), lengthUs_,
                        other.hasLengthUs(), other.lengthUs_);
                timestampUs_ = visitor.visitInt(hasTimestampUs(), timestampUs_,
                        other.hasTimestampUs(), other.timestampUs_);
                // Only a merge adds other's presence bits; other visitors leave them as they are.
                if (visitor == MergeFromVisitor.INSTANCE) {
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
                        // readTag returns 0 at the end of the input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unrecognized fields are stored in unknownFields so writeTo can
                                // emit them again; a false result stops parsing.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 = field 1 << 3 | varint (0).
                            case 8: {
                                presenceBits |= 0x00000001;
                                // A repeated field number overwrites the earlier value, so the
                                // last occurrence wins.
                                controllerId_ = input.readUInt32();
                                break;
                            }
                            // 16 = field 2 << 3 | varint (0).
                            case 16: {
                                presenceBits |= 0x00000002;
                                lengthUs_ = input.readUInt32();
                                break;
                            }
                            // 24 = field 3 << 3 | varint (0).
                            case 24: {
                                presenceBits |= 0x00000004;
                                timestampUs_ = input.readUInt32();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors leave as a RuntimeException carrying the partly parsed message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Plain I/O failures are first turned into InvalidProtocolBufferException,
                        // so callers see a single exception type.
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
                // Double-checked: the unlocked read avoids locking once the parser exists, and the
                // locked read stops two threads from both creating it.
                if (PARSER == null) {
                    synchronized (HapticPulse.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(
                                    defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Each setter copies the instance before its first change, so a message already returned by
     * build() is never altered.
     */
    public static final class HapticPulseBuilder extends
            GeneratedMessageLite.Builder<HapticPulse, HapticPulse.HapticPulseBuilder>
            implements HapticPulseOrBuilder {
        private HapticPulseBuilder() {
            // Starts from the shared default; copyOnWrite in each setter replaces it with a
            // private mutable copy before writing.
            super(defaultInstance);
        }

        public HapticPulseBuilder setControllerId(int value) {
            copyOnWrite();
            instance.setControllerId(value);
            return this;
        }

        public HapticPulseBuilder setLengthUs(int value) {
            copyOnWrite();
            instance.setLengthUs(value);
            return this;
        }

        public HapticPulseBuilder setTimestampUs(int value) {
            copyOnWrite();
            instance.setTimestampUs(value);
            return this;
        }
    }
}
