/*
 * Defines a protobuf-lite message with no declared fields, so its bytes on the wire are only the
 * unknown fields kept from parsing. The protobuf-lite runtime reaches creation, merging, stream
 * parsing and parser lookup through the single dynamicMethod switch. An immutable default
 * instance, made in the static block, is the starting point for every builder and for the lazily
 * created parser.
 */
package com.obravio.vridge.protocol;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public  final class EmptyMessage extends
        GeneratedMessageLite<
                EmptyMessage, EmptyMessage.EmptyMessageBuilder> implements EmptyMessageOrBuilder {
  private EmptyMessage() {
  }

  @java.lang.Override
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    unknownFields.writeTo(output);
  }

  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSerializedSize is -1 until the first call; after that the cached sum is returned
    // without recomputing.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Only unknown fields contribute, so a message holding none has size 0.
    size += unknownFields.getSerializedSize();
    memoizedSerializedSize = size;
    return size;
  }

  public static final class EmptyMessageBuilder extends
  GeneratedMessageLite.Builder<
          EmptyMessage, EmptyMessageBuilder> implements
  EmptyMessageOrBuilder {
    /**
     * Private, so builders are created only through the NEW_BUILDER case of dynamicMethod.
     */
    private EmptyMessageBuilder() {
      super(DEFAULT_INSTANCE);
    }
  }
  @java.lang.Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    // Dispatches the runtime's generic operations; any operation without a case here ends in the
    // UnsupportedOperationException below.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new EmptyMessage();
      }
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {

        // There is no mutable state to freeze, so this step does no work.
        return null;
      }
      case NEW_BUILDER: {
        return new EmptyMessageBuilder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        EmptyMessage other = (EmptyMessage) arg1;
        if (visitor == MergeFromVisitor.INSTANCE) {

        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 at the end of input, and that ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Every tag is unknown to this message, so each field is stored in unknownFields
                // and writeTo can emit it again; a false result, as for an end-group tag, stops
                // parsing.
                if (!parseUnknownField(tag, input)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // dynamicMethod declares no checked exceptions, so the failure is wrapped and carries
          // this partly filled message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Other I/O errors are first turned into InvalidProtocolBufferException, so the wrapped
          // cause has the same type in both paths.
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        }
        // falls through: parsing done, return the default instance
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile field: the lock is taken only while no parser
        // exists yet, and the second read inside it stops two threads from each creating one.
        com.google.protobuf.Parser<EmptyMessage> PARSER = parser;
        if (PARSER == null) {
          synchronized (EmptyMessage.class) {
            PARSER = parser;
            if (PARSER == null) {
              PARSER = new  DefaultInstanceBasedParser<EmptyMessage>(DEFAULT_INSTANCE);
              parser = PARSER;
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }

  private static final EmptyMessage DEFAULT_INSTANCE ;
  static {
      // Created and frozen once at class load, before any builder or parser refers to it.
      DEFAULT_INSTANCE = new EmptyMessage();
      DEFAULT_INSTANCE.makeImmutable();
  }

  public static EmptyMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<EmptyMessage> parser;

  public static com.google.protobuf.Parser<EmptyMessage> getParser() {
    // getParserForType resolves through the GET_PARSER case, so every call returns the same cached
    // parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
