/*
 * Callback pair for a Connection reaching or losing its PC.
 */
package com.obravio.vridge.Communication;

import java.net.InetAddress;

public interface ConnectionListener {
    void onConnected(InetAddress address);

    void onDisconnected();
}
