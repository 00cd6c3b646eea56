/*
 * Four plain constants with no fields or methods; each names one panel mode.
 */
package com.obravio.vridge.state;

/**
 * What the status panel shows: waiting, connected, a popup message, or nothing over the stream.
 */
public enum ConnectionState {
    NOT_CONNECTED,
    CONNECTED,
    POPUP,
    BACKGROUND
}
