package com.obravio.vridge.api.client.java.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Common read type for VRController and its builder. It declares no accessors of its own.
 */
public interface VRControllerOrBuilder extends
        MessageLiteOrBuilder {
}
