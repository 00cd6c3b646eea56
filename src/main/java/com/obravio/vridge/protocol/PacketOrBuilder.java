/*
 * Marker interface shared by Packet and its builder, adding no methods.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PacketOrBuilder extends
        MessageLiteOrBuilder {
}
