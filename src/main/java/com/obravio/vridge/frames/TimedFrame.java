/*
 * Pairs a frame with the timestamp that FrameQueue orders and matches it by; both are set once in
 * the constructor and only read afterwards.
 */
package com.obravio.vridge.frames;

import com.obravio.vridge.protocol.FrameInfo;

public class TimedFrame {
    private FrameInfo frame;
    private long timestamp;
    public TimedFrame(FrameInfo frame, long timestamp) {
        this.frame = frame;
        this.timestamp = timestamp;
    }

    public FrameInfo getFrame() {
        return frame;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
