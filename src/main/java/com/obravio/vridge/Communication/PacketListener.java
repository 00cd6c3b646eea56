/*
 * Single consumer of received packets; each call hands over one packet.
 */
package com.obravio.vridge.Communication;

/**
 * Receives each packet taken from the pool; the receiver releases it when done.
 */
public interface PacketListener {
    void onPacketReceived(NetworkPacket packet);
}
