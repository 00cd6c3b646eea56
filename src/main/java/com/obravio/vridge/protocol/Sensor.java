/*
 * Wraps the HeadsetInfo that the phone sends as its handshake reply in a one-field protobuf-lite
 * message. A frozen default instance seeds builders, and the private setter stores the value and
 * its presence bit. writeTo, getSerializedSize and dynamicMethod then serialize, merge and parse
 * the message. The nested message is kept by reference. When field 1 arrives more than once in one
 * stream, the later copy is merged into the earlier one instead of replacing it.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Handshake reply from the phone: 1 info (HeadsetInfo).
 */
public final class Sensor extends
        GeneratedMessageLite<Sensor, Sensor.Builder> implements
        SensorOrBuilder {
    private static final Sensor defaultInstance;
    /**
     * Created lazily in GET_PARSER under a class lock; volatile makes the finished parser visible
     * to all threads.
     */
    private static volatile com.google.protobuf.Parser<Sensor> PARSER;

    static {
        defaultInstance = new Sensor();
        // Freezes the shared default so builders copy it rather than change it.
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 info.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    /**
     * Null until set or parsed; getInfo hides this by returning HeadsetInfo's default instance.
     */
    private HeadsetInfo info_; // 1: the client description

    private Sensor() {
    }

    public static Sensor getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<Sensor> getParser() {
        return defaultInstance.getParserForType();
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public boolean hasInfo() {
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    public HeadsetInfo getInfo() {
        // Never returns null, so callers must use hasInfo to tell an absent field from an empty
        // HeadsetInfo.
        return info_ == null ? HeadsetInfo.getDefaultInstance() : info_;
    }

    private void setInfo(HeadsetInfo value) {
        // Null is refused, so info_ stays null only while the presence bit is clear, which writeTo
        // relies on.
        if (value == null) {
            throw new NullPointerException();
        }
        info_ = value;
        presenceBits |= 0x00000001;
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            // Emits tag 10, then the nested size as a varint, then the nested bytes; a set but
            // empty HeadsetInfo still costs two bytes.
            output.writeMessage(1, getInfo());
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
            // computeMessageSize asks HeadsetInfo for its own size, so the total cached below is
            // right only while the nested message stays unchanged.
            size += CodedOutputStream
                    .computeMessageSize(1, getInfo());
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
                return new Sensor();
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
                Sensor other = (Sensor) arg1;
                // With the merge visitor, a nested message present on both sides is merged field
                // by field rather than replaced.
                info_ = visitor.visitMessage(info_, other.info_);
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
                            // 10 = field 1 << 3 | length-delimited (2).
                            case 10: {
                                // If info was already read earlier in this stream, the new copy is
                                // merged over it: fields set in the later copy win and the rest
                                // keep their earlier values.
                                HeadsetInfo.HeadsetInfoBuilder subBuilder = null;
                                if (((presenceBits & 0x00000001) == 0x00000001)) {
                                    subBuilder = info_.toBuilder();
                                }
                                info_ = input.readMessage(HeadsetInfo.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(info_);
                                    info_ = subBuilder.buildPartial();
                                }
                                // Set only after readMessage returned; if it throws, info_ and the
                                // bit both keep their previous state.
                                presenceBits |= 0x00000001;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped as unchecked with this partly parsed message attached, since
                        // dynamicMethod declares no checked exceptions.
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
                    synchronized (Sensor.class) {
                        if (PARSER == null) {
                            // Double-checked under the class lock so only one parser is ever
                            // stored, even when threads race on the first request.
                            PARSER = new DefaultInstanceBasedParser<>(
                                    defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached for any request kind the switch does not handle.
        throw new UnsupportedOperationException();
    }

    /**
     * Each setter copies the instance before its first change, so a message already returned by
     * build() is never altered.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<Sensor, Sensor.Builder>
            implements SensorOrBuilder {
        private Builder() {
            super(defaultInstance);
        }

        public Builder setInfo(HeadsetInfo value) {
            // The private setter stores the reference it is given, so the built message holds that
            // same HeadsetInfo object.
            copyOnWrite();
            instance.setInfo(value);
            return this;
        }
    }
}
