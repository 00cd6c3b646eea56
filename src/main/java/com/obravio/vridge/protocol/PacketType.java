/*
 * Lists the packet types a Packet can carry in field 1, each tied to the number sent on the wire,
 * and maps numbers back to constants.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.Internal;

public enum PacketType
        implements Internal.EnumLite {
    /**
     * <code>TUnknown = 0;</code>
     */
    TUnknown(0),
    /**
     * <code>TBeacon = 1;</code>
     */
    TBeacon(1),
    TConnectionRequest(2),
    TFrameData(3),
    TSync(4),
    TAudioData(5),
    /**
     * <code>TControl = 6;</code>
     */
    TControl(6),
    /**
     * <code>TTrackingData = 7;</code>
     */
    TTrackingData(7),
    /**
     * <code>THandshake1ServerIntroduction = 10;</code>
     */
    THandshake1ServerIntroduction(10),
    /**
     * <code>THandshake3ServerDirections = 11;</code>
     */
    THandshake3ServerDirections(11),
    /**
     * <code>TBeaconResponse = 201;</code>
     */
    TBeaconResponse(201),
    /**
     * <code>THandshake2ClientIntroduction = 210;</code>
     */
    THandshake2ClientIntroduction(210);
    /**
     * Lookup hook for protobuf-lite code; it defers to forNumber, so an unlisted number gives null
     * here too.
     */
    private static final Internal.EnumLiteMap<PacketType> valueMap = new Internal.EnumLiteMap<PacketType>() {
        @Override
        public PacketType findValueByNumber(int number) {
            return PacketType.forNumber(number);
        }
    };
    /**
     * Wire number, not the ordinal, since the numbers jump from 7 to 10 and on to 201 and 210.
     */
    private final int number;

    private PacketType(int value) {
        this.number = value;
    }

    @Override
    public final int getNumber() {
        return number;
    }

    /**
     * Returns null, not TUnknown, for any number without a constant, such as 8 or 200; Packet
     * turns that null into TUnknown or an unknown field.
     */
    public static PacketType forNumber(int value) {
        switch (value) {
            case 0:
                return TUnknown;
            case 1:
                return TBeacon;
            case 2:
                return TConnectionRequest;
            case 3:
                return TFrameData;
            case 4:
                return TSync;
            case 5:
                return TAudioData;
            case 6:
                return TControl;
            case 7:
                return TTrackingData;
            case 10:
                return THandshake1ServerIntroduction;
            case 210:
                return THandshake2ClientIntroduction;
            case 11:
                return THandshake3ServerDirections;
            case 201:
                return TBeaconResponse;
        }
        return null;
    }
}
