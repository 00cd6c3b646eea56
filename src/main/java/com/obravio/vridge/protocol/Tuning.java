/*
 * Holds a protobuf-lite message with two optional nested messages, limits at field 1 and options
 * at field 2, and an optional float scale at field 3 whose unset value reads as 0.15. Presence
 * bits mark the three fields; writeTo and getSerializedSize emit only marked fields, and the parse
 * loop in dynamicMethod sets the bits as it reads. TuningBuilder adds no setters, so values reach
 * a Tuning through parsing or the base builder's merge methods.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class Tuning extends
        GeneratedMessageLite<Tuning, Tuning.TuningBuilder> implements
        TuningOrBuilder {
    /**
     * Frozen empty Tuning used as the builder template, the parser's seed and the
     * GET_DEFAULT_INSTANCE reply.
     */
    private static final Tuning defaultInstance;
    private static volatile com.google.protobuf.Parser<Tuning> PARSER;

    static {
        defaultInstance = new Tuning();
        defaultInstance.makeImmutable();
    }

    /**
     * Bit 0x1 limits, 0x2 options, 0x4 scale; writeTo, getSerializedSize and the parse loop must
     * agree on these masks.
     */
    private int presenceBits;
    private Limits limits_;
    private Options options_;
    /**
     * The initializer gives every new instance, the default included, a scale of 0.15 while bit
     * 0x4 stays clear.
     */
    private float scale_ = 0.15f; // 3

    private Tuning() {
    }

    public static Tuning getDefaultInstance() {
        return defaultInstance;
    }

    public static com.google.protobuf.Parser<Tuning> parser() {
        return defaultInstance.getParserForType();
    }

    public static TuningBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    public boolean hasLimits() {
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    /**
     * Returns Limits' default instance when limits_ is null, so callers never see null.
     */
    public Limits getLimits() {
        return limits_ == null ? Limits.getDefaultInstance() : limits_;
    }

    /**
     * There is no hasOptions; bit 0x2 is tested only inside writeTo, getSerializedSize and the
     * parser.
     */
    public Options getOptions() {
        return options_ == null ? Options.getDefaultInstance() : options_;
    }

    public boolean hasScale() {
        return ((presenceBits & 0x00000004) == 0x00000004);
    }

    /**
     * Returns 0.15 when unset; hasScale tells that apart from an explicit 0.15 read from the wire.
     */
    public float getScale() {
        return scale_;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        // An unset scale is not written even though it reads as 0.15, so that value stays local
        // and is not sent.
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            output.writeMessage(1, getLimits());
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            output.writeMessage(2, getOptions());
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            // Puts out tag 29 and four little-endian bytes.
            output.writeFloat(3, scale_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; after the first call the cached size is returned.
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeMessageSize(1, getLimits());
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeMessageSize(2, getOptions());
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            // A float field always costs 5 bytes: one tag byte plus four value bytes.
            size += CodedOutputStream
                    .computeFloatSize(3, scale_);
        }
        // Unknown fields count too, matching their write at the end of writeTo.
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
                return new Tuning();
            }

            case IS_INITIALIZED: {
                // Answers with a non-null object and checks no field, so every Tuning counts as
                // initialized.
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new TuningBuilder();
            }
            case VISIT: {
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Tuning other = (Tuning) arg1;
                limits_ = visitor.visitMessage(
                        limits_, other.limits_);
                options_ = visitor.visitMessage(
                        options_, other.options_);
                // visitFloat gets both has flags, so a merge takes other's scale only when other
                // has it set: merging scale 2.0 into an unset Tuning gives 2.0, while merging an
                // unset one keeps this scale.
                scale_ = visitor.visitFloat(hasScale(), scale_,
                        other.hasScale(), other.scale_);
                // Only a merge adopts other's bits; other visitors leave them alone.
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
                        // Tags are field<<3 plus wire type: 10 = 1<<3|2 and 18 = 2<<3|2 for the
                        // length-delimited messages, 29 = 3<<3|5 for the 32-bit float.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unrecognised tags are kept in unknownFields; a false return,
                                // given for an end-group tag, stops the loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                Limits.Builder subBuilder = null;
                                // A second limits field merges into the first instead of replacing
                                // it; the same holds for options below.
                                if (((presenceBits & 0x00000001) == 0x00000001)) {
                                    subBuilder = limits_.toBuilder();
                                }
                                limits_ = input.readMessage(
                                        Limits.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(limits_);
                                    limits_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000001;
                                break;
                            }
                            case 18: {
                                Options.Builder subBuilder = null;
                                if (((presenceBits & 0x00000002) == 0x00000002)) {
                                    subBuilder = options_.toBuilder();
                                }
                                options_ = input.readMessage(
                                        Options.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(options_);
                                    options_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000002;
                                break;
                            }
                            case 29: {
                                // A later scale tag overwrites an earlier value.
                                presenceBits |= 0x00000004;
                                scale_ = input.readFloat();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave wrapped in RuntimeException, with this partly filled
                        // Tuning attached as the unfinished message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM falls through to here once its loop ends and returns the default
            // instance.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER, so concurrent first calls still
                // share one parser.
                if (PARSER == null) {
                    synchronized (Tuning.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(
                                    defaultInstance);
                        }
                    }
                }
                return PARSER;
            }
        }
        // Reached by any MethodToInvoke value not listed above.
        throw new UnsupportedOperationException();
    }

    /**
     * Declares no setters; it has only what GeneratedMessageLite.Builder provides.
     */
    public static final class TuningBuilder extends
            GeneratedMessageLite.Builder<Tuning, TuningBuilder>
            implements TuningOrBuilder {
        // Construct using Tuning.newBuilder()
        private TuningBuilder() {
            super(defaultInstance);
        }
    }
}
