/*
 * Holds a pair of optional float values, x and y, as a protobuf lite message and converts it to
 * and from the wire format. A presence bit in bitField0_ records which of the two has been set.
 * writeTo, getSerializedSize and the stream parser all read or update those bits, so an unset
 * value is skipped on output and is not confused with an explicit 0.0f. Instances are changed only
 * through AxisBuilder, which copies before each change. dynamicMethod answers the runtime's
 * requests for new instances, merging, parsing, the shared default and the parser.
 */
package com.obravio.vridge.api.client.java.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Protobuf type {@code VRControllerAxis_t}
 */
public final class VRControllerAxis_t extends
        GeneratedMessageLite<VRControllerAxis_t,
                VRControllerAxis_t.AxisBuilder> implements
        AxisOrBuilder {
    private VRControllerAxis_t() {
    }
    /**
     * Presence bits: 0x1 marks x_ as set and 0x2 marks y_; both start clear, so a fresh instance
     * reports hasX() and hasY() as false.
     */
    private int bitField0_;
    private float x_;

    public boolean hasX() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Private so that only AxisBuilder, after copying its instance, mutates a message.
     */
    private void setX(float value) {
        bitField0_ |= 0x00000001;
        x_ = value;
    }

    private float y_;

    public boolean hasY() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    private void setY(float value) {
        bitField0_ |= 0x00000002;
        y_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in field-number order and only when their presence bit is set, so an
        // explicitly set 0.0f is still emitted while an unset one is not.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeFloat(1, x_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeFloat(2, y_);
        }
        // Fields that were read but not recognised while parsing are written back out unchanged
        // after the known ones.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not computed yet; any other cached value is returned without recounting, so
        // fields must not change after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Each float costs one tag byte plus four fixed bytes, so with both x and y set and no
            // unknown fields the total is 5 + 5 = 10.
            size += CodedOutputStream
                    .computeFloatSize(1, x_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeFloatSize(2, y_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static AxisBuilder newBuilder() {
        // Starts the builder from the empty default instance, so both presence bits begin clear.
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Protobuf type {@code VRControllerAxis_t}
     */
    public static final class AxisBuilder extends
            GeneratedMessageLite.Builder<
                    VRControllerAxis_t, AxisBuilder> implements
            AxisOrBuilder {
        // Construct using VRControllerAxis_t.newBuilder()
        private AxisBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public AxisBuilder setX(float value) {
            // Copies the instance first so that messages already built from this builder keep
            // their values.
            copyOnWrite();
            instance.setX(value);
            return this;
        }

        public AxisBuilder setY(float value) {
            copyOnWrite();
            instance.setY(value);
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new VRControllerAxis_t();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new AxisBuilder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                VRControllerAxis_t other = (VRControllerAxis_t) arg1;
                x_ = visitor.visitFloat(
                        hasX(), x_,
                        other.hasX(), other.x_);
                y_ = visitor.visitFloat(
                        hasY(), y_,
                        other.hasY(), other.y_);
                // Only a merge ORs in the other message's presence bits, so a field set in either
                // message counts as set afterwards; other visitors leave the bits alone.
                if (visitor == MergeFromVisitor
                        .INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        // A tag is the field number shifted left three bits plus the wire type: 13
                        // = (1 << 3) | 5 and 21 = (2 << 3) | 5, where wire type 5 is a fixed
                        // 32-bit float. The default branch is written first, but Java still
                        // matches the numbered cases regardless of their order.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are kept for re-serialisation; a false return
                                // means an end-group tag, which ends this message.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            case 13: {
                                bitField0_ |= 0x00000001;
                                x_ = input.readFloat();
                                break;
                            }
                            case 21: {
                                bitField0_ |= 0x00000002;
                                y_ = input.readFloat();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so parse errors are wrapped in
                    // an unchecked one that carries the message parsed so far.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // Falls through: parsing finishes by returning the default instance
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER field creates the parser once,
                // even when several threads ask for it at the same time.
                if (PARSER == null) {
                    synchronized (VRControllerAxis_t.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<VRControllerAxis_t>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final VRControllerAxis_t DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new VRControllerAxis_t();
        // The default instance is frozen so that the shared empty value returned by
        // getDefaultInstance and by embedding messages cannot be altered.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static VRControllerAxis_t getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<VRControllerAxis_t> PARSER;

    public static Parser<VRControllerAxis_t> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
