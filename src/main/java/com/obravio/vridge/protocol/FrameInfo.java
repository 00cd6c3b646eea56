/*
 * Carries one video frame's side data, a kind number and a list of floats, serialized as protobuf.
 * Builders fill type_ and data_ on copy-on-write instances; writeTo and getSerializedSize walk the
 * same fields in the same order, and the parser accepts the float list both one tag per element
 * and packed. The float list starts as a shared immutable empty list and is copied into a mutable
 * one before the first append, whether from a builder or from parsing. A static frozen default
 * instance stands for empty messages and seeds every builder and parser.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * Per-frame data sent with a video frame: 1 type (uint32; 16 means data holds the pose the
 * frame was rendered with) and 2 data (repeated float, unpacked; packed input is accepted too).
 */
public final class FrameInfo extends
        GeneratedMessageLite<FrameInfo, FrameInfo.FrameInfoBuilder> implements
        FrameInfoOrBuilder {
    /**
     * Built and frozen in the static block, including its empty float list, before any builder or
     * parser uses it.
     */
    private static final FrameInfo defaultInstance;
    private static volatile com.google.protobuf.Parser<FrameInfo> PARSER;

    static {
        defaultInstance = new FrameInfo();
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 type.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    private int type_; // 1: frame data kind
    private Internal.FloatList data_ = GeneratedMessageLite.emptyFloatList(); // 2, frame data values

    private FrameInfo() {
    }

    public static FrameInfo getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<FrameInfo> getParser() {
        return defaultInstance.getParserForType();
    }

    public static FrameInfoBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public boolean hasType() {
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    /**
     * Returns 0 when the field was never set; hasType tells that apart from a real 0.
     */
    public int getType() {
        return type_;
    }

    private void setType(int value) {
        // The bit is what makes writeTo send the field, so setType(0) is still written.
        presenceBits |= 0x00000001;
        type_ = value;
    }

    /**
     * Returns the message's own list, not a copy; once the message is frozen the list rejects
     * changes.
     */
    public List<Float> getData() {
        return data_;
    }

    private void addAllData(Iterable<? extends Float> values) {
        // The shared empty list and frozen lists can't be appended to, so the first append copies
        // data_ into a mutable list; later appends reuse it.
        if (!data_.isModifiable()) {
            data_ = GeneratedMessageLite.mutableCopy(data_);
        }
        AbstractMessageLite.addAll(values, data_);
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            // Example: type 16 goes out as tag byte 8 and varint 16, 2 bytes.
            output.writeUInt32(1, type_);
        }
        // Written unpacked, one tag per element; getSerializedSize counts them the same way.
        for (int i = 0; i < data_.size(); i++) {
            output.writeFloat(2, data_.getFloat(i));
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 in memoizedSerializedSize means not yet computed; after the first call the cached
        // total is returned.
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeUInt32Size(1, type_);
        }
        // Each float costs 4 data bytes plus its tag.
        size += data_.size() * (4 + CodedOutputStream.computeTagSize(2));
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
                return new FrameInfo();
            }
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                // Freezing the float list here is what keeps a built message's getData from being
                // changed.
                data_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new FrameInfoBuilder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                FrameInfo other = (FrameInfo) arg1;
                // When merging, the other message's type replaces this one only if the other has
                // it set.
                type_ = visitor.visitInt(hasType(), type_,
                        other.hasType(), other.type_);
                // A merge appends the other message's floats after this message's own, so merging
                // [1, 2] into [3] gives [3, 1, 2].
                data_ = visitor.visitFloatList(data_, other.data_);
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
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 = field 1 << 3 | varint (0).
                            case 8: {
                                // A later field 1 in the same stream replaces an earlier value.
                                presenceBits |= 0x00000001;
                                type_ = input.readUInt32();
                                break;
                            }
                            // 21 = field 2 << 3 | fixed32 (5); 18 = the packed form (2).
                            case 21: {
                                // Each unpacked element appends one float, so repeated tags add up
                                // rather than replace.
                                if (!data_.isModifiable()) {
                                    data_ = GeneratedMessageLite.mutableCopy(data_);
                                }
                                data_.addFloat(input.readFloat());
                                break;
                            }
                            case 18: {
                                // The varint gives the packed length in bytes, for example 8 for
                                // two floats. The limit keeps the loop inside that run and
                                // popLimit restores the outer bound; a length that is not a
                                // multiple of 4 leaves a partial float that fails to read.
                                int limit = input.pushLimit(input.readRawVarint32());
                                if (!data_.isModifiable()) {
                                    data_ = GeneratedMessageLite.mutableCopy(data_);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    data_.addFloat(input.readFloat());
                                }
                                input.popLimit(limit);
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors are wrapped with the partly filled message attached so the caller
                        // sees what was read.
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
                // The volatile field with a second check under the lock stores one shared parser
                // even under concurrent first calls.
                if (PARSER == null) {
                    synchronized (FrameInfo.class) {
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
    public static final class FrameInfoBuilder extends
            GeneratedMessageLite.Builder<FrameInfo, FrameInfo.FrameInfoBuilder>
            implements FrameInfoOrBuilder {
        private FrameInfoBuilder() {
            super(defaultInstance);
        }

        public FrameInfoBuilder setType(int value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }

        public FrameInfoBuilder addAllData(Iterable<? extends Float> values) {
            // Floats are appended to the ones already set, never replacing them.
            copyOnWrite();
            instance.addAllData(values);
            return this;
        }
    }
}
