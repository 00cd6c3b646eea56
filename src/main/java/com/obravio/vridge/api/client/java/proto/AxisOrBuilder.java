package com.obravio.vridge.api.client.java.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Common read type for VRControllerAxis_t and its builder. It declares no accessors of its own.
 */
public interface AxisOrBuilder extends
        MessageLiteOrBuilder {
}
