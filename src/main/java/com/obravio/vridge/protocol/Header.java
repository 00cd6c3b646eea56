/*
 * Holds one optional unsigned 32-bit request id for the beacon exchange and converts it to and
 * from protobuf bytes. Builders set it on a copy-on-write instance, writeTo and getSerializedSize
 * emit it only when its presence bit is set, and the stream parser sets the bit and the value
 * together. A frozen static default instance stands for the empty message and seeds builders and
 * the parser.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Beacon header: 1 requestId (uint32), echoed back in the beacon response.
 */
public final class Header extends
        GeneratedMessageLite<Header, Header.Builder> implements
        HeaderOrBuilder {
    /**
     * Frozen in the static block before anything uses it; all builders start from it, so it must
     * stay unchanged.
     */
    private static final Header defaultInstance;
    private static volatile com.google.protobuf.Parser<Header> PARSER;

    static {
        defaultInstance = new Header();
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 requestId.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    private int requestId_; // 1: request id

    private Header() {
    }

    public static Header getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<Header> getParser() {
        return defaultInstance.getParserForType();
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public boolean hasRequestId() {
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    public int getRequestId() {
        // Returns 0 when unset; hasRequestId separates that from an id of 0.
        return requestId_;
    }

    private void setRequestId(int value) {
        // Setting the bit is what makes writeTo send the id, so an id of 0 still goes on the wire.
        presenceBits |= 0x00000001;
        requestId_ = value;
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            // The int is written as unsigned, so a value held as negative (above 2^31 - 1
            // unsigned) goes out as the same 32-bit number. Example: id 300 takes tag byte 8 plus
            // 2 varint bytes, 3 in all.
            output.writeUInt32(1, requestId_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed; after the first call the cached value is
        // returned.
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeUInt32Size(1, requestId_);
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
                return new Header();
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
                Header other = (Header) arg1;
                requestId_ = visitor.visitInt(hasRequestId(), requestId_,
                        other.hasRequestId(), other.requestId_);
                // Only a merge combines presence bits, so an id set in either message stays marked
                // after merging.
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
                                // Unknown tags are kept and written back by writeTo; a false
                                // result ends the loop like tag 0.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 8 = field 1 << 3 | varint (0).
                            case 8: {
                                // If field 1 appears twice, the later id wins; readUInt32 returns
                                // the raw 32 bits, so ids above 2^31 - 1 come back as negative
                                // ints.
                                presenceBits |= 0x00000001;
                                requestId_ = input.readUInt32();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly parsed message rides on the error so the caller can see what
                        // arrived before the failure.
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
                // Double-checked with a volatile field so only one parser is ever stored.
                if (PARSER == null) {
                    synchronized (Header.class) {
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
            GeneratedMessageLite.Builder<Header, Header.Builder>
            implements HeaderOrBuilder {
        private Builder() {
            super(defaultInstance);
        }

        public Builder setRequestId(int value) {
            // The copy comes first, so the instance handed out by an earlier build() keeps its old
            // id.
            copyOnWrite();
            instance.setRequestId(value);
            return this;
        }
    }
}
