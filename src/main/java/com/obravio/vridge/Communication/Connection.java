/*
 * Subclasses do the transport and report back through the protected on* methods. These pass
 * connect and disconnect events to every registered ConnectionListener and each received packet to
 * the single PacketListener. isConnected is volatile, so other threads see its updates without
 * locking.
 */
package com.obravio.vridge.Communication;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A link to the PC. Subclasses move the bytes; this class fans events out to the listeners.
 */
public abstract class Connection implements ConnectionMonitor {
    public volatile boolean isConnected = false;

    /**
     * Copy-on-write, so listeners may be added while an event is being delivered, and each loop
     * runs over a snapshot.
     */
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile PacketListener packetListener;

    public abstract boolean connect(InetAddress address);

    /**
     * flags: 1 sends reliably, 0 unreliably.
     */
    public abstract void sendData(byte[] data, int channel, int flags);

    public abstract void disconnect();

    @Override
    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void setPacketListener(PacketListener listener) {
        packetListener = listener;
    }

    protected void onConnected(InetAddress address) {
        for (ConnectionListener l : connectionListeners) {
            l.onConnected(address);
        }
    }

    protected void onDisconnected() {
        for (ConnectionListener l : connectionListeners) {
            l.onDisconnected();
        }
    }

    /**
     * Without a packet listener the packet goes straight back to its pool.
     */
    protected void onPacketReceived(NetworkPacket packet) {
        // Read once into a local so a concurrent setPacketListener cannot change it between the
        // check and the call; either the listener takes ownership of the packet or the packet goes
        // back to its pool.
        PacketListener listener = packetListener;
        if (listener != null) {
            listener.onPacketReceived(packet);
        } else {
            packet.Release();
        }
    }
}
