package com.obravio.vridge.protocol;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Common read type for StreamConfig and its builder. It declares no accessors of its own.
 */
public interface StreamConfigOrBuilder extends
        MessageLiteOrBuilder {
}
