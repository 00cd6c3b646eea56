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
 * Lite protobuf message with fields 1 index and 2 channel (int32), 3 values (repeated float), 4
 * origin (VRControllerState_t), 5 dates and 6 weights (repeated double), 7 world (bool), 8 kind
 * (HandSide) and 9 confidence (double). Presence bits in bitField0_ are 1 index, 2 channel, 4
 * origin, 8 world, 16 kind and 32 confidence. The repeated fields have no bit.
 */
public final class SensorSample extends
        GeneratedMessageLite<SensorSample, SensorSample.SensorSampleBuilder> implements
        SensorSampleOrBuilder {
    private static final SensorSample DEFAULT_INSTANCE;
    private static volatile Parser<SensorSample> PARSER;
    private int bitField0_;
    private int channel_;
    private double confidence_;
    private Internal.DoubleList dates_ = GeneratedMessageLite.emptyDoubleList();
    private int index_;
    /**
     * Holds the enum's wire number. Only setKind and a parse of a known HandSide number ever
     * assign it.
     */
    private int kind_;
    /**
     * Null until set or parsed. getOrigin substitutes the default instance.
     */
    private VRControllerState_t origin_;
    private Internal.FloatList values_ = GeneratedMessageLite.emptyFloatList();
    private Internal.DoubleList weights_ = GeneratedMessageLite.emptyDoubleList();
    private boolean world_;

    static {
        DEFAULT_INSTANCE = new SensorSample();
        // Freezing makes the default's three lists immutable, so every list mutator copies before
        // adding.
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

    public boolean hasIndex() {
        return (this.bitField0_ & 1) == 1;
    }

    private void setIndex(int value) {
        this.bitField0_ |= 1;
        this.index_ = value;
    }

    public boolean hasChannel() {
        return (this.bitField0_ & 2) == 2;
    }

    private void setChannel(int value) {
        this.bitField0_ |= 2;
        this.channel_ = value;
    }

    public List<Float> getValuesList() {
        return this.values_;
    }

    private void ensureValuesIsMutable() {
        if (!this.values_.isModifiable()) {
            this.values_ = GeneratedMessageLite.mutableCopy(this.values_);
        }
    }

    private void addAllValues(Iterable<? extends Float> values) {
        ensureValuesIsMutable();
        AbstractMessageLite.addAll(values, this.values_);
    }

    public VRControllerState_t getOrigin() {
        // Never returns null, so an unset origin reads as the default VRControllerState_t. Whether
        // origin is set is shown only by bit 4.
        return this.origin_ == null ? VRControllerState_t.getDefaultInstance() : this.origin_;
    }

    private void setOrigin(VRControllerState_t.StateBuilder builderForValue) {
        // The builder is built at once, so later changes to that builder do not reach this
        // message.
        this.origin_ = builderForValue.build();
        this.bitField0_ |= 4;
    }

    public List<Double> getDatesList() {
        return this.dates_;
    }

    private void ensureDatesIsMutable() {
        if (!this.dates_.isModifiable()) {
            this.dates_ = GeneratedMessageLite.mutableCopy(this.dates_);
        }
    }

    private void addDates(double value) {
        ensureDatesIsMutable();
        this.dates_.addDouble(value);
    }

    public List<Double> getWeightsList() {
        return this.weights_;
    }

    private void ensureWeightsIsMutable() {
        if (!this.weights_.isModifiable()) {
            this.weights_ = GeneratedMessageLite.mutableCopy(this.weights_);
        }
    }

    private void addWeights(double value) {
        ensureWeightsIsMutable();
        this.weights_.addDouble(value);
    }

    public boolean hasWorld() {
        return (this.bitField0_ & 8) == 8;
    }

    private void setWorld(boolean value) {
        this.bitField0_ |= 8;
        this.world_ = value;
    }

    public boolean hasKind() {
        return (this.bitField0_ & 16) == 16;
    }

    private void setKind(HandSide value) {
        // Null is rejected before the presence bit is set, so a failed call leaves the message
        // unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 16;
        this.kind_ = value.getNumber();
    }

    public boolean hasConfidence() {
        return (this.bitField0_ & 32) == 32;
    }

    private void setConfidence(double value) {
        this.bitField0_ |= 32;
        this.confidence_ = value;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in field-number order, and scalars only when their presence bit is
        // set.
        if ((this.bitField0_ & 1) == 1) {
            output.writeInt32(1, this.index_);
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeInt32(2, this.channel_);
        }
        // Repeated values are written unpacked, one tag per element, though parsing accepts packed
        // input as well.
        for (int i = 0; i < this.values_.size(); i++) {
            output.writeFloat(3, this.values_.getFloat(i));
        }
        if ((this.bitField0_ & 4) == 4) {
            // The write depends on bit 4. getOrigin only keeps a null field from reaching the
            // stream.
            output.writeMessage(4, getOrigin());
        }
        for (int i = 0; i < this.dates_.size(); i++) {
            output.writeDouble(5, this.dates_.getDouble(i));
        }
        for (int i = 0; i < this.weights_.size(); i++) {
            output.writeDouble(6, this.weights_.getDouble(i));
        }
        if ((this.bitField0_ & 8) == 8) {
            output.writeBool(7, this.world_);
        }
        if ((this.bitField0_ & 16) == 16) {
            output.writeEnum(8, this.kind_);
        }
        if ((this.bitField0_ & 32) == 32) {
            output.writeDouble(9, this.confidence_);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet. The cached result assumes no later change.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0_ & 1) == 1) {
            size = CodedOutputStream.computeInt32Size(1, this.index_);
        }
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeInt32Size(2, this.channel_);
        }
        // Each unpacked float costs 4 data bytes plus a 1-byte tag (29), so 2 values take 10
        // bytes.
        size += (getValuesList().size() * 4) + (getValuesList().size() * 1);
        if ((this.bitField0_ & 4) == 4) {
            size += CodedOutputStream.computeMessageSize(4, getOrigin());
        }
        // Each unpacked double costs 8 data bytes plus a 1-byte tag, so 3 dates take 27 bytes.
        // Weights on the next line follow the same rule.
        size += (getDatesList().size() * 8) + (getDatesList().size() * 1);
        size += (getWeightsList().size() * 8) + (getWeightsList().size() * 1);
        if ((this.bitField0_ & 8) == 8) {
            size += CodedOutputStream.computeBoolSize(7, this.world_);
        }
        if ((this.bitField0_ & 16) == 16) {
            size += CodedOutputStream.computeEnumSize(8, this.kind_);
        }
        if ((this.bitField0_ & 32) == 32) {
            size += CodedOutputStream.computeDoubleSize(9, this.confidence_);
        }
        size += this.unknownFields.getSerializedSize();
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
                return DEFAULT_INSTANCE;
            // Freezes the three repeated lists in place. origin_ and the scalar fields are not
            // touched.
            case MAKE_IMMUTABLE:
                this.values_.makeImmutable();
                this.dates_.makeImmutable();
                this.weights_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new SensorSampleBuilder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                SensorSample other = (SensorSample) arg1;
                this.index_ = visitor.visitInt(
                        hasIndex(),
                        this.index_,
                        other.hasIndex(),
                        other.index_);
                this.channel_ = visitor.visitInt(
                        hasChannel(),
                        this.channel_,
                        other.hasChannel(),
                        other.channel_);
                this.values_ = visitor.visitFloatList(this.values_, other.values_);
                // On a merge, an origin present in both messages is merged field by field instead
                // of replaced.
                this.origin_ = visitor.visitMessage(this.origin_, other.origin_);
                this.dates_ = visitor.visitDoubleList(this.dates_, other.dates_);
                this.weights_ = visitor.visitDoubleList(this.weights_, other.weights_);
                this.world_ = visitor.visitBoolean(
                        hasWorld(),
                        this.world_,
                        other.hasWorld(),
                        other.world_);
                this.kind_ = visitor.visitInt(hasKind(), this.kind_, other.hasKind(), other.kind_);
                this.confidence_ = visitor.visitDouble(
                        hasConfidence(),
                        this.confidence_,
                        other.hasConfidence(),
                        other.confidence_);
                // Only a merge adopts the other message's presence bits. Other visitors leave
                // bitField0_ as it is.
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
                        // Tags are 8 index, 16 channel, 26/29 values (packed/unpacked), 34 origin,
                        // 41/42 dates (unpacked/packed), 49/50 weights (unpacked/packed), 56
                        // world, 64 kind and 73 confidence. Tag 0 ends the input.
                        int tag = input.readTag();
                        int length;
                        int limit;
                        if (tag != 0) {
                            if (tag == 8) {
                                this.bitField0_ |= 1;
                                this.index_ = input.readInt32();
                            } else if (tag == 16) {
                                this.bitField0_ |= 2;
                                this.channel_ = input.readInt32();
                            } else if (tag == 26) {
                                // The limit keeps reads inside this packed run. The copy reserves
                                // length / 4 slots, so 8 bytes reserve 2 floats. An empty run
                                // skips the copy.
                                length = input.readRawVarint32();
                                limit = input.pushLimit(length);
                                if (!(this.values_.isModifiable()
                                        || input.getBytesUntilLimit() <= 0)) {
                                    this.values_ = this.values_.mutableCopyWithCapacity(
                                            this.values_.size() + (length / 4));
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    this.values_.addFloat(input.readFloat());
                                }
                                input.popLimit(limit);
                            } else if (tag != 29) {
                                // Tag 29, an unpacked float, is handled by the final else of this
                                // chain.
                                VRControllerState_t.StateBuilder subBuilder;
                                if (tag == 34) {
                                    // A repeated origin on the wire is merged into the one already
                                    // held rather than replacing it, as protobuf does for singular
                                    // messages.
                                    if ((this.bitField0_ & 4) == 4) {
                                        subBuilder = this.origin_.toBuilder();
                                    } else {
                                        subBuilder = null;
                                    }
                                    this.origin_ = input.readMessage(
                                            VRControllerState_t.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.origin_);
                                        this.origin_ = subBuilder.buildPartial();
                                    }
                                    // The bit is set only after the read succeeds, so a failed
                                    // read leaves it as it was.
                                    this.bitField0_ |= 4;
                                } else if (tag == 41) {
                                    if (!this.dates_.isModifiable()) {
                                        this.dates_ = GeneratedMessageLite.mutableCopy(this.dates_);
                                    }
                                    this.dates_.addDouble(input.readDouble());
                                } else if (tag == 42) {
                                    // Packed doubles take 8 bytes each, so 24 bytes reserve room
                                    // for 3 more.
                                    length = input.readRawVarint32();
                                    limit = input.pushLimit(length);
                                    if (!(this.dates_.isModifiable()
                                            || input.getBytesUntilLimit() <= 0)) {
                                        this.dates_ = this.dates_.mutableCopyWithCapacity(
                                                this.dates_.size() + (length / 8));
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.dates_.addDouble(input.readDouble());
                                    }
                                    input.popLimit(limit);
                                } else if (tag == 49) {
                                    if (!this.weights_.isModifiable()) {
                                        this.weights_ = GeneratedMessageLite.mutableCopy(this.weights_);
                                    }
                                    this.weights_.addDouble(input.readDouble());
                                } else if (tag == 50) {
                                    // Same packed handling as dates: length / 8 extra slots, and
                                    // no copy for an empty run.
                                    length = input.readRawVarint32();
                                    limit = input.pushLimit(length);
                                    if (!(this.weights_.isModifiable()
                                            || input.getBytesUntilLimit() <= 0)) {
                                        this.weights_ = this.weights_.mutableCopyWithCapacity(
                                                this.weights_.size() + (length / 8));
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.weights_.addDouble(input.readDouble());
                                    }
                                    input.popLimit(limit);
                                } else if (tag != 56) {
                                    // Tag 56 (world) is handled by the else branch further down.
                                    if (tag == 64) {
                                        length = input.readEnum();
                                        // Unknown enum values are kept as unknown varint fields
                                        if (HandSide.forNumber(length) == null) {
                                            // kind_ and its presence bit keep their previous
                                            // values. The raw number is written back out with the
                                            // unknown fields.
                                            super.mergeVarintField(8, length);
                                        } else {
                                            this.bitField0_ |= 16;
                                            this.kind_ = length;
                                        }
                                    } else if (tag == 73) {
                                        this.bitField0_ |= 32;
                                        this.confidence_ = input.readDouble();
                                    } else if (!parseUnknownField(tag, input)) {
                                        // parseUnknownField keeps unrecognised fields for writeTo,
                                        // and returns false only on an end-group tag, which ends
                                        // this message.
                                        done = true;
                                    }
                                } else {
                                    this.bitField0_ |= 8;
                                    this.world_ = input.readBool();
                                }
                            } else {
                                if (!this.values_.isModifiable()) {
                                    this.values_ = GeneratedMessageLite.mutableCopy(this.values_);
                                }
                                this.values_.addFloat(input.readFloat());
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Checked exceptions cannot leave dynamicMethod, so parse errors are
                        // wrapped with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain I/O failure is recast as InvalidProtocolBufferException carrying
                        // the same message.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                .setUnfinishedMessage(this));
                    }
                }
                // Parsing fills this instance in place, then reaches the shared return of
                // DEFAULT_INSTANCE below.
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked lazy creation. PARSER is volatile so other threads see a fully
                // constructed parser.
                if (PARSER == null) {
                    synchronized (SensorSample.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Every setter calls copyOnWrite first, so messages already built from this builder stay
     * unchanged.
     */
    public static final class SensorSampleBuilder extends
            GeneratedMessageLite.Builder<SensorSample, SensorSampleBuilder> implements SensorSampleOrBuilder {
        private SensorSampleBuilder() {
            super(SensorSample.DEFAULT_INSTANCE);
        }

        public SensorSampleBuilder setIndex(int value) {
            copyOnWrite();
            instance.setIndex(value);
            return this;
        }

        public SensorSampleBuilder setChannel(int value) {
            copyOnWrite();
            instance.setChannel(value);
            return this;
        }

        public SensorSampleBuilder addAllValues(Iterable<? extends Float> values) {
            copyOnWrite();
            instance.addAllValues(values);
            return this;
        }

        public SensorSampleBuilder setOrigin(VRControllerState_t.StateBuilder builderForValue) {
            copyOnWrite();
            instance.setOrigin(builderForValue);
            return this;
        }

        public SensorSampleBuilder addDates(double value) {
            copyOnWrite();
            instance.addDates(value);
            return this;
        }

        public SensorSampleBuilder addWeights(double value) {
            copyOnWrite();
            instance.addWeights(value);
            return this;
        }

        public SensorSampleBuilder setWorld(boolean value) {
            copyOnWrite();
            instance.setWorld(value);
            return this;
        }

        public SensorSampleBuilder setKind(HandSide value) {
            copyOnWrite();
            instance.setKind(value);
            return this;
        }

        public SensorSampleBuilder setConfidence(double value) {
            copyOnWrite();
            instance.setConfidence(value);
            return this;
        }
    }
}
