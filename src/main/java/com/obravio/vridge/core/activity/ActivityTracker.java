/*
 * Keeps one shared timestamp taken from SystemClock.elapsedRealtime, so wall-clock changes do not
 * move it. It is volatile, so a write from a network thread is seen by readers on other threads.
 */
package com.obravio.vridge.core.activity;

import android.os.SystemClock;

/**
 * Process-wide record of when the last network packet arrived.
 */
public class ActivityTracker {
    public static final ActivityTracker instance = new ActivityTracker();

    private volatile long lastActivity;

    public void markActivity() {
        lastActivity = SystemClock.elapsedRealtime();
    }
}
