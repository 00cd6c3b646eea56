/*
 * Protobuf lite message for one controller's state: an id, a status, a float orientation matrix, a
 * nested button state, acceleration and velocity doubles, a remap flag, a suggested hand and a
 * timestamp. Each singular field records its presence with one bit in bitField0_. Repeated fields
 * start as shared immutable empty lists and are copied before their first write. Builders copy the
 * message on write and call its private setters. writeTo and getSerializedSize cover only present
 * singular fields plus every list element. dynamicMethod serves the protobuf runtime: stream
 * parsing, merging, freezing, the default instance and a lazily built parser.
 */
package com.obravio.vridge.api.client.java.proto;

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

public final class VRController
		extends GeneratedMessageLite<VRController, VRController.VRControllerBuilder>
		implements VRControllerOrBuilder
{
	/**
	 * Presence bits: 0x1 controllerId, 0x2 status, 0x4 buttonState, 0x8 remap3To6Dof, 0x10
	 * suggestedHand, 0x20 timestamp.
	 */
	private int bitField0_;
	private int controllerId_;
	private int status_;
	private Internal.FloatList orientationMatrix_ = emptyFloatList();
	private VRControllerState_t buttonState_;
	private Internal.DoubleList acceleration_ = emptyDoubleList();
	private Internal.DoubleList velocity_ = emptyDoubleList();
	private boolean remap3To6Dof_;
	/**
	 * Holds the raw wire number of a HandType; parsing sets it only for numbers HandType
	 * recognizes.
	 */
	private int suggestedHand_;
	private double timestamp_;
	/**
	 * Shared empty message behind getDefaultInstance, newBuilder and parser; the static block at
	 * the end makes it immutable.
	 */
	private static final VRController DEFAULT_INSTANCE = new VRController();
	/**
	 * volatile so the double-checked creation in GET_PARSER publishes a fully built parser to
	 * other threads.
	 */
	private static volatile Parser<VRController> PARSER;

	private VRController()
	{
	}

	public boolean hasControllerId()
	{
		// The masked result is compared with the mask itself; each has-method does this with its
		// own bit, for example 0x20 == 32 for timestamp.
		return (this.bitField0_ & 0x1) == 1;
	}

	private void setControllerId(int value)
	{
		this.bitField0_ |= 0x1;
		this.controllerId_ = value;
	}

	public boolean hasStatus()
	{
		return (this.bitField0_ & 0x2) == 2;
	}

	private void setStatus(int value)
	{
		this.bitField0_ |= 0x2;
		this.status_ = value;
	}

	public List<Float> getOrientationMatrixList()
	{
		return this.orientationMatrix_;
	}

	/**
	 * The list may be the shared empty list or one frozen by MAKE_IMMUTABLE, so it is replaced by
	 * a mutable copy before any write.
	 */
	private void ensureOrientationMatrixIsMutable()
	{
		if (!this.orientationMatrix_.isModifiable()) {
			this.orientationMatrix_ = GeneratedMessageLite.mutableCopy(this.orientationMatrix_);
		}
	}

	private void addAllOrientationMatrix(Iterable<? extends Float> values)
	{
		ensureOrientationMatrixIsMutable();
		AbstractMessageLite.addAll(values, this.orientationMatrix_);
	}

	/**
	 * Never null: an unset button state reads as VRControllerState_t's default instance while bit
	 * 0x4 stays clear.
	 */
	public VRControllerState_t getButtonState()
	{
		return this.buttonState_ == null ? VRControllerState_t.getDefaultInstance() : this.buttonState_;
	}

	/**
	 * The nested state is built from the given builder at call time; later changes to that builder
	 * are not seen.
	 */
	private void setButtonState(VRControllerState_t.StateBuilder builderForValue)
	{
		this.buttonState_ = builderForValue.build();
		this.bitField0_ |= 0x4;
	}

	public List<Double> getAccelerationList()
	{
		return this.acceleration_;
	}

	public List<Double> getVelocityList()
	{
		return this.velocity_;
	}

	private void ensureVelocityIsMutable()
	{
		if (!this.velocity_.isModifiable()) {
			this.velocity_ = GeneratedMessageLite.mutableCopy(this.velocity_);
		}
	}

	private void addVelocity(double value)
	{
		ensureVelocityIsMutable();
		this.velocity_.addDouble(value);
	}

	public boolean hasRemap3To6Dof()
	{
		return (this.bitField0_ & 0x8) == 8;
	}

	public boolean hasSuggestedHand()
	{
		return (this.bitField0_ & 0x10) == 16;
	}

	public boolean hasTimestamp()
	{
		return (this.bitField0_ & 0x20) == 32;
	}

	@Override
	public void writeTo(CodedOutputStream output)
			throws IOException
	{
		// Writes fields 1 to 9 in order. List elements are written one tag per value rather than
		// packed, and getSerializedSize counts them the same way.
		if ((this.bitField0_ & 0x1) == 1) {
			output.writeInt32(1, this.controllerId_);
		}
		if ((this.bitField0_ & 0x2) == 2) {
			output.writeInt32(2, this.status_);
		}
		for (int i = 0; i < this.orientationMatrix_.size(); i++) {
			output.writeFloat(3, this.orientationMatrix_.getFloat(i));
		}
		if ((this.bitField0_ & 0x4) == 4) {
			output.writeMessage(4, getButtonState());
		}
		for (int i = 0; i < this.acceleration_.size(); i++) {
			output.writeDouble(5, this.acceleration_.getDouble(i));
		}
		for (int i = 0; i < this.velocity_.size(); i++) {
			output.writeDouble(6, this.velocity_.getDouble(i));
		}
		if ((this.bitField0_ & 0x8) == 8) {
			output.writeBool(7, this.remap3To6Dof_);
		}
		if ((this.bitField0_ & 0x10) == 16) {
			output.writeEnum(8, this.suggestedHand_);
		}
		if ((this.bitField0_ & 0x20) == 32) {
			output.writeDouble(9, this.timestamp_);
		}
		// Fields the parser did not recognize are written back unchanged after the known ones.
		this.unknownFields.writeTo(output);
	}

	@Override
	public int getSerializedSize()
	{
		// memoizedSerializedSize starts at -1 and caches the first computed size, which stays
		// valid because a built message is not changed.
		int size = this.memoizedSerializedSize;
		if (size == -1)
		{
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeInt32Size(1, this.controllerId_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeInt32Size(2, this.status_);
			}
			// Each unpacked float costs 4 data bytes plus a 1-byte tag (field 3 as fixed32 is tag
			// 29); for example, a 16-value matrix adds 80 bytes.
			size = size + getOrientationMatrixList().size() * 4 + getOrientationMatrixList().size() * 1;
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeMessageSize(4, getButtonState());
			}
			// Each double costs 8 bytes plus a 1-byte tag; for example, 3 acceleration values add
			// 27 bytes.
			size = size + getAccelerationList().size() * 8 + getAccelerationList().size() * 1;
			size = size + getVelocityList().size() * 8 + getVelocityList().size() * 1;
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBoolSize(7, this.remap3To6Dof_);
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeEnumSize(8, this.suggestedHand_);
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream.computeDoubleSize(9, this.timestamp_);
			}
			size += this.unknownFields.getSerializedSize();
			this.memoizedSerializedSize = size;
		}
		return size;
	}

	/**
	 * Starts a builder from the empty default instance.
	 */
	public static VRControllerBuilder newBuilder()
	{
		return DEFAULT_INSTANCE
				.toBuilder();
	}

	@Override
	protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1)
	{
		GeneratedMessageLite.Visitor visitor;
		VRController other;
		switch (method)
		{
			case NEW_MUTABLE_INSTANCE:
				return new VRController();
			case IS_INITIALIZED:
				return DEFAULT_INSTANCE;
			// Freezes the three lists so a built message can share them; any later write goes
			// through a mutable copy.
			case MAKE_IMMUTABLE:
				this.orientationMatrix_.makeImmutable();
				this.acceleration_.makeImmutable();
				this.velocity_.makeImmutable();
				return null;
			case NEW_BUILDER:
				return new VRControllerBuilder();
			// With MergeFromVisitor, each field present in other takes other's value and lists are
			// concatenated; presence bits are OR'ed only for that visitor.
			case VISIT:
				visitor = (GeneratedMessageLite.Visitor) arg0;
				other = (VRController) arg1;
				this.controllerId_ = visitor.visitInt(hasControllerId(), this.controllerId_, other
						.hasControllerId(), other.controllerId_);
				this.status_ = visitor.visitInt(hasStatus(), this.status_, other
						.hasStatus(), other.status_);
				this.orientationMatrix_ = visitor.visitFloatList(this.orientationMatrix_, other.orientationMatrix_);

				this.buttonState_ = visitor.visitMessage(this.buttonState_,
						other.buttonState_);
				this.acceleration_ = visitor.visitDoubleList(this.acceleration_, other.acceleration_);

				this.velocity_ = visitor.visitDoubleList(this.velocity_, other.velocity_);

				this.remap3To6Dof_ = visitor.visitBoolean(hasRemap3To6Dof(), this.remap3To6Dof_, other
						.hasRemap3To6Dof(), other.remap3To6Dof_);
				this.suggestedHand_ = visitor.visitInt(hasSuggestedHand(), this.suggestedHand_, other
						.hasSuggestedHand(), other.suggestedHand_);
				this.timestamp_ = visitor.visitDouble(hasTimestamp(), this.timestamp_, other
						.hasTimestamp(), other.timestamp_);
				if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
					this.bitField0_ |= other.bitField0_;
				}
				return this;
			// Reads tags until input ends (tag 0) or parseUnknownField rejects one. A tag packs
			// field number and wire type as number << 3 | type, so field 1 as a varint is 8 and
			// field 3 as a packed block is 3 << 3 | 2 = 26.
			case MERGE_FROM_STREAM:
				CodedInputStream input = (CodedInputStream) arg0;
				ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
				boolean done = false;
				int tag = 0;
				while (!done)
				{
					try
					{
						tag = input.readTag();
						switch (tag)
						{
							case 0:
								done = true;
								break;

							case 8:
								this.bitField0_ |= 1;
								this.controllerId_ = input.readInt32();
								break;
							case 16:
								this.bitField0_ |= 2;
								this.status_ = input.readInt32();
								break;
							// For packed floats, the length prefix is pushed as a limit and floats
							// are read until that limit is reached. Capacity grows by length / 4
							// elements; for example, 64 bytes reserve 16.
							case 26:
								int length = input.readRawVarint32();
								int limit = input.pushLimit(length);
								if ((!this.orientationMatrix_.isModifiable()) &&
										(input.getBytesUntilLimit() > 0)) {
									int baseCapacity = this.orientationMatrix_
											.size();
									this.orientationMatrix_ = this.orientationMatrix_.mutableCopyWithCapacity(length / 4 + baseCapacity);
								}
								while (input.getBytesUntilLimit() > 0) {
									this.orientationMatrix_.addFloat(input.readFloat());
								}
								input.popLimit(limit);
								break;
							// 29 is field 3 with wire type 5, a single unpacked float; both
							// encodings append to the same list.
							case 29:
								if (!this.orientationMatrix_.isModifiable()) {
									this.orientationMatrix_ = GeneratedMessageLite
											.mutableCopy(this.orientationMatrix_);
								}
								this.orientationMatrix_.addFloat(input.readFloat());
								break;
							// When the button state occurs again, the new value is merged into the
							// existing one rather than replacing it.
							case 34:
								VRControllerState_t.StateBuilder subBuilder = null;
								if ((this.bitField0_ & 0x4) == 4) {
									subBuilder = this.buttonState_
											.toBuilder();
								}
								this.buttonState_ = input.readMessage(
										VRControllerState_t.parser(), extensionRegistry);
								if (subBuilder != null) {
									subBuilder.mergeFrom(this.buttonState_);
									this.buttonState_ = subBuilder
											.buildPartial();
								}
								this.bitField0_ |= 4;
								break;
							// 41 is field 5 with wire type 1, one unpacked 8-byte double; 49 is
							// the same for field 6.
							case 41:
								if (!this.acceleration_.isModifiable()) {
									this.acceleration_ = GeneratedMessageLite
											.mutableCopy(this.acceleration_);
								}
								this.acceleration_.addDouble(input.readDouble());
								break;
							// Packed acceleration block: capacity grows by length / 8 values; for
							// example, 24 bytes reserve 3.
							case 42:
								length = input.readRawVarint32();
								limit = input.pushLimit(length);
								if ((!this.acceleration_.isModifiable()) &&
										(input.getBytesUntilLimit() > 0)) {
									int baseCapacity = this.acceleration_
											.size();
									this.acceleration_ = this.acceleration_.mutableCopyWithCapacity(length / 8 + baseCapacity);
								}
								while (input.getBytesUntilLimit() > 0) {
									this.acceleration_.addDouble(input.readDouble());
								}
								input.popLimit(limit);
								break;
							case 49:
								if (!this.velocity_.isModifiable()) {
									this.velocity_ = GeneratedMessageLite
											.mutableCopy(this.velocity_);
								}
								this.velocity_.addDouble(input.readDouble());
								break;
							case 50:
								length = input.readRawVarint32();
								limit = input.pushLimit(length);
								if ((!this.velocity_.isModifiable()) &&
										(input.getBytesUntilLimit() > 0)) {
									int baseCapacity = this.velocity_.size();
									this.velocity_ = this.velocity_.mutableCopyWithCapacity(length / 8 + baseCapacity);
								}
								while (input.getBytesUntilLimit() > 0) {
									this.velocity_.addDouble(input.readDouble());
								}
								input.popLimit(limit);
								break;
							case 56:
								this.bitField0_ |= 8;
								this.remap3To6Dof_ = input.readBool();
								break;
							// An unknown hand number, for example 2, is kept as an unknown varint
							// field 8 and leaves suggestedHand unset, so writeTo still emits it.
							case 64:
								int rawValue = input.readEnum();
								if (HandType.forNumber(rawValue) == null) {
									super.mergeVarintField(8, rawValue);
								} else {
									this.bitField0_ |= 16;
									this.suggestedHand_ = rawValue;
								}
								break;
							// 73 is field 9 with wire type 1, an 8-byte double.
							case 73:
								this.bitField0_ |= 32;
								this.timestamp_ = input.readDouble();
								break;
							default:
								// Unrecognized fields are kept in unknownFields; a false return,
								// as on an end-group tag, stops the loop.
								if (parseUnknownField(tag, input)) {
									break;
								}
								done = true;
								break;
						}
					} catch (InvalidProtocolBufferException e) {
						// Parse errors are rethrown unchecked with the partly read message
						// attached; other I/O errors are first wrapped in
						// InvalidProtocolBufferException.
						throw new RuntimeException(e
								.setUnfinishedMessage(this));
					} catch (IOException e) {
						throw new RuntimeException(new InvalidProtocolBufferException(e
								.getMessage()).setUnfinishedMessage(this));
					}
				}
			// After the parse loop, control falls through into this case, so a stream merge
			// returns the default instance.
			case GET_DEFAULT_INSTANCE:
				return DEFAULT_INSTANCE;
			case GET_PARSER:
				// Double-checked creation: the parser is built once under the class lock and then
				// reused.
				if (PARSER == null) {
					synchronized (VRController.class) {
						if (PARSER == null) {
							PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
						}
					}
				}
				return PARSER;
		}
		// Any method kind not handled above is rejected.
		throw new UnsupportedOperationException();
	}

	public static VRController getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}

	public static Parser<VRController> parser()
	{
		return DEFAULT_INSTANCE.getParserForType();
	}

	static
	{
		// Freezes the shared default's lists; builders copy before writing, so the default is
		// never changed.
		DEFAULT_INSTANCE.makeImmutable();
	}

	/**
	 * Each setter calls copyOnWrite first, so a message already built from this builder is not
	 * changed by later calls.
	 */
	public static final class VRControllerBuilder
			extends GeneratedMessageLite.Builder<VRController, VRControllerBuilder>
			implements VRControllerOrBuilder
	{
		private VRControllerBuilder()
		{
			super(VRController.DEFAULT_INSTANCE);
		}

		public VRControllerBuilder setControllerId(int value)
		{
			copyOnWrite();
			instance.setControllerId(value);
			return this;
		}

		public VRControllerBuilder setStatus(int value)
		{
			copyOnWrite();
			instance.setStatus(value);
			return this;
		}

		public VRControllerBuilder addAllOrientationMatrix(Iterable<? extends Float> values)
		{
			copyOnWrite();
			instance.addAllOrientationMatrix(values);
			return this;
		}

		public VRControllerBuilder setButtonState(VRControllerState_t.StateBuilder builderForValue)
		{
			copyOnWrite();
			instance.setButtonState(builderForValue);
			return this;
		}

		public VRControllerBuilder addVelocity(double value)
		{
			copyOnWrite();
			instance.addVelocity(value);
			return this;
		}
	}
}
