/*
 * Holds one optional uint64 timestamp and converts it to and from the protobuf wire format. A
 * presence bit, set by parsing or merging, decides whether writeTo and getSerializedSize include
 * the field. dynamicMethod is the runtime's single hook for creating instances and builders,
 * merging, parsing and handing out the parser, which is made once from the frozen defaultInstance.
 * Builder adds no setters, so inside this class timestamp_ is only assigned by the stream parser
 * and by merging.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Tracking echo: 1 timestamp (uint64), milliseconds on the sender's wall clock.
 */
public final class Tracking extends
        GeneratedMessageLite<Tracking, Tracking.Builder> implements
        TrackingOrBuilder {
    /**
     * Frozen in the static block; getDefaultInstance, getParser and GET_DEFAULT_INSTANCE all rely
     * on this shared object.
     */
    private static final Tracking defaultInstance;
    private static volatile com.google.protobuf.Parser<Tracking> PARSER;

    static {
        defaultInstance = new Tracking();
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 timestamp.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    private long timestamp_; // 1: send time in ms

    private Tracking() {
    }

    public static Tracking getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<Tracking> getParser() {
        return defaultInstance.getParserForType();
    }

    public boolean hasTimestamp() {
        // Tells a parsed timestamp of 0 from an absent one; getTimestamp returns 0 in both cases.
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    public long getTimestamp() {
        // The value is uint64 on the wire but held in a signed long, so a value above
        // Long.MAX_VALUE reads back negative.
        return timestamp_;
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            // Written only when present; a timestamp of 1000 takes tag byte 8 plus two varint
            // bytes, 3 in all.
            output.writeUInt64(1, timestamp_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            // computeUInt64Size grows by one byte for every 7 bits of the value, up to 10 bytes
            // when the top bit is set; the total is cached in memoizedSerializedSize below.
            size += CodedOutputStream
                    .computeUInt64Size(1, timestamp_);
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
                return new Tracking();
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
                Tracking other = (Tracking) arg1;
                // Under merge, other's timestamp replaces this one only when other has it.
                timestamp_ = visitor.visitLong(hasTimestamp(), timestamp_,
                        other.hasTimestamp(), other.timestamp_);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    // OR-ing the bits keeps the field marked present if either side had it.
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
                                // Tags other than 8 are kept as unknown fields and written back
                                // after the timestamp; a false return, for an end-group tag, stops
                                // parsing.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 = field 1 << 3 | varint (0).
                            case 8: {
                                presenceBits |= 0x00000001;
                                // A second timestamp tag overwrites the first, so the last value
                                // in the stream is kept.
                                timestamp_ = input.readUInt64();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave as RuntimeException with the partial message
                        // attached, since dynamicMethod throws no checked exceptions.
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
                if (PARSER == null) {
                    synchronized (Tracking.class) {
                        // Built once under the class lock; the volatile field lets later callers
                        // skip the lock.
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

    public static final class Builder extends
            GeneratedMessageLite.Builder<Tracking, Tracking.Builder>
            implements TrackingOrBuilder {
        private Builder() {
            super(defaultInstance);
        }
    }
}
