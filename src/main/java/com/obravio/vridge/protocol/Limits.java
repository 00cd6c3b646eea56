/*
 * Holds up to five optional float tuning values and converts them to and from protobuf bytes. One
 * presenceBits word records which of the five were set; getters return 0 for absent values, and
 * writeTo and getSerializedSize send only the fields whose bit is on, in field order. Builders set
 * values on a copy-on-write instance, parsing reads fixed32 floats straight into the fields, and
 * merging overlays another message's present fields. A frozen static default instance stands for
 * the empty message and seeds builders and the parser.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Stream limits inside Tuning: 1 ipd, 2 scale, 3 prediction (ms), 4 offsetX and 5 trackingRate
 * (Hz), all floats.
 */
public final class Limits extends
        GeneratedMessageLite<Limits, Limits.Builder> implements
        LimitsOrBuilder {
    /**
     * Built and frozen in the static block; every builder and parse starts from it, so it must
     * stay unchanged.
     */
    private static final Limits defaultInstance;
    private static volatile com.google.protobuf.Parser<Limits> PARSER;

    static {
        defaultInstance = new Limits();
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 ipd, 0x2 scale, 0x4 prediction, 0x8 offsetX, 0x10 trackingRate.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    private float ipd_; // 1: interpupillary distance
    private float scale_; // 2: quad scale
    private float prediction_; // 3: prediction in ms
    private float offsetX_; // 4: horizontal quad offset
    private float trackingRate_; // 5: tracking send rate in Hz

    private Limits() {
    }

    public static Limits getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<Limits> getParser() {
        return defaultInstance.getParserForType();
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public boolean hasIpd() {
        // Each has method tests one mask from the Javadoc layout; the masks double per field, 0x1
        // through 0x10.
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    /**
     * Each getter returns 0.0 when its field is unset; only the matching has method tells that
     * apart from a real 0.
     */
    public float getIpd() {
        return ipd_;
    }

    private void setIpd(float value) {
        // Every setter turns its bit on together with the value, so even 0.0 is sent once set.
        presenceBits |= 0x00000001;
        ipd_ = value;
    }

    public boolean hasScale() {
        return ((presenceBits & 0x00000002) == 0x00000002);
    }

    public float getScale() {
        return scale_;
    }

    private void setScale(float value) {
        presenceBits |= 0x00000002;
        scale_ = value;
    }

    public boolean hasPrediction() {
        return ((presenceBits & 0x00000004) == 0x00000004);
    }

    public float getPrediction() {
        return prediction_;
    }

    public boolean hasOffsetX() {
        return ((presenceBits & 0x00000008) == 0x00000008);
    }

    public float getOffsetX() {
        return offsetX_;
    }

    private void setOffsetX(float value) {
        presenceBits |= 0x00000008;
        offsetX_ = value;
    }

    public boolean hasTrackingRate() {
        return ((presenceBits & 0x00000010) == 0x00000010);
    }

    public float getTrackingRate() {
        return trackingRate_;
    }

    private void setTrackingRate(float value) {
        presenceBits |= 0x00000010;
        trackingRate_ = value;
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // Each present float is written as a tag byte and 4 little-endian bytes; order and masks
        // here must match getSerializedSize.
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            output.writeFloat(1, ipd_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            output.writeFloat(2, scale_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            output.writeFloat(3, prediction_);
        }
        if (((presenceBits & 0x00000008) == 0x00000008)) {
            output.writeFloat(4, offsetX_);
        }
        if (((presenceBits & 0x00000010) == 0x00000010)) {
            output.writeFloat(5, trackingRate_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; after the first call the cached total is returned.
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        // Each present field adds 5 bytes, 1 for the tag and 4 for the float; for example ipd and
        // trackingRate set gives 10, and all five give 25.
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeFloatSize(1, ipd_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeFloatSize(2, scale_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeFloatSize(3, prediction_);
        }
        if (((presenceBits & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeFloatSize(4, offsetX_);
        }
        if (((presenceBits & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeFloatSize(5, trackingRate_);
        }
        // Unknown fields kept from parsing count toward the size because writeTo sends them too.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        // The protobuf runtime calls this one method for creation, freezing, merging, parsing and
        // parser lookup.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Limits();
            }
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            // Limits holds only floats, so freezing needs no work here.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Limits other = (Limits) arg1;
                // For a merge each field takes the other message's value only where the other has
                // it set, so merging a Limits with just scale 1.5 into one holding all five
                // changes only scale.
                ipd_ = visitor.visitFloat(hasIpd(), ipd_,
                        other.hasIpd(), other.ipd_);
                scale_ = visitor.visitFloat(hasScale(), scale_,
                        other.hasScale(), other.scale_);
                prediction_ = visitor.visitFloat(hasPrediction(), prediction_,
                        other.hasPrediction(), other.prediction_);
                offsetX_ = visitor.visitFloat(hasOffsetX(), offsetX_,
                        other.hasOffsetX(), other.offsetX_);
                trackingRate_ = visitor.visitFloat(hasTrackingRate(), trackingRate_,
                        other.hasTrackingRate(), other.trackingRate_);
                // Bits are ORed only for a merge, so every field present in either message remains
                // marked afterwards.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    presenceBits |= other.presenceBits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                // Reads tags until the end of input (tag 0); each known tag sets its bit and
                // float, and any order or repetition is accepted.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // A field with an unexpected wire type, such as ipd sent as a
                                // varint with tag 8, lands here and is kept as unknown rather than
                                // read into ipd_.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 13 = field 1 << 3 | fixed32 (5).
                            case 13: {
                                // If a tag repeats, the later float overwrites the earlier one.
                                presenceBits |= 0x00000001;
                                ipd_ = input.readFloat();
                                break;
                            }
                            // 21 = field 2 << 3 | fixed32 (5).
                            case 21: {
                                presenceBits |= 0x00000002;
                                scale_ = input.readFloat();
                                break;
                            }
                            // 29 = field 3 << 3 | fixed32 (5).
                            case 29: {
                                presenceBits |= 0x00000004;
                                prediction_ = input.readFloat();
                                break;
                            }
                            // 37 = field 4 << 3 | fixed32 (5).
                            case 37: {
                                presenceBits |= 0x00000008;
                                offsetX_ = input.readFloat();
                                break;
                            }
                            // 45 = field 5 << 3 | fixed32 (5).
                            case 45: {
                                // trackingRate is field 5 with mask 0x10; tag, mask and field
                                // number must stay in step when a field is added.
                                presenceBits |= 0x00000010;
                                trackingRate_ = input.readFloat();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly parsed message is attached before wrapping so the caller can
                        // inspect the fields read so far.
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
                // The volatile field and the second check under the lock make every caller share
                // one parser instance.
                if (PARSER == null) {
                    synchronized (Limits.class) {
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
    public static final class Builder extends
            GeneratedMessageLite.Builder<Limits, Limits.Builder>
            implements LimitsOrBuilder {
        private Builder() {
            super(defaultInstance);
        }

        public Builder setIpd(float value) {
            // Setters chain, and each marks its field present, so newBuilder().setIpd(0f).build()
            // still sends ipd.
            copyOnWrite();
            instance.setIpd(value);
            return this;
        }

        public Builder setScale(float value) {
            copyOnWrite();
            instance.setScale(value);
            return this;
        }

        public Builder setOffsetX(float value) {
            copyOnWrite();
            instance.setOffsetX(value);
            return this;
        }

        public Builder setTrackingRate(float value) {
            copyOnWrite();
            instance.setTrackingRate(value);
            return this;
        }
    }
}
