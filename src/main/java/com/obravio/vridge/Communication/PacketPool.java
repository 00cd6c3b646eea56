/*
 * Keeps three separate pools, so a flood on one channel cannot use up packets meant for another.
 * Each pool hands out packets until its bound is reached and takes them back through
 * NetworkPacket.Release. At most 32 × 256 KiB = 8 MiB is held for channel 0, 128 × 4 KiB = 512 KiB
 * for channel 1 and 32 × 4 KiB = 128 KiB for the rest.
 */
package com.obravio.vridge.Communication;

import java.util.ArrayDeque;

/**
 * Bounded pools of reusable packets: one for video (channel 0), one for audio (channel 1) and one
 * for every other channel. A pool makes packets on demand up to its bound; past that, obtain
 * returns null until packets are released.
 */
public class PacketPool {
    private final Pool channel0 = new Pool(32, 256 * 1024);
    private final Pool channel1 = new Pool(128, 4096);
    private final Pool other = new Pool(32, 4096);

    public NetworkPacket obtainChannel0Packet() {
        return channel0.obtain();
    }

    public NetworkPacket obtainChannel1Packet() {
        return channel1.obtain();
    }

    public NetworkPacket obtainOtherPacket() {
        return other.obtain();
    }

    static class Pool {
        private final ArrayDeque<NetworkPacket> free = new ArrayDeque<>();
        private final int limit;
        private final int capacity;
        /**
         * Counts packets ever made and never goes down, so a pool keeps its packets once created;
         * a packet that is never released permanently lowers what the pool can hand out.
         */
        private int created = 0;

        Pool(int limit, int capacity) {
            this.limit = limit;
            this.capacity = capacity;
        }

        synchronized NetworkPacket obtain() {
            NetworkPacket packet = free.poll();
            if (packet == null) {
                if (created >= limit) {
                    return null;
                }
                created++;
                packet = new NetworkPacket(capacity);
                packet.pool = this;
            }
            // Cleared here and set by release, so releasing the same packet twice between obtains
            // stores it only once.
            packet.pooled = false;
            return packet;
        }

        synchronized void release(NetworkPacket packet) {
            if (packet.pooled) {
                return;
            }
            packet.pooled = true;
            packet.dataSize = 0;
            // push puts the packet at the head, so poll hands back the most recently released
            // packet first.
            free.push(packet);
        }
    }
}
