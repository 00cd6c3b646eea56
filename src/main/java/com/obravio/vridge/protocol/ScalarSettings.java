/*
 * Holds one settings message for protobuf lite: two optional booleans, a list of floats and a list
 * of nested SensorSample messages, with bitField0_ recording which booleans were set. Values are
 * changed only through ScalarSettingsBuilder, whose copy-on-write setters call the private
 * mutators here, or by parsing. writeTo and getSerializedSize walk the fields in field-number
 * order and skip unset booleans, and the size is cached after the first computation. dynamicMethod
 * answers the protobuf runtime's requests: creating instances, freezing lists, merging two
 * messages through a visitor, parsing tagged input and handing out the parser.
 */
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
 * Lite protobuf message with fields 1 vsync (bool), 2 hmdPose (repeated float), 3 recenter (bool)
 * and 10 controllers (repeated SensorSample). Only the two booleans have presence bits in
 * bitField0_: 1 for vsync, 2 for recenter.
 */
public final class ScalarSettings extends
        GeneratedMessageLite<ScalarSettings, ScalarSettings.ScalarSettingsBuilder> implements
        ScalarSettingsOrBuilder {
    /**
     * Shared empty message, frozen in the static block; newBuilder, parser and getDefaultInstance
     * all start from it.
     */
    private static final ScalarSettings DEFAULT_INSTANCE;
    /**
     * Created lazily on the first GET_PARSER request; volatile so the double-checked locking there
     * hands other threads a fully built parser.
     */
    private static volatile Parser<ScalarSettings> PARSER;
    /**
     * Bits 1 and 2 are only ever set by the setters, the parser and a merge; nothing in this class
     * clears them.
     */
    private int bitField0_;
    private boolean vsync_;
    /**
     * Starts as the shared empty list and is swapped for a mutable copy before the first add;
     * elements are written as field 10.
     */
    private Internal.ProtobufList<SensorSample> controllers_ = GeneratedMessageLite.emptyProtobufList();
    private boolean recenter_;
    /**
     * Same copy-before-add rule as controllers_, so the shared empty list is never changed.
     */
    private Internal.FloatList hmdPose_ = GeneratedMessageLite.emptyFloatList();

    static {
        DEFAULT_INSTANCE = new ScalarSettings();
        // Freezing the default's lists means any later write must go through a copy.
        DEFAULT_INSTANCE.makeImmutable();
    }

    private ScalarSettings() {
    }

    public static ScalarSettingsBuilder newBuilder() {
        // The builder starts from the default, and its first change copies it, so the shared
        // instance stays empty.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<ScalarSettings> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public boolean hasVsync() {
        // Reports presence, not value: a vsync set to false still returns true here.
        return (this.bitField0_ & 1) == 1;
    }

    /**
     * Private, so only the builder reaches it, after copyOnWrite.
     */
    private void setVsync(boolean value) {
        this.bitField0_ |= 1;
        this.vsync_ = value;
    }

    public List<Float> getHmdPoseList() {
        // Returns the held list itself rather than a copy.
        return this.hmdPose_;
    }

    private void ensureHmdPoseIsMutable() {
        // Copies only when the current list is frozen, such as the shared empty default; a list
        // that is already mutable is extended in place.
        if (!this.hmdPose_.isModifiable()) {
            this.hmdPose_ = GeneratedMessageLite.mutableCopy(this.hmdPose_);
        }
    }

    private void addAllHmdPose(Iterable<? extends Float> values) {
        ensureHmdPoseIsMutable();
        AbstractMessageLite.addAll(values, this.hmdPose_);
    }

    public boolean hasRecenter() {
        return (this.bitField0_ & 2) == 2;
    }

    private void setRecenter(boolean value) {
        this.bitField0_ |= 2;
        this.recenter_ = value;
    }

    private void ensureControllersIsMutable() {
        if (!this.controllers_.isModifiable()) {
            this.controllers_ = GeneratedMessageLite.mutableCopy(this.controllers_);
        }
    }

    private void addAllControllers(Iterable<? extends SensorSample> values) {
        ensureControllersIsMutable();
        AbstractMessageLite.addAll(values, this.controllers_);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Booleans are written only when their presence bit is set, so an unset vsync writes
        // nothing instead of false.
        if ((this.bitField0_ & 1) == 1) {
            output.writeBool(1, this.vsync_);
        }
        // Each float is written as its own tag-21 entry: a 1-byte tag plus 4 data bytes.
        for (int i = 0; i < this.hmdPose_.size(); i++) {
            output.writeFloat(2, this.hmdPose_.getFloat(i));
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeBool(3, this.recenter_);
        }
        for (int i = 0; i < this.controllers_.size(); i++) {
            output.writeMessage(10, this.controllers_.get(i));
        }
        // Unknown fields kept from parsing are written last, so unrecognized data is sent back
        // out.
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; after the first call the cached value is returned.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int vsyncSize = (this.bitField0_ & 1) == 1
                ? CodedOutputStream.computeBoolSize(1, this.vsync_) : 0;
        // Each hmdPose float costs 4 data bytes plus a 1-byte tag, matching the writes in writeTo;
        // with vsync set and 3 floats this gives 2 + 15 = 17 bytes.
        size = vsyncSize + ((getHmdPoseList().size() * 4) + (getHmdPoseList().size() * 1));
        if ((this.bitField0_ & 2) == 2) {
            size += CodedOutputStream.computeBoolSize(3, this.recenter_);
        }
        // Each controller adds its tag, a length prefix and its own serialized size.
        for (int i = 0; i < this.controllers_.size(); i++) {
            size += CodedOutputStream.computeMessageSize(10, this.controllers_.get(i));
        }
        size += this.unknownFields.getSerializedSize();
        // Stored for later calls; nothing in this class resets it.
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
            case IS_INITIALIZED:
                // A non-null result tells the runtime the message is initialized; no field here is
                // required.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Only the two lists need freezing; the booleans are plain values.
                this.hmdPose_.makeImmutable();
                this.controllers_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new ScalarSettingsBuilder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ScalarSettings other = (ScalarSettings) arg1;
                // With the merge visitor, other's value is taken when other has vsync set, and
                // this one's is kept otherwise.
                this.vsync_ = visitor.visitBoolean(
                        hasVsync(),
                        this.vsync_,
                        other.hasVsync(),
                        other.vsync_);
                // On a merge the lists are joined, with other's floats appended after this one's.
                this.hmdPose_ = visitor.visitFloatList(this.hmdPose_, other.hmdPose_);
                this.recenter_ = visitor.visitBoolean(
                        hasRecenter(),
                        this.recenter_,
                        other.hasRecenter(),
                        other.recenter_);
                this.controllers_ = visitor.visitList(this.controllers_, other.controllers_);
                // Presence bits are combined only for a merge, so other visitors leave this
                // message's bits as they are.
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
                        // Tags are 8 vsync, 18 packed hmdPose, 21 a single hmdPose float, 24
                        // recenter and 82 one controller; 0 ends the input.
                        int tag = input.readTag();
                        if (tag != 0) {
                            if (tag == 8) {
                                this.bitField0_ |= 1;
                                this.vsync_ = input.readBool();
                            } else {
                                int length;
                                int limit;
                                if (tag == 18) {
                                    // A packed run is a byte length followed by raw 4-byte floats,
                                    // read under a pushed limit so the loop stops at the run's
                                    // end.
                                    length = input.readRawVarint32();
                                    limit = input.pushLimit(length);
                                    // A frozen list is copied only for a non-empty run, with room
                                    // for length / 4 more; a 12-byte run on an empty list reserves
                                    // 3 slots.
                                    if (!(this.hmdPose_.isModifiable()
                                            || input.getBytesUntilLimit() <= 0)) {
                                        this.hmdPose_ = this.hmdPose_.mutableCopyWithCapacity(
                                                this.hmdPose_.size() + (length / 4));
                                    }
                                    while (input.getBytesUntilLimit() > 0) {
                                        this.hmdPose_.addFloat(input.readFloat());
                                    }
                                    // Restores the outer limit so the following tags are read from
                                    // the rest of the message.
                                    input.popLimit(limit);
                                } else if (tag == 21) {
                                    if (!this.hmdPose_.isModifiable()) {
                                        this.hmdPose_ = GeneratedMessageLite.mutableCopy(this.hmdPose_);
                                    }
                                    // Tag 21 carries one float; repeated tag-21 entries keep
                                    // appending.
                                    this.hmdPose_.addFloat(input.readFloat());
                                } else if (tag == 24) {
                                    this.bitField0_ |= 2;
                                    this.recenter_ = input.readBool();
                                } else if (tag == 82) {
                                    if (!this.controllers_.isModifiable()) {
                                        this.controllers_ = GeneratedMessageLite.mutableCopy(this.controllers_);
                                    }
                                    // Each tag-82 entry parses one nested SensorSample and appends
                                    // it, so entries accumulate.
                                    this.controllers_.add(
                                            input.readMessage(
                                                    SensorSample.parser(),
                                                    extensionRegistry));
                                } else if (!parseUnknownField(tag, input)) {
                                    // A false result from parseUnknownField stops the loop; true
                                    // means the field was kept among the unknown fields.
                                    done = true;
                                }
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so failures are rethrown
                        // unchecked, carrying this partly filled message as the unfinished
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are first wrapped as InvalidProtocolBufferException,
                        // keeping the original message text.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                .setUnfinishedMessage(this));
                    }
                }
                // Falls through to the final return of the default instance.
                break;
            case GET_DEFAULT_INSTANCE:
                // Served by the shared return at the end of the method.
                break;
            case GET_PARSER:
                // The unlocked check skips the lock once the parser exists; the locked check stops
                // two threads from each creating one.
                if (PARSER == null) {
                    synchronized (ScalarSettings.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                // Any other runtime request is rejected.
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static ScalarSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each setter calls copyOnWrite before changing its instance, so messages already built from
     * this builder are not changed by later calls.
     */
    public static final class ScalarSettingsBuilder extends
            GeneratedMessageLite.Builder<ScalarSettings, ScalarSettingsBuilder> implements
            ScalarSettingsOrBuilder {
        private ScalarSettingsBuilder() {
            // Starts from the shared default; the first setter call copies it.
            super(ScalarSettings.DEFAULT_INSTANCE);
        }

        public ScalarSettingsBuilder setVsync(boolean value) {
            copyOnWrite();
            instance.setVsync(value);
            return this;
        }

        /**
         * Appends rather than replaces: calling twice with 1 and 2 gives 1, 2, 1, 2.
         */
        public ScalarSettingsBuilder addAllHmdPose(Iterable<? extends Float> values) {
            copyOnWrite();
            instance.addAllHmdPose(values);
            return this;
        }

        public ScalarSettingsBuilder setRecenter(boolean value) {
            copyOnWrite();
            instance.setRecenter(value);
            return this;
        }

        /**
         * Also appends, so earlier controllers stay in front of the new ones.
         */
        public ScalarSettingsBuilder addAllControllers(Iterable<? extends SensorSample> values) {
            copyOnWrite();
            instance.addAllControllers(values);
            return this;
        }
    }
}
