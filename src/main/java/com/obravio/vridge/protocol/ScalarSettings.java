package com.obravio.vridge.protocol;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * Lite protobuf message with fields 1 enabled (bool), 2 values (repeated float), 3 reversed (bool)
 * and 10 items (repeated SensorSample). Only the two booleans have presence bits in bitField0_: 1
 * for enabled, 2 for reversed.
 */
public final class ScalarSettings extends
        GeneratedMessageLite<ScalarSettings, ScalarSettings.ScalarSettingsBuilder> implements
        ScalarSettingsOrBuilder {
    private static final ScalarSettings DEFAULT_INSTANCE;
    private static volatile Parser<ScalarSettings> PARSER;
    private int bitField0_;
    private boolean enabled_;
    /**
     * Both lists start as shared immutable empty lists, so every mutator must copy before adding.
     */
    private Internal.ProtobufList<SensorSample> items_ = GeneratedMessageLite.emptyProtobufList();
    private boolean reversed_;
    private Internal.FloatList values_ = GeneratedMessageLite.emptyFloatList();

    static {
        DEFAULT_INSTANCE = new ScalarSettings();
        // Freezing the default instance makes its lists immutable, so builders and parsers that
        // start from it must copy before adding.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private ScalarSettings() {
    }

    public static ScalarSettingsBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ScalarSettings> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public boolean hasEnabled() {
        return (this.bitField0_ & 1) == 1;
    }

    private void setEnabled(boolean value) {
        this.bitField0_ |= 1;
        this.enabled_ = value;
    }

    public List<Float> getValuesList() {
        return this.values_;
    }

    /**
     * Copies only while the list is frozen. Once the list is modifiable, later adds append in
     * place.
     */
    private void ensureValuesIsMutable() {
        if (!this.values_.isModifiable()) {
            this.values_ = GeneratedMessageLite.mutableCopy(this.values_);
        }
    }

    private void addAllValues(Iterable<? extends Float> values) {
        ensureValuesIsMutable();
        AbstractMessageLite.addAll(values, this.values_);
    }

    public boolean hasReversed() {
        return (this.bitField0_ & 2) == 2;
    }

    private void setReversed(boolean value) {
        this.bitField0_ |= 2;
        this.reversed_ = value;
    }

    private void ensureItemsIsMutable() {
        if (!this.items_.isModifiable()) {
            this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
        }
    }

    private void addAllItems(Iterable<? extends SensorSample> values) {
        ensureItemsIsMutable();
        AbstractMessageLite.addAll(values, this.items_);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in field-number order. An unset boolean is left out rather than
        // written as false.
        if ((this.bitField0_ & 1) == 1) {
            output.writeBool(1, this.enabled_);
        }
        // Floats are written unpacked, one tag per element, and getSerializedSize counts them the
        // same way.
        for (int i = 0; i < this.values_.size(); i++) {
            output.writeFloat(2, this.values_.getFloat(i));
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBool(3, this.reversed_);
        }
        for (int i = 0; i < this.items_.size(); i++) {
            output.writeMessage(10, this.items_.get(i));
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet. The cached result assumes the message does
        // not change afterwards.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int enabledSize = (this.bitField0_ & 1) == 1
                ? CodedOutputStream.computeBoolSize(1, this.enabled_) : 0;
        // Each unpacked float costs 4 data bytes plus a 1-byte tag (21), so 3 values take 15
        // bytes.
        size = enabledSize + ((getValuesList().size() * 4) + (getValuesList().size() * 1));
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBoolSize(3, this.reversed_);
        }
        for (int i = 0; i < this.items_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(10, this.items_.get(i));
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
                return new ScalarSettings();
            // No field is required, so nothing is checked and a non-null result is returned.
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                this.values_.makeImmutable();
                this.items_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new ScalarSettingsBuilder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ScalarSettings other = (ScalarSettings) arg1;
                this.enabled_ = visitor.visitBoolean(
                        hasEnabled(),
                        this.enabled_,
                        other.hasEnabled(),
                        other.enabled_);
                this.values_ = visitor.visitFloatList(this.values_, other.values_);
                this.reversed_ = visitor.visitBoolean(
                        hasReversed(),
                        this.reversed_,
                        other.hasReversed(),
                        other.reversed_);
                this.items_ = visitor.visitList(this.items_, other.items_);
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
                        // A tag is the field number shifted left 3, ORed with the wire type: 8 is
                        // field 1 varint, 18 is field 2 packed, 21 is field 2 fixed32, 24 is field
                        // 3 varint and 82 is field 10 length-delimited. Tag 0 ends the input.
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 8) {
                                this.bitField0_ |= 1;
                                this.enabled_ = input.readBool();
                            } else {
                                int length;
                                int limit;
                                // The pushed limit keeps reads inside this packed run. The copy
                                // reserves length / 4 extra slots, so 12 bytes reserve 3 floats.
                                // An empty run skips the copy.
                                if (tag == 18) {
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
                                } else if (tag == 21) {
                                    // The unpacked form of field 2 is accepted alongside the
                                    // packed form, and both append to the same list.
                                    if (!this.values_.isModifiable()) {
                                        this.values_ = GeneratedMessageLite.mutableCopy(this.values_);
                                    }
                                    this.values_.addFloat(input.readFloat());
                                } else if (tag == 24) {
                                    this.bitField0_ |= 2;
                                    this.reversed_ = input.readBool();
                                } else if (tag == 82) {
                                    // Each occurrence of field 10 appends one more parsed
                                    // SensorSample.
                                    if (!this.items_.isModifiable()) {
                                        this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                                    }
                                    this.items_.add(
                                            input.readMessage(
                                                    SensorSample.parser(),
                                                    extensionRegistry));
                                } else if (!parseUnknownField(tag, input)) {
                                    // parseUnknownField keeps unrecognised fields for writeTo, and
                                    // returns false only on an end-group tag, which ends this
                                    // message.
                                    done = true;
                                }
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors are
                        // wrapped, with the partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain I/O failure is first recast as InvalidProtocolBufferException
                        // carrying the same message.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                .setUnfinishedMessage(this));
                    }
                }
                // Parsing fills this instance in place. Like GET_DEFAULT_INSTANCE, it then reaches
                // the shared return of DEFAULT_INSTANCE below.
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked lazy creation. PARSER is volatile so other threads see a fully
                // constructed parser.
                if (PARSER == null) {
                    synchronized (ScalarSettings.class) {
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

    public static ScalarSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every setter calls copyOnWrite first, so messages already built from this builder are not
     * changed.
     */
    public static final class ScalarSettingsBuilder extends
            GeneratedMessageLite.Builder<ScalarSettings, ScalarSettingsBuilder> implements
            ScalarSettingsOrBuilder {
        private ScalarSettingsBuilder() {
            super(ScalarSettings.DEFAULT_INSTANCE);
        }

        public ScalarSettingsBuilder setEnabled(boolean value) {
            copyOnWrite();
            instance.setEnabled(value);
            return this;
        }

        public ScalarSettingsBuilder addAllValues(Iterable<? extends Float> values) {
            copyOnWrite();
            instance.addAllValues(values);
            return this;
        }

        public ScalarSettingsBuilder setReversed(boolean value) {
            copyOnWrite();
            instance.setReversed(value);
            return this;
        }

        public ScalarSettingsBuilder addAllItems(Iterable<? extends SensorSample> values) {
            copyOnWrite();
            instance.addAllItems(values);
            return this;
        }
    }
}
