package com.obravio.vridge.util;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

public class ProtoParser {
    /**
     * Parses only the first length bytes, so any trailing bytes in data are ignored.
     */
    public static <T extends MessageLite> T parseMessage(byte[] data, int length, Parser<T> parser) throws InvalidProtocolBufferException {
        return parser.parseFrom(data, 0, length);
    }
}
