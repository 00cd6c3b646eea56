/*
 * Protobuf lite enum for a hand, mapping Left and Right to wire numbers 0 and 1.
 */
package com.obravio.vridge.api.client.java.proto;

import com.google.protobuf.Internal;

public enum HandType
		implements Internal.EnumLite
{
	Left(0),
	Right(1);

	@Override
	public final int getNumber()
	{
		return this.value;
	}

	/**
	 * Returns null for any number other than 0 or 1. VRController's parser checks for this null to
	 * keep unknown hand values as unknown fields.
	 */
	public static HandType forNumber(int value)
	{
		HandType handType;
		switch (value) {
			case 0:
				handType = Left;
				break;
			case 1:
				handType = Right;
				break;
			default:
				handType = null;
		}
		return handType;
	}

	/**
	 * Exposes forNumber through protobuf's EnumLiteMap interface.
	 */
	private static final Internal.EnumLiteMap<HandType> internalValueMap = new Internal.EnumLiteMap<HandType>()
	{
		@Override
		public HandType findValueByNumber(int number)
		{
			return HandType.forNumber(number);
		}
	};

	private final int value;

	private HandType(int value)
	{
		this.value = value;
	}
}
