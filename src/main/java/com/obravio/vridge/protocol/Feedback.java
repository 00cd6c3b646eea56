/*
 * Holds the single nested Tuning message the PC sends to set up a session, and converts it to and
 * from protobuf bytes. Callers build it through Builder, size and write it with getSerializedSize
 * and writeTo, and read it back through the shared parser, whose stream merge fills session_ and
 * presenceBits. A static frozen default instance is the template for builders and parsers and
 * stands for an empty message. presenceBits decides what hasSession reports and what goes on the
 * wire, so every path must keep it in step with session_.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * The PC's handshake directions: 1 session (Tuning), the settings the session starts with.
 */
public final class Feedback extends
        GeneratedMessageLite<Feedback, Feedback.Builder> implements
        FeedbackOrBuilder {
    /**
     * Created and frozen once in the static block; newBuilder, getParser and parsing all start
     * from it, so it must never be changed.
     */
    private static final Feedback defaultInstance;
    private static volatile com.google.protobuf.Parser<Feedback> PARSER;

    static {
        defaultInstance = new Feedback();
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 session.
     * writeTo, getSerializedSize and parsing must use these same masks.
     */
    private int presenceBits;
    private Tuning session_; // 1: session settings

    private Feedback() {
    }

    public static Feedback getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<Feedback> getParser() {
        return defaultInstance.getParserForType();
    }

    public static Builder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public boolean hasSession() {
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    public Tuning getSession() {
        // session_ stays null until set or parsed, so an absent session reads as an empty Tuning
        // rather than null; use hasSession to tell the two apart.
        return session_ == null ? Tuning.getDefaultInstance() : session_;
    }

    private void setSession(Tuning value) {
        // Null is refused before anything changes, so a failed call leaves session_ and the
        // presence bit as they were.
        if (value == null) {
            throw new NullPointerException();
        }
        session_ = value;
        presenceBits |= 0x00000001;
    }

    /**
     * Fields go out in ascending field number, then the unknown fields kept from parsing.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            output.writeMessage(1, getSession());
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first call computes the size; later calls
        // return the cached value.
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            // Example: a session that serializes to 5 bytes costs 1 tag byte, 1 length byte and
            // the 5 bytes, 7 in all.
            size += CodedOutputStream
                    .computeMessageSize(1, getSession());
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
                return new Feedback();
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
                Feedback other = (Feedback) arg1;
                session_ = visitor.visitMessage(session_, other.session_);
                // Presence bits are combined only when merging, so a session set in either message
                // stays marked; other visitors leave this message's bits alone.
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
                                // A false result from parseUnknownField ends the loop just as tag
                                // 0 does.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            // 10 = field 1 << 3 | length-delimited (2).
                            case 10: {
                                Tuning.TuningBuilder subBuilder = null;
                                // When a session was already read or merged in, the new one is
                                // merged into it, so a second field 1 overrides only the values it
                                // carries.
                                if (((presenceBits & 0x00000001) == 0x00000001)) {
                                    subBuilder = session_.toBuilder();
                                }
                                session_ = input.readMessage(Tuning.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(session_);
                                    session_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000001;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the error before it is wrapped,
                        // so the caller can see what was read before the failure.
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
                // PARSER is volatile, so this check, lock, check sequence stores one shared parser
                // even when threads ask at once.
                if (PARSER == null) {
                    synchronized (Feedback.class) {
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
            GeneratedMessageLite.Builder<Feedback, Feedback.Builder>
            implements FeedbackOrBuilder {
        private Builder() {
            super(defaultInstance);
        }

        public Builder setSession(Tuning value) {
            // The builder's copy is made before setSession can throw on null, so a failed call
            // still leaves the builder on its own instance.
            copyOnWrite();
            instance.setSession(value);
            return this;
        }
    }
}
