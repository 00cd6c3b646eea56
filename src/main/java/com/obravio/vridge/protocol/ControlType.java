/*
 * Gives each control-packet request kind a fixed wire number and converts between the two, so the
 * generated Config message can store the field as an int and expose it as this enum.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.Internal;

/**
 * What a Config (control packet, channel 20) asks. Wire numbers, written as varints:
 * 0 SetTrackingOnly (phone to PC, active = force), 1 NotifyStreamActive (PC to phone, active =
 * stream running), 2 SetRemoteSetings (PC to phone, with tuning), 3 SwitchFromRegularToMoonlight
 * (PC to phone), 4 MobileDoesntSupportMoonlight (phone's reply to 3). An unset type reads as 0,
 * which the phone never acts on.
 */
public enum ControlType implements Internal.EnumLite {
    SetTrackingOnly(0),
    NotifyStreamActive(1),
    SetRemoteSetings(2),
    SwitchFromRegularToMoonlight(3),
    MobileDoesntSupportMoonlight(4),
    ;

    @Override
    public final int getNumber() { return value; }

    /**
     * Returns null for any other number. Parsers take null to mean the raw value is kept as
     * unknown.
     */
    public static ControlType forNumber(int value) {
        switch (value) {
            case 0: return SetTrackingOnly;
            case 1: return NotifyStreamActive;
            case 2: return SetRemoteSetings;
            case 3: return SwitchFromRegularToMoonlight;
            case 4: return MobileDoesntSupportMoonlight;
            default: return null;
        }
    }

    /**
     * The number sent on the wire; forNumber's cases must list the same numbers, or a new constant
     * would parse back as null and be kept as unknown.
     */
    private final int value;

    private ControlType(int value) {
        this.value = value;
    }
}
