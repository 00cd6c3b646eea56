/*
 * Holds one wire message as a protobuf-lite message: a packet type enum, a sequence number and up
 * to eleven optional nested messages, each marked by its own bit in presenceBits. Values go in
 * through PacketBuilder, whose setters call copyOnWrite and then the private setters that store a
 * field and set its bit. writeTo and getSerializedSize walk the same bits in field-number order.
 * MERGE_FROM_STREAM in dynamicMethod reads tags, stores known fields, sets their bits and keeps
 * unrecognised ones in unknownFields so they are written back. Getters never return null: an unset
 * nested field reads as its type's default instance.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class Packet extends
        GeneratedMessageLite<Packet, Packet.PacketBuilder> implements
        PacketOrBuilder {
    /**
     * Shared frozen empty packet; parser(), newBuilder(), the parser and the IS_INITIALIZED and
     * GET_DEFAULT_INSTANCE replies all start from it.
     */
    private static final Packet defaultInstance;
    /**
     * Created lazily in GET_PARSER; volatile so a parser published by one thread is seen fully
     * built by threads that read it outside the lock.
     */
    private static volatile com.google.protobuf.Parser<Packet> PARSER;

    static {
        defaultInstance = new Packet();
        // Frozen right after creation, before any builder or parser can use it as a template.
        defaultInstance.makeImmutable();
    }

    /**
     * Bit layout: 0x1 type, 0x2 sequence, 0x4 header, 0x8 frameData, 0x10 videoFrame, 0x20
     * tracking, 0x40 audioData, 0x80 config, 0x100 trackingData, 0x200 stats, 0x400 feedback, 0x800
     * settings, 0x1000 sensor. writeTo, getSerializedSize and parsing must all use these same masks.
     */
    private int presenceBits;
    /**
     * Only meaningful when bit 0x2 is set; otherwise it reads as 0.
     */
    private int sequence_; // 2
    /**
     * Raw enum number kept as an int; getType turns it back into a PacketType.
     */
    private int type_; // 1
    /**
     * Null until set or parsed; getHeader substitutes Header's default instance, so an unset
     * header reads as empty rather than null.
     */
    private Header header_; // 401

    /**
     * No setter in this class writes it; it gets a value only from parsing tag 3218 or a merge.
     */
    private EmptyMessage frameData_; // 402

    private VideoConfig videoFrame_; // 403

    /**
     * Like frameData, filled only by parsing tag 3234 or a merge.
     */
    private Tracking tracking_; // 404

    /**
     * Takes a finished ControllerSettings instance rather than a builder, so setAudioData does its
     * own null check.
     */
    private ControllerSettings audioData_; // 405
    private Config config_; // 406

    /**
     * Like audioData, set from a finished ScalarSettings value with its own null check.
     */
    private ScalarSettings trackingData_; // 407
    /**
     * Filled only by parsing tag 3282 or a merge.
     */
    private EmptyMessage stats_; // 410
    private Feedback feedback_; // 411
    private Settings settings_; // 601
    private Sensor sensor_; // 610

    /**
     * Private, so instances come only from the static default, NEW_MUTABLE_INSTANCE or a builder.
     */
    private Packet() {
    }

    /**
     * Asks the default instance for its parser, which reaches GET_PARSER in dynamicMethod and
     * returns the one shared parser.
     */
    public static com.google.protobuf.Parser<Packet> parser() {
        return defaultInstance.getParserForType();
    }

    /**
     * Starts a builder from the empty default; toBuilder reaches NEW_BUILDER in dynamicMethod.
     */
    public static PacketBuilder newBuilder() {
        return defaultInstance.toBuilder();
    }

    /**
     * True only after setType, a parsed tag 8 with a known enum number, or a merge from a packet
     * that had the bit.
     */
    public boolean hasType() {
        return ((presenceBits & 0x00000001) == 0x00000001);
    }

    /**
     * If tag 8 was never read, type_ is 0 and forNumber(0) gives TUnknown; forNumber returns null
     * only for a number with no constant, and that also reads back as TUnknown.
     */
    public com.obravio.vridge.protocol.PacketType getType() {
        com.obravio.vridge.protocol.PacketType result = com.obravio.vridge.protocol.PacketType
                .forNumber(type_);
        return result == null ? com.obravio.vridge.protocol.PacketType.TUnknown : result;
    }

    /**
     * Rejects null before touching the packet, so a failed call leaves both the bit and type_ as
     * they were; stores the constant's number, not the constant.
     */
    private void setType(com.obravio.vridge.protocol.PacketType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        presenceBits |= 0x00000001;
        type_ = value.getNumber();
    }

    /**
     * Tells an explicit 0 apart from an unset sequence, since getSequence returns 0 in both cases.
     */
    public boolean hasSequence() {
        return ((presenceBits & 0x00000002) == 0x00000002);
    }

    public int getSequence() {
        return sequence_;
    }

    /**
     * Any int is accepted; a negative value goes out as its unsigned 32-bit pattern, e.g. -1 as
     * 4294967295 in five varint bytes, and readUInt32 gives back -1.
     */
    private void setSequence(int value) {
        presenceBits |= 0x00000002;
        sequence_ = value;
    }

    public Header getHeader() {
        return header_ == null ? Header.getDefaultInstance() : header_;
    }

    // Header (0x4), videoFrame (0x10), tracking (0x20), audioData (0x40) and feedback (0x400) are
    // set only by the PC side's builders, in the same build-then-set-bit form as setConfig.
    private void setHeader(Header.Builder builderForValue) {
        // build() runs before the bit is set, so a null builder throws NullPointerException with
        // the packet unchanged.
        header_ = builderForValue.build();
        presenceBits |= 0x00000004;
    }

    private void setVideoFrame(VideoConfig.VideoConfigBuilder builderForValue) {
        videoFrame_ = builderForValue.build();
        presenceBits |= 0x00000010;
    }

    /**
     * Keeps the caller's instance by reference; the explicit null check stands in for the
     * NullPointerException that build() gives the builder-taking setters.
     */
    private void setAudioData(ControllerSettings value) {
        if (value == null) {
            throw new NullPointerException();
        }
        audioData_ = value;
        presenceBits |= 0x00000040;
    }

    private void setFeedback(Feedback.Builder builderForValue) {
        feedback_ = builderForValue.build();
        presenceBits |= 0x00000400;
    }

    public EmptyMessage getFrameData() {
        return frameData_ == null ? EmptyMessage.getDefaultInstance() : frameData_;
    }

    /**
     * Only videoFrame, audioData and config among the nested fields have a has-method; for the
     * rest an unset field and an empty one look alike through the getter.
     */
    public boolean hasVideoFrame() {
        return ((presenceBits & 0x00000010) == 0x00000010);
    }

    public VideoConfig getVideoFrame() {
        return videoFrame_ == null ? VideoConfig.getDefaultInstance() : videoFrame_;
    }

    public Tracking getTracking() {
        return tracking_ == null ? Tracking.getDefaultInstance() : tracking_;
    }

    public boolean hasAudioData() {
        return ((presenceBits & 0x00000040) == 0x00000040);
    }

    public ControllerSettings getAudioData() {
        return audioData_ == null ? ControllerSettings.getDefaultInstance() : audioData_;
    }

    public boolean hasConfig() {
        return ((presenceBits & 0x00000080) == 0x00000080);
    }

    public Config getConfig() {
        return config_ == null ? Config.getDefaultInstance() : config_;
    }

    private void setConfig(Config.Builder builderForValue) {
        config_ = builderForValue.build();
        presenceBits |= 0x00000080;
    }

    public ScalarSettings getTrackingData() {
        return trackingData_ == null ? ScalarSettings.getDefaultInstance() : trackingData_;
    }

    private void setTrackingData(ScalarSettings value) {
        if (value == null) {
            throw new NullPointerException();
        }
        trackingData_ = value;
        presenceBits |= 0x00000100;
    }

    public EmptyMessage getStats() {
        return stats_ == null ? EmptyMessage.getDefaultInstance() : stats_;
    }

    public Feedback getFeedback() {
        return feedback_ == null ? Feedback.getDefaultInstance() : feedback_;
    }

    public Settings getSettings() {
        return settings_ == null ? Settings.getDefaultInstance() : settings_;
    }

    private void setSettings(Settings.Builder builderForValue) {
        settings_ = builderForValue.build();
        presenceBits |= 0x00000800;
    }

    public Sensor getSensor() {
        return sensor_ == null ? Sensor.getDefaultInstance() : sensor_;
    }

    private void setSensor(Sensor.Builder builderForValue) {
        sensor_ = builderForValue.build();
        presenceBits |= 0x00001000;
    }

    /**
     * Writes each present field in ascending field-number order, then the unknown fields kept from
     * parsing; the bytes written must add up to getSerializedSize, which tests the same masks.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws java.io.IOException {
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            // Writes the stored number as a varint after tag 8; TBeaconResponse (201) takes one
            // tag byte and two value bytes.
            output.writeEnum(1, type_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            output.writeUInt32(2, sequence_);
        }
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            // Nested messages go out as tag, length varint and body; for field 401 the tag alone,
            // 3210, takes two varint bytes.
            output.writeMessage(401, getHeader());
        }
        if (((presenceBits & 0x00000008) == 0x00000008)) {
            output.writeMessage(402, getFrameData());
        }
        if (((presenceBits & 0x00000010) == 0x00000010)) {
            output.writeMessage(403, getVideoFrame());
        }
        if (((presenceBits & 0x00000020) == 0x00000020)) {
            output.writeMessage(404, getTracking());
        }
        if (((presenceBits & 0x00000040) == 0x00000040)) {
            output.writeMessage(405, getAudioData());
        }
        if (((presenceBits & 0x00000080) == 0x00000080)) {
            output.writeMessage(406, getConfig());
        }
        if (((presenceBits & 0x00000100) == 0x00000100)) {
            output.writeMessage(407, getTrackingData());
        }
        if (((presenceBits & 0x00000200) == 0x00000200)) {
            output.writeMessage(410, getStats());
        }
        if (((presenceBits & 0x00000400) == 0x00000400)) {
            output.writeMessage(411, getFeedback());
        }
        if (((presenceBits & 0x00000800) == 0x00000800)) {
            output.writeMessage(601, getSettings());
        }
        if (((presenceBits & 0x00001000) == 0x00001000)) {
            output.writeMessage(610, getSensor());
        }
        // Written last; these are the unrecognised fields and unknown enum numbers kept by
        // MERGE_FROM_STREAM, so a parsed packet is sent back with them.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        // Worked case: with only type TBeacon and sequence 5 set, tag 8 plus value 1 is 2 bytes
        // and tag 16 plus value 5 is 2 bytes, giving 4.
        size = 0;
        if (((presenceBits & 0x00000001) == 0x00000001)) {
            size += CodedOutputStream
                    .computeEnumSize(1, type_);
        }
        if (((presenceBits & 0x00000002) == 0x00000002)) {
            size += CodedOutputStream
                    .computeUInt32Size(2, sequence_);
        }
        // computeMessageSize counts tag, length prefix and body: a Header with an empty body adds
        // 2 + 1 + 0 = 3 bytes.
        if (((presenceBits & 0x00000004) == 0x00000004)) {
            size += CodedOutputStream
                    .computeMessageSize(401, getHeader());
        }
        if (((presenceBits & 0x00000008) == 0x00000008)) {
            size += CodedOutputStream
                    .computeMessageSize(402, getFrameData());
        }
        if (((presenceBits & 0x00000010) == 0x00000010)) {
            size += CodedOutputStream
                    .computeMessageSize(403, getVideoFrame());
        }
        if (((presenceBits & 0x00000020) == 0x00000020)) {
            size += CodedOutputStream
                    .computeMessageSize(404, getTracking());
        }
        if (((presenceBits & 0x00000040) == 0x00000040)) {
            size += CodedOutputStream
                    .computeMessageSize(405, getAudioData());
        }
        if (((presenceBits & 0x00000080) == 0x00000080)) {
            size += CodedOutputStream
                    .computeMessageSize(406, getConfig());
        }
        if (((presenceBits & 0x00000100) == 0x00000100)) {
            size += CodedOutputStream
                    .computeMessageSize(407, getTrackingData());
        }
        if (((presenceBits & 0x00000200) == 0x00000200)) {
            size += CodedOutputStream
                    .computeMessageSize(410, getStats());
        }
        if (((presenceBits & 0x00000400) == 0x00000400)) {
            size += CodedOutputStream
                    .computeMessageSize(411, getFeedback());
        }
        if (((presenceBits & 0x00000800) == 0x00000800)) {
            size += CodedOutputStream
                    .computeMessageSize(601, getSettings());
        }
        if (((presenceBits & 0x00001000) == 0x00001000)) {
            size += CodedOutputStream
                    .computeMessageSize(610, getSensor());
        }
        // Unknown fields count too, matching their write at the end of writeTo.
        size += unknownFields.getSerializedSize();
        // Later calls return this cached value without walking the fields again.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Single entry point through which the protobuf-lite base class creates, merges, parses and
     * looks up the parser for packets.
     */
    @Override
    protected final Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A fresh mutable packet with no bits set, for builders and the parser to fill.
                return new Packet();
            }

            case IS_INITIALIZED: {
                // Answers with a non-null object and checks no field, so every packet counts as
                // initialized.
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: the packet holds no repeated or map fields.
                return null;
            }
            case NEW_BUILDER: {
                return new Packet.PacketBuilder();
            }
            case VISIT: {
                // The visitor decides what each visit does; this code only hands it each pair of
                // fields.
                com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                Packet other = (Packet) arg1;
                // Scalars pass their has flags so the visitor can tell set from unset; nested
                // messages pass only the references, with null meaning absent.
                type_ = visitor.visitInt(hasType(), type_,
                        other.hasType(), other.type_);
                sequence_ = visitor.visitInt(hasSequence(), sequence_,
                        other.hasSequence(), other.sequence_);
                header_ = visitor.visitMessage(
                        header_, other.header_);
                frameData_ = visitor.visitMessage(
                        frameData_, other.frameData_);
                videoFrame_ = visitor.visitMessage(
                        videoFrame_, other.videoFrame_);
                tracking_ = visitor.visitMessage(
                        tracking_, other.tracking_);
                audioData_ = visitor.visitMessage(
                        audioData_, other.audioData_);
                config_ = visitor.visitMessage(
                        config_, other.config_);
                trackingData_ = visitor.visitMessage(
                        trackingData_, other.trackingData_);
                stats_ = visitor.visitMessage(
                        stats_, other.stats_);
                feedback_ = visitor.visitMessage(
                        feedback_, other.feedback_);
                settings_ = visitor.visitMessage(
                        settings_, other.settings_);
                sensor_ = visitor.visitMessage(
                        sensor_, other.sensor_);
                // Only a merge adopts other's presence bits; other visitors leave this packet's
                // bits alone. Merging a packet with bits 0x3 into one with 0x80 leaves 0x83.
                if (visitor == MergeFromVisitor.INSTANCE) {
                    presenceBits |= other.presenceBits;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                // Reads tags until the end of input or an end-group tag, merging each known field
                // into this packet.
                boolean done = false;
                while (!done) {
                    try {
                        // Each tag is the field number shifted left by 3 plus the wire type:
                        // 1<<3|0 = 8 for type, 2<<3|0 = 16 for sequence, and for field 401 with
                        // wire type 2, 401*8+2 = 3210; the other labels follow the same rule.
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 means readTag found no more input.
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
                            case 8: {
                                int rawValue = input.readEnum();
                                // An enum number with no PacketType constant goes into the unknown
                                // fields as varint field 1, leaving the type bit and type_
                                // untouched; raw value 8, for example, ends up there and is still
                                // written back by writeTo.
                                if (com.obravio.vridge.protocol.PacketType
                                        .forNumber(rawValue) == null) {
                                    super.mergeVarintField(1, rawValue);
                                } else {
                                    presenceBits |= 0x00000001;
                                    type_ = rawValue;
                                }
                                break;
                            }
                            case 16: {
                                // A repeated sequence tag overwrites; the last one read wins.
                                presenceBits |= 0x00000002;
                                sequence_ = input.readUInt32();
                                break;
                            }
                            case 3210: {
                                Header.Builder subBuilder = null;
                                // If a header was already read, the new one is merged into it:
                                // fields set in the later copy override those in the earlier one
                                // and the rest are kept.
                                if (((presenceBits & 0x00000004) == 0x00000004)) {
                                    subBuilder = header_.toBuilder();
                                }
                                header_ = input.readMessage(Header.getParser(),
                                        extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(header_);
                                    // buildPartial skips the completeness check, since the stream
                                    // is still being read.
                                    header_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000004;
                                break;
                            }
                            case 3218: {
                                EmptyMessage.EmptyMessageBuilder subBuilder = null;
                                if (((presenceBits & 0x00000008) == 0x00000008)) {
                                    subBuilder = frameData_.toBuilder();
                                }
                                frameData_ = input.readMessage(
                                        EmptyMessage.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(frameData_);
                                    frameData_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000008;
                                break;
                            }
                            case 3226: {
                                VideoConfig.VideoConfigBuilder subBuilder = null;
                                if (((presenceBits & 0x00000010) == 0x00000010)) {
                                    subBuilder = videoFrame_.toBuilder();
                                }
                                videoFrame_ = input.readMessage(
                                        VideoConfig.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(videoFrame_);
                                    videoFrame_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000010;
                                break;
                            }
                            case 3234: {
                                Tracking.Builder subBuilder = null;
                                if (((presenceBits & 0x00000020) == 0x00000020)) {
                                    subBuilder = tracking_.toBuilder();
                                }
                                tracking_ = input.readMessage(Tracking.getParser(),
                                        extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(tracking_);
                                    tracking_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000020;
                                break;
                            }
                            case 3242: {
                                ControllerSettings.Builder subBuilder = null;
                                if (((presenceBits & 0x00000040) == 0x00000040)) {
                                    subBuilder = audioData_.toBuilder();
                                }
                                audioData_ = input.readMessage(ControllerSettings.getParser(),
                                        extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(audioData_);
                                    audioData_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000040;
                                break;
                            }
                            case 3250: {
                                Config.Builder subBuilder = null;
                                if (((presenceBits & 0x00000080) == 0x00000080)) {
                                    subBuilder = config_.toBuilder();
                                }
                                config_ = input.readMessage(Config.getParser(),
                                        extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(config_);
                                    config_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000080;
                                break;
                            }
                            case 3258: {
                                ScalarSettings.ScalarSettingsBuilder subBuilder = null;
                                if (((presenceBits & 0x00000100) == 0x00000100)) {
                                    subBuilder = trackingData_.toBuilder();
                                }
                                trackingData_ = input.readMessage(
                                        ScalarSettings.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(trackingData_);
                                    trackingData_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000100;
                                break;
                            }
                            // Field 410, so the tag is 410*8+2 = 3282.
                            case 3282: {
                                EmptyMessage.EmptyMessageBuilder subBuilder = null;
                                if (((presenceBits & 0x00000200) == 0x00000200)) {
                                    subBuilder = stats_.toBuilder();
                                }
                                stats_ = input.readMessage(
                                        EmptyMessage.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(stats_);
                                    stats_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000200;
                                break;
                            }
                            case 3290: {
                                Feedback.Builder subBuilder = null;
                                if (((presenceBits & 0x00000400) == 0x00000400)) {
                                    subBuilder = feedback_.toBuilder();
                                }
                                feedback_ = input.readMessage(
                                        Feedback.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(feedback_);
                                    feedback_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000400;
                                break;
                            }
                            // Field 601: 601*8+2 = 4810.
                            case 4810: {
                                Settings.Builder subBuilder = null;
                                if (((presenceBits & 0x00000800) == 0x00000800)) {
                                    subBuilder = settings_.toBuilder();
                                }
                                settings_ = input.readMessage(
                                        Settings.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(settings_);
                                    settings_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00000800;
                                break;
                            }
                            // Field 610: 610*8+2 = 4882.
                            case 4882: {
                                Sensor.Builder subBuilder = null;
                                if (((presenceBits & 0x00001000) == 0x00001000)) {
                                    subBuilder = sensor_.toBuilder();
                                }
                                sensor_ = input.readMessage(
                                        Sensor.getParser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(sensor_);
                                    sensor_ = subBuilder.buildPartial();
                                }
                                presenceBits |= 0x00001000;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so a parse error leaves
                        // wrapped in RuntimeException, with this partly filled packet attached as
                        // the unfinished message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // A plain I/O failure is first turned into InvalidProtocolBufferException
                        // so callers see one error type inside the wrapper.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM has no return of its own; once its loop ends it falls through to
            // here and returns the default instance.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // Double-checked locking: the lock is taken only while PARSER is still null, and
                // the inner check stops a second thread from creating another parser.
                if (PARSER == null) {
                    synchronized (Packet.class) {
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
     * Mutable builder for Packet. Every field but frameData and stats can be set through it.
     */
    public static final class PacketBuilder extends
            GeneratedMessageLite.Builder<Packet, Packet.PacketBuilder>
            implements PacketOrBuilder {
        // Construct using Packet.newBuilder()
        private PacketBuilder() {
            // Keeps defaultInstance as the template; each setter calls copyOnWrite before changing
            // instance.
            super(defaultInstance);
        }

        /**
         * <code>optional .vridge.PacketType type = 1;</code>
         */
        public PacketBuilder setType(com.obravio.vridge.protocol.PacketType value) {
            // copyOnWrite first, so the change goes to the builder's own instance and not to the
            // shared default or a packet already built.
            copyOnWrite();
            instance.setType(value);
            // Returning this lets calls chain, e.g.
            // newBuilder().setType(PacketType.TSync).setSequence(1).build().
            return this;
        }

        /**
         * <code>optional uint32 sequence = 2;</code>
         */
        public PacketBuilder setSequence(int value) {
            copyOnWrite();
            instance.setSequence(value);
            return this;
        }

        public PacketBuilder setConfig(Config.Builder builderForValue) {
            copyOnWrite();
            instance.setConfig(builderForValue);
            return this;
        }

        /**
         * Passes the value straight through; the instance setter rejects null with a
         * NullPointerException.
         */
        public PacketBuilder setTrackingData(ScalarSettings value) {
            copyOnWrite();
            instance.setTrackingData(value);
            return this;
        }

        public PacketBuilder setSettings(Settings.Builder builderForValue) {
            copyOnWrite();
            instance.setSettings(builderForValue);
            return this;
        }

        public PacketBuilder setSensor(Sensor.Builder builderForValue) {
            copyOnWrite();
            instance.setSensor(builderForValue);
            return this;
        }

        public PacketBuilder setHeader(Header.Builder builderForValue) {
            copyOnWrite();
            instance.setHeader(builderForValue);
            return this;
        }

        public PacketBuilder setVideoFrame(VideoConfig.VideoConfigBuilder builderForValue) {
            copyOnWrite();
            instance.setVideoFrame(builderForValue);
            return this;
        }

        public PacketBuilder setAudioData(ControllerSettings value) {
            copyOnWrite();
            instance.setAudioData(value);
            return this;
        }

        public PacketBuilder setFeedback(Feedback.Builder builderForValue) {
            copyOnWrite();
            instance.setFeedback(builderForValue);
            return this;
        }
    }
}
