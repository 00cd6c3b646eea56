/*
 * Registration side of connection events; Connection implements it by fanning out.
 */
package com.obravio.vridge.Communication;

/**
 * Something whose connection state can be watched.
 */
public interface ConnectionMonitor {
    void addConnectionListener(ConnectionListener listener);
}
