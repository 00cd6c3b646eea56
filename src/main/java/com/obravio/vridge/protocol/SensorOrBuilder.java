package com.obravio.vridge.protocol;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Common read type for Sensor and its builder. It declares no accessors of its own.
 */
public interface SensorOrBuilder extends
        MessageLiteOrBuilder {
}
