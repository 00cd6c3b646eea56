/*
 * Read interface shared by EmptyMessage and its builder; it declares no accessors.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.MessageLiteOrBuilder;

public interface EmptyMessageOrBuilder extends
    MessageLiteOrBuilder {
}
