/*
 * Drives an ENet client link through JNA. connect initializes the library once, creates a one-peer
 * host and services it until the peer accepts, then returns a wrapper that owns the native host
 * and peer. receive polls the host and copies each packet into a Java NetworkPacket, send queues
 * and flushes one packet, and close disconnects and frees the host. The shared event structure and
 * the host pointer are only touched under the object's lock, and after close both pointers are
 * null, so receive returns false and send throws.
 */
package com.obravio.vridge.Communication;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

import java.io.IOException;

/**
 * One ENet client host with a single peer, over the system ENet 1.3 library through JNA. All calls
 * on the host are serialized on this object, since a receive thread and senders run at once.
 */
public class EnetConnectionWrapper {
    /** Enough for channels 0, 1, 2, 10, 20 and 50. */
    private static final int CHANNELS = 64;
    /**
     * Event type values as the native library reports them in ENetEvent.type.
     */
    private static final int EVENT_CONNECT = 1, EVENT_DISCONNECT = 2, EVENT_RECEIVE = 3;
    private static final int PACKET_FLAG_RELIABLE = 1;
    private static final int SOCKET_WAIT_RECEIVE = 2;
    /**
     * Guarded by the class lock in connect, so enet_initialize runs once per process however many
     * wrappers are made.
     */
    private static boolean initialized = false;

    private Pointer host;
    private Pointer peer;
    /**
     * Reused by receive and close instead of allocating one per call; both touch it only while
     * holding the lock.
     */
    private final ENetEvent event = new ENetEvent();

    private EnetConnectionWrapper(Pointer host, Pointer peer) {
        this.host = host;
        this.peer = peer;
    }

    /**
     * Connects to host:port and waits up to timeoutMs for the peer to accept.
     */
    public static EnetConnectionWrapper connect(String hostName, int port, int timeoutMs) throws IOException {
        ENet enet = ENet.LIB;
        synchronized (EnetConnectionWrapper.class) {
            if (!initialized) {
                if (enet.enet_initialize() != 0) throw new IOException("ENet initialization failed");
                initialized = true;
            }
        }
        ENetAddress address = new ENetAddress();
        if (enet.enet_address_set_host(address, hostName) != 0) throw new IOException("Unknown host " + hostName);
        // The cast keeps the low 16 bits, so a port above 32767 is negative in Java but reaches
        // the native unsigned field with the same bits.
        address.port = (short) port;

        // A single peer slot is all connect needs; the returned host must be destroyed on every
        // failure path below.
        Pointer host = enet.enet_host_create(null, 1, CHANNELS, 0, 0);
        if (host == null) throw new IOException("Cannot create ENet host");
        Pointer peer = enet.enet_host_connect(host, address, CHANNELS, 0);
        if (peer == null) {
            enet.enet_host_destroy(host);
            throw new IOException("No free ENet peer");
        }
        ENetEvent e = new ENetEvent();
        // Each service call waits only for the time left, so the whole handshake stays within
        // timeoutMs; with 3000 ms, a receive event at 1200 ms leaves the next call 1800 ms.
        long deadline = System.currentTimeMillis() + timeoutMs;
        long left;
        while ((left = deadline - System.currentTimeMillis()) > 0) {
            int r = enet.enet_host_service(host, e, (int) left);
            if (r < 0) break;
            if (r > 0 && e.type == EVENT_CONNECT) return new EnetConnectionWrapper(host, peer);
            // Packets that arrive before the connect event are freed at once, since nothing here
            // reads them.
            if (r > 0 && e.type == EVENT_RECEIVE) enet.enet_packet_destroy(e.packet);
            if (r > 0 && e.type == EVENT_DISCONNECT) break;
        }
        // Reached on timeout, on a service error or on a disconnect event; the native peer and
        // host are both released before the exception.
        enet.enet_peer_reset(peer);
        enet.enet_host_destroy(host);
        throw new IOException("Connection to " + hostName + ":" + port + " failed");
    }

