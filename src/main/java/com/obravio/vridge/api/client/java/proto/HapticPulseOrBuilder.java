package com.obravio.vridge.api.client.java.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Common read type for HapticPulse and its builder. It declares no accessors of its own.
 */
public interface HapticPulseOrBuilder extends
        MessageLiteOrBuilder {
}
