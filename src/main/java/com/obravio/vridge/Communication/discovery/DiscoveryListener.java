/*
 * Callback carrying the address of a PC that asked this device to connect.
 */
package com.obravio.vridge.Communication.discovery;

import java.net.InetAddress;

/**
 * Told by DiscoveryService when a PC asks this device to connect.
 */
public interface DiscoveryListener {
    void onConnectionRequest(InetAddress address);
}
