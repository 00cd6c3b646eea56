/*
 * Carries one snapshot of a controller's state as a protobuf lite message and converts it to and
 * from the wire format. The snapshot holds a packet number, two 64-bit button masks and up to five
 * embedded VRControllerAxis_t values. Eight presence bits in bitField0_ track which fields are
 * set: writeTo and getSerializedSize emit only those fields, and the stream parser sets the bits
 * as it reads. StateBuilder changes a private copy of the message through the private setters.
 * dynamicMethod serves the runtime's requests for instances, merging, parsing, the frozen default
 * and the shared parser, and an unset axis reads as the empty default axis, never null.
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
 * Protobuf type {@code VRControllerState_t}
 */
public final class VRControllerState_t extends
        GeneratedMessageLite<VRControllerState_t, VRControllerState_t.StateBuilder> implements
        StateOrBuilder {
    private VRControllerState_t() {
    }
    /**
     * Presence bits in field order: 0x01 unPacketNum_, 0x02 ulButtonPressed_, 0x04
     * ulButtonTouched_, then 0x08, 0x10, 0x20, 0x40 and 0x80 for rAxis0_ through rAxis4_.
     */
    private int bitField0_;
    /**
     * Stored in a signed int but written as an unsigned 32-bit varint, so a negative value such as
     * -1 goes out as five bytes and reads back as the same bit pattern.
     */
    private int unPacketNum_;

    public boolean hasUnPacketNum() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    private void setUnPacketNum(int value) {
        bitField0_ |= 0x00000001;
        unPacketNum_ = value;
    }

    /**
     * A 64-bit mask written as an unsigned varint; a value with the top bit set reads as negative
     * in Java but encodes to ten bytes and decodes back unchanged.
     */
    private long ulButtonPressed_;

    public boolean hasUlButtonPressed() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    private void setUlButtonPressed(long value) {
        bitField0_ |= 0x00000002;
        ulButtonPressed_ = value;
    }

    private long ulButtonTouched_;

    public boolean hasUlButtonTouched() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    private void setUlButtonTouched(long value) {
        bitField0_ |= 0x00000004;
        ulButtonTouched_ = value;
    }

    private VRControllerAxis_t rAxis0_;

    /**
     * A null field means the axis was never set, and the frozen default axis is returned in its
     * place, so callers never receive null.
     */
    public VRControllerAxis_t getRAxis0() {
        return rAxis0_ == null ? VRControllerAxis_t.getDefaultInstance() : rAxis0_;
    }

    private void setRAxis0(
            VRControllerAxis_t.AxisBuilder builderForValue) {
        // Builds the axis immediately, so later changes made through builderForValue do not reach
        // this message.
        rAxis0_ = builderForValue.build();
        bitField0_ |= 0x00000008;
    }

    private VRControllerAxis_t rAxis1_;

    public VRControllerAxis_t getRAxis1() {
        return rAxis1_ == null ? VRControllerAxis_t.getDefaultInstance() : rAxis1_;
    }

    private void setRAxis1(
            VRControllerAxis_t.AxisBuilder builderForValue) {
        rAxis1_ = builderForValue.build();
        bitField0_ |= 0x00000010;
    }

    private VRControllerAxis_t rAxis2_;

    public VRControllerAxis_t getRAxis2() {
        return rAxis2_ == null ? VRControllerAxis_t.getDefaultInstance() : rAxis2_;
    }

    /**
     * rAxis2_ through rAxis4_ have no setter here and are filled only by parsing or merging.
     */
    private VRControllerAxis_t rAxis3_;

    public VRControllerAxis_t getRAxis3() {
        return rAxis3_ == null ? VRControllerAxis_t.getDefaultInstance() : rAxis3_;
    }

    private VRControllerAxis_t rAxis4_;

    public VRControllerAxis_t getRAxis4() {
        return rAxis4_ == null ? VRControllerAxis_t.getDefaultInstance() : rAxis4_;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in field-number order, each only when its bit is set; the axes go out
        // as fields 4, 5, 7, 8 and 9.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeUInt32(1, unPacketNum_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeUInt64(2, ulButtonPressed_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeUInt64(3, ulButtonTouched_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            // An embedded axis is written length-delimited: its tag, its byte size, then its own
            // fields.
            output.writeMessage(4, getRAxis0());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeMessage(5, getRAxis1());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeMessage(7, getRAxis2());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            output.writeMessage(8, getRAxis3());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            output.writeMessage(9, getRAxis4());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; once computed, the size is cached on this instance and
        // returned as is.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            // Example: unPacketNum_ = 300 needs a one-byte tag and a two-byte varint, which adds
            // 3.
            size += CodedOutputStream
                    .computeUInt32Size(1, unPacketNum_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeUInt64Size(2, ulButtonPressed_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeUInt64Size(3, ulButtonTouched_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            // An axis costs its tag, a length prefix and its own size; with x and y both set that
            // is 1 + 1 + 10 = 12 bytes.
            size += CodedOutputStream
                    .computeMessageSize(4, getRAxis0());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeMessageSize(5, getRAxis1());
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += CodedOutputStream
                    .computeMessageSize(7, getRAxis2());
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
            size += CodedOutputStream
                    .computeMessageSize(8, getRAxis3());
        }
        if (((bitField0_ & 0x00000080) == 0x00000080)) {
            size += CodedOutputStream
                    .computeMessageSize(9, getRAxis4());
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    public static StateBuilder newBuilder() {
        // Starts from the empty default, so no presence bit is set until a setter runs.
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Protobuf type {@code VRControllerState_t}
     */
    public static final class StateBuilder extends
            GeneratedMessageLite.Builder<
                    VRControllerState_t, StateBuilder> implements
            StateOrBuilder {
        // Construct using VRControllerState_t.newBuilder()
        private StateBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public StateBuilder setUnPacketNum(int value) {
            // Each setter copies the instance before changing it, so messages already built from
            // this builder keep their values; the builder is returned for chaining.
            copyOnWrite();
            instance.setUnPacketNum(value);
            return this;
        }

        public StateBuilder setUlButtonPressed(long value) {
            copyOnWrite();
            instance.setUlButtonPressed(value);
            return this;
        }

        public StateBuilder setUlButtonTouched(long value) {
            copyOnWrite();
            instance.setUlButtonTouched(value);
            return this;
        }

        public StateBuilder setRAxis0(VRControllerAxis_t.AxisBuilder builderForValue) {
            // The passed axis builder is built right away inside the private setter, which also
            // sets bit 0x08.
            copyOnWrite();
            instance.setRAxis0(builderForValue);
            return this;
        }

        public StateBuilder setRAxis1(VRControllerAxis_t.AxisBuilder builderForValue) {
            copyOnWrite();
            instance.setRAxis1(builderForValue);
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
                return new VRControllerState_t();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new StateBuilder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                VRControllerState_t other = (VRControllerState_t) arg1;
                // Scalars pass both presence flags to the visitor, which during a merge takes the
                // other message's value when that value is set.
                unPacketNum_ = visitor.visitInt(
                        hasUnPacketNum(), unPacketNum_,
                        other.hasUnPacketNum(), other.unPacketNum_);
                ulButtonPressed_ = visitor.visitLong(
                        hasUlButtonPressed(), ulButtonPressed_,
                        other.hasUlButtonPressed(), other.ulButtonPressed_);
                ulButtonTouched_ = visitor.visitLong(
                        hasUlButtonTouched(), ulButtonTouched_,
                        other.hasUlButtonTouched(), other.ulButtonTouched_);
                // Embedded axes go to the visitor as raw fields, with null meaning absent; during
                // a merge, two present axes are merged field by field rather than replaced.
                rAxis0_ = visitor.visitMessage(rAxis0_, other.rAxis0_);
                rAxis1_ = visitor.visitMessage(rAxis1_, other.rAxis1_);
                rAxis2_ = visitor.visitMessage(rAxis2_, other.rAxis2_);
                rAxis3_ = visitor.visitMessage(rAxis3_, other.rAxis3_);
                rAxis4_ = visitor.visitMessage(rAxis4_, other.rAxis4_);
                // Presence bits are combined only during a merge; any other visitor leaves this
                // message's bits untouched.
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
                        // Tags are (field number << 3) | wire type. Tags 8, 16 and 24 are fields 1
                        // to 3 as varints (type 0), and 34, 42, 58, 66 and 74 are fields 4, 5, 7,
                        // 8 and 9 as length-delimited messages (type 2); for example, 34 = (4 <<
                        // 3) | 2. The default branch sits first, but a matching numbered case is
                        // still chosen.
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unrecognised fields are stored for re-serialisation; false means
                                // an end-group tag, which stops this message.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                bitField0_ |= 0x00000001;
                                unPacketNum_ = input.readUInt32();
                                break;
                            }
                            case 16: {
                                bitField0_ |= 0x00000002;
                                ulButtonPressed_ = input.readUInt64();
                                break;
                            }
                            case 24: {
                                bitField0_ |= 0x00000004;
                                ulButtonTouched_ = input.readUInt64();
                                break;
                            }
                            case 34: {
                                VRControllerAxis_t.AxisBuilder subBuilder = null;
                                // If axis 0 was already read, the new occurrence is merged into it
                                // rather than replacing it: an axis carrying only x followed by
                                // one carrying only y ends up with both.
                                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                                    subBuilder = rAxis0_.toBuilder();
                                }
                                rAxis0_ = input.readMessage(VRControllerAxis_t.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(rAxis0_);
                                    // buildPartial returns the merged axis without running an
                                    // initialization check.
                                    rAxis0_ = subBuilder.buildPartial();
                                }
                                // The bit is set only after reading, so the check above sees it
                                // only on a second or later occurrence in the stream.
                                bitField0_ |= 0x00000008;
                                break;
                            }
                            case 42: {
                                // Fields 5, 7, 8 and 9 follow the same merge-on-repeat pattern,
                                // each with its own presence bit.
                                VRControllerAxis_t.AxisBuilder subBuilder = null;
                                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                    subBuilder = rAxis1_.toBuilder();
                                }
                                rAxis1_ = input.readMessage(VRControllerAxis_t.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(rAxis1_);
                                    rAxis1_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x00000010;
                                break;
                            }
                            case 58: {
                                VRControllerAxis_t.AxisBuilder subBuilder = null;
                                if (((bitField0_ & 0x00000020) == 0x00000020)) {
                                    subBuilder = rAxis2_.toBuilder();
                                }
                                rAxis2_ = input.readMessage(VRControllerAxis_t.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(rAxis2_);
                                    rAxis2_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x00000020;
                                break;
                            }
                            case 66: {
                                VRControllerAxis_t.AxisBuilder subBuilder = null;
                                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                                    subBuilder = rAxis3_.toBuilder();
                                }
                                rAxis3_ = input.readMessage(VRControllerAxis_t.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(rAxis3_);
                                    rAxis3_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x00000040;
                                break;
                            }
                            case 74: {
                                VRControllerAxis_t.AxisBuilder subBuilder = null;
                                if (((bitField0_ & 0x00000080) == 0x00000080)) {
                                    subBuilder = rAxis4_.toBuilder();
                                }
                                rAxis4_ = input.readMessage(VRControllerAxis_t.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(rAxis4_);
                                    rAxis4_ = subBuilder.buildPartial();
                                }
                                bitField0_ |= 0x00000080;
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // No checked exception can leave dynamicMethod, so parse failures are wrapped
                    // in an unchecked one that carries whatever was parsed so far.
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
                // Double-checked locking on the volatile PARSER field creates the single shared
                // parser on the first request.
                if (PARSER == null) {
                    synchronized (VRControllerState_t.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<VRControllerState_t>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached only for a MethodToInvoke value that none of the cases above handles.
        throw new UnsupportedOperationException();
    }


    private static final VRControllerState_t DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new VRControllerState_t();
        // Frozen so that the shared empty state, also handed out by getDefaultInstance, cannot be
        // changed.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static VRControllerState_t getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<VRControllerState_t> PARSER;

    public static Parser<VRControllerState_t> parser() {
        // The parser comes from the default instance's GET_PARSER branch and is created on first
        // use.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
