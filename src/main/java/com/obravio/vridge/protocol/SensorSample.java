/*
 * Carries one controller sample for protobuf lite: id and status as int32, an orientation float
 * list, a nested VRControllerState_t for buttons, acceleration and velocity double lists, a flag,
 * a HandSide enum kept as its number and a double timestamp. Six presence bits in bitField0_ track
 * the singular fields. SensorSampleBuilder changes values through copy-on-write calls to the
 * private setters. dynamicMethod serves the runtime: creating instances, freezing lists, merging
 * through a visitor and parsing tags, where each repeated field accepts both packed and unpacked
 * form. writeTo and getSerializedSize follow the same field layout, and the size is cached after
 * the first call.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.obravio.vridge.api.client.java.proto.VRControllerState_t;

import java.io.IOException;
import java.util.List;

/**
 * Lite protobuf message with fields 1 controllerId and 2 status (int32), 3 orientationMatrix
 * (repeated float), 4 buttonState (VRControllerState_t), 5 acceleration and 6 velocity (repeated
 * double), 7 remap3To6Dof (bool), 8 suggestedHand (HandSide) and 9 timestamp (double). Presence
 * bits in bitField0_ are 1 controllerId, 2 status, 4 buttonState, 8 remap3To6Dof, 16 suggestedHand
 * and 32 timestamp. The repeated fields have no bit.
 */
