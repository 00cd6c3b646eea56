/*
 * Keeps six static counts that any thread can bump with record or add, since each holds an
 * AtomicLong. reset zeroes every counter in all and moves startTime; getPerSecond divides a count
 * by the time since then, and getSummary formats every counter in all this way.
 */
package com.obravio.vridge.stats.counters;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Process-wide stream counters. reset() starts a new measuring window; rates are per second of
 * that window.
 */
public class Metrics {
    /**
     * Volatile, so a reset on one thread moves the window start that rates read on other threads
     * use.
     */
    private static volatile long startTime = System.currentTimeMillis();

    public static final Counter framesDecoded = new Counter("frames decoded");
    public static final Counter framesRendered = new Counter("frames rendered");
    public static final Counter framesDroppedDecoder = new Counter("frames dropped by decoder");
    public static final Counter framesDroppedRenderer = new Counter("frames dropped by renderer");
    public static final Counter spsFrames = new Counter("SPS frames");
    public static final Counter noloControllerTx = new Counter("NOLO controller updates sent");

    /**
     * Only counters listed here are zeroed by reset and shown by getSummary.
     */
    private static final Counter[] all = {framesDecoded, framesRendered, framesDroppedDecoder,
            framesDroppedRenderer, spsFrames, noloControllerTx};

    public static void reset() {
        for (Counter counter : all)
            counter.value.set(0);
        startTime = System.currentTimeMillis();
    }

    /**
     * One line per counter: its total and its rate up to endTime.
     */
    public static String getSummary(long endTime) {
        StringBuilder builder = new StringBuilder();
        for (Counter counter : all) {
            // Locale.US keeps the decimal point a dot; 600 frames decoded over a 10000 ms window
            // prints "frames decoded: 600 (60.00/s)".
            builder.append(counter.name).append(": ").append(counter.getValue())
                    .append(String.format(Locale.US, " (%.2f/s)", counter.getPerSecond(endTime))).append("\n");
        }
        return builder.toString();
    }

    public static class Counter {
        private final String name;
        private final AtomicLong value = new AtomicLong();

        Counter(String name) {
            this.name = name;
        }

        public void record() {
            value.incrementAndGet();
        }

        public void add(long count) {
            value.addAndGet(count);
        }

        public long getValue() {
            return value.get();
        }

        /**
         * Zero for a window of no length.
         */
        public double getPerSecond(long endTime) {
            long lengthMs = endTime - startTime;
            // An endTime at or before startTime gives 0 rather than dividing by zero or by a
            // negative length; otherwise the rate is count × 1000 / ms.
            return lengthMs <= 0 ? 0 : value.get() * 1000.0 / lengthMs;
        }
    }
}