    /**
     * Waits up to timeoutMs for a packet and copies it into packet (its buffer grows if needed).
     * Returns false on timeout or once closed; throws when the peer disconnects.
     */
    public boolean receive(NetworkPacket packet, int timeoutMs) throws IOException {
        // The deadline covers the whole call: a poll under the lock and a wait outside it repeat
        // until a packet arrives, the time is up, or close has run.
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            int socket;
            synchronized (this) {
                if (host == null) return false;
                // A zero timeout holds the lock only for a non-blocking poll, so send and close
                // can get in between waits.
                int r = ENet.LIB.enet_host_service(host, event, 0);
                if (r < 0) throw new IOException("ENet service failed");
                if (r > 0) {
                    // A peer disconnect surfaces as an exception rather than false, so callers can
                    // tell it apart from a timeout.
                    if (event.type == EVENT_DISCONNECT) throw new IOException("Disconnected by peer");
                    if (event.type == EVENT_RECEIVE) {
                        ENetPacket p = new ENetPacket(event.packet);
                        int size = (int) p.dataLength;
                        // The buffer only grows: a 300-byte packet into a 256-byte buffer
                        // allocates 300 bytes, a later 100-byte packet reuses that buffer, and
                        // dataSize marks the valid part.
                        if (packet.data == null || packet.data.length < size) packet.data = new byte[size];
                        p.data.read(0, packet.data, 0, size);
                        packet.dataSize = size;
                        // The mask turns the signed byte into 0..255, so channel 200 does not come
                        // out as -56.
                        packet.channel = event.channelID & 0xFF;
                        // The native packet is freed right after its bytes are copied, so the Java
                        // packet never refers to native memory.
                        ENet.LIB.enet_packet_destroy(event.packet);
                        return true;
                    }
                    // Other event types are dropped and the host is polled again at once, with no
                    // wait.
                    continue;
                }
                // Read while the lock is held because close may destroy the host as soon as the
                // lock is released.
                socket = host.getInt(0); // ENetHost starts with its socket
            }
            // Waits are capped at 10 ms, so the loop re-polls the host, and notices a close from
            // another thread, within about that time.
            long left = deadline - System.currentTimeMillis();
            // Checked only after a poll, so a packet already queued is still returned even when
            // timeoutMs is 0.
            if (left <= 0) return false;
            // Wait for data outside the lock so senders are not held up.
            ENet.LIB.enet_socket_wait(socket, new IntByReference(SOCKET_WAIT_RECEIVE), (int) Math.min(left, 10));
        }
    }

    /**
     * flags: 1 sends reliably, 0 unreliably.
     */
    public synchronized void send(byte[] data, int channel, int flags) throws IOException {
        // Throws once close has nulled the host.
        if (host == null) throw new IOException("Connection closed");
        // Only flags 1 maps to the reliable flag; every other value sends unreliably.
        Pointer p = ENet.LIB.enet_packet_create(data, data.length, flags == 1 ? PACKET_FLAG_RELIABLE : 0);
        if (p == null) throw new IOException("Cannot create ENet packet");
        // A failed send leaves the packet here, and it is freed before throwing; the byte cast
        // keeps channels 0..255.
        if (ENet.LIB.enet_peer_send(peer, (byte) channel, p) < 0) {
            ENet.LIB.enet_packet_destroy(p);
            throw new IOException("ENet send failed on channel " + channel);
        }
        // Flushing sends the queued packet now rather than at the next service call from receive.
        ENet.LIB.enet_host_flush(host);
    }

    public synchronized void close() throws IOException {
        // Returns at once on a second call, so repeated closes do nothing.
        if (host == null) return;
        // Disconnects after the queued packets (e.g. a last reply) are delivered, waiting at most 200 ms.
        ENet.LIB.enet_peer_disconnect_later(peer, 0);
        long deadline = System.currentTimeMillis() + 200;
        while (System.currentTimeMillis() < deadline) {
            int r = ENet.LIB.enet_host_service(host, event, 10);
            // Stops early on an error or once the peer confirms the disconnect; packets that
            // arrive meanwhile are freed unread.
            if (r < 0 || (r > 0 && event.type == EVENT_DISCONNECT)) break;
            if (r > 0 && event.type == EVENT_RECEIVE) ENet.LIB.enet_packet_destroy(event.packet);
        }
        // Forces the disconnect in case the graceful one did not finish within 200 ms, before the
        // host is destroyed.
        ENet.LIB.enet_peer_disconnect_now(peer, 0);
        ENet.LIB.enet_host_destroy(host);
        // Nulling both marks the wrapper closed for receive, send and later close calls.
        host = null;
        peer = null;
    }

    /** size_t arguments are passed as long: the 64-bit targets only. */
    public interface ENet extends Library {
        /**
         * Resolved when ENet is first used; JNA throws an UnsatisfiedLinkError if the enet library
         * cannot be loaded.
         */
        ENet LIB = Native.load("enet", ENet.class);

        int enet_initialize();
        int enet_address_set_host(ENetAddress address, String hostName);
        Pointer enet_host_create(ENetAddress address, long peerCount, long channelLimit, int incomingBandwidth, int outgoingBandwidth);
        Pointer enet_host_connect(Pointer host, ENetAddress address, long channelCount, int data);
        int enet_host_service(Pointer host, ENetEvent event, int timeout);
        void enet_host_flush(Pointer host);
        void enet_host_destroy(Pointer host);
        Pointer enet_packet_create(byte[] data, long dataLength, int flags);
        void enet_packet_destroy(Pointer packet);
        int enet_peer_send(Pointer peer, byte channelID, Pointer packet);
        void enet_peer_reset(Pointer peer);
        void enet_peer_disconnect_now(Pointer peer, int data);
        void enet_peer_disconnect_later(Pointer peer, int data);
        int enet_socket_wait(int socket, IntByReference condition, int timeout);
    }

    /**
     * Field order and types must match the native structure, since JNA lays out memory from them.
     */
    @Structure.FieldOrder({"host", "port"})
    public static class ENetAddress extends Structure {
        public int host;
        public short port;
    }

    /**
     * JNA writes it to native memory before enet_host_service and reads it back after, so type,
     * channelID and packet hold the event just serviced.
     */
    @Structure.FieldOrder({"type", "peer", "channelID", "data", "packet"})
    public static class ENetEvent extends Structure {
        public int type;
        public Pointer peer;
        public byte channelID;
        public int data;
        public Pointer packet;
    }

    @Structure.FieldOrder({"referenceCount", "flags", "data", "dataLength", "freeCallback", "userData"})
    public static class ENetPacket extends Structure {
        public long referenceCount;
        public int flags;
        public Pointer data;
        public long dataLength;
        public Pointer freeCallback;
        public Pointer userData;

        // Views the native packet at p and reads its fields once, so data and dataLength reflect
        // the packet at construction.
        public ENetPacket(Pointer p) {
            super(p);
            read();
        }
    }
}
