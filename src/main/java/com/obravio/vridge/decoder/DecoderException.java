/*
 * Checked exception carrying only a message, with no cause attached.
 */
package com.obravio.vridge.decoder;

/**
 * A decoder failure reported through the ErrorListener (for example no H.265 decoder on the device).
 */
public class DecoderException extends Exception {
    public DecoderException(String message) {
        super(message);
    }
}
