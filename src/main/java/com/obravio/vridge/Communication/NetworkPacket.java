/*
 * Holds a reusable buffer for one received packet. The receive side fills it, and it is recycled
 * through PacketPool by Release; data may be longer than dataSize.
 */
package com.obravio.vridge.Communication;

/**
 * One received ENet packet: its channel and the first dataSize bytes of data.
 */
public class NetworkPacket {
    public int channel;
    public byte[] data;
    public int dataSize;

    /** The pool this packet returns to, null for a packet made outside a pool. */
    PacketPool.Pool pool;
    /** True while the packet sits in its pool, so a second Release is ignored. */
    boolean pooled;

    public NetworkPacket(int capacity) {
        data = new byte[capacity];
    }

    /**
     * Copies channel and payload; the target's buffer grows when it is too small.
     */
    public void CopyTo(NetworkPacket target) {
        if (target.data == null || target.data.length < dataSize) {
            target.data = new byte[dataSize];
        }
        // Only the first dataSize bytes are copied, so bytes past that in the target keep whatever
        // they held before.
        System.arraycopy(data, 0, target.data, 0, dataSize);
        target.dataSize = dataSize;
        target.channel = channel;
    }

    /**
     * Returns the packet to its pool. Only the first call after it was obtained counts.
     */
    public void Release() {
        // Packets built with the public constructor have no pool, so Release does nothing for
        // them; pooled packets rely on Pool.release to ignore repeats.
        if (pool != null) {
            pool.release(this);
        }
    }
}
