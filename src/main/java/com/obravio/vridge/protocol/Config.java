/*
 * Protobuf-lite message for one control command: a control type, an active flag and a Tuning
 * sub-message. Each field is tracked by a presence bit, so only fields that were set are written
 * and counted. A built instance is never changed: Builder copies before each change. The
 * GeneratedMessageLite base calls dynamicMethod with a MethodToInvoke to create, merge, parse and
 * visit instances. The immutable default instance is the template for every Builder and for the
 * parser.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Control message on channel 20: 1 controlType (ControlType), 2 active (bool), 3 tuning
 * (Tuning, sent with SetRemoteSetings).
 */
public final class Config extends
        GeneratedMessageLite<Config, Config.Builder> implements
        ConfigOrBuilder {
    /**
     * Shared empty message made immutable in the static block; every Builder starts from it, and
     * the parser creates new instances through it.
     */
    private static final Config defaultInstance;
    /**
     * Created lazily by GET_PARSER under double-checked locking; volatile so a thread that sees it
     * non-null also sees it fully built.
     */
    private static volatile com.google.protobuf.Parser<Config> PARSER;

    static {
        defaultInstance = new Config();
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 controlType, 0x2 active, 0x4 tuning.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    private int controlType_; // 1, ControlType number: what this control message asks
    private boolean active_; // 2: flag for SetTrackingOnly / NotifyStreamActive
    private Tuning tuning_; // 3: remote settings

    private Config() {
    }

    public static Config getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<Config> getParser() {
        return defaultInstance.getParserForType();
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public boolean hasControlType() {
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    /**
     * An unset field or a number ControlType does not list reads back as SetTrackingOnly.
     */
    public ControlType getControlType() {
        ControlType result = ControlType.forNumber(controlType_);
        return result == null ? ControlType.SetTrackingOnly : result;
    }

    private void setControlType(ControlType value) {
        // Null is refused before any bit is set, so a failed call leaves the message unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        presenceBits |= 0x00000001;
        controlType_ = value.getNumber();
    }

    public boolean hasActive() {
        return ((presenceBits & 0x00000002) == 0x00000002);
    }

    public boolean isActive() {
        return active_;
    }

    private void setActive(boolean value) {
        presenceBits |= 0x00000002;
        active_ = value;
    }

    public boolean hasTuning() {
        return ((presenceBits & 0x00000004) == 0x00000004);
    }

    public Tuning getTuning() {
        return tuning_ == null ? Tuning.getDefaultInstance() : tuning_;
    }

    private void setTuning(Tuning value) {
        if (value == null) {
            throw new NullPointerException();
        }
        tuning_ = value;
        presenceBits |= 0x00000004;
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Example: with only a control type whose number is below 128, the output is tag byte 8
        // followed by one varint byte, two bytes in all, matching what getSerializedSize computes.
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            output.writeEnum(1, controlType_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            output.writeBool(2, active_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            // The bit is only set together with a non-null Tuning, so this writes the stored
            // Tuning as a length prefix followed by its bytes.
            output.writeMessage(3, getTuning());
        }
        // Unknown fields, such as a control type number that the parser did not recognise, are
        // written back, so a parse and re-serialise round trip keeps them.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks the size as not yet computed. Caching is sound because a built message does not
        // change.
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeEnumSize(1, controlType_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBoolSize(2, active_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeMessageSize(3, getTuning());
        }
        // The unknown fields must be counted here, as writeTo writes them, or length prefixes
        // computed from this size would be wrong.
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
                return new Config();
            }
            // A non-null result is read as initialized; no field here is required, so every
            // instance qualifies.
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: no field holds a mutable collection.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Config other = (Config) arg1;
                // Each scalar takes its value from this or the other message as the visitor
                // decides, based on both messages' presence flags.
                controlType_ = visitor.visitInt(hasControlType(), controlType_,
                        other.hasControlType(), other.controlType_);
                active_ = visitor.visitBoolean(hasActive(), active_,
                        other.hasActive(), other.active_);
                tuning_ = visitor.visitMessage(tuning_, other.tuning_);
                // Presence bits are combined only for a merge; other visitors leave this message's
                // bits as they are.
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
                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // An unrecognised tag is kept as an unknown field; false (an
                                // end-group tag) also ends this message.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 = field 1 << 3 | varint (0).
                            case 8: {
                                int rawValue = input.readEnum();
                                // A number ControlType does not list is kept as unknown varint
                                // field 1 without the presence bit. hasControlType therefore stays
                                // false, while writeTo still emits the raw value.
                                if (ControlType.forNumber(rawValue) == null) {
                                    super.mergeVarintField(1, rawValue);
                                } else {
                                    presenceBits |= 0x00000001;
                                    controlType_ = rawValue;
                                }
                                break;
                            }
                            // 16 = field 2 << 3 | varint (0).
                            case 16: {
                                presenceBits |= 0x00000002;
                                active_ = input.readBool();
                                break;
                            }
                            // 26 = field 3 << 3 | length-delimited (2).
                            case 26: {
                                Tuning.TuningBuilder subBuilder = null;
                                // A second field 3 in the same input is merged field by field into
                                // the Tuning already read, rather than replacing it.
                                if (((presenceBits & 0x00000004) == 0x00000004)) {
                                    subBuilder = tuning_.toBuilder();
                                }
                                tuning_ = input.readMessage(Tuning.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(tuning_);
                                    tuning_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000004;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave dynamicMethod as RuntimeException wrapping an
                        // InvalidProtocolBufferException that carries this partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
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
                // The lock is taken only while PARSER is still null, so only the first callers
                // contend for it.
                if (PARSER == null) {
                    synchronized (Config.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(
                                    defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached only for a MethodToInvoke with no case above.
        throw new UnsupportedOperationException();
    }

    /**
     * Each setter copies the instance before its first change, so a message already returned by
     * build() is never altered.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<Config, Config.Builder>
            implements ConfigOrBuilder {
        private Builder() {
            super(defaultInstance);
        }

        /**
         * A null value throws NullPointerException from the message setter after the copy is made,
         * leaving the fields set earlier as they were.
         */
        public Builder setControlType(ControlType value) {
            copyOnWrite();
            instance.setControlType(value);
            return this;
        }

        public Builder setActive(boolean value) {
            copyOnWrite();
            instance.setActive(value);
            return this;
        }

        public Builder setTuning(Tuning value) {
            copyOnWrite();
            instance.setTuning(value);
            return this;
        }
    }
}
