package com.obravio.vridge.input.controller;

/**
 * A tap is the exact target mask coming back within 300 ms of the last poll that saw it, with some
 * other state seen in between.
 */
public class TapDetector {
    private long lastTapTime;
    private long lastPressTime;

    private int target;
    private boolean pending = false;

    public TapDetector(int buttonMask) {
        target = buttonMask;
    }

    public void onButtonState(int buttons) {
        if (buttons == target) {
            // Held polls keep refreshing lastPressTime, so the gap counts from release, not from
            // the first press.
            if (System.currentTimeMillis() - lastPressTime < 300) {
                if (pending) { // only counts if another state was seen since the last press
                    lastTapTime = System.currentTimeMillis();
                }
            }

            lastPressTime = System.currentTimeMillis();
            pending = false;
        } else {
            pending = true;
        }
    }

    /**
     * Returns true if a tap happened within the last 300 ms, resets the state if requested.
     */
    public boolean consumeTap(boolean reset) {
        boolean tap = System.currentTimeMillis() - lastTapTime < 300;

        // Resetting stops the same tap being reported on later calls.
        if (tap && reset) {
            reset();
        }

        return tap;
    }

    public void reset() {
        lastPressTime = 0;
        lastTapTime = 0;
        pending = false;
    }
}
