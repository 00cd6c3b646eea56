/*
 * Marker type shared by ScalarSettings and its builder; declares no members.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ScalarSettingsOrBuilder extends MessageLiteOrBuilder {
}
