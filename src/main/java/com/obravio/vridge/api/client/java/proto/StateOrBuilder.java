package com.obravio.vridge.api.client.java.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Common read type for VRControllerState_t and its builder. It declares no accessors of its own.
 */
public interface StateOrBuilder extends
        MessageLiteOrBuilder {
}
