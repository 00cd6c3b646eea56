/*
 * Maps the two video codecs to their protobuf wire numbers for protobuf-lite messages, which use
 * getNumber when writing and forNumber when parsing.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.Internal;

/**
 * Video codec of a VideoConfig. Wire numbers are 0 (H264) and 1 (H265), written as varints.
 */
public enum Codec implements Internal.EnumLite {
    H264(0),
    H265(1),
    ;

    @Override
    public final int getNumber() { return value; }

    /**
     * Returns null for any other number. Parsers take null to mean the raw value is kept as
     * unknown.
     */
    public static Codec forNumber(int value) {
        // Example: a parsed value of 2 returns null.
        switch (value) {
            case 0: return H264;
            case 1: return H265;
            default: return null;
        }
    }

    /**
     * Wire number given by each constant's constructor; getNumber returns it.
     */
    private final int value;

    private Codec(int value) {
        this.value = value;
    }
}
