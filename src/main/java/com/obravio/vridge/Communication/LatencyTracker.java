/*
 * Measures one-way latency from tracking packets by subtracting the packet's timestamp from the
 * local clock. Samples above 100 ms are discarded. The rest go into a running total, a count and a
 * 100-slot ring, and each one releases a semaphore permit.
 */
package com.obravio.vridge.Communication;

import com.google.protobuf.InvalidProtocolBufferException;
import com.obravio.vridge.protocol.Packet;
import com.obravio.vridge.protocol.Tracking;
import com.obravio.vridge.util.ProtoParser;

import java.util.concurrent.Semaphore;

public class LatencyTracker {
    private int[] samples = new int[100];

    private Semaphore samplesAvailable = new Semaphore(0);
    private int sampleCount;
    private int sampleIndex;
    private long totalLatency;
    private static int MAX_LATENCY_MS = 100;

    public void recordLatency(byte[] data, int size) {
        try {

            long latency = 0;

            Packet netpack = ProtoParser.parseMessage(data, size, Packet.parser());
            Tracking tracking = netpack.getTracking();

            long origTime = tracking.getTimestamp();

            latency = System.currentTimeMillis() - origTime;

			if (latency > MAX_LATENCY_MS)
				return;

            totalLatency += latency;
            sampleCount++;

            samples[sampleIndex] = (int) latency;
            // The index wraps, so sample 101 overwrites slot 0.
            sampleIndex = (sampleIndex + 1) % samples.length;

            samplesAvailable.release(1);
        }
        catch (InvalidProtocolBufferException e) {
            // Rethrown unchecked; on the receive thread this reaches its catch and disconnects.
            throw new RuntimeException(e);
        }
    }

}
