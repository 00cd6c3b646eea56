/*
 * Holds the NOLO options carried inside Tuning as an immutable protobuf-lite message with explicit
 * field presence. A shared frozen default instance seeds every Builder, and Builder setters copy
 * that instance before calling the private setters, which store a value and set its presence bit.
 * writeTo and getSerializedSize emit only the fields whose bit is set. dynamicMethod answers the
 * runtime's requests for new instances, merging, stream parsing and the lazily created parser.
 * Field 5 numbers that VelocityMode doesn't know are kept as unknown fields, so they survive a
 * parse and are written out again.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * NOLO options inside Tuning: 1 enabled, 2 topdown, 3 haptic (bool), 4 filter (int32, filter
 * window), 5 throwMode (VelocityMode), 6 rotation (bool).
 */
public final class Options extends
        GeneratedMessageLite<Options, Options.Builder> implements
        OptionsOrBuilder {
    /**
     * Frozen in the static block before any builder or parser uses it; getDefaultInstance,
     * newBuilder, the Builder constructor and GET_PARSER all share this one object.
     */
    private static final Options defaultInstance;
    /**
     * Created on the first GET_PARSER request; volatile so the double-checked lock there publishes
     * a fully built parser to other threads.
     */
    private static volatile com.google.protobuf.Parser<Options> PARSER;

    static {
        defaultInstance = new Options();
        // Marks the shared instance read-only, so copyOnWrite in Builder copies it instead of
        // changing the object every caller sees.
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 enabled, 0x2 topdown, 0x4 haptic, 0x8 filter, 0x10 throwMode, 0x20 rotation.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    private boolean enabled_; // 1: NOLO enabled
    private boolean topdown_; // 2: mirrored / velocity axis swap
    private boolean haptic_; // 3: haptics enabled
    private int filter_; // 4: filter window
    /**
     * Kept as the raw enum number so the visitor and stream code can treat it as a plain int;
     * setThrowMode and parsing store only numbers VelocityMode lists.
     */
    private int throwMode_; // 5, VelocityMode number: when velocity is sent
    private boolean rotation_; // 6: NOLO rotation enabled

    /**
     * Private: instances come only from the default instance, the runtime's NEW_MUTABLE_INSTANCE
     * request or parsing.
     */
    private Options() {
    }

    public static Options getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<Options> getParser() {
        return defaultInstance.getParserForType();
    }

    public static Builder newBuilder() {
        // Starts from the frozen default, so a fresh builder has every presence bit clear and
        // writes nothing until a setter runs.
        return defaultInstance.toBuilder();
    }

    public boolean hasEnabled() {
        // True only after a setter or parsing stored the field, even when the stored value is
        // false, which getEnabled alone cannot tell apart from unset.
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    public boolean getEnabled() {
        return enabled_;
    }

    /**
     * Private so changes happen only through Builder, which copies first; the bit makes writeTo
     * emit field 1 even when value is false.
     */
    private void setEnabled(boolean value) {
        presenceBits |= 0x00000001;
        enabled_ = value;
    }

    public boolean hasTopdown() {
        return ((presenceBits & 0x00000002) == 0x00000002);
    }

    public boolean getTopdown() {
        return topdown_;
    }

    private void setTopdown(boolean value) {
        presenceBits |= 0x00000002;
        topdown_ = value;
    }

    public boolean hasHaptic() {
        return ((presenceBits & 0x00000004) == 0x00000004);
    }

    public boolean getHaptic() {
        return haptic_;
    }

    private void setHaptic(boolean value) {
        presenceBits |= 0x00000004;
        haptic_ = value;
    }

    public boolean hasFilter() {
        return ((presenceBits & 0x00000008) == 0x00000008);
    }

    public int getFilter() {
        return filter_;
    }

    public boolean hasThrowMode() {
        return ((presenceBits & 0x00000010) == 0x00000010);
    }

    /**
     * An unset field or a number VelocityMode does not list reads back as WhenHeld.
     */
    public VelocityMode getThrowMode() {
        VelocityMode result = VelocityMode.forNumber(throwMode_);
        return result == null ? VelocityMode.WhenHeld : result;
    }

    private void setThrowMode(VelocityMode value) {
        // Null is rejected before the bit is set, so a failed call leaves the message unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        presenceBits |= 0x00000010;
        throwMode_ = value.getNumber();
    }

    public boolean hasRotation() {
        return ((presenceBits & 0x00000020) == 0x00000020);
    }

    public boolean getRotation() {
        return rotation_;
    }

    private void setRotation(boolean value) {
        presenceBits |= 0x00000020;
        rotation_ = value;
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Only fields with their presence bit set are written; with just enabled set to true the
        // output is two bytes, tag 8 followed by 1.
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            output.writeBool(1, enabled_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            output.writeBool(2, topdown_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            output.writeBool(3, haptic_);
        }
        if (((presenceBits & 0x00000008) == 0x00000008)) {
            output.writeInt32(4, filter_);
        }
        if (((presenceBits & 0x00000010) == 0x00000010)) {
            output.writeEnum(5, throwMode_);
        }
        if (((presenceBits & 0x00000020) == 0x00000020)) {
            output.writeBool(6, rotation_);
        }
        // Unknown fields, including field 5 numbers VelocityMode doesn't list, go out after the
        // known fields, so a parsed message writes back what it read.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet counted; after the first call the total is cached, which holds only
        // because a built message no longer changes.
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeBoolSize(1, enabled_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeBoolSize(2, topdown_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeBoolSize(3, haptic_);
        }
        if (((presenceBits & 0x00000008) == 0x00000008)) {
            // writeInt32 sign-extends negatives, so a filter of -1 counts 11 bytes (one tag byte
            // plus a ten-byte varint) while a filter of 5 counts 2.
            size += CodedOutputStream
                    .computeInt32Size(4, filter_);
        }
        if (((presenceBits & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeEnumSize(5, throwMode_);
        }
        if (((presenceBits & 0x00000020) == 0x00000020)) {
            size += CodedOutputStream
                    .computeBoolSize(6, rotation_);
        }
        // Must match exactly what writeTo emits, because the cached total is used as the output
        // length; a field added to one method but not the other gives a wrong size.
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
                return new Options();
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
                Options other = (Options) arg1;
                // With the merge visitor each field takes other's value where other has it set and
                // keeps this one's otherwise; other visitors only compare, so presence bits are
                // combined only when merging.
                enabled_ = visitor.visitBoolean(hasEnabled(), enabled_,
                        other.hasEnabled(), other.enabled_);
                topdown_ = visitor.visitBoolean(hasTopdown(), topdown_,
                        other.hasTopdown(), other.topdown_);
                haptic_ = visitor.visitBoolean(hasHaptic(), haptic_,
                        other.hasHaptic(), other.haptic_);
                filter_ = visitor.visitInt(hasFilter(), filter_,
                        other.hasFilter(), other.filter_);
                throwMode_ = visitor.visitInt(hasThrowMode(), throwMode_,
                        other.hasThrowMode(), other.throwMode_);
                rotation_ = visitor.visitBoolean(hasRotation(), rotation_,
                        other.hasRotation(), other.rotation_);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    // Without this OR, merged values would sit in the fields while writeTo and the
                    // has methods still treat them as unset.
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
                            // among the cases does not affect which tag matches which case.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Tags for other fields are stored in unknownFields so writeTo
                                // emits them again; false means an end-group tag closed this
                                // message.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 = field 1 << 3 | varint (0).
                            case 8: {
                                // If field 1 appears twice in the input the later value overwrites
                                // the earlier one, as for every scalar field here.
                                presenceBits |= 0x00000001;
                                enabled_ = input.readBool();
                                break;
                            }
                            // 16 = field 2 << 3 | varint (0).
                            case 16: {
                                presenceBits |= 0x00000002;
                                topdown_ = input.readBool();
                                break;
                            }
                            // 24 = field 3 << 3 | varint (0).
                            case 24: {
                                presenceBits |= 0x00000004;
                                haptic_ = input.readBool();
                                break;
                            }
                            // 32 = field 4 << 3 | varint (0).
                            case 32: {
                                presenceBits |= 0x00000008;
                                filter_ = input.readInt32();
                                break;
                            }
                            // 40 = field 5 << 3 | varint (0).
                            case 40: {
                                int rawValue = input.readEnum();
                                // An unknown number is stored as an unknown varint under field 5
                                // and the presence bit stays clear, so hasThrowMode is false, yet
                                // writeTo still emits that number after the known fields.
                                if (VelocityMode.forNumber(rawValue) == null) {
                                    super.mergeVarintField(5, rawValue);
                                } else {
                                    presenceBits |= 0x00000010;
                                    throwMode_ = rawValue;
                                }
                                break;
                            }
                            // 48 = field 6 << 3 | varint (0).
                            case 48: {
                                presenceBits |= 0x00000020;
                                rotation_ = input.readBool();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped as unchecked because dynamicMethod declares no checked
                        // exceptions; setUnfinishedMessage attaches this partly filled message, so
                        // fields read before the error stay reachable.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Plain I/O errors are turned into the same protocol exception type before
                        // wrapping, so callers see one kind of failure.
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
                // inside the lock stops two racing threads from both creating one.
                if (PARSER == null) {
                    synchronized (Options.class) {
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
            GeneratedMessageLite.Builder<Options, Options.Builder>
            implements OptionsOrBuilder {
        private Builder() {
            super(defaultInstance);
        }

        public Builder setEnabled(boolean value) {
            // Returns this so calls chain:
            // newBuilder().setEnabled(true).setRotation(false).build() yields presence bits 0x21,
            // and both fields are written even though rotation is false.
            copyOnWrite();
            instance.setEnabled(value);
            return this;
        }

        public Builder setTopdown(boolean value) {
            copyOnWrite();
            instance.setTopdown(value);
            return this;
        }

        public Builder setHaptic(boolean value) {
            copyOnWrite();
            instance.setHaptic(value);
            return this;
        }

        public Builder setThrowMode(VelocityMode value) {
            copyOnWrite();
            // A null value throws from the private setter after copyOnWrite has run, but before
            // the copy's presence bit or value changes.
            instance.setThrowMode(value);
            return this;
        }

        public Builder setRotation(boolean value) {
            copyOnWrite();
            instance.setRotation(value);
            return this;
        }
    }
}