public final class SensorSample extends
        GeneratedMessageLite<SensorSample, SensorSample.SensorSampleBuilder> implements
        SensorSampleOrBuilder {
    /**
     * Shared empty sample with frozen lists, the starting point for newBuilder and parser.
     */
    private static final SensorSample DEFAULT_INSTANCE;
    /**
     * Built once on the first GET_PARSER; volatile for the double-checked locking there.
     */
    private static volatile Parser<SensorSample> PARSER;
    /**
     * Bits are only ever set in this class, never cleared.
     */
    private int bitField0_;
    private int status_;
    private double timestamp_;
    /**
     * Begins as the shared empty list and is copied before its first add, as are the other two
     * lists.
     */
    private Internal.DoubleList acceleration_ = GeneratedMessageLite.emptyDoubleList();
    private int controllerId_;
    /**
     * Holds the enum's wire number. Only setKind and a parse of a known HandSide number ever
     * assign it.
     */
    private int suggestedHand_;
    /**
     * Null until set or parsed; readers go through getButtonState, which substitutes the default
     * instance.
     */
    private VRControllerState_t buttonState_;
    private Internal.FloatList orientationMatrix_ = GeneratedMessageLite.emptyFloatList();
    private Internal.DoubleList velocity_ = GeneratedMessageLite.emptyDoubleList();
    private boolean remap3To6Dof_;

    static {
        DEFAULT_INSTANCE = new SensorSample();
        // With the default's lists frozen, any writer must copy them first.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private SensorSample() {
    }

    public static SensorSampleBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<SensorSample> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public boolean hasControllerId() {
        // Presence only: a controllerId set to 0 still reports true, and 0 is then written out.
        return (this.bitField0_ & 1) == 1;
    }

    private void setControllerId(int value) {
        this.bitField0_ |= 1;
        this.controllerId_ = value;
    }

    public boolean hasStatus() {
        return (this.bitField0_ & 2) == 2;
    }

    private void setStatus(int value) {
        this.bitField0_ |= 2;
        this.status_ = value;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<Float> getOrientationMatrixList() {
        return this.orientationMatrix_;
    }

    private void ensureOrientationMatrixIsMutable() {
        if (!this.orientationMatrix_.isModifiable()) {
            this.orientationMatrix_ = GeneratedMessageLite.mutableCopy(this.orientationMatrix_);
        }
    }

    private void addAllOrientationMatrix(Iterable<? extends Float> values) {
        ensureOrientationMatrixIsMutable();
        AbstractMessageLite.addAll(values, this.orientationMatrix_);
    }

    public VRControllerState_t getButtonState() {
        // Never returns null, so an unset buttonState reads as the default VRControllerState_t.
        // Whether buttonState is set is shown only by bit 4.
        return this.buttonState_ == null ? VRControllerState_t.getDefaultInstance()
                : this.buttonState_;
    }

    private void setButtonState(VRControllerState_t.StateBuilder builderForValue) {
        // Keeps a built snapshot of the passed builder; bit 4 is set only after the build
        // succeeds.
        this.buttonState_ = builderForValue.build();
        this.bitField0_ |= 4;
    }

    public List<Double> getAccelerationList() {
        return this.acceleration_;
    }

    private void ensureAccelerationIsMutable() {
        if (!this.acceleration_.isModifiable()) {
            this.acceleration_ = GeneratedMessageLite.mutableCopy(this.acceleration_);
        }
    }

    /**
     * One value per call; the frozen list is copied on the first add.
     */
    private void addAcceleration(double value) {
        ensureAccelerationIsMutable();
        this.acceleration_.addDouble(value);
    }

    public List<Double> getVelocityList() {
        return this.velocity_;
    }

    private void ensureVelocityIsMutable() {
        if (!this.velocity_.isModifiable()) {
            this.velocity_ = GeneratedMessageLite.mutableCopy(this.velocity_);
        }
    }

    private void addVelocity(double value) {
        ensureVelocityIsMutable();
        this.velocity_.addDouble(value);
    }

    public boolean hasRemap3To6Dof() {
        return (this.bitField0_ & 8) == 8;
    }

    private void setRemap3To6Dof(boolean value) {
        this.bitField0_ |= 8;
        this.remap3To6Dof_ = value;
    }

    public boolean hasSuggestedHand() {
        return (this.bitField0_ & 16) == 16;
    }

    private void setSuggestedHand(HandSide value) {
        // Null is refused before any bit changes, so a failed call leaves the presence bit as it
        // was.
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 16;
        // Only the enum's number is kept, so this setter never stores a number without a HandSide.
        this.suggestedHand_ = value.getNumber();
    }

    public boolean hasTimestamp() {
        return (this.bitField0_ & 32) == 32;
    }

    private void setTimestamp(double value) {
        this.bitField0_ |= 32;
        this.timestamp_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Singular fields go out only when their bit is set, so a field set to its zero value is
        // still sent.
        if ((this.bitField0_ & 1) == 1) {
            output.writeInt32(1, this.controllerId_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeInt32(2, this.status_);
        }
        // Each float gets its own one-byte tag, 29, plus 4 data bytes.
        for (int i = 0; i < this.orientationMatrix_.size(); i++) {
            output.writeFloat(3, this.orientationMatrix_.getFloat(i));
        }
        if ((this.bitField0_ & 4) == 4) {
            // Bit 4 guards this, so an unset buttonState writes nothing even though getButtonState
            // would return the default.
            output.writeMessage(4, getButtonState());
        }
        // Doubles are written one per entry, as tag 41 for acceleration and tag 49 for velocity.
        for (int i = 0; i < this.acceleration_.size(); i++) {
            output.writeDouble(5, this.acceleration_.getDouble(i));
        }
        for (int i = 0; i < this.velocity_.size(); i++) {
            output.writeDouble(6, this.velocity_.getDouble(i));
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeBool(7, this.remap3To6Dof_);
        }
        if ((this.bitField0_ & 16) == 16) {
            // When the bit is set the stored number came from a HandSide, a known parsed number or
            // a merge of either.
            output.writeEnum(8, this.suggestedHand_);
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeDouble(9, this.timestamp_);
        }
        // Unknown fields go last, including HandSide numbers the parser did not recognize.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; after the first call the cached value is returned.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            // controllerId is the first term, so it assigns; an id of 5 costs 2 bytes, while a
            // negative id costs 11 because negative int32 values take ten varint bytes.
            size = CodedOutputStream.computeInt32Size(1, this.controllerId_);
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, this.status_);
        }
        // Nine floats add 9 * 4 + 9 = 45 bytes, matching the tag-29 writes.
        size += (getOrientationMatrixList().size() * 4) + (getOrientationMatrixList().size() * 1);
        if ((this.bitField0_ & 4) == 4) {
            // Includes the tag, the length prefix and the nested message's own size.
            size += CodedOutputStream.computeMessageSize(4, getButtonState());
        }
        // Each unpacked double costs 8 data bytes plus a 1-byte tag, so 3 accelerations take 27
        // bytes. Velocity on the next line follow the same rule.
        size += (getAccelerationList().size() * 8) + (getAccelerationList().size() * 1);
        size += (getVelocityList().size() * 8) + (getVelocityList().size() * 1);
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBoolSize(7, this.remap3To6Dof_);
        }
        if ((this.bitField0_ & 16) == 16) {
            // The cost depends on the varint length of the stored number.
            size += CodedOutputStream.computeEnumSize(8, this.suggestedHand_);
        }
        if ((this.bitField0_ & 32) == 32) {
            // Always 9 bytes: a one-byte tag plus eight data bytes.
            size += CodedOutputStream.computeDoubleSize(9, this.timestamp_);
        }
        size += this.unknownFields.getSerializedSize();
        // Stored for later calls; nothing in this class resets it.
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0,
            Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SensorSample();
            case IS_INITIALIZED:
                // A non-null result tells the runtime the message is initialized; no field here is
                // required.
                return DEFAULT_INSTANCE;
            // Freezes the three repeated lists in place. buttonState_ and the scalar fields are not
            // touched.
            case MAKE_IMMUTABLE:
                this.orientationMatrix_.makeImmutable();
                this.acceleration_.makeImmutable();
                this.velocity_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new SensorSampleBuilder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                SensorSample other = (SensorSample) arg1;
                // With the merge visitor, each singular field takes other's value when other has
                // it, and keeps this one's otherwise.
                this.controllerId_ = visitor.visitInt(
                        hasControllerId(),
                        this.controllerId_,
                        other.hasControllerId(),
                        other.controllerId_);
                this.status_ = visitor.visitInt(
                        hasStatus(),
                        this.status_,
                        other.hasStatus(),
                        other.status_);
                // On a merge the lists are appended: other's values follow this one's.
                this.orientationMatrix_ = visitor.visitFloatList(this.orientationMatrix_,
                        other.orientationMatrix_);
                // On a merge, a buttonState present in both messages is merged field by field
                // instead of replaced.
                this.buttonState_ = visitor.visitMessage(this.buttonState_, other.buttonState_);
                this.acceleration_ = visitor.visitDoubleList(this.acceleration_,
                        other.acceleration_);
                this.velocity_ = visitor.visitDoubleList(this.velocity_, other.velocity_);
                this.remap3To6Dof_ = visitor.visitBoolean(
                        hasRemap3To6Dof(),
                        this.remap3To6Dof_,
                        other.hasRemap3To6Dof(),
                        other.remap3To6Dof_);
                // The enum is visited as its plain number, like the int fields.
                this.suggestedHand_ = visitor.visitInt(hasSuggestedHand(), this.suggestedHand_,
                        other.hasSuggestedHand(), other.suggestedHand_);
                this.timestamp_ = visitor.visitDouble(
                        hasTimestamp(),
                        this.timestamp_,
                        other.hasTimestamp(),
                        other.timestamp_);
                // Bits are combined only for a merge, so a field present in either message stays
                // present.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tags are 8 controllerId, 16 status, 26/29 orientationMatrix (packed/
                        // unpacked), 34 buttonState, 41/42 acceleration (unpacked/packed), 49/50
                        // velocity (unpacked/packed), 56 remap3To6Dof, 64 suggestedHand and 73
                        // timestamp. Tag 0 ends the input.
                        int tag = input.readTag();
                        // Shared by the packed branches for the run length and the saved limit,
                        // and reused by the enum branch for the raw enum number.
                        int length;
                        int limit;
                        if (tag != 0) {
                            if (tag == 8) {
                                this.bitField0_ |= 1;
                                this.controllerId_ = input.readInt32();
                            } else if (tag == 16) {
                                this.bitField0_ |= 2;
                                this.status_ = input.readInt32();
                            } else if (tag == 26) {
                                // Packed floats: a byte length, then 4-byte values read until the
                                // pushed limit is reached.
                                length = input.readRawVarint32();
                                limit = input.pushLimit(length);
                                // A frozen list is copied only for a non-empty run, with room for
                                // length / 4 more; a 36-byte run adds 9 slots.
                                if (!(this.orientationMatrix_.isModifiable()
                                        || input.getBytesUntilLimit() <= 0)) {
                                    this.orientationMatrix_ =
                                            this.orientationMatrix_.mutableCopyWithCapacity(
                                            this.orientationMatrix_.size() + (length / 4));
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.orientationMatrix_.addFloat(input.readFloat());
                                }
                                // Restores the outer limit so parsing continues with the next tag
                                // of this message.
                                input.popLimit(limit);
                            } else if (tag != 29) {
                                // Tag 29, one unpacked float, goes to the final else below; every
                                // other tag continues here.
                                VRControllerState_t.StateBuilder subBuilder;
                                if (tag == 34) {
                                    // A repeated buttonState on the wire is merged into the one
                                    // already held rather than replacing it, as protobuf does for
                                    // singular messages.
                                    if ((this.bitField0_ & 4) == 4) {
                                        // toBuilder starts a builder from the held buttonState so
                                        // the incoming copy can be laid over it.
                                        subBuilder = this.buttonState_.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    // The incoming copy is parsed on its own first; when an
                                    // earlier one existed, mergeFrom lays it over that builder, so
                                    // fields set in the later copy win and the others remain.
                                    this.buttonState_ = input.readMessage(
                                            VRControllerState_t.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.buttonState_);
                                        // buildPartial skips the initialized check on the merged
                                        // result.
                                        this.buttonState_ = subBuilder.buildPartial();
                                    }
                                    // Set after the read, so a failure inside the nested message
                                    // leaves bit 4 as it was.
                                    this.bitField0_ |= 4;
                                } else if (tag == 41) {
                                    // Tag 41, one unpacked double: copy a frozen list, then append
                                    // the value.
                                    if (!this.acceleration_.isModifiable()) {
                                        this.acceleration_ = GeneratedMessageLite.mutableCopy(
                                                this.acceleration_);
                                    }
                                    this.acceleration_.addDouble(input.readDouble());
                                } else if (tag == 42) {
                                    // Tag 42, packed doubles: a 24-byte run holds 3 values and
                                    // reserves 3 more slots.
                                    length = input.readRawVarint32();
                                    limit = input.pushLimit(length);
                                    if (!(this.acceleration_.isModifiable()
                                            || input.getBytesUntilLimit() <= 0)) {
                                        this.acceleration_ =
                                                this.acceleration_.mutableCopyWithCapacity(
                                                this.acceleration_.size() + (length / 8));
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.acceleration_.addDouble(input.readDouble());
                                    }
                                    // Restores the outer limit once the run is consumed.
                                    input.popLimit(limit);
                                } else if (tag == 49) {
                                    // Tag 49, one unpacked velocity double, handled like tag 41.
                                    if (!this.velocity_.isModifiable()) {
                                        this.velocity_ =
                                                GeneratedMessageLite.mutableCopy(this.velocity_);
                                    }
                                    this.velocity_.addDouble(input.readDouble());
                                } else if (tag == 50) {
                                    // Same packed handling as acceleration: length / 8 extra slots,
                                    // and no copy for an empty run.
                                    length = input.readRawVarint32();
                                    limit = input.pushLimit(length);
                                    if (!(this.velocity_.isModifiable()
                                            || input.getBytesUntilLimit() <= 0)) {
                                        this.velocity_ = this.velocity_.mutableCopyWithCapacity(
                                                this.velocity_.size() + (length / 8));
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.velocity_.addDouble(input.readDouble());
                                    }
                                    input.popLimit(limit);
                                } else if (tag != 56) {
                                    // Tag 56 (remap3To6Dof) is handled by the else branch further
                                    // down.
                                    if (tag == 64) {
                                        // readEnum yields the raw number into the shared length
                                        // variable; whether it names a HandSide is checked next.
                                        length = input.readEnum();
                                        // Unknown enum values are kept as unknown varint fields
                                        if (HandSide.forNumber(length) == null) {
                                            // suggestedHand_ and its presence bit keep their
                                            // previous values. The raw number is written back out
                                            // with the unknown fields.
                                            super.mergeVarintField(8, length);
                                        } else {
                                            // A known number sets bit 16; a later tag-64 entry
                                            // replaces it.
                                            this.bitField0_ |= 16;
                                            this.suggestedHand_ = length;
                                        }
                                    } else if (tag == 73) {
                                        // A fixed 8-byte double; a repeated entry overwrites the
                                        // earlier one.
                                        this.bitField0_ |= 32;
                                        this.timestamp_ = input.readDouble();
                                    } else if (!parseUnknownField(tag, input)) {
                                        // A false result from parseUnknownField stops the loop;
                                        // true means the field was kept among the unknown fields.
                                        done = true;
                                    }
                                } else {
                                    // A later tag-56 entry replaces the earlier flag.
                                    this.bitField0_ |= 8;
                                    this.remap3To6Dof_ = input.readBool();
                                }
                            } else {
                                // Tag 29, one unpacked orientation float; the frozen list is
                                // copied before the first add.
                                if (!this.orientationMatrix_.isModifiable()) {
                                    this.orientationMatrix_ = GeneratedMessageLite.mutableCopy(
                                            this.orientationMatrix_);
                                }
                                this.orientationMatrix_.addFloat(input.readFloat());
                            }
                        } else {
                            // Tag 0 means the input is exhausted, so parsing stops normally.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so failures are rethrown
                        // unchecked, carrying this partly filled message as the unfinished
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are first wrapped as InvalidProtocolBufferException,
                        // keeping the original message text.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                .setUnfinishedMessage(this));
                    }
                }
                // Falls through to the final return of the default instance.
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // The unlocked check skips the lock once the parser exists; the locked check stops
                // two threads from each creating one.
                if (PARSER == null) {
                    synchronized (SensorSample.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any other runtime request is rejected.
                throw new UnsupportedOperationException();
        }
        // Reached by GET_DEFAULT_INSTANCE and after a stream merge.
        return DEFAULT_INSTANCE;
    }

    /**
     * Each setter runs copyOnWrite, then the matching private setter, and returns this for
     * chaining.
     */
    public static final class SensorSampleBuilder extends
            GeneratedMessageLite.Builder<SensorSample, SensorSampleBuilder> implements SensorSampleOrBuilder {
        private SensorSampleBuilder() {
            // Starts from the shared default; the first setter call copies it.
            super(SensorSample.DEFAULT_INSTANCE);
        }

        public SensorSampleBuilder setControllerId(int value) {
            copyOnWrite();
            instance.setControllerId(value);
            return this;
        }

        public SensorSampleBuilder setStatus(int value) {
            copyOnWrite();
            instance.setStatus(value);
            return this;
        }

        /**
         * Appends to the existing orientation values rather than replacing them.
         */
        public SensorSampleBuilder addAllOrientationMatrix(Iterable<? extends Float> values) {
            copyOnWrite();
            instance.addAllOrientationMatrix(values);
            return this;
        }

        public SensorSampleBuilder setButtonState(
                VRControllerState_t.StateBuilder builderForValue) {
            // The passed builder is built right away inside the private setter; only that result
            // is kept.
            copyOnWrite();
            instance.setButtonState(builderForValue);
            return this;
        }

        public SensorSampleBuilder addAcceleration(double value) {
            copyOnWrite();
            // Three calls give a three-entry list, later written as three tag-41 entries.
            instance.addAcceleration(value);
            return this;
        }

        public SensorSampleBuilder addVelocity(double value) {
            copyOnWrite();
            // Appends one velocity value per call, as addAcceleration does.
            instance.addVelocity(value);
            return this;
        }

        public SensorSampleBuilder setRemap3To6Dof(boolean value) {
            copyOnWrite();
            instance.setRemap3To6Dof(value);
            return this;
        }

        public SensorSampleBuilder setSuggestedHand(HandSide value) {
            copyOnWrite();
            // A null hand throws NullPointerException from the private setter, after copyOnWrite
            // has already run.
            instance.setSuggestedHand(value);
            return this;
        }

        public SensorSampleBuilder setTimestamp(double value) {
            copyOnWrite();
            // Replaces any earlier timestamp and sets bit 32.
            instance.setTimestamp(value);
            return this;
        }
    }
}
