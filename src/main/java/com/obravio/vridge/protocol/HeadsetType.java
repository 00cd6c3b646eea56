/*
 * Maps three headset kinds to wire numbers 0 to 2 for protobuf-lite enum fields; HeadsetInfo uses
 * forNumber to accept or set aside a parsed device number.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.Internal;

public enum HeadsetType implements Internal.EnumLite {
    Daydream(0),
    GearVr(1),
    Focus(2),
    ;

    @Override
    public final int getNumber() { return value; }

    /**
     * Returns null outside 0 to 2; HeadsetInfo then keeps the raw number as an unknown field, and
     * getDevice falls back to Daydream.
     */
    public static HeadsetType forNumber(int value) {
        switch (value) {
            case 0: return Daydream;
            case 1: return GearVr;
            case 2: return Focus;
            default: return null;
        }
    }

    private static final Internal.EnumLiteMap<
            HeadsetType> internalValueMap =
            new Internal.EnumLiteMap<HeadsetType>() {
                public HeadsetType findValueByNumber(int number) {
                    return HeadsetType.forNumber(number);
                }
            };

    private final int value;

    private HeadsetType(int value) {
        this.value = value;
    }
}
