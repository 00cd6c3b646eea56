/*
 * Holds a protobuf-lite head-tracking request with three optional fields: a signed version number,
 * an unsigned task type and a byte payload. Callers get a builder from newBuilder, and its setters
 * call the message's private setters, each of which records the field's presence in a bit mask.
 * The protobuf runtime drives creation, merging, parsing and builder creation through
 * dynamicMethod. writeTo and getSerializedSize both emit only the fields whose presence bit is
 * set, followed by any unknown fields kept from parsing.
 */
package com.obravio.vridge.api.client.java.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class HeadTrackingRequest extends GeneratedMessageLite<HeadTrackingRequest, HeadTrackingRequest.HeadTrackingRequestBuilder> implements HeadTrackingRequestOrBuilder {
    /**
     * Shared empty message: builders start from it, and the lazily built parser is based on it.
     */
    private static final HeadTrackingRequest DEFAULT_INSTANCE = new HeadTrackingRequest();
    /**
     * Created on first GET_PARSER request with double-checked locking; volatile so other threads
     * never see a half-built parser.
     */
    private static volatile Parser<HeadTrackingRequest> PARSER;
    /**
     * Presence mask where bit 1 marks version, bit 2 task type and bit 4 data; after setting
     * version and data it holds 5.
     */
    private int bitField0;
    private ByteString data_ = ByteString.EMPTY;
    private int taskType_;
    private int version_;

    static {
        // Freezing the default keeps the shared empty instance from changing under any code that
        // uses it.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private HeadTrackingRequest() {
    }

    public static final class HeadTrackingRequestBuilder extends GeneratedMessageLite.Builder<HeadTrackingRequest, HeadTrackingRequestBuilder> implements HeadTrackingRequestOrBuilder {
        private HeadTrackingRequestBuilder() {
            // Builders begin on the frozen default; copyOnWrite in every setter makes a private
            // copy before the first change, so the default itself is never written.
            super(HeadTrackingRequest.DEFAULT_INSTANCE);
        }

        /**
         * Each builder setter returns the builder so calls can chain, e.g.
         * newBuilder().setVersion(1).setTaskType(2).
         */
        public HeadTrackingRequestBuilder setVersion(int value) {
            copyOnWrite();
            instance.setVersion(value);
            return this;
        }

        public HeadTrackingRequestBuilder setTaskType(int value) {
            copyOnWrite();
            instance.setTaskType(value);
            return this;
        }

        public HeadTrackingRequestBuilder setData(ByteString byteString) {
            copyOnWrite();
            instance.setData(byteString);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new HeadTrackingRequest();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) obj;
                HeadTrackingRequest headTrackingRequest = (HeadTrackingRequest) obj2;
                // For each field the visitor picks between this message's value and the other
                // message's value, using both presence flags to decide.
                this.version_ = visitor.visitInt(hasVersion(), this.version_, headTrackingRequest.hasVersion(), headTrackingRequest.version_);
                this.taskType_ = visitor.visitInt(hasTaskType(), this.taskType_, headTrackingRequest.hasTaskType(), headTrackingRequest.taskType_);
                this.data_ = visitor.visitByteString(hasData(), this.data_, headTrackingRequest.hasData(), headTrackingRequest.data_);
                // Presence bits are OR-ed only for a real merge, so the result reports every field
                // that either message had set.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0 |= headTrackingRequest.bitField0;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream codedInputStream = (CodedInputStream) obj;
                ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) obj2;
                boolean done = false;
                while (!done) {
                    try {
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            // A tag is field number times eight plus wire type: 8 is field 1 as
                            // varint, 16 is field 2 as varint, 26 is field 3 length-delimited.
                            if (readTag == 8) {
                                this.bitField0 |= 1;
                                this.version_ = codedInputStream.readInt32();
                            } else if (readTag == 16) {
                                this.bitField0 |= 2;
                                this.taskType_ = codedInputStream.readUInt32();
                            } else if (readTag != 26) {
                                // Tags that match no field are handed to parseUnknownField; a
                                // false return ends the loop.
                                if (!parseUnknownField(readTag, codedInputStream)) {
                                    done = true;
                                }
                            } else {
                                this.bitField0 |= 4;
                                this.data_ = codedInputStream.readBytes();
                            }
                        } else {
                            // A zero tag means the input has no more fields.
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors carry the partly filled message, so a caller can still see
                        // the fields read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // falls through: merging returns the default instance
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (HeadTrackingRequest.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new HeadTrackingRequestBuilder();
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public boolean hasVersion() {
        return (this.bitField0 & 1) == 1;
    }

    private void setVersion(int value) {
        this.bitField0 |= 1;
        this.version_ = value;
    }

    public boolean hasTaskType() {
        return (this.bitField0 & 2) == 2;
    }

    private void setTaskType(int value) {
        this.bitField0 |= 2;
        this.taskType_ = value;
    }

    public boolean hasData() {
        return (this.bitField0 & 4) == 4;
    }

    private void setData(ByteString byteString) {
        // Null is rejected, so data_ is never null, which writeTo and getSerializedSize depend on.
        if (byteString != null) {
            this.bitField0 |= 4;
            this.data_ = byteString;
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        // Version is written as signed int32, so a negative value takes ten bytes on the wire,
        // while task type uses the unsigned encoding.
        if ((this.bitField0 & 1) == 1) {
            codedOutputStream.writeInt32(1, this.version_);
        }
        if ((this.bitField0 & 2) == 2) {
            codedOutputStream.writeUInt32(2, this.taskType_);
        }
        if ((this.bitField0 & 4) == 4) {
            codedOutputStream.writeBytes(3, this.data_);
        }
        // Unknown fields kept during parsing are written after the known ones, so they survive a
        // parse-and-write round trip.
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public int getSerializedSize() {
        // The size is cached in memoizedSerializedSize, where -1 means it has not been computed
        // yet.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        int size = 0;
        if ((this.bitField0 & 1) == 1) {
            // Example: version 3 costs a one-byte tag plus a one-byte value, 2 bytes; a 4-byte
            // payload adds a tag byte, a length byte and 4 data bytes, 6 bytes, for 8 before
            // unknown fields.
            size = CodedOutputStream.computeInt32Size(1, this.version_);
        }
        if ((this.bitField0 & 2) == 2) {
            size += CodedOutputStream.computeUInt32Size(2, this.taskType_);
        }
        if ((this.bitField0 & 4) == 4) {
            size += CodedOutputStream.computeBytesSize(3, this.data_);
        }
        int serializedSize = size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = serializedSize;
        return serializedSize;
    }

    public static HeadTrackingRequestBuilder newBuilder() {
        // The builder is seeded from the empty default, so every field reports absent until it is
        // set.
        return DEFAULT_INSTANCE.toBuilder();
    }
}
