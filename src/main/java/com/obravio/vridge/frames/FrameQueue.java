package com.obravio.vridge.frames;

import com.obravio.vridge.protocol.FrameInfo;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FrameQueue {
    private static Queue<TimedFrame> pending = new ConcurrentLinkedQueue<>();

    public static Queue<FrameInfo> frames = new ConcurrentLinkedQueue<>();

    /**
     * Frames are polled in insertion order, so callers should enqueue them in timestamp order.
     */
    public static void enqueue(FrameInfo frame, long timestamp) {
        pending.add(new TimedFrame(frame, timestamp));
    }

    // Discards pending frames until the one with the given timestamp is reached. Newer frames stay
    // queued, and null is returned when the timestamp is not pending.
    public static FrameInfo pollFrame(long timestamp) {
        TimedFrame result = null;
        while(!pending.isEmpty() && pending.peek().getTimestamp() <= timestamp) {
            result = pending.poll();
            if(result.getTimestamp() == timestamp)
                break;
        }

        return result != null && result.getTimestamp() == timestamp ? result.getFrame() : null;
    }
}
