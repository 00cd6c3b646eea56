package com.obravio.vridge.protocol;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Common read type for Settings and its builder. It declares no accessors of its own.
 */
public interface SettingsOrBuilder extends
        MessageLiteOrBuilder {
}
