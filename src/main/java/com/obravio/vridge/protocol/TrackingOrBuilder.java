package com.obravio.vridge.protocol;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Common read type for Tracking and its builder. It declares no accessors of its own.
 */
public interface TrackingOrBuilder extends
        MessageLiteOrBuilder {
}
