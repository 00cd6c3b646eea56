/*
 * Holds an optional width and height as int32 protobuf fields and converts them to and from the
 * wire format. Each field has a presence bit in presenceBits, which the private setters, the
 * stream parser and merging set; writeTo and getSerializedSize emit only fields whose bit is set.
 * dynamicMethod is the single hook the protobuf lite runtime calls to create instances and
 * builders, merge, parse and get the parser. StreamConfigBuilder edits a private copy through
 * copyOnWrite, and the frozen defaultInstance is the template for both builders and the parser.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Display size inside HeadsetInfo: 1 width and 2 height (int32, pixels).
 */
public final class StreamConfig extends
        GeneratedMessageLite<StreamConfig, StreamConfig.StreamConfigBuilder> implements
        StreamConfigOrBuilder {
    /**
     * Created and frozen in the static block before any caller can reach it; getDefaultInstance,
     * newBuilder, getParser and GET_DEFAULT_INSTANCE all work from this one object.
     */
    private static final StreamConfig defaultInstance;
    /**
     * Built lazily under the class lock in GET_PARSER; volatile, so a thread that sees it non-null
     * also sees it fully built.
     */
    private static volatile com.google.protobuf.Parser<StreamConfig> PARSER;

    static {
        defaultInstance = new StreamConfig();
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 width, 0x2 height.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    private int width_; // 1: display width
    private int height_; // 2: display height

    private StreamConfig() {
    }

    public static StreamConfig getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<StreamConfig> getParser() {
        return defaultInstance.getParserForType();
    }

    public static StreamConfigBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public boolean hasWidth() {
        // True only once a width was set, parsed or merged in; getWidth alone cannot tell a width
        // of 0 that was sent from one that is absent.
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    public int getWidth() {
        return width_;
    }

    private void setWidth(int value) {
        presenceBits |= 0x00000001;
        width_ = value;
    }

    public boolean hasHeight() {
        return ((presenceBits & 0x00000002) == 0x00000002);
    }

    public int getHeight() {
        return height_;
    }

    private void setHeight(int value) {
        presenceBits |= 0x00000002;
        height_ = value;
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // The presence bit, not the value, decides, so a width set to 0 is still written; a width
        // of 1920 goes out as tag byte 8 plus two varint bytes.
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            output.writeInt32(1, width_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            output.writeInt32(2, height_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // Returns the cached size when it is not -1, the marker for not yet computed; a built
        // message does not change, so the first count holds.
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            // computeInt32Size counts tag plus varint: 1920 costs 3 bytes, while a negative int32
            // is sign-extended to 10 varint bytes, so a width of -1 costs 11.
            size += CodedOutputStream
                    .computeInt32Size(1, width_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeInt32Size(2, height_);
        }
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
                return new StreamConfig();
            }
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new StreamConfigBuilder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                StreamConfig other = (StreamConfig) arg1;
                // With the merge visitor, a field present on other takes other's value; otherwise
                // this message keeps its own.
                width_ = visitor.visitInt(hasWidth(), width_,
                        other.hasWidth(), other.width_);
                height_ = visitor.visitInt(hasHeight(), height_,
                        other.hasHeight(), other.height_);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    // Bits are OR'd only when merging, so a field set on either side stays marked
                    // present.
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
                            // Though written before cases 8 and 16, default only gets tags that
                            // match no case; parseUnknownField keeps them for writeTo and returns
                            // false on an end-group tag, which stops the loop.
                            default: {
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 = field 1 << 3 | varint (0).
                            case 8: {
                                // A repeated width tag overwrites the earlier value, so the last
                                // one in the stream wins.
                                presenceBits |= 0x00000001;
                                width_ = input.readInt32();
                                break;
                            }
                            // 16 = field 2 << 3 | varint (0).
                            case 16: {
                                presenceBits |= 0x00000002;
                                height_ = input.readInt32();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors leave
                        // wrapped in RuntimeException, with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Other I/O errors first become InvalidProtocolBufferException, keeping
                        // their message, so every failure carries the same inner type.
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
                // The unlocked test skips the lock once the parser exists; the locked test stops
                // two threads from building two parsers.
                if (PARSER == null) {
                    synchronized (StreamConfig.class) {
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
    public static final class StreamConfigBuilder extends
            GeneratedMessageLite.Builder<StreamConfig, StreamConfig.StreamConfigBuilder>
            implements StreamConfigOrBuilder {
        private StreamConfigBuilder() {
            super(defaultInstance);
        }

        /**
         * copyOnWrite detaches instance from any message build() already returned before setWidth
         * marks the width present.
         */
        public StreamConfigBuilder setWidth(int value) {
            copyOnWrite();
            instance.setWidth(value);
            return this;
        }

        public StreamConfigBuilder setHeight(int value) {
            copyOnWrite();
            instance.setHeight(value);
            return this;
        }
    }
}
