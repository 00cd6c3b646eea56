/*
 * Maps the two hand sides to wire numbers 0 and 1 for protobuf-lite enum fields, and gives null
 * from forNumber for any other number.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.Internal;

public enum HandSide implements Internal.EnumLite {
    Left(0),
    Right(1),
    ;

    @Override
    public final int getNumber() { return value; }

    /**
     * Returns null for any number other than 0 or 1, for example forNumber(2), so callers must
     * handle an unknown value.
     */
    public static HandSide forNumber(int value) {
        switch (value) {
            case 0: return Left;
            case 1: return Right;
            default: return null;
        }
    }

    private static final Internal.EnumLiteMap<
            HandSide> internalValueMap =
            new Internal.EnumLiteMap<HandSide>() {
                public HandSide findValueByNumber(int number) {
                    return HandSide.forNumber(number);
                }
            };

    private final int value;

    private HandSide(int value) {
        this.value = value;
    }
}
